/*
 * Binds a grid of small smart-home device tiles, where each row is a map of device fields (mac,
 * mac32, remoteip, remoteport, devname, type and an optional state) and the OneDev at the same
 * position in a second list. getView chooses the tile look from the type byte. Plugs (16 and -112)
 * and lights (0x20) get an online/offline label and an on/off button. Door bells and smoke sensors
 * (0x43, 0x44) get a cached picture. Online switch tiles get a tap handler from setSmartControl,
 * and every tile's more area opens a settings screen. For -112 plugs, deviceStatus and handlerlOCK
 * work together as a per-device lock: a tap sets it, and either the device callback or a 5 second
 * timeout message clears it.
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
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.device.smart.activity.door.SmartDoorSettingActivity;
import vstc.device.smart.activity.light.SmartLightSettingActivity;
import vstc.device.smart.activity.plug.SmartMqttPlugSettingActivity;
import vstc.device.smart.activity.plug.SmartPlugSettingActivity;
import vstc.device.smart.activity.smoke.SmartSmokeSettingActivity;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.service.SmartHomeUtils;

public class SmallSmartAdapter extends BaseAdapter {
	/**
	 * Rows shown by the grid; setData copies the caller's rows into this list, so later changes to
	 * the caller's list do not show until setData runs again.
	 */
	private ArrayList<HashMap<String, Object>> gridDevItems;
	private Context mContext;
	/**
	 * Indexed by the same position as gridDevItems; it may be null, and every reader checks for
	 * null or empty before using it.
	 */
	private List<OneDev> oneDevs;
	/**
	 * Switch lock per -112 plug, keyed by the uppercase hex of its mac: true means a switch
	 * request is pending, while false or no entry lets the next tap send.
	 */
	private Map<String, Boolean> deviceStatus;
	private boolean mqttLock = false;
	/**
	 * Message code for the delayed lock timeout that handlerlOCK acts on.
	 */
	private static final int TIMEOUTLOCK = 1;
	private static final int UNLOCK = 2;


	/**
	 * The context is used for colors, shared preferences and starting settings activities.
	 */
	public SmallSmartAdapter(Context c) {
		super();
		this.gridDevItems = new ArrayList<HashMap<String, Object>>();
		deviceStatus = new HashMap<String, Boolean>();
		this.mContext = c;
	}

	/**
	 * A null list keeps the current rows, but dt replaces oneDevs even when it is null;
	 * notifyDataSetChanged then rebinds every visible tile.
	 */
	public void setData(ArrayList<HashMap<String, Object>> list, List<OneDev> dt) {
		if (list != null) {
			gridDevItems.clear();
			gridDevItems.addAll(list);
		}
		this.oneDevs = dt;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gridDevItems.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return gridDevItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever setData reorders or replaces rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Looks up child views only when a row is first inflated and keeps them in the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_small, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.iss_icon_iv = (ImageView) view.findViewById(R.id.iss_icon_iv);
			holder.iss_type_tv = (TextView) view.findViewById(R.id.iss_type_tv);
			holder.iss_name_tv = (TextView) view.findViewById(R.id.iss_name_tv);
			holder.iss_more_iv = (ImageView) view.findViewById(R.id.iss_more_iv);
			holder.iss_status_tv = (TextView) view.findViewById(R.id.iss_status_tv);
			holder.iss_power_relative = (RelativeLayout) view.findViewById(R.id.iss_power_relative);
			holder.iss_power_iv = (ImageView) view.findViewById(R.id.iss_power_iv);
			holder.iss_pause_iv = (ImageView) view.findViewById(R.id.iss_pause_iv);
			holder.iss_start_iv = (ImageView) view.findViewById(R.id.iss_start_iv);
			holder.iss_stop_iv = (ImageView) view.findViewById(R.id.iss_stop_iv);
			holder.iss_bell_frame = (FrameLayout) view.findViewById(R.id.iss_bell_frame);
			holder.iss_bell_linear = (LinearLayout) view.findViewById(R.id.iss_bell_linear);
			holder.iss_bg_bell = (ImageView) view.findViewById(R.id.iss_bg_bell);
			holder.iss_typename_tv = (TextView) view.findViewById(R.id.iss_typename_tv);
			holder.iss_bell_more_relative = (RelativeLayout) view.findViewById(R.id.iss_bell_more_relative);
			holder.iss_bellname_tv = (TextView) view.findViewById(R.id.iss_bellname_tv);
			holder.on_bottom_iv = (ImageView) view.findViewById(R.id.on_bottom_iv);
			holder.iss_outline_iv = (ImageView) view.findViewById(R.id.iss_outline_iv);
			view.setTag(holder);
		} else {
			view = convertView;

		}
		ViewHolder holder = (ViewHolder) view.getTag();

		// Each row must hold mac as a Long, remoteport as an Integer and type as a Byte; a missing
		// key fails on unboxing and a different boxed type fails on the cast.
		long mac = (long) gridDevItems.get(position).get("mac");
		String mac32 = (String) gridDevItems.get(position).get("mac32");
		InetAddress remoteip = (InetAddress) gridDevItems.get(position).get("remoteip");
		int remoteport = (int) gridDevItems.get(position).get("remoteport");
		String name = (String) gridDevItems.get(position).get("devname");
		holder.iss_typename_tv.setText(name);
		byte type = (byte) gridDevItems.get(position).get("type");

		// With no state key the tile counts as online, because 2 passes the state == 1 || state ==
		// 2 checks below.
		int state = 2;
		if (gridDevItems.get(position).containsKey("state")) {
			state = (int) gridDevItems.get(position).get("state");
		}
		// -112 is the signed byte value of 0x90; these two types share the label and button, but
		// online status comes from different sources.
		if (type == 16 || type == -112) {//Plug
			holder.iss_bellname_tv.setVisibility(View.VISIBLE);
			holder.on_bottom_iv.setVisibility(View.VISIBLE);
			if (type == -112) {
				holder.iss_bg_bell.setBackgroundResource(R.drawable.ic_ssmart_plug1);

				// Device id used by SmartDeviceManager and by deviceStatus: for example, mac 6699
				// gives "1a2b", which is uppercased to "1A2B".
				String did = Long.toHexString(mac).toUpperCase();
				SocketDevice socketDev = ((SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did));
				// Only a connected socket gets the switch image from its reported state and a tap
				// handler.
				if (socketDev != null && socketDev.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
					holder.iss_bellname_tv.setText(com.common.R.string.pppp_status_online);
					holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
					holder.iss_outline_iv.setVisibility(View.GONE);
					if (socketDev.getSwitchStatus().isSwitchOn()) {
						holder.on_bottom_iv.setImageResource(R.drawable.smart_on);
					} else {
						holder.on_bottom_iv.setImageResource(R.drawable.smart_off);
					}
					setSmartControl(holder, mac, type, name, remoteip, remoteport, true, position);
				} else {
					holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
					holder.iss_outline_iv.setVisibility(View.VISIBLE);
					holder.on_bottom_iv.setImageResource(R.drawable.smart_off);
					// Connecting or never-connected sockets show one offline text; failed, dropped
					// or password-error sockets show the not-online text.
					if (socketDev != null && (socketDev.getConnectStatus() == SmartDevice.OnlineStatus.device_none_connect ||
							socketDev.getConnectStatus() == SmartDevice.OnlineStatus.device_connecting)) {
						holder.iss_bellname_tv.setText(com.common.R.string.smart_off_line_status);
					} else if (socketDev != null && (socketDev.getConnectStatus() == SmartDevice.OnlineStatus.device_offline ||
							socketDev.getConnectStatus() == SmartDevice.OnlineStatus.device_disconnect ||
							socketDev.getConnectStatus() == SmartDevice.OnlineStatus.device_connect_err ||
							socketDev.getConnectStatus() == SmartDevice.OnlineStatus.device_password_err)) {
						holder.iss_bellname_tv.setText(com.common.R.string.device_not_on_line);
					} else {
						// With no socket object or another status, the native status decides: if
						// one is known the tile shows not-online, otherwise the offline text.
						if (SmartDeviceManager.getInstance().getSmartDeviceNativeStatus(did) != null) {
							holder.iss_bellname_tv.setText(com.common.R.string.device_not_on_line);
						}else {
							holder.iss_bellname_tv.setText(com.common.R.string.smart_off_line_status);
						}

					}

				}


			} else {
				holder.iss_bg_bell.setBackgroundResource(R.drawable.ic_ssmart_plug);
				// For type 16 the switch image comes from oneDevs at this position, which assumes
				// oneDevs lines up with gridDevItems whenever it is non-empty.
				if (state == 1 || state == 2) {
					holder.iss_bellname_tv.setText(com.common.R.string.pppp_status_online);
					holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
					holder.iss_outline_iv.setVisibility(View.GONE);
					if (oneDevs != null && oneDevs.size() > 0) {
						if (oneDevs.get(position).isOpen) {
							holder.on_bottom_iv.setImageResource(R.drawable.smart_on);
						} else {
							holder.on_bottom_iv.setImageResource(R.drawable.smart_off);
						}
					}
					setSmartControl(holder, mac, type, name, remoteip, remoteport, true, position);
				} else {
					holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
					holder.iss_outline_iv.setVisibility(View.VISIBLE);
					holder.on_bottom_iv.setImageResource(R.drawable.smart_off);
					holder.iss_bellname_tv.setText(com.common.R.string.device_not_on_line);
				}
			}


		} else if (type == 0x20) {//Light
			holder.iss_bellname_tv.setVisibility(View.VISIBLE);
			holder.on_bottom_iv.setVisibility(View.VISIBLE);
			holder.iss_bg_bell.setBackgroundResource(R.drawable.ic_ssmart_light_lan);

			// Lights follow the same state rule as type 16 plugs: 1 or 2 is online, and any other
			// value shows not-online with no tap handler set.
			if (state == 1 || state == 2) {
				holder.iss_bellname_tv.setText(com.common.R.string.pppp_status_online);
				holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
				holder.iss_outline_iv.setVisibility(View.GONE);
				if (oneDevs != null && oneDevs.size() > 0) {
					if (oneDevs.get(position).isOpen) {
						holder.on_bottom_iv.setImageResource(R.drawable.smart_on);
					} else {
						holder.on_bottom_iv.setImageResource(R.drawable.smart_off);
					}
				}
				setSmartControl(holder, mac, type, name, remoteip, remoteport, true, position);
			} else {
				holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
				holder.iss_outline_iv.setVisibility(View.VISIBLE);
				holder.on_bottom_iv.setImageResource(R.drawable.smart_off);
				holder.iss_bellname_tv.setText(com.common.R.string.device_not_on_line);
			}


		} else if (type == 0x43 || type == 0x44) {//smart door bell and smoke sensor
            // Bell and smoke tiles hide the status text, switch button and offline marker, and
            // show only a picture.
            holder.iss_bellname_tv.setVisibility(View.GONE);
			holder.on_bottom_iv.setVisibility(View.GONE);
			holder.iss_outline_iv.setVisibility(View.GONE);
			String smartType;
			// The type lookup uses mac32 when the numeric mac is 0 and mac32 is set, and otherwise
			// the decimal text of mac; gotoBellSetting repeats this rule, so both must stay in
			// step.
			if(mac == 0 && !"".equals(mac32)){
                smartType = SmartSharedPreferenceDefine.getSmartType(mContext, mac32);
            }else {
                smartType = SmartSharedPreferenceDefine.getSmartType(mContext, String.valueOf(mac));
            }
            LogTools.debug("device","name="+name+", type="+type+", smartType="+smartType);
			if (smartType.equals("PIC_SMOKE")) {
				holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_picsmoke_small);
				// The picture key is "pic:" plus the decimal mac; when mac is 0 it uses the
				// uppercased mac32 instead.
				String picUrl = MySharedPreferenceUtil.getString(mContext, "pic:" + ("" + mac).toUpperCase(), "");
                if(mac == 0){
                    picUrl = MySharedPreferenceUtil.getString(mContext, "pic:" + (mac32).toUpperCase(), "");
                }
				if (!StringUtils.isEmpty(picUrl)) {
					try {
						// The placeholder stays as the background while ImageLoader loads the
						// cached URL into the view's image; if setting up the load throws, the
						// placeholder is set again.
						ImageViewAware imageViewAware = new ImageViewAware(holder.iss_bg_bell, false);
						ImageLoader.getInstance().displayImage(picUrl, imageViewAware);
					} catch (Exception e) {
						holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_picsmoke_small);
					}
				} else {
					holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_picsmoke_small);
				}
			} else if (smartType.equals("BLUE_SMOKE")) {
				holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_bluesmoke_small);
				String picUrl = MySharedPreferenceUtil.getString(mContext, "pic:" + ("" + mac).toUpperCase(), "");
                if(mac == 0){
                    picUrl = MySharedPreferenceUtil.getString(mContext, "pic:" + (mac32).toUpperCase(), "");
                }
				if (!StringUtils.isEmpty(picUrl)) {
					try {
						ImageViewAware imageViewAware = new ImageViewAware(holder.iss_bg_bell, false);
						ImageLoader.getInstance().displayImage(picUrl, imageViewAware);
					} catch (Exception e) {
						holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_bluesmoke_small);
					}
				} else {
					holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_bluesmoke_small);
				}
			}else if (smartType.equals("D2") || smartType.equals("D3")){
				holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small_d2);
				String picUrl = MySharedPreferenceUtil.getString(mContext, "pic:" + mac, "");
                if(mac == 0){
                    picUrl = MySharedPreferenceUtil.getString(mContext, "pic:" + mac32, "");
                }
				if (!StringUtils.isEmpty(picUrl)) {
					try {
						ImageViewAware imageViewAware = new ImageViewAware(holder.iss_bg_bell, false);
						ImageLoader.getInstance().displayImage(picUrl, imageViewAware);
					} catch (Exception e) {
						holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small_d2);
					}
				} else {
					holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small_d2);
				}
			} else if (smartType.equals("D2C")) {
				holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small_d2);
				String picUrl = MySharedPreferenceUtil.getString(mContext, "pic:" + ("" + mac).toUpperCase(), "");
                if(mac == 0){
                    picUrl = MySharedPreferenceUtil.getString(mContext, "pic:" + (mac32).toUpperCase(), "");
                }
				if (!StringUtils.isEmpty(picUrl)) {
					try {
						ImageViewAware imageViewAware = new ImageViewAware(holder.iss_bg_bell, false);
						ImageLoader.getInstance().displayImage(picUrl, imageViewAware);
					} catch (Exception e) {
						holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small_d2);
					}
				} else {
					holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small_d2);
				}
			} else {
				// Any other smart type falls back to the plain take-picture placeholder and the
				// unmodified key.
				holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small);
				String picUrl = MySharedPreferenceUtil.getString(mContext, "pic:" + mac, "");
                if(mac == 0){
                    picUrl = MySharedPreferenceUtil.getString(mContext, "pic:" + mac32, "");
                }
				if (!StringUtils.isEmpty(picUrl)) {
					try {
						ImageViewAware imageViewAware = new ImageViewAware(holder.iss_bg_bell, false);
						ImageLoader.getInstance().displayImage(picUrl, imageViewAware);
					} catch (Exception e) {
						holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small);
					}
				} else {
					holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small);
				}
			}

		}
		// Both branches replace the listener on every bind, so a recycled row never opens the
		// settings of the device it showed before.
		if (type == 0x43 || type == 0x44) {
            holder.iss_bell_more_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoBellSetting(position, mac,mac32);
                }
            });
        } else {
            holder.iss_bell_more_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSmartSetting(type, mac, name);
                }
            });
        }


			return view;
	}

	/**
	 * Sets the switch button's tap handler. Both branches of each toggle send !is_on, so a tap
	 * always asks for the opposite of the cached state. The callers in this file always pass
	 * isRemote as true.
	 */
	private void setSmartControl(final ViewHolder holder, final long mac, final byte type, final String name, final InetAddress ip, final int port,
								 final boolean isRemote, final int position) {
		holder.on_bottom_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing until setData has supplied a non-empty oneDevs list.
				if (oneDevs == null || oneDevs.size() <= 0) {
					return;
				}
				if (32 == type) {       //smart Lamp
					// The light's cached isOpen is not flipped here, so the image changes only
					// after oneDevs is refreshed through setData.
					boolean is_on = oneDevs.get(position).isOpen;
					if (is_on) {
						SmartHomeUtils.getInstance().toggleBulbSwitch(!is_on, ip,
								port, isRemote, mac);
					} else {
						SmartHomeUtils.getInstance().toggleBulbSwitch(!is_on, ip,
								port, isRemote, mac);
					}
				} else if(-112 == type) {
					try {
						// false sets the lock to true and sends, true ignores the tap, and no
						// entry creates the lock and sends.
						boolean change = true;
						final String did = Long.toHexString(mac).toUpperCase();
						// ignore taps while a switch request for this device is pending
						if (deviceStatus.containsKey(did) && deviceStatus.get(did) == false) {
							deviceStatus.remove(did);
							deviceStatus.put(did, true);
						} else if (deviceStatus.containsKey(did) && deviceStatus.get(did) == true) {
							change = false;
						} else {
							deviceStatus.put(did, true);
						}
						if (change) {
							// The timeout sets the lock back to false after 5000 ms, so a callback
							// that never arrives does not block the switch for good.
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("did", did);
							msg.setData(bundle);
							msg.what = TIMEOUTLOCK;
							handlerlOCK.sendMessageDelayed(msg, 5 * 1000);
							SocketDevice msgPlugDevice = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
							if (msgPlugDevice != null) {
								// switchTrigger asks the socket to flip its own state; the
								// callback rebinds the tiles to show the new switch status and
								// frees the lock, whether or not it succeeded.
								msgPlugDevice.switchTrigger(new SmartDevice.Callback<Void>() {
									@Override
									public void callback(boolean success, Void data) {
										notifyDataSetChanged();
										deviceStatus.remove(did);
										deviceStatus.put(did, false);
									}
								});
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}else if(16 == type){
					// Unlike the light, a type 16 plug flips its cached OneDev state right after
					// sending, so the next tap sends the opposite request.
					boolean is_on = oneDevs.get(position).isOpen;
					if (is_on) {
						SmartHomeUtils.getInstance().togglePlugSwitch(!is_on, ip, port, isRemote, mac);
					} else {
						SmartHomeUtils.getInstance().togglePlugSwitch(!is_on, ip, port, isRemote, mac);
					}
					oneDevs.get(position).toggleStatus();
				}
			}
		});
	}
	/**
	 * A Handler built with no Looper argument binds to the creating thread's Looper, so the
	 * adapter must be built on a thread that has one, such as the main thread.
	 */
	private Handler handlerlOCK = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case TIMEOUTLOCK:
					Bundle bundle = msg.getData();
					// The device id travels in the message bundle, so each timeout frees only the
					// plug it was sent for.
					String regId = bundle.getString("did");
					deviceStatus.remove(regId);
					deviceStatus.put(regId, false);
					break;
				default:
					break;
			}
		}

	};
	/**
	 * Holds the child views found once per inflated row; getView reads it back from the view tag.
	 */
	class ViewHolder {
		public ImageView iss_icon_iv;
		public TextView iss_type_tv;
		public TextView iss_name_tv;
		public ImageView iss_more_iv;
		public TextView iss_status_tv;
		public RelativeLayout iss_power_relative;
		public ImageView iss_power_iv;
		public ImageView iss_pause_iv;
		public ImageView iss_start_iv;
		public ImageView iss_stop_iv;
		public FrameLayout iss_bell_frame;
		public LinearLayout iss_bell_linear;
		public ImageView iss_bg_bell;
		public TextView iss_typename_tv;
		public RelativeLayout iss_bell_more_relative;
		public TextView iss_bellname_tv;
		public ImageView on_bottom_iv;
		public ImageView iss_outline_iv;
	}

	/**
	 * Type 0 opens nothing; 32 goes to light settings, -112 to the socket-based plug settings, and
	 * 16 to the older plug settings, all with the same extras.
	 */
	private void gotoSmartSetting(byte type, long mac, String name) {
		if (type != 0) {
			Intent intent = new Intent();
			if (type == 32) {
				intent.setClass(mContext, SmartLightSettingActivity.class);
			} else if(type == -112) {
				intent.setClass(mContext, SmartMqttPlugSettingActivity.class);
			} else if(type == 16){
				intent.setClass(mContext, SmartPlugSettingActivity.class);
			}
			intent.putExtra("mac", mac);
			intent.putExtra("devname", name);
			// The settings screens receive back as the value 2, and the type as a byte extra.
			intent.putExtra("back", 2);
			intent.putExtra("type", type);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Picks the settings screen from the stored smart type: both smoke types share one screen, D2C
	 * opens the door screen, and every other type opens the take-picture bell screen.
	 */
	private void gotoBellSetting(int position, long mac, String mac32) {
		String smartType;
		if(mac == 0 && !"".equals(mac32)){
			smartType = SmartSharedPreferenceDefine.getSmartType(mContext, mac32);
		}else {
			smartType = SmartSharedPreferenceDefine.getSmartType(mContext, String.valueOf(mac));
		}
		Intent intent = new Intent();
		if (smartType.equals("PIC_SMOKE")) {
			intent.setClass(mContext, SmartSmokeSettingActivity.class);
		} else if (smartType.equals("BLUE_SMOKE")) {
			intent.setClass(mContext, SmartSmokeSettingActivity.class);
		} else if (smartType.equals("D2C")) {
			intent.setClass(mContext, SmartDoorSettingActivity.class);
		} else {
			intent.setClass(mContext, TakePicDoorBellSettingActivity.class);
		}
		// Device details come from oneDevs at this position, not from the row map, so oneDevs must
		// have an entry here when the more area is tapped.
		intent.putExtra("name", oneDevs.get(position).devname);
		intent.putExtra("mac", oneDevs.get(position).mac);
		intent.putExtra("type", oneDevs.get(position).type);
		intent.putExtra("ver", oneDevs.get(position).ver);
		intent.putExtra("ismac32", oneDevs.get(position).ismac32);
		intent.putExtra("mac32", oneDevs.get(position).mac32);
		// State is passed only when the row map holds it, so the target screen sees no state extra
		// for rows without one.
		if(gridDevItems != null && gridDevItems.get(position) != null && gridDevItems.get(position).get("state") != null){
			intent.putExtra("state", (int)gridDevItems.get(position).get("state"));
		}
		mContext.startActivity(intent);
	}

}
