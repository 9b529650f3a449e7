package vstc.CSAIR.able;

/**
 * Receives the user's choice from the logout dialog; type codes are listed below.
 */
public interface ExitLoginCallBack {
	/**
	 * 
	 * @param type 
	 * 1:登录成功的弹框是否再显示 
	 * 2:点击确定退出 3：取消
	 * 4：点击确定并不再显示 
	 */
	public void exitLogin(int type, int i);
}
