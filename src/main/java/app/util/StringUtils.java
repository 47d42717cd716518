package app.util;

public class StringUtils {

    /**
     * A builder that starts with the given text, ready for appending.
     */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
