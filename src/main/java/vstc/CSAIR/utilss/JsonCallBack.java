package vstc.CSAIR.utilss;

/**
 * Guards against a second tap arriving while the first one's request is still being sent.
 */
public class JsonCallBack {

    private static final long MIN_INTERVAL = 800;
    private static long lastClickTime;

    /**
     * Whether this tap came less than 800 ms after the last one that was let through.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
