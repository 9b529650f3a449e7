package vstc.CSAIR.able;

/**
 * Scan-path variant of the bind callback; isNew marks which hidden-code format was read.
 */
public interface BindCameraScanCallBack {
/**
 * @param tag 标记 3 是ap连摄像头 -1 是 绑定失败 0 是绑定成功
 * @param uid 如果成功了, 将摄像头UID 传递出来
 * @param isNew 是否是新版暗码
 */
public void bindCamera(int tag, String uid, String ip, String ssid, int pwd, String localip, boolean isNew, int type);
}
