/*
 * Callback that receives a camera UID, an error result code and the camera password.
 */
package vstc.CSAIR.utilss;

public interface ErrResultAllInterface {
    void lastLoginInfo(String camera_UID, int errResult, String camera_pwd);
}
