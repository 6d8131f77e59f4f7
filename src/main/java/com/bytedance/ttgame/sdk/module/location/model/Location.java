/*
 * Holds a location's country code, exposed read-only through its getter.
 */
package com.bytedance.ttgame.sdk.module.location.model;

public class Location {

    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
