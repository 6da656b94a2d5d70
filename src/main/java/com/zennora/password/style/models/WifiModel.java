/*
 * Immutable record of one scanned access point: values are set once in the constructor and only
 * read afterwards.
 */
package com.zennora.password.style.models;

import java.io.Serializable;

/**
 * One network from a Wi-Fi scan. It travels to PasswordActivity as the "wifiModel" extra.
 */
public class WifiModel implements Serializable {

    /**
     * securityType holds the raw capabilities text of the scan, such as [WPA2-PSK-CCMP][ESS], not
     * a single name.
     */
    private String ssid, macAddress, securityType;
    private int dbm, mhz, channel, signalStrength;

    /**
     * The ints dbm, mhz and channel come in that order, before securityType, and are easy to swap.
     * ScanFragment passes level, frequency and the channel from getChannel, e.g. -50, 2437, 6.
     */
    public WifiModel(String ssid, String macAddress, int dbm, int mhz, int channel, String securityType, int signalStrength) {
        this.ssid = ssid;
        this.macAddress = macAddress;
        this.dbm = dbm;
        this.mhz = mhz;
        this.channel = channel;
        this.securityType = securityType;
        this.signalStrength = signalStrength;
    }

    public String getSsid() {
        return ssid;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getDbm() {
        return dbm;
    }

    public int getMhz() {
        return mhz;
    }

    public int getChannel() {
        return channel;
    }

    public String getSecurityType() {
        return securityType;
    }

    /**
     * 1 (weakest) to 5 (strongest).
     */
    public int getSignalStrength() {
        return signalStrength;
    }
}
