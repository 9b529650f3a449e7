/*
 * Callback passing a stored OneDev and the withMw flag to the listener.
 */
package vstc.CSAIR.able;

import elle.home.database.OneDev;

public interface BindSmartNoApCallBack {
	public void bindSmart(OneDev device, boolean withMw);
}
