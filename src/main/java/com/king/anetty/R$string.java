/*
 * Holds a single mutable int resource id for app_name; the private constructor prevents instances.
 */
package com.king.anetty;

public final class R$string {
    public static int app_name = 2131820778;

    private R$string() {
    }
}
