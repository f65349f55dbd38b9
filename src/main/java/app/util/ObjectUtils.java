package app.util;

import java.util.Objects;

public abstract class ObjectUtils {
    // Standard equals check
    public static boolean objectsEqual(Object a, Object b) {
        // Two nulls count as equal.
        return Objects.equals(a, b);
    }

    // Generate a hash code for multiple values
    public static int hashOf(Object... objects) {
        // Values are hashed in order, so argument order changes the result.
        return Objects.hash(objects);
    }

    // Return toString() or default if null
    public static String toStringOrDefault(Object obj, String defaultValue) {
        return (obj != null) ? obj.toString() : defaultValue;
    }

}
