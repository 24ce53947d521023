package n1;

/** Holds a value for a listener to read later. */
public final class a_2 {
    public Object e;

    public a_2(int kind) {
    }
}
