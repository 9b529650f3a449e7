package vstc.CSAIR.able;

/**
 * Callback that reports a camera bind attempt; tag says whether it succeeded, failed or went
 * through an AP.
 */
public interface BindCameraCallBack {
	/**
	 * @param tag 标记 3 是ap连摄像头 -1 是 绑定失败 0 是绑定成功
	 * @param uid 如果成功了, 将摄像头UID 传递出来
	 */
	void bindCamera(int tag, String uid, String ip, String ssid, int pwd, String localip, int type);
}
