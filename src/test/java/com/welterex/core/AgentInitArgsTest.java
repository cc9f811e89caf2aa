/*
 * Checks AgentInitArgs.Builder and validate. Null log level, partner ID and path become CRITICAL
 * and empty strings. A negative Android API version makes validate throw IllegalArgumentException.
 * validate cuts a longer partner ID down to its first 36 characters.
 */
package com.welterex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class AgentInitArgsTest {

    @Test
    public void nullStringsFallBackToDefaults() {
        AgentInitArgs args = new AgentInitArgs.Builder()
                .logLevel(null).partnerID(null).rwParamPath(null).build();
        assertEquals("CRITICAL", args.getLogLevel());
        assertEquals("", args.getPartnerID());
        assertEquals("", args.getRwParamPath());
    }

    @Test
    public void validateRejectsNegativeApiVersionAndShortensPartnerId() {
        AgentInitArgs bad = new AgentInitArgs.Builder().androidApiVersion(-1).build();
        assertThrows(IllegalArgumentException.class, bad::validate);

        String id = "0123456789abcdef0123456789abcdef0123456789";
        AgentInitArgs args = new AgentInitArgs.Builder().androidApiVersion(33).partnerID(id).build();
        // The builder keeps the 42-character ID whole; only validate shortens it, so reads made
        // before validate still see the full value.
        assertEquals(id, args.getPartnerID());
        args.validate();
        assertEquals(id.substring(0, 36), args.getPartnerID());
    }
}
