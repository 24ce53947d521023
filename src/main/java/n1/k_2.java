package n1;

/** Thrown where a value that must not be null is null. */
public class k_2 extends NullPointerException {

    public k_2(String message) {
        super(message);
    }
}
