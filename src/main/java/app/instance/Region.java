/*
 * Value type for a service region identified by an integer code, with five predefined constants.
 * getRegionName maps codes 1 to 4 to two-letter names and any other code, including NONE's 0, to
 * UNKNOWN. equals compares only the exact class and the code, and hashCode is built from the same
 * code, so new Region(1) equals CHINA and hashes alike.
 */
package app.instance;

import java.util.Arrays;

/**
 * Represents the Region object.
 */
public final class Region {
    /**
     * None region.
     */
    public static final Region NONE = new Region(0);
    /**
     * China region.
     */
    public static final Region CHINA = new Region(1);
    /**
     * Germany region.
     */
    public static final Region GERMANY = new Region(2);
    /**
     * Russia region.
     */
    public static final Region RUSSIA = new Region(3);
    /**
     * Singapore region.
     */
    public static final Region SINGAPORE = new Region(4);

    public final int code;

    public Region(int c) {
        code = c;
    }

    /**
     * Obtain the corresponding Region string.
     *
     * @return Region String.
     */
    public String getRegionName() {
        switch (code) {
            case 1:
                return "CN";
            case 2:
                return "DE";
            case 3:
                return "RU";
            case 4:
                return "SG";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Varargs wrapper over Arrays.hashCode; hashCode passes the boxed code as a one-element array,
     * so new Region(2) hashes to 31 * 1 + 2 = 33.
     */
    public final int hash(Object... b) {
        return Arrays.hashCode(b);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && Region.class == obj.getClass() && code == ((Region) obj).code;
    }

    @Override
    public int hashCode() {
        return hash(code);
    }
}
