package vstc.CSAIR.utils;

/**
 * Hides user names and passwords behind stars for display.
 */
public class StringReplaceUtil {

    private static final int SHOWN_END = 4;

    /**
     * Stars in place of the start of a name, keeping its last four characters (the last one for
     * names of four characters or fewer), e.g. "13812345678" gives "*******5678".
     */
    public static String userNameStartReplaceWithStar(String name) {
        if (name == null || name.length() == 0) {
            return name;
        }
        int shown = name.length() > SHOWN_END ? SHOWN_END : 1;
        return stars(name.length() - shown) + name.substring(name.length() - shown);
    }

    /**
     * One star for each character.
     */
    public static String userNameAllReplaceWithStar(String text) {
        if (text == null) {
            return null;
        }
        return stars(text.length());
    }

    private static String stars(int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
