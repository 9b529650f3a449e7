/*
 * Callback interface with two methods: one delivers a byte buffer with its length, type and param
 * alongside two string ids, and the other delivers four strings.
 */
package vstc.CSAIR.mk.ai.able;

public interface AiCallBack {
    void callBackFaceMessageResult(String did, String nameId, byte[] data, int len, int type, int param);
    void callBackNative(String nativeDid, String nativeDefenceStatus, String nativeMessageType, String nativeMessageContent);
}
