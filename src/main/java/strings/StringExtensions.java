package strings;

/** String helpers. */
public final class StringExtensions {

    public static boolean contains(String text, String part) {
        return text.contains(part);
    }

    public static String replace(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }

    public static String trim(String text) {
        return text.trim();
    }
}
