package support;

/** Text joining. */
public final class Texts {

    public static String concat(String text, Object value) {
        return text + value;
    }
}
