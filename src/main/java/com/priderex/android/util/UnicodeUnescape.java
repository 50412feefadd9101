package com.priderex.android.util;

public final class UnicodeUnescape {
    public static String unescape(String str) {
        String returnStr = str;

        // A null input throws inside the try and comes back as null.
        try {
            int index = str.indexOf("\\u");
            // Stops when no escape is left or fewer than four characters follow one; each search
            // restarts from the beginning after a replacement.
            while ((index >= 0) && (index <= returnStr.length() - 6)) {
                int nextIndex = index + 2;
                String charCodeStr = returnStr.substring(nextIndex, nextIndex + 4);
                // 잘못된 16진수는 공백으로 대체
                int charCode = 32;
                try {
                    charCode = Integer.parseInt(charCodeStr, 16);
                } catch (Exception e) {
                    ;
                }
                String left = returnStr.substring(0, index);
                String right = returnStr.substring(nextIndex += 4);
                returnStr = left + (char) charCode + right;
                index = returnStr.indexOf("\\u");
            }
        } catch (Exception e) {
            ;
        }
        return returnStr;
    }
}
