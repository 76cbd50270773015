/*
 * Compares items with equals in a linear scan.
 */
package com.selvinex.sdk.utils;

/**
 * Stand-in for the host game SDK's array helper (the host is not here).
 */
public class Arrays {
    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
