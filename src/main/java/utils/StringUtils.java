package utils;

public class StringUtils {
    /**
     * @return the text, or "" for null
     */
    public static String isCheckNull(String text) {
        return text == null ? "" : text;
    }
}
