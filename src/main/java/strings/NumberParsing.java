package strings;

/** Number parsing. */
public final class NumberParsing {

    /** The number the text spells, or null where it spells none. */
    public static Double toDoubleOrNull(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
