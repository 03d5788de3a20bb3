package util;

/**
 * Small helpers shared by the data classes' hashCode methods and by AppUtils.
 */
public final class HashCombiner {
    private HashCombiner() {
    }

    // Adds a string's hash to the running hash, then multiplies for the next field.
    public static int combine(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    // Builds a message with the value between a prefix and a suffix.
    public static String i(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    // An enum held as an int uses 0 for null; a null one is refused like a null parameter.
    public static void u(String name, int value) {
        if (value == 0) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
