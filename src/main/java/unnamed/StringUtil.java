package unnamed;

public class StringUtil {
    /** The text padded with spaces on the right to at least the width. */
    public static String padRight(String text, int width) {
        StringBuilder b = new StringBuilder(text == null ? "" : text);
        while (b.length() < width) {
            b.append(' ');
        }
        return b.toString();
    }
}
