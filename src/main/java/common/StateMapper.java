package common;

/**
 * Turns an enum held as an int (ordinal + 1, 0 for null) back into its ordinal.
 */
public final class StateMapper {
    private StateMapper() {
    }

    public static int b(int value) {
        return value - 1;
    }
}
