package com.melmenex.connec.pxys.bean;

/**
 * The ip-api.com look-up: the country code of this device's public address, and the address
 * itself.
 */
public class LocationData {
    private String countryCode;
    private String query;

    public String getCountryCode() {
        return countryCode;
    }

    public String getQuery() {
        return query;
    }
}
