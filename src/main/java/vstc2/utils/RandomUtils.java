package vstc2.utils;

import java.security.SecureRandom;

/**
 * Random strings for the "ran" field of signed requests.
 */
public class RandomUtils {
    public static final String NUMBERS = "0123456789";

    private static final SecureRandom random = new SecureRandom();

    /**
     * length characters, each picked from source.
     */
    public static String getRandom(String source, int length) {
        if (source == null || source.length() == 0 || length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(source.charAt(random.nextInt(source.length())));
        }
        return sb.toString();
    }
}
