package vstc.device.smart.able;

/**
 * Receives which popup and tab were active when logging out.
 */
public interface ExitLoginCallBack {
	/**
	 * 退出登录
	 * @param popupwindow
	 * @param tabIndex
	 */
	public void exitLogin(int popupwindow, int tabIndex);
}
