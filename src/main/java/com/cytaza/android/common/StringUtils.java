/*
 * Small static text helpers: placeholder formatting that fills each {} in order, joining, HTML
 * escaping that writes non-ASCII characters as numeric entities, whitespace clean-up and word
 * capitalization.
 */
package com.cytaza.android.common;

import android.text.TextUtils;

import java.util.List;

public final class StringUtils {
    /**
     * Null, empty and all-whitespace strings all return true.
     */
    public static boolean isEmptyOrWhitespace(String input) {
        if (input != null) {
            for (int i = 0; i < input.length(); i++) {
                if (!Character.isWhitespace(input.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String format(String formatString, Object arg1) {
        return replacePlaceHolder(formatString, arg1);
    }

    public static String format(String formatString, Object arg1, Object arg2) {
        String result = formatString;
        result = replacePlaceHolder(result, arg1);
        result = replacePlaceHolder(result, arg2);
        return result;
    }

    public static String format(String formatString, Object arg1, Object arg2, Object arg3) {
        String result = formatString;
        result = replacePlaceHolder(result, arg1);
        result = replacePlaceHolder(result, arg2);
        result = replacePlaceHolder(result, arg3);
        return result;
    }

    public static String format(String formatString, Object arg1, Object arg2, Object arg3, Object arg4) {
        String result = formatString;
        result = replacePlaceHolder(result, arg1);
        result = replacePlaceHolder(result, arg2);
        result = replacePlaceHolder(result, arg3);
        result = replacePlaceHolder(result, arg4);
        return result;
    }

    /**
     * Each argument fills the first remaining {} in order. Extra arguments are dropped and
     * unfilled placeholders stay literal, so format("{} of {}", 3) gives "3 of {}".
     */
    public static String format(String formatString, Object... params) {
        String result = formatString;
        for (Object param : params) {
            result = replacePlaceHolder(result, param);
        }
        return result;
    }

    /**
     * Only the first {} is replaced, and null becomes "null". The search restarts from the
     * beginning each time, so a substituted value that itself contains {} is filled by the next
     * argument.
     */
    private static String replacePlaceHolder(String formatString, Object param) {
        String result = formatString;
        final int indexOfPlaceHolder = result.indexOf("{}");
        if (indexOfPlaceHolder > -1) {
            result = result.substring(0, indexOfPlaceHolder)
                    + String.valueOf(param)
                    + result.substring(indexOfPlaceHolder + 2);
        }
        return result;
    }

    public static String join(List<String> values, String delimiter) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            builder.append(value).append(delimiter);
        }
        // Every value is followed by the delimiter and the trailing one is cut off; an empty list
        // gives "".
        return (builder.length() > 0) ? builder.substring(0, builder.length() - delimiter.length()) : "";
    }

    /**
     * Angle brackets, ampersand and apostrophe become named entities, and printable ASCII passes
     * through. Every other character becomes a decimal entity, for example é as &#233;.
     */
    public static String escapeHtml(String input) {
        StringBuilder str = new StringBuilder();
        int length = input.length();

        for(int i = 0; i < length; i++) {
            char c = input.charAt(i);

            if (c == '<') {
                str.append("&lt;");
            } else if (c == '>') {
                str.append("&gt;");
            } else if (c == '&') {
                str.append("&amp;");
            } else if (c == 39) {
                str.append("&apos;");
            } else if (c >= '\ud800' && c <= '\udfff') { // surrogate pair
                if (c < '\udc00') {
                    int i_2 = i + 1;
                    if (i_2 < length) {
                        char b = input.charAt(i_2);
                        if (b >= '\udc00' && b <= '\udfff') {
                            // For the pair D83D DE00 this gives (0x3D << 10) | 0x200 = 62976, plus
                            // 0x10000 = 128512, written as &#128512;.
                            int codePoint = (c - '\ud800') << 10 | b - '\udc00';
                            str.append("&#").append((codePoint + 0x10000)).append(";");
                            i = i_2;
                        }
                    }
                }
            } else {
                if (c <= '~' && c >= ' ') {
                    if (c == ' ') {
                        // In a run of spaces, all but the last become &nbsp;, so "a   b" becomes
                        // "a&nbsp;&nbsp; b".
                        while(i + 1 < length && input.charAt(i + 1) == ' ') {
                            str.append("&nbsp;");
                            i++;
                        }
                        str.append(' ');
                    } else {
                        str.append(c);
                    }
                } else {
                    str.append("&#").append((int)c).append(";");
                }
            }
        }

        return str.toString();
    }

    public static String removeDoubleSpaces(String input) {
        // The object replacement character and &#160; become spaces, whitespace runs collapse to
        // one space, and the ends are trimmed.
        return input.replace('\uFFFC', ' ').replaceAll("&#160;", " ").replaceAll("\\s+", " ").trim();
    }

    public static String capitalizeAllFirstLetters(String input) {
        String str;
        if (TextUtils.isEmpty(input)) {
            str = "";
        } else {
            StringBuilder builder = new StringBuilder();
            // Splitting on single spaces keeps the empty words between repeated spaces, so inner
            // spacing survives, but split drops trailing empty strings, so trailing spaces are
            // lost.
            String [] words = input.split(" ");

            for (int i = 0; i < words.length; i++) {
                str = words[i];
                if (!TextUtils.isEmpty(str)) {
                    // The first character is upper-cased and the rest lower-cased, so "hELLO
                    // wORLD" becomes "Hello World".
                    String f = str.substring(0, 1).toUpperCase();
                    str = f + str.substring(1).toLowerCase();
                }

                builder.append(str);
                if (i < words.length - 1) {
                    builder.append(" ");
                }
            }

            str = builder.toString();
        }

        return str;
    }

}
