package functions;

/** Runs when a dialog's button closes it. */
public interface DismissCallback {
    void invoke();
}
