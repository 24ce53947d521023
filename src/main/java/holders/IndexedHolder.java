package holders;

/** Holds a value that its owner sets after construction. */
public final class IndexedHolder {
    public Object value;

    public IndexedHolder(int kind, boolean initialized) {
    }
}
