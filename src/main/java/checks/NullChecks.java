/*
 * Static guards that throw NullPointerException when the given value is null, each with its own
 * message built from the name or expression text passed in; a non-null value returns with no
 * effect.
 */
package checks;

/** Null checks on parameters, expressions, captured values and plain values. */
public final class NullChecks {

    public static void checkParameterNotNull(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkExpression(String expression, Object value) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkCaptured(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Captured value is null: " + name);
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Throws on every call, with no message, so a call to it never returns normally.
     */
    public static void throwNull() {
        throw new NullPointerException();
    }
}
