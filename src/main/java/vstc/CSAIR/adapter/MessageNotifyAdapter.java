/*
 * Adapts a list of camera beans into ListView rows that show each camera's icon, name and DID,
 * plus either a support label or a push-notification toggle. Which of these appears depends on the
 * bean's statu, push1 and push2 strings. Turning a toggle starts a background thread that posts
 * the change to the server. The response comes back to the UI thread through pushHandler by
 * message code. A success updates the bean, the local database and the camera, and a rejection
 * reverts the bean and the visible switch. The adapter, its listeners and the handler share the
 * items list, mylistview and each bean's canChange flag.
 */
package vstc.CSAIR.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.R;
import com.common.content.ContentCommon;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import vstc.CSAIR.bean.PushSustainStatueBean;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class MessageNotifyAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PushSustainStatueBean> items;
	private LayoutInflater li;
	/**
	 * Side length in pixels applied to every row icon as a square RelativeLayout size.
	 */
	private int wh;
	DatabaseUtil dbUtil;
	BridgeService mBridgeService;
	/**
	 * Base width for the hint dialog, which takes 88 percent of it.
	 */
	private int dialogWh;
	private ListView mylistview;
	/**
	 * Written from the background thread each time a toggle is submitted, read back from shared
	 * preferences under "userid" with "" as default.
	 */
	private String userid;
	/**
	 * Kept so the handler can skip opening a second hint dialog while one is still showing.
	 */
	private Dialog addCameraNote;

	/**
	 *
	 * @param context		   上下文
	 * @param items			   数据集合
	 * @param wh			   宽
	 * @param mBridgeService   服务
	 * @param dialogWh		   弹窗的宽
	 */
	public MessageNotifyAdapter(Context context,
			ArrayList<PushSustainStatueBean> items, int wh,
			BridgeService mBridgeService, int dialogWh,ListView mylistview) {
		// Every argument is stored as given. The list is held by reference, so beans changed here
		// are the caller's beans.
		dbUtil = new DatabaseUtil(context);
		this.context = context;
		this.items = items;
		this.wh = wh;
		this.mBridgeService = mBridgeService;
		this.dialogWh = dialogWh;
		this.mylistview = mylistview;
		li = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable id of their own, so the adapter position doubles as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = li.inflate(vstc.CSAIR.client.R.layout.weak_pwd_items, null);
			viewHolder = new ViewHolder();
			viewHolder.ivIcon = (ImageView) convertView
					.findViewById(vstc.CSAIR.client.R.id.riv_weak_icon);
			viewHolder.tvName = (TextView) convertView
					.findViewById(vstc.CSAIR.client.R.id.tv_weak_camera_name);
			viewHolder.tvStatus = (TextView) convertView
					.findViewById(vstc.CSAIR.client.R.id.tv_weak_status);
			viewHolder.tvDid = (TextView) convertView
					.findViewById(vstc.CSAIR.client.R.id.tv_weak_camera_did);
			viewHolder.tv = (TextView) convertView
					.findViewById(vstc.CSAIR.client.R.id.btn_start_weak_edit);
			viewHolder.tvFrom = (TextView) convertView
					.findViewById(vstc.CSAIR.client.R.id.tv_from);
			viewHolder.pushSwitch = (ToggleButton) convertView
					.findViewById(vstc.CSAIR.client.R.id.push_switch);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams params = viewHolder.ivIcon.getLayoutParams();
		// The fetched params are replaced, not edited, so the icon always gets a fresh wh by wh
		// RelativeLayout size whatever the layout file set.
		params = new RelativeLayout.LayoutParams(wh, wh);
		viewHolder.ivIcon.setLayoutParams(params);

		// The image URI is the shared base image path with the camera DID appended, so each
		// camera's picture is looked up by its DID.
		String uri = ContentCommon.BASE_SDCARD_IMAGES + items.get(position).getDid();
		ImageLoader.getInstance().displayImage(uri, viewHolder.ivIcon, options,
				animateFirstListener);
		viewHolder.tvName.setText(items.get(position).getName());
		viewHolder.tvDid.setText(items.get(position).getDid());

		// A missing statu is treated as "2" and written back into the bean, so later reads and the
		// equals calls below see "2".
		if (items.get(position).getStatu() == null) {
			items.get(position).setStatu("2");
		}
		// Any statu other than "2" hides the toggle and shows only the text label. push1 "0" gives
		// a disabled "not supported" label, and other values give an enabled "supported" label.
		if (!(items.get(position).getStatu().equals("2"))) {

			viewHolder.pushSwitch.setVisibility(View.GONE);

			viewHolder.tv.setVisibility(View.VISIBLE);
			viewHolder.tvStatus.setVisibility(View.VISIBLE);
			if ((items.get(position).getPush1()).equals("0")) {
				viewHolder.tv.setEnabled(false);

				viewHolder.tv.setText(context
						.getString(R.string.message_notify_nosupport));

			} else {
				viewHolder.tv.setEnabled(true);

				viewHolder.tv.setText(context
						.getString(R.string.message_notify_support));
			}
			viewHolder.tv.setBackgroundResource(vstc.CSAIR.client.R.drawable.weak_not_click);
		} else {

			viewHolder.tvStatus.setVisibility(View.GONE);
			// For statu "2", push1 "0" means no push support, so the label is shown disabled and
			// the toggle hidden.
			if ((items.get(position).getPush1()).equals("0")) {

				viewHolder.pushSwitch.setVisibility(View.GONE);

				viewHolder.tv.setBackgroundResource(vstc.CSAIR.client.R.drawable.weak_btn);

				viewHolder.tv.setEnabled(false);

				viewHolder.tv.setText(context
						.getString(R.string.message_notify_nosupport));
				

			} else {
				// push2 "1" shows the switch on, push2 "-2" shows a "supported" label instead of
				// the switch, and any other value shows the switch off.
				if ((items.get(position).getPush2()).equals("1")) {
					viewHolder.tv.setVisibility(View.GONE);
					viewHolder.pushSwitch.setVisibility(View.VISIBLE);
					// The checked state is only applied when the parent's current child count
					// equals this position. In other cases a recycled switch keeps whatever state
					// it last had.
					if (parent.getChildCount() == position) {
						viewHolder.pushSwitch.setChecked(true);
					}

				} else if ((items.get(position).getPush2()).equals("0")) {

					viewHolder.tv.setVisibility(View.GONE);
					viewHolder.pushSwitch.setVisibility(View.VISIBLE);
					if (parent.getChildCount() == position) {
						viewHolder.pushSwitch.setChecked(false);
					}
				} else if ((items.get(position).getPush2()).equals("-2")) {
					viewHolder.tv.setVisibility(View.VISIBLE);
					viewHolder.tv.setBackgroundResource(vstc.CSAIR.client.R.drawable.msg_notify_camera_support);
					viewHolder.pushSwitch.setVisibility(View.GONE);

					viewHolder.tv.setText(context
							.getString(R.string.message_notify_support));
				} else {

					viewHolder.tv.setVisibility(View.GONE);
					viewHolder.pushSwitch.setVisibility(View.VISIBLE);
					if (parent.getChildCount() == position) {
						viewHolder.pushSwitch.setChecked(false);
					}
				}

			}
		}
		// Re-enabled on every bind because a pending submit disables the switch, and the view may
		// be reused for another row.
		viewHolder.pushSwitch.setEnabled(true);
		// The listener is attached under the same child-count condition as the checked state, so
		// switches bound in other cases keep their previous listener.
		if (parent.getChildCount() == position) {

			viewHolder.pushSwitch
					.setOnCheckedChangeListener(new MyOnCheckedChangeListener(
							items.get(position).getDid(), items.get(position)
									.getName(), items.get(position).getPwd(),
							items.get(position).isCanChange(), position,
							items.get(position).getPush2()));
		}

		return convertView;
	}

	 /**
	  * Each listener holds one row's DID, name, password and position, plus the push value it
	  * believes the server has in push2truts. The switch is only acted on when the new state
	  * differs from that value and isCanChange is true.
	  */
	 class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Value sent with the request, "1" for on and "0" for off, set just before the request
		 * thread starts.
		 */
		String push2 = "1";
		String strDID;
		String cameraName;
		String pwd;
		boolean isCanChange;
		int position;
		/**
		 * Last push value known for this row. It is updated as soon as a request is sent and
		 * flipped back when the server rejects the change.
		 */
		String push2truts;

		public MyOnCheckedChangeListener(String strDID, String cameraName,
				String pwd, boolean isCanChange, int position, String push2) {
			this.strDID = strDID;
			this.cameraName = cameraName;
			this.pwd = pwd;
			this.isCanChange = isCanChange;
			this.position = position;
			this.push2truts = push2;
		}

		@Override
		public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
			// A false isCanChange marks a programmatic revert from the handler. That call only
			// re-arms the listener and bean, so the revert is not sent back to the server.
			if (isCanChange) {
				// For example, checking a switch whose push2truts is already "1" matches the
				// stored state, so nothing is sent.
				if ((isChecked && push2truts.equals("1"))
						|| (!isChecked && this.push2truts.equals("0"))) {
					// 状态未变化，不需要提交
				} else {
					push2 = isChecked ? "1" : "0";
					this.push2truts = push2;
					// The switch stays disabled until a handler message re-enables it, which
					// blocks a second toggle while the request is in flight.
					compoundButton.setEnabled(false);
					new Thread() {
						public void run() {
							userid = MySharedPreferenceUtil.getString(context,"userid", "");
							// Both branches build the same modify-device form with field "push".
							// Only the last value differs, "0" when turning off and "1" otherwise.
							String bodyString = push2.equals("0") ? ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "0", strDID, "push", "0") :
									ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "0", strDID, "push", "1");
							VscamApi.L().runPost("https://api.camera-cloud.example/device/update", bodyString, new ApiCallBack() {
								@Override
								public void onFailure(String code) {
									LogTools.d("api","修改设备名称 -- onFailure");
									// A transport failure only shows the timeout toast through
									// message 5. The bean, push2truts and the switch are left as
									// they are.
									pushHandler.sendEmptyMessage(5);
								}
								@Override
								public void onResponse(int code, String json) {
									LogTools.d("api","修改设备名称 -- onResponse -- code:" + code + ",json:" + json);
									switch (code) {
									// On 200 the DID, new push2 and position go to handler case 1,
									// which commits the change locally and on the camera.
									case 200:
										Message message = pushHandler.obtainMessage();
										Bundle bundle = new Bundle();
										bundle.putString("did", strDID);
										bundle.putString("push2", push2);
										bundle.putInt("position", position);
										message.obj = bundle;
										message.what = 1;
										message.sendToTarget();
										break;
									// For example, if push2truts was "0" and the user checked the
									// switch, push2truts became "1" before sending. A 400 flips it
									// back to "0", and isCanChange false lets the handler's
									// setChecked(false) pass without a resubmit.
									case 400:
										Message message2 = pushHandler.obtainMessage();
										Bundle bundle2 = new Bundle();
										bundle2.putBoolean("isChecked", isChecked);
										bundle2.putInt("position", position);
										message2.obj = bundle2;
										message2.what = 4;
										message2.sendToTarget();
										isCanChange = false;
										push2truts = push2truts.equals("1") ? "0" : "1";
										break;
									// 401 reverts the same way as 400. It then reads client_name
									// and last_time from the response body to show the
									// forced-logout dialog, and a body that fails to parse is only
									// printed.
									case 401:
										Message StatusMessage = pushHandler.obtainMessage();
										Bundle bundleStatus = new Bundle();
										bundleStatus.putBoolean("isChecked", isChecked);
										bundleStatus.putInt("position", position);
										StatusMessage.obj = bundleStatus;
										StatusMessage.what = 4;
										StatusMessage.sendToTarget();
										isCanChange = false;
										push2truts = push2truts.equals("1") ? "0" : "1";
										try {
											JSONObject jsonObject = new JSONObject(json);
											String clientName = jsonObject.getString("client_name");
											String lastTime = jsonObject.getString("last_time");
											ForcedLogoutDialogHelper.L().showDialog(context, lastTime,clientName);
										}catch (Exception e){
											e.printStackTrace();
										}
										break;
									// 550 is handled exactly like 400: revert the switch, show the
									// failure toast, and suppress the echo callback.
									case 550:
										Message outdoorMessage = pushHandler.obtainMessage();
										Bundle outdoorBundle = new Bundle();
										outdoorBundle.putBoolean("isChecked", isChecked);
										outdoorBundle.putInt("position", position);
										outdoorMessage.obj = outdoorBundle;
										outdoorMessage.what = 4;
										outdoorMessage.sendToTarget();
										isCanChange = false;
										push2truts = push2truts.equals("1") ? "0" : "1";
										break;
									// Any other status code sends no message.
									default:
										break;
									}
								}
							});
						}
					}.start();
				}
			} else {
				// Only reached when the change came from the handler's revert. Both this listener
				// and the bean are re-armed so the user's next toggle is submitted.
				LogTools.LogWe("没有执行监听里面的方法 但是下次可执行");
				isCanChange = true;
				items.get(position).setCanChange(true);
			}
		}
	}

	/**
	 * Created on the thread that builds the adapter, so the network callbacks switch to that
	 * thread here before touching beans, views and the database.
	 */
	private Handler pushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle data = (Bundle) msg.obj;
				String did2 = data.getString("did");
				String push2 = data.getString("push2");
				int position = data.getInt("position");
				// The bean is updated first so a later getView shows the committed push2.
				items.get(position).setPush2(push2);
				// 更新数据库字段
				dbUtil.open();
				// The database is opened and closed around the single update so no connection
				// stays open between messages.
				dbUtil.updateCameraPush2(did2, push2);
				dbUtil.close();
				// 设置消息推送的状态  通过命令
				NativeCaller.TransferMessage(items.get(position).getDid(),
						"set_update_push_user.cgi?loginuse=admin&loginpas="
								+ items.get(position).getPwd()
								+ "&user=admin&pwd="
								+ items.get(position).getPwd(), 1);
				// 设置完成后重新启用可见的开关
				int firstVisiblePosition = mylistview.getFirstVisiblePosition(); 
				int lastVisiblePosition = mylistview.getLastVisiblePosition();
				// The row's switch is only re-enabled if it is on screen. An off-screen row gets
				// enabled again by getView when it is next bound.
				if (position >= firstVisiblePosition && position <= lastVisiblePosition) { 
				    //得到要更新的item的view 
				    View view = mylistview.getChildAt(position - firstVisiblePosition); 
				    //从view中取得holder 
					if (view.getTag() instanceof ViewHolder) {
						// The tag check guards against a child whose tag is not this adapter's
						// holder.
						ViewHolder holder = (ViewHolder) view.getTag(); 
						holder.pushSwitch.setEnabled(true);
						
					}         
				}
				
				break;

			case 2:
				Bundle Data = (Bundle) msg.obj;
				boolean isChecked = Data.getBoolean("isChecked");
				int position2 = Data.getInt("position");
				items.get(position2).setCanChange(false);
				// The stored push2 is the opposite of the requested state, so a request to check
				// stores "0".
				String push3 = !isChecked ? "1" : "0";
				items.get(position2).setPush2(push3);
				// The hint dialog is only opened when none is currently showing, so repeated
				// messages do not stack dialogs.
				if (addCameraNote == null || !addCameraNote.isShowing()) {
					showAddNoteDialog(context, dialogWh);
				}
				updateProgressPartly(position2, !isChecked);
				break;
			case 4:
				Bundle Data2 = (Bundle) msg.obj;
				boolean isChecked2 = Data2.getBoolean("isChecked");
				int position3 = Data2.getInt("position");
				items.get(position3).setCanChange(false);
				// Reverts the bean to the opposite of the requested state. For example, a failed
				// attempt to switch on stores "0" and sets the visible switch back to off.
				String push5 = !isChecked2 ? "1" : "0";
				items.get(position3).setPush2(push5);
				// setChecked inside fires the row's listener, which finds isCanChange false and
				// only re-arms instead of resubmitting.
				updateProgressPartly(position3, !isChecked2);
				Toast.makeText(context,context.getResources().getString(R.string.sensor_edit_falie), Toast.LENGTH_LONG).show();
				break;
			case 5:
                 // Message 5 carries no data and only tells the user the request failed.
                 Toast.makeText(context,context.getResources().getString(R.string.smart_login_time_timeout), Toast.LENGTH_LONG).show();
                 break;
			default:
				break;
			}
		}
	};
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Fades an image in over 500 ms the first time its URI loads in the process. Later loads of
	 * the same URI are shown without animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the record of shown URIs is shared by every adapter instance
		 * and safe to use from the loader's threads.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A null bitmap skips both the animation and the record, so a failed load can
				// still fade in on a later success.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Cached in each row view's tag so a recycled view skips the findViewById lookups.
	 */
	class ViewHolder {

		ImageView ivIcon;
		TextView tvName;// 设备名
		TextView tvStatus;
		TextView tvDid;// DID
		TextView tvFrom;
		TextView tv;// 不支持或者是支持
		ToggleButton pushSwitch;
	}

	/**
	 * 显示提示对话框
	 */
	public void showAddNoteDialog(Context context, int dialogWH) {
		addCameraNote = new Dialog(context, vstc.CSAIR.client.R.style.WrongPwdDialog);
		addCameraNote.setContentView(vstc.CSAIR.client.R.layout.addcamera_shownote_dialog);
		Window mWindow = addCameraNote.getWindow();
		WindowManager.LayoutParams params = mWindow.getAttributes();
		// For example, a dialogWH of 1000 gives a dialog 880 pixels wide, with the fraction
		// truncated by the int cast.
		params.width = (int) (0.88 * dialogWH);
		mWindow.setAttributes(params);
		// The dialog cannot be dismissed by back or an outside touch, only through its cancel
		// view.
		addCameraNote.setCancelable(false);
		// The toast window type lets the dialog be shown with the given context even when it is
		// not an activity's own window.
		addCameraNote.getWindow().setType(
				WindowManager.LayoutParams.TYPE_TOAST);
		addCameraNote.show();
		TextView tvTitle = (TextView) addCameraNote.findViewById(vstc.CSAIR.client.R.id.dia_title);
		TextView canle = (TextView) addCameraNote.findViewById(vstc.CSAIR.client.R.id.dia_cancel);
		canle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses only while the dialog is showing, so a repeated tap does nothing.
				if (addCameraNote.isShowing()) {
					addCameraNote.dismiss();
				}
			}
		});
	}
	/**
	 * 部分更新   可支持  单listview 多利用
	 * @param position
	 * @param isChecked2
	 */
	private void updateProgressPartly(int position, boolean isChecked2){ 
		//得到第一个可显示控件的位置， 
	    int visiblePosition = mylistview.getFirstVisiblePosition(); 
	    //只有在可见区才更新， 
	    if (position >= visiblePosition && position <= mylistview.getLastVisiblePosition()) { 
	        //得到要更新的item的view 
	        View view = mylistview.getChildAt(position - visiblePosition); 
	        //从view中取得holder 
			if (view.getTag() instanceof ViewHolder) {
				// The child index is position minus the first visible position. For example, with
				// first visible 3, position 5 maps to child 2.
				ViewHolder holder = (ViewHolder) view.getTag();
				// Setting the checked state fires the row's listener, so callers clear canChange
				// first to keep the change from being submitted.
				holder.pushSwitch.setChecked(isChecked2);
				holder.pushSwitch.setEnabled(true);
				
			}
	    } 
	}
}
