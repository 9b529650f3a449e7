package vstc.CSAIR.able;

import android.os.Message;

/**
 * Receives camera Wi-Fi state codes; msg carries any extra data for the change.
 */
public interface WifiNotifyCallBack {
	/**
	 * 在摄像机设置，用来显示摄像机的当前wifi串连状态变化
	 * 1 wifi 状态变化提示
	 * 1-1） 没有wifi，提示：请开启wifi，然后连接您的wifi 并显示ssid
	 * 1-2） 连接wifi失败， 提示：连接wifi失败，请在摄像机设置正确的wifi
	 * 1-3）连接wifi成功，请确保状态变灰色。
	 * 0 no wifi
	 * 1 wifi 但不是摄像机所支持
	 * 2 wifi failed
	 * 3 wifi success
	 * 9初始化
	 * 99验证密码失败
	 * 999 正在验证密码中...
	 *
	 * @param type
	 * @param msg
	 */
	public void notifyWifiStateChange(int type, Message msg);
}
