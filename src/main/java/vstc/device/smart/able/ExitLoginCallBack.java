package vstc.device.smart.able;

/**
 * Receives which button was chosen in an ExitLoginDialog and the mode it was shown in.
 */
public interface ExitLoginCallBack {
	/**
	 * 退出登录
	 * @param type ExitLoginDialog.SURE or ExitLoginDialog.CANCEL
	 * @param mode the mode given to showDialog
	 */
	public void exitLogin(int type, int mode);
}
