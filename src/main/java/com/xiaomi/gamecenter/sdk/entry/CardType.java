/*
 * Three card operators; declaration order fixes the ordinals CMCC 0, UNICOM 1, TELECOM 2.
 */
package com.xiaomi.gamecenter.sdk.entry;

/**
 * Prepaid card operators: China Mobile, China Unicom, China Telecom.
 */
public enum CardType {
    CMCC,
    UNICOM,
    TELECOM;
}
