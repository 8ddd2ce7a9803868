/*
 * Holds one string per carrier in an EnumMap keyed by CARRIER and filled through put, with the
 * chosen carrier fixed once at construction.
 */
package com.xiaomi.gamecenter.sdk.account.utils;

import java.util.EnumMap;

/**
 * One value per mobile carrier (here the carriers' keys), with the carrier chosen at construction.
 */
final class CarrierSelector {

    enum CARRIER {
        CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM
    }

    private final CARRIER selected;
    private final EnumMap<CARRIER, String> values = new EnumMap<CARRIER, String>(CARRIER.class);

    CarrierSelector(CARRIER selected) {
        this.selected = selected;
    }

    /**
     * A second put for the same carrier replaces the earlier value.
     */
    void put(CARRIER carrier, String value) {
        values.put(carrier, value);
    }
}
