/*
 * Adapter that draws one smart-home device per row from a map of fields (devname, state, type,
 * mac, mac32, remoteip, remoteport, isRemote), choosing icons, status text and a preview picture
 * by the type byte. setData copies the row maps and keeps a reference to a parallel OneDev list,
 * and both getView and the click handlers read that list at the same position, so the two lists
 * must stay aligned. Plug and bulb rows get tap-to-toggle and long-press-to-settings listeners
 * through setSmartControl. Bell and smoke rows show a stored alarm picture and open a settings
 * screen chosen by a stored type string. For type -112 plugs, deviceStatus and a delayed Handler
 * message form a per-device lock that drops repeat taps until the device callback arrives or 5
 * seconds pass.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.OneDev;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.CSAIR.client.R;
import vstc.CSAIR.smart.TakePicDoorBellSettingActivity;
import vstc.CSAIR.utils.StringUtils;
import vstc.device.smart.activity.door.SmartDoorSettingActivity;
import vstc.device.smart.activity.light.SmartLightSettingActivity;
import vstc.device.smart.activity.plug.SmartMqttPlugSettingActivity;
import vstc.device.smart.activity.plug.SmartPlugSettingActivity;
import vstc.device.smart.activity.smoke.SmartSmokeSettingActivity;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.service.SmartHomeUtils;

/**
 * Smart列表适配器
 */
public class BigSmartAdapter extends BaseAdapter {

	/**
	 * Message code the lock Handler handles, sent 5 seconds after a -112 plug command to release
	 * that device's lock.
	 */
	private final static int TIMEOUTLOCK = 0x01;
	private final static int UNLOCK = 0x02;

	/**
	 * Indexed by the same position as gridDevItems. It is kept by reference, so changes made
	 * through toggleStatus affect the caller's list.
	 */
	private List<OneDev> oneDevs;
	/**
	 * The adapter's own copy of the row maps. setData clears and refills it, so later changes to
	 * the caller's list are not seen.
	 */
	private ArrayList<HashMap<String, Object>> gridDevItems = new ArrayList<HashMap<String, Object>>(); // 适配器 要使用的
	private Context mContext;
	/**
	 * Per-device lock for -112 plugs, keyed by the upper-case hex of the mac. true means a switch
	 * command is in flight, false means the last one finished or timed out, and a missing key
	 * means the device was never tapped.
	 */
	private Map<String,Boolean> deviceStatus = new HashMap<>();
	private boolean mqttLock = false;  //锁死状态

	public BigSmartAdapter(Context context) {
		mContext = context;
	}

	/**
	 * A null gridDevItems keeps the current rows, but oneDevs is still replaced. For example,
	 * setData(null, list) swaps only the OneDev list and redraws.
	 */
	public void setData(ArrayList<HashMap<String, Object>> gridDevItems,List<OneDev> oneDevs) {
		if( gridDevItems != null) {
			this.gridDevItems.clear();
			this.gridDevItems.addAll(gridDevItems);
		}
		this.oneDevs = oneDevs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count comes only from the row maps, so oneDevs must be at least this long wherever
		// it is indexed by position.
		return gridDevItems.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return  gridDevItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
	 * that creates the adapter.
	 */
	private Handler handlerlOCK = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TIMEOUTLOCK: //超时
					// The key is set to false instead of being removed, so the next tap takes the
					// "finished" branch in the click code and is accepted.
					String did = msg.getData().getString("did");
					deviceStatus.remove(did);
					deviceStatus.put(did,false);
					break;
			}
		}
	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		final ViewHolder holder;
		// A new row is inflated and its views are looked up only once. A recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_big, parent, false);
			holder = new ViewHolder();
			holder.itemIcon = (ImageView) view.findViewById(R.id.syretro_scene_item_iv);
			holder.itemName = (TextView) view.findViewById(R.id.syretro_scene_item_text);
			holder.more = (RelativeLayout) view.findViewById(R.id.syretro_scene_more_relative);
			holder.layout = (FrameLayout) view.findViewById(R.id.syretro_scene_layout);
			holder.img = (ImageView) view.findViewById(R.id.syretro_scene_item_img);
			holder.isb_curtain_linear = (LinearLayout) view.findViewById(R.id.isb_curtain_linear);
			holder.isb_curtain_open = (ImageView) view.findViewById(R.id.isb_curtain_open);
			holder.isb_curtain_pause = (ImageView) view.findViewById(R.id.isb_curtain_pause);
			holder.isb_curtain_close = (ImageView) view.findViewById(R.id.isb_curtain_close);
			holder.syretro_status_layout = (LinearLayout) view.findViewById(R.id.syretro_status_layout);
			holder.syretro_online_view = (ImageView) view.findViewById(R.id.syretro_online_view);
			holder.syretro_online = (TextView) view.findViewById(R.id.syretro_online);
			holder.syretro_ctl_layout = (RelativeLayout) view.findViewById(R.id.syretro_ctl_layout);
			holder.syretro_ctl = (ImageView) view.findViewById(R.id.syretro_ctl);
			holder.slsi_outline_linear = (LinearLayout) view.findViewById(R.id.slsi_outline_linear);
			holder.isb_upper_linear = (LinearLayout) view.findViewById(R.id.isb_upper_linear);
			holder.isb_message_liner = (LinearLayout) view.findViewById(R.id.isb_message_liner);
			holder.isb_setting_liner = (LinearLayout) view.findViewById(R.id.isb_setting_liner);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		String devName = (String) gridDevItems.get(position).get("devname");
		// When a row has no "state", it defaults to 2. Types 16 and 32 treat both 1 and 2 as
		// online, so a missing state is shown as online.
		int deviceConnectState = 2;
		if (gridDevItems.get(position).containsKey("state")) {
			deviceConnectState = (int) gridDevItems.get(position).get("state");
		}
		// Each of these casts unboxes an Object. So every row map must hold type as Byte, mac as
		// Long, remoteport as Integer and isRemote as Boolean, or binding throws.
		final byte deviceType = (byte) gridDevItems.get(position).get("type");
		final long mac = (long) gridDevItems.get(position).get("mac");
		final String  mac32 = (String) gridDevItems.get(position).get("mac32");
		final java.net.InetAddress remoteip = (InetAddress) gridDevItems.get(position).get("remoteip");
		final int remoteport = (int) gridDevItems.get(position).get("remoteport");
		boolean isRemote = (boolean) gridDevItems.get(position).get("isRemote");

		holder.itemName.setText(devName);

		/*-----------------------------------------设备为插座 -------------------------------*/
		if ((deviceType == 16)
				|| (deviceType == -112)) {
			holder.syretro_ctl_layout.setVisibility(View.VISIBLE);
			holder.syretro_status_layout.setVisibility(View.VISIBLE);
			if (deviceType == -112) {
				holder.itemIcon.setImageResource(R.drawable.syretro_main_plug_icon_new);
				// The manager is looked up by the upper-case hex form of the mac. For example, mac
				// 6699 gives "1A2B". The click lock uses the same key.
				SocketDevice socketDev = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(Long.toHexString(mac).toUpperCase());
				if (socketDev != null
						&& socketDev.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
					holder.syretro_online_view.setImageResource(R.drawable.smart_online_view);
					holder.syretro_online.setText(com.common.R.string.pppp_status_online);

					// For -112 plugs, the on/off picture comes from the live SocketDevice, not
					// from oneDevs.
					if (socketDev.getSwitchStatus().isSwitchOn()) { // 插座开
						holder.img.setBackgroundResource(R.drawable.smart_big_plug_out_bj_online9);
						holder.syretro_ctl.setImageResource(R.drawable.smart_new_ctl_on);
					} else { // 插座关
						holder.img.setBackgroundResource(R.drawable.smart_big_plug_out_bj_offline9);
						holder.syretro_ctl.setImageResource(R.drawable.smart_new_ctl_off);
					}

					// Tap and long-press listeners are attached only on the online branch.
					setSmartControl(holder, mac, deviceType, devName, remoteip, remoteport, true, position,mac32);
				} else {
					holder.img.setBackgroundResource(R.drawable.smart_big_plug_out_bj_offline9);
					holder.syretro_ctl.setImageResource(R.drawable.smart_new_ctl_off);
					// The offline text depends on the status. "none connect" and "connecting" show
					// smart_off_line_status, while offline, disconnect and connect or password
					// errors show device_not_on_line.
					if (socketDev != null
							&& (socketDev.getConnectStatus() == SmartDevice.OnlineStatus.device_none_connect
							|| socketDev.getConnectStatus() == SmartDevice.OnlineStatus.device_connecting)) {
						holder.syretro_online_view.setImageResource(R.drawable.smart_offline_view);
						holder.syretro_online.setText(com.common.R.string.smart_off_line_status);
					} else if (socketDev != null
							&& (socketDev.getConnectStatus() == SmartDevice.OnlineStatus.device_offline
							|| socketDev.getConnectStatus() == SmartDevice.OnlineStatus.device_disconnect
							|| socketDev.getConnectStatus() == SmartDevice.OnlineStatus.device_connect_err
							|| socketDev.getConnectStatus() == SmartDevice.OnlineStatus.device_password_err)) {
						holder.syretro_online_view.setImageResource(R.drawable.smart_offline_view);
						holder.syretro_online.setText(com.common.R.string.device_not_on_line);
					} else {
						// With no device object, or an unlisted status, the text depends on
						// whether the manager holds a native status for this id.
						if (SmartDeviceManager.getInstance().getSmartDeviceNativeStatus(Long.toHexString(mac).toUpperCase()) != null) {
							holder.syretro_online_view.setImageResource(R.drawable.smart_offline_view);
							holder.syretro_online.setText(com.common.R.string.device_not_on_line);
						} else {
							holder.syretro_online_view.setImageResource(R.drawable.smart_offline_view);
							holder.syretro_online.setText(com.common.R.string.smart_off_line_status);
						}
					}
				}
			} else {
				holder.itemIcon.setImageResource(R.drawable.syretro_main_plug_icon);
				// Type 16 plugs take online state from the row map and on/off from the OneDev at
				// the same position.
				if (deviceConnectState == 1 || deviceConnectState == 2) {
					holder.syretro_online_view.setImageResource(R.drawable.smart_online_view);
					holder.syretro_online.setText(com.common.R.string.pppp_status_online);

					// This only guards against a null or empty list. A non-empty list shorter than
					// the rows still fails at get(position).
					if (oneDevs != null && oneDevs.size() > 0) {
						if (oneDevs.get(position).isOpen) { // 插座开
							holder.img.setBackgroundResource(R.drawable.syretro_main_plug_online);
							holder.syretro_ctl.setImageResource(R.drawable.smart_new_ctl_on);
						} else { // 插座关
							holder.img.setBackgroundResource(R.drawable.syretro_main_plug_outline);
							holder.syretro_ctl.setImageResource(R.drawable.smart_new_ctl_off);
						}
					}

					setSmartControl(holder, mac, deviceType, devName, remoteip, remoteport, true, position,mac32);
				} else {
					holder.img.setBackgroundResource(R.drawable.syretro_main_plug_outline);
					holder.syretro_ctl.setImageResource(R.drawable.smart_new_ctl_off);
					holder.syretro_online_view.setImageResource(R.drawable.smart_offline_view);
					holder.syretro_online.setText(com.common.R.string.device_not_on_line);
				}
			}
		}

        /*--------------------------------设备为灯泡------------------------------*/
		else if (deviceType == 32) {

			holder.syretro_ctl_layout.setVisibility(View.VISIBLE);
			holder.syretro_status_layout.setVisibility(View.VISIBLE);

			holder.itemIcon.setImageResource(R.drawable.syretro_main_light_icon);

			// Bulbs follow the same online rule as type 16 plugs: state 1 or 2 counts as online.
			if (deviceConnectState == 1 || deviceConnectState == 2) {
				holder.syretro_online_view.setImageResource(R.drawable.smart_online_view);
				holder.syretro_online.setText(com.common.R.string.pppp_status_online);

				if (oneDevs != null && oneDevs.size() > 0) {
					if (oneDevs.get(position).isOpen) { // 灯泡亮
						holder.img.setBackgroundResource(R.drawable.smart_big_light_out_bjlan_online9);
						holder.syretro_ctl.setImageResource(R.drawable.smart_new_ctl_on);
					} else { // 灯泡灭
						holder.img.setBackgroundResource(R.drawable.smart_big_light_out_bj_offline9);
						holder.syretro_ctl.setImageResource(R.drawable.smart_new_ctl_off);
					}
				}

				setSmartControl(holder, mac, deviceType, devName, remoteip, remoteport, true, position,mac32);

			} else {
				holder.img.setBackgroundResource(R.drawable.smart_big_light_out_bj_offline9);
				holder.syretro_ctl.setImageResource(R.drawable.smart_new_ctl_off);
				holder.syretro_online_view.setImageResource(R.drawable.smart_offline_view);
				holder.syretro_online.setText(com.common.R.string.device_not_on_line);
			}
		}

        /*--------------------------------设备为门铃/烟感--------------------------------*/
		else if (deviceType == 67 || deviceType == 68) {
			String smarttype;
			// The stored type string is read with mac32 as the key only when mac is 0 and mac32 is
			// non-empty. Otherwise the decimal mac is the key. gotoBellSetting uses the same rule.
			if( mac == 0 && !"".equals(mac32))
				smarttype = SmartSharedPreferenceDefine.getSmartType(mContext, mac32);
			else
				smarttype = SmartSharedPreferenceDefine.getSmartType(mContext, String.valueOf(mac));
			// Bell and smoke rows have no switch or status line, so both areas are hidden.
			holder.syretro_ctl_layout.setVisibility(View.GONE);
			holder.syretro_status_layout.setVisibility(View.GONE);

			if (smarttype.equals("PIC_SMOKE")) {   //拍照烟感
				holder.itemIcon.setImageResource(R.drawable.syretro_main_picsmoke_icon);
				holder.img.setBackgroundResource(R.drawable.syretro_main_picsmoke_big_new);

				// The picture key is "pic:" plus the decimal mac, or plus the upper-cased mac32
				// when mac is 0. The default background set above stays as the placeholder.
				String alarmPic =  MySharedPreferenceUtil.getString(mContext,"pic:" + (mac + "").toUpperCase(),"");
				if( mac == 0)
					alarmPic =  MySharedPreferenceUtil.getString(mContext,"pic:" + mac32.toUpperCase(),"");
				if(!StringUtils.isEmpty(alarmPic)){

					try {
						// The image is loaded into the view's content through ImageViewAware, with
						// the actual size check turned off. If it throws, the default background
						// is set again.
						ImageViewAware imageAware = new ImageViewAware(holder.img, false);
						ImageLoader.getInstance().displayImage(alarmPic, imageAware);
					} catch (Exception e) {
						holder.img.setBackgroundResource(R.drawable.syretro_main_picsmoke_big_new);
					}

				}else {
					holder.img.setBackgroundResource(R.drawable.syretro_main_picsmoke_big_new);
				}


			} else if (smarttype.equals("BLUE_SMOKE")) {
				holder.itemIcon.setImageResource(R.drawable.syretro_main_smokesmoke_icon);
				holder.img.setBackgroundResource(R.drawable.syretro_main_bluesmoke_big_new);

				String picPath =  MySharedPreferenceUtil.getString(mContext,"pic:" + (mac + "").toUpperCase(),"");
				if(mac ==0)
					picPath = MySharedPreferenceUtil.getString(mContext,"pic:" +mac32.toUpperCase(),"");
				if(!StringUtils.isEmpty(picPath)){

					try {
						ImageViewAware imageAware = new ImageViewAware(holder.img, false);
						ImageLoader.getInstance().displayImage(picPath, imageAware);
					} catch (Exception e) {
						holder.img.setBackgroundResource(R.drawable.syretro_main_bluesmoke_big_new);
					}

				}else {
					holder.img.setBackgroundResource(R.drawable.syretro_main_bluesmoke_big_new);
				}
			} else if (smarttype.equals("D2") || smarttype.equals("D3")) {
				holder.itemIcon.setImageResource(R.drawable.syretro_main_takepic_icon_d2);
				holder.img.setBackgroundResource(R.drawable.syretro_main_bell_big_d2);
				String additionalPicD2 = MySharedPreferenceUtil.getString(mContext,"pic:" + mac, "");
				if( mac == 0)
					additionalPicD2 = MySharedPreferenceUtil.getString(mContext,"pic:" + mac32, "");
				if(!StringUtils.isEmpty(additionalPicD2)){

					try {
						ImageViewAware imageAware = new ImageViewAware(holder.img, false);
						ImageLoader.getInstance().displayImage(additionalPicD2, imageAware);
					} catch (Exception e) {
						holder.img.setBackgroundResource(R.drawable.syretro_main_bell_big_d2);
					}

				}else {
					holder.img.setBackgroundResource(R.drawable.syretro_main_bell_big_d2);
				}

		} else if (smarttype.equals("D2C")) {
			holder.itemIcon.setImageResource(R.drawable.syretro_main_takepic_icon_d2);
			holder.img.setBackgroundResource(R.drawable.syretro_main_bell_big_d2);
			String additionalPicD2 = MySharedPreferenceUtil.getString(mContext,"pic:" + (mac + "").toUpperCase(), "");
			if( mac == 0)
				additionalPicD2 = MySharedPreferenceUtil.getString(mContext,"pic:" + mac32.toUpperCase(), "");
			if(!StringUtils.isEmpty(additionalPicD2)){

				try {
					ImageViewAware imageAware = new ImageViewAware(holder.img, false);
					ImageLoader.getInstance().displayImage(additionalPicD2, imageAware);
				} catch (Exception e) {
					holder.img.setBackgroundResource(R.drawable.syretro_main_bell_big_d2);
				}

			}else {
				holder.img.setBackgroundResource(R.drawable.syretro_main_bell_big_d2);
			}

		} else { //拍照门铃
				holder.itemIcon.setImageResource(R.drawable.syretro_main_takepic_icon);
				holder.img.setBackgroundResource(R.drawable.syretro_main_bell_big);

				String alarmPic =  MySharedPreferenceUtil.getString(mContext,"pic:" + mac,"");
				if( mac == 0)
					alarmPic =  MySharedPreferenceUtil.getString(mContext,"pic:" + mac32,"");
				if(!StringUtils.isEmpty(alarmPic)){

					try {
						ImageViewAware imageAware = new ImageViewAware(holder.img, false);
						ImageLoader.getInstance().displayImage(alarmPic, imageAware);
					} catch (Exception e) {
						holder.img.setBackgroundResource(R.drawable.syretro_main_bell_big);
					}

				}else {
					holder.img.setBackgroundResource(R.drawable.syretro_main_bell_big);
				}

			}
		}

		// The "more" listener is set again on every bind, so a recycled row always opens settings
		// for its current position and type.
		if (deviceType == 67 || deviceType == 68) {
			final long finalMac = mac;
			final String finalMac1  = mac32;
			holder.more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoBellSetting(position, finalMac,finalMac1);
				}
			});
		} else { // 设置
			holder.more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoSmartSetting(deviceType, mac, devName, true);
				}
			});
		}

		return view;
	}

	/**
	 * 设置smart控制
	 */
	private void setSmartControl(final ViewHolder holder, final long mac, final byte type, final String name, final java.net.InetAddress remoteip,
								 final int remoteport, boolean isRemote, final int position,final String mac32) {

		// Returning true consumes the long press, so it opens settings without also producing a
		// normal click.
		holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// getView calls this method only for types 16, 32 and -112, so the bell branch
				// does not run from there.
				if (type == 67 || type == 68) {
					gotoBellSetting(position, mac,mac32);
				} else {
					gotoSmartSetting(type, mac, name, true); // 设置设备
				}
				return true;
			}
		});

		holder.layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/************灯泡控制************/
				if (32 == type) {
					// Bulbs send the inverse of the stored isOpen state, and both branches make
					// the same call. The local state is not flipped here, unlike type 16 below.
					boolean isOpen = oneDevs.get(position).isOpen;
					if (isOpen) {
						SmartHomeUtils.getInstance().toggleBulbSwitch(!isOpen, remoteip, remoteport, isRemote, mac); // 灯泡灭
					} else {
						SmartHomeUtils.getInstance().toggleBulbSwitch(!isOpen, remoteip, remoteport, isRemote, mac); // 点亮灯泡
					}
				}

				/************插座控制************/
				else if (-112 == type) {
						try{
							String did = Long.toHexString(mac).toUpperCase();
							//判断是否为第一次触发 或已经受到回调消息
							boolean  flag = false;
							// Lock trace: the first tap stores true and sends the command. A
							// second tap before the callback sees true and is dropped. After the
							// callback or the 5-second timeout sets false, the next tap is
							// accepted again.
							if( !deviceStatus.containsKey(did)) {
								deviceStatus.put(did, true);
								flag = true;
							} else if(!deviceStatus.get(did)){  //已收到回调消息,重新加锁
								deviceStatus.remove(did);
								deviceStatus.put(did, true);
								flag = true;
							}else if(deviceStatus.get(did)) {// 未收到回调消息,忽略本次点击
								flag =  false;
							}

							if(flag) {
								Message msg = new Message();
								msg.what = TIMEOUTLOCK;
								Bundle data = new Bundle();
								data.putString("did", did);
								msg.setData(data);
								// The timeout is queued before the device lookup. If the lookup
								// returns null, no command is sent and taps stay blocked until the
								// timeout fires.
								handlerlOCK.sendMessageDelayed(msg, 5000);

								SocketDevice socketDevice = (SocketDevice)SmartDeviceManager.getInstance().getSmartDevice(did);
								if (socketDevice != null ) {
									socketDevice.switchTrigger(new SmartDevice.Callback<Void>() {
										@Override
										public void callback(boolean isSuccess, Void date) {
											// The whole list is redrawn so that getView reads the
											// new switch status from the SocketDevice. The lock is
											// released whatever isSuccess says.
											notifyDataSetChanged();
											deviceStatus.remove(did);
											deviceStatus.put(did, false); //收到回调消息,重新赋值
										}
									});
								}
							}

						} catch (Exception e){
							e.printStackTrace();
						}
				}  else if (16 == type) {
					// Type 16 sends the command through SmartHomeUtils and then flips the local
					// OneDev state right away. The row shows the change the next time it is bound.
					boolean isOpen = oneDevs.get(position).isOpen;
					if (isOpen) {//需要关闭指令
						SmartHomeUtils.getInstance().togglePlugSwitch(!isOpen, remoteip, remoteport, isRemote, mac);
					}else {// 需要开启指令
						SmartHomeUtils.getInstance().togglePlugSwitch(!isOpen, remoteip, remoteport, isRemote, mac);
					}

					oneDevs.get(position).toggleStatus();
				}
			}
		});
	}

	/**
	 * Picks the settings screen from the stored type string. PIC_SMOKE and BLUE_SMOKE open the
	 * smoke screen, D2C opens the door screen, and everything else, including D2 and D3, opens the
	 * picture-doorbell screen. All extras come from oneDevs at the same position.
	 */
	private void gotoBellSetting(int position, long mac,String mac32) {
		String smartType;
		if( mac == 0 && !"".equals(mac32))
			smartType = SmartSharedPreferenceDefine.getSmartType(mContext, mac32);
		else
			smartType = SmartSharedPreferenceDefine.getSmartType(mContext, String.valueOf(mac));

		Intent intent = new Intent();


		if (smartType.equals("PIC_SMOKE")) {
			intent.setClass(mContext, SmartSmokeSettingActivity.class);
		}else if (smartType.equals("BLUE_SMOKE")) {
			intent.setClass(mContext, SmartSmokeSettingActivity.class);
        }else if( smartType.equals("D2C")){
			intent.setClass(mContext, SmartDoorSettingActivity.class);
		}else {
			intent.setClass(mContext, TakePicDoorBellSettingActivity.class);
		}


		intent.putExtra("name", oneDevs.get(position).devname);
		intent.putExtra("mac", oneDevs.get(position).mac);
		intent.putExtra("type", oneDevs.get(position).type);
		intent.putExtra("ver", oneDevs.get(position).ver);
		// InetAddress.toString gives the "hostname/literal address" form, not just the address.
		intent.putExtra("ip", oneDevs.get(position).remoteip.toString());
		intent.putExtra("port", oneDevs.get(position).getPort());
		intent.putExtra("isRemote", oneDevs.get(position).isRemote);
		intent.putExtra("mac32", oneDevs.get(position).mac32);

		// Any non-null "state" sends 1, whatever its value. For example, a state of 0 is still
		// passed on as 1.
		if (null != gridDevItems && null != gridDevItems.get(position) && null != gridDevItems.get(position).get("state")) {
			intent.putExtra("state",1);
		}
		mContext.startActivity(intent);
	}

	/**
	 * 跳转smart设置界面
	 */
	private void gotoSmartSetting(byte deviceType, long mac, String devName, boolean isRemote) {

		// Type 0 opens nothing. Only types 32, -112 and 16 get a target activity below.
		if (deviceType == 0) {
			return;
		}

		final Intent intent = new Intent();
		if (deviceType == 32) {
			intent.setClass(mContext, SmartLightSettingActivity.class);
		} else if (deviceType == -112) {
			intent.setClass(mContext, SmartMqttPlugSettingActivity.class);
		} else if (deviceType == 16) {
			intent.setClass(mContext, SmartPlugSettingActivity.class);
		}
		// These extra keys differ from gotoBellSetting: the name goes under "devname" instead of
		// "name", and "back" is fixed at 2.
		intent.putExtra("mac", mac);
		intent.putExtra("devname", devName);
		intent.putExtra("back", 2);
		intent.putExtra("type", deviceType);

		mContext.startActivity(intent);
	}

	/**
	 * Holds the views found once per inflated row, so that rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		public ImageView img,
				isb_curtain_open,
				isb_curtain_pause,
				isb_curtain_close,
				syretro_ctl,
				syretro_online_view,
				itemIcon;
		public TextView itemName,syretro_online;
		public RelativeLayout more, syretro_ctl_layout;
		public FrameLayout layout;
		public LinearLayout isb_curtain_linear,
				syretro_status_layout,
				slsi_outline_linear,
				isb_upper_linear,
				isb_message_liner,
				isb_setting_liner;
	}
}
