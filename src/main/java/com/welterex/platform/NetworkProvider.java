/*
 * The agent's view of the device network: the active network's type, the DNS servers in use, the
 * networks the platform knows of and whether any network is available.
 */
package com.welterex.platform;

import java.net.InetAddress;
import java.util.List;

public interface NetworkProvider {
    String getActiveNetworkType();

    List<InetAddress> getDnsServers();

    List<AndroidNetwork> getNetworks();

    boolean isNetworkAvailable();
}
