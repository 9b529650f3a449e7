/*
 * Hooks this module calls on its host: account and version strings, a share-code bitmap, message
 * passing to a contact id, and removal of stored data keyed by a device uid.
 */
package vstc.device.smart.able;

import android.content.Context;
import android.graphics.Bitmap;

public interface RemoteCallBack {
	Bitmap getShareCodeBitmap(String initString, int e);

	String remoteGetVersion();

	String remoteGetToken();

	String remoteGetUserId();

	String remoteGetUserPwd();

	String remoteGetUserName();

	void backForConfig(Context mcontext);

	void NativeCallerTransferMessage(String contactId, String cmd, int data);

	void saveSmartInsertTime(String dev_uid, String smartTime);

	void delSmartDb(String dev_uid);

	void delMsgInfo(String uid);
}
