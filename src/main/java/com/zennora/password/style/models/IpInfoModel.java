/*
 * Holds one IP lookup result as strings. IpJsonParser fills the external address, location, host
 * name, ISP and country, but never sets internalIP. PreferenceHelper keeps the current model in a
 * static field, and any field not set stays null.
 */
package com.zennora.password.style.models;

public class IpInfoModel {

    /**
     * countryName receives the service's country code, not a country name.
     */
    private String externallIP, internalIP, countryName, location, hostName, isp;

    public String getExternallIP() {
        return externallIP;
    }

    public void setExternallIP(String externallIP) {
        this.externallIP = externallIP;
    }

    public String getInternalIP() {
        return internalIP;
    }

    public void setInternalIP(String internalIP) {
        this.internalIP = internalIP;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }
}
