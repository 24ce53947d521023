/*
 * Defines a final Cloneable class whose copy and clone never return normally; loading the class
 * registers four values with FlagRegistry.
 */
package app.clone;

import flags.FlagRegistry;

public final class CloneableHolder implements Cloneable {
    static {
        FlagRegistry.register(4);
        FlagRegistry.register(8);
        FlagRegistry.register(16);
        FlagRegistry.register(32);
    }

    // Always ends by throwing.
    public final void copy() {
        try {
            final CloneableHolder clone = (CloneableHolder)super.clone();
            // This line runs after super.clone() succeeds, which it does because the class
            // implements Cloneable; throw null raises a NullPointerException.
            throw null;
        }
        catch (CloneNotSupportedException e) {
            throw rethrow(e);
        }
    }

    @Override
    public final Object clone() {
        copy();
        throw null;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast checks nothing and the checked exception leaves
        // undeclared.
        throw (T) thrown;
    }
}
