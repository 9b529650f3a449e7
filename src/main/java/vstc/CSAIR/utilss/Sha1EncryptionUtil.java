package vstc.CSAIR.utilss;

/**
 * Values that sign a login request.
 */
public class Sha1EncryptionUtil {

    /**
     * The phone's current time in Unix seconds, as text.
     */
    public static String getCurrentDeviceTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
