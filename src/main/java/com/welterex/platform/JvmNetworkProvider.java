/*
 * Gives fixed network answers for a non-Android JVM: the type is always "ethernet", the network
 * list is empty and the network always counts as available. DNS servers come only from the
 * sun.net.nameserver system property.
 */
package com.welterex.platform;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Desktop JVM NetworkProvider implementation using java.net APIs.
 * Always reports the network as available and reads DNS from system properties.
 */
public class JvmNetworkProvider implements NetworkProvider {

    private static final Logger log = LoggerFactory.getLogger(JvmNetworkProvider.class);

    @Override
    public String getActiveNetworkType() {
        return "ethernet";
    }

    @Override
    public List<InetAddress> getDnsServers() {
        List<InetAddress> servers = new ArrayList<>();
        try {
            // Nameservers are read from a comma-separated system property
            String nameserver = System.getProperty("sun.net.nameserver");
            if (nameserver != null && !nameserver.isEmpty()) {
                // A value with two comma-separated entries gives up to two addresses. Each entry
                // is trimmed; one that InetAddress.getByName cannot resolve is logged and skipped
                // without dropping the others.
                for (String addr : nameserver.split(",")) {
                    try {
                        servers.add(InetAddress.getByName(addr.trim()));
                    } catch (Exception e) {
                        log.error("Failed to parse DNS address: {}", addr, e);
                    }
                }
            }
        } catch (Exception e) {
            log.debug("Failed to retrieve system DNS servers", e);
        }
        // An unset or empty property gives an empty, unmodifiable list, never null.
        return Collections.unmodifiableList(servers);
    }

    @Override
    public List<AndroidNetwork> getNetworks() {
        return Collections.emptyList();
    }

    @Override
    public boolean isNetworkAvailable() {
        return true;
    }
}
