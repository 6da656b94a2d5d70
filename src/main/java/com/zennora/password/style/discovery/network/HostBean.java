/*
 * Plain holder for one scanned host, filled field by field by HostDiscovery.probe and read through
 * the getters or the public fields.
 */
package com.zennora.password.style.discovery.network;

/**
 * A host found on the Wi-Fi network.
 */
public class HostBean {

    /** 0 for the router (the DHCP gateway), 1 for any other host. */
    public int deviceType = 1;
    /** 1 when the host answered its probe. */
    public int isAlive = 0;
    /**
     * Stays NO_MAC when the ARP table read before the scan has no row for this host's address.
     */
    public String hardwareAddress = HostDiscovery.NO_MAC;
    public String hostname;
    public String ipAddress;
    /**
     * The discovery scan never sets this; only setCompanyName fills it, so it is null until then.
     */
    private String companyName;

    public String getHardwareAddress() {
        return hardwareAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
