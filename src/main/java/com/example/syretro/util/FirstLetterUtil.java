package com.example.syretro.util;

import com.syretro.sortlistview.CharacterParser;

/**
 * The first letters of the pinyin of Chinese text, for sorting names by letter: "北京" gives
 * "bj". Other characters are kept as they are.
 */
public class FirstLetterUtil {

    public static String cn2py(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        CharacterParser parser = CharacterParser.getInstance();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                String py = parser.getSelling(ch);
                sb.append(py.length() > 0 ? py.substring(0, 1) : ch);
            } else {
                sb.append(ch);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
