package vstc.CSAIR.mk.ai.able;

public interface AiCallBack {
    /**
     * Reports the result of a face message, including raw bytes and several int status values.
     */
    void callBackFaceMessageResult(String activateUrl, String status, byte[] bytes, int update_Check, int l, int result);
    void callBackNative(String activity, String status, String jsonData, String tag);
}
