package unnamed;

public class TextFormat {
    /** The text cut or padded with spaces to exactly the width. */
    public static String fitToWidth(String text, int width) {
        String s = StringUtil.padRight(text, width);
        return s.substring(0, width);
    }
}
