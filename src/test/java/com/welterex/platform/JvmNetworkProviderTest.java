/*
 * Checks that JvmNetworkProvider gives fixed answers: ethernet, network available and no networks.
 * It also checks that getDnsServers parses the sun.net.nameserver system property as a
 * comma-separated list of addresses, kept in order, with the space after the comma ignored.
 */
package com.welterex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;

public class JvmNetworkProviderTest {

    @Test
    public void reportsFixedAnswersAndNameserversFromSystemProperty() throws Exception {
        NetworkProvider network = new JvmNetworkProvider();
        assertEquals("ethernet", network.getActiveNetworkType());
        assertTrue(network.isNetworkAvailable());
        assertTrue(network.getNetworks().isEmpty());

        // The property is shared by the whole JVM, so its earlier value is saved and put back in
        // finally. If it was unset before, it is cleared again so no trace is left for other
        // tests.
        String before = System.getProperty("sun.net.nameserver");
        System.setProperty("sun.net.nameserver", "127.0.0.53, ::1");
        try {
            assertEquals(Arrays.asList(InetAddress.getByName("127.0.0.53"), InetAddress.getByName("::1")),
                    network.getDnsServers());
        } finally {
            if (before == null) {
                System.clearProperty("sun.net.nameserver");
            } else {
                System.setProperty("sun.net.nameserver", before);
            }
        }
    }
}
