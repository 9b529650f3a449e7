package cn.dralenex.cloudstorage.common.videoplay;

/**
 * Receives events relayed from the bridge service through reflection proxies; argument order
 * mirrors the bridge callbacks.
 */
public interface VideoPlayAndMergeCallback {

    /**
     * Forwarded from the BridgeService cloud player callback.
     */
    void playBack(String info, byte[] data, int length, int enc, int w, int h, int ch, float playTime, float duration);

    /**
     * Forwarded from the BridgeService merge video callback.
     */
    void mergeVideoBack(String path, float duration, int step, int curTime);

}
