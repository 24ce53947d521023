package functions;

/** Receives the text of a tapped link. */
public interface LinkListener {
    void invoke(String text);
}
