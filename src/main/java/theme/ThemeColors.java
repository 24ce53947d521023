package theme;

/** Colours of the popups: the accent marks the picked row of a list. */
public final class ThemeColors {
    public static int accentColor = 0xFF2E7D32;
}
