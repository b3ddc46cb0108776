/*
 * Reads tokens from left to right over one string. The constructor and each nextToken skip runs of
 * delimiters, so position always rests on the start of the next token or at the end, and
 * hasMoreTokens is a plain length check.
 */
package sk.minotra.util.text;

/**
 * Splits a string at any of the delimiter characters; empty tokens are skipped.
 */
public final class Tokenizer {
    private String text;
    private String delimiters;
    private int position = 0;

    public Tokenizer(String text, String delimiters) {
        this.text = text;
        this.delimiters = delimiters;
        skipDelimiters();
    }

    public final boolean hasMoreTokens() {
        return position < text.length();
    }

    /** Throws RuntimeException when no token is left. */
    public final String nextToken() {
        if (!hasMoreTokens()) {
            throw new RuntimeException("no more tokens");
        }
        int start = position;
        // For example, ",a,,b" with delimiter ',' gives "a" and then "b". An empty or
        // all-delimiter text has no tokens.
        while (position < text.length() && delimiters.indexOf(text.charAt(position)) < 0) {
            position++;
        }
        String token = text.substring(start, position);
        skipDelimiters();
        return token;
    }

    private void skipDelimiters() {
        while (position < text.length() && delimiters.indexOf(text.charAt(position)) >= 0) {
            position++;
        }
    }
}
