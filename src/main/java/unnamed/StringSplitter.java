package unnamed;

import java.util.NoSuchElementException;

/**
 * Splits a string at a delimiter. Unlike StringTokenizer it hands out the empty token between two
 * delimiters and after a trailing one: "a,,b" gives "a", "", "b".
 */
public class StringSplitter {
    private final String s;
    private final String delimiter;
    private int pos; // start of the next token; -1 once the last one is handed out

    public StringSplitter(String s, String delimiter) {
        this.s = s;
        this.delimiter = delimiter;
    }

    public boolean hasMoreTokens() {
        return pos >= 0;
    }

    public String nextToken() {
        if (pos < 0) {
            throw new NoSuchElementException();
        }
        int end = s.indexOf(delimiter, pos);
        String token = s.substring(pos, end < 0 ? s.length() : end);
        pos = end < 0 ? -1 : end + delimiter.length();
        return token;
    }
}
