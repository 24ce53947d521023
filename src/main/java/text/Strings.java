package text;

/** Text building. */
public final class Strings {

    public static String surround(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
