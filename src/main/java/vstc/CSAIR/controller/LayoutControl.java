/*
 * Orders a list of camera maps and builds one row view per entry inside a LinearLayout.
 * setListSmartBeans splits the maps by a stored per-device set-up flag and sorts each group
 * newest-first by a stored time. It puts flagged cameras before the rest in listItems, then calls
 * initBeans. initBeans wraps the first count entries in big or small layouts, chosen by the
 * "listtype" preference, and setType attaches their views.
 */
package vstc.CSAIR.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import com.common.bean.CameraShowBean;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.bean.RebootBean;
import vstc.CSAIR.fragment.MenuIndexFragment;
import vstc.CSAIR.widgets.BigCamearLayout;
import vstc.CSAIR.widgets.SmallCamearLayout;

public class LayoutControl {
	public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();//显示的数据
	public ArrayList<BigCamearLayout> listBigs = new ArrayList<BigCamearLayout>();
	public ArrayList<SmallCamearLayout> listSmalls = new ArrayList<SmallCamearLayout>();
	public static HashMap<Integer, RebootBean> mapTimers = new HashMap<Integer, RebootBean>();
	private Context mContext;
	private LinearLayout am_root_linear;
	private int count;
	private LayoutControl layoutControl;
	/**
	 * Static, so the last callback set through any instance is the one every caller of
	 * getOnOtherOpCallBack sees.
	 */
	private static OnOtherOpCallBack iOpCallBack;
	private String cPlayUid;
	private int pos;
	private MenuIndexFragment menuIndexFragment;

	public LayoutControl(Context mContext, LinearLayout am_root_linear, int count) {
		this.mContext = mContext;
		this.am_root_linear = am_root_linear;
		this.count = count;
		layoutControl = this;
	}

	public void setListSmartBeans(String mcPlayUid, MenuIndexFragment menuIndexFragment, ArrayList<Map<String, Object>> list, int mpos) {
		// A null list leaves listItems and the views unchanged.
		if (list == null)
			return;
		cPlayUid = mcPlayUid;
		pos = mpos;
		this.menuIndexFragment = menuIndexFragment;
		listItems.clear();
		Map<String, Map<String, Object>> mapCameras = new HashMap<String, Map<String, Object>>();
		Map<String, Map<String, Object>> mapCorrodingCameras = new HashMap<String, Map<String, Object>>();
		ArrayList<CameraShowBean> listCameras = new ArrayList<CameraShowBean>();
		ArrayList<CameraShowBean> listCorrodingCameras = new ArrayList<CameraShowBean>();
		for (int i = 0; i < list.size(); i++) {
			String uid = (String) list.get(i).get("cameraid");
			long time = MySharedPreferenceUtil.getDeviceInformationLong(mContext, uid, "device_set_up_time");
			if (MySharedPreferenceUtil.getDeviceInformationBoloean(mContext, uid, "device_set_up_flag")) {
				// A missing time falls back to the list index, so among such cameras the later
				// entries sort first; for example, indices 0, 1, 2 come out as 2, 1, 0.
				if (time == 0) {
					time = i;
				}
				// Keying by uid means a repeated uid keeps only its last map, while its bean is
				// still added each time.
				mapCameras.put(uid, list.get(i));
				listCameras.add(new CameraShowBean(uid, time));
			} else {
				if (time == 0) {
					time = i;
				}
				mapCorrodingCameras.put(uid, list.get(i));
				listCorrodingCameras.add(new CameraShowBean(uid, time));
			}
		}
		listCameras = sortA(listCameras);
		listCorrodingCameras = sortA(listCorrodingCameras);

		ArrayList<Map<String, Object>> listRebulid = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listCameras.size(); i++) {
			listRebulid.add(mapCameras.get(listCameras.get(i).getUid()));
		}
		// Flagged cameras go first and the others follow, each group in its own sorted order.
		listItems.addAll(listRebulid);
		listRebulid = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listCorrodingCameras.size(); i++) {
			listRebulid.add(mapCorrodingCameras.get(listCorrodingCameras.get(i).getUid()));
		}
		listItems.addAll(listRebulid);
		initBeans();
	}

	/**
	 * Sorts the given list in place, largest time first, and returns that same list; equal times
	 * compare as 0, so the stable sort keeps their input order.
	 */
	public ArrayList<CameraShowBean> sortA(ArrayList<CameraShowBean> list) {
		Collections.sort(list, new Comparator<CameraShowBean>() {
			@Override
			public int compare(CameraShowBean arg0, CameraShowBean arg1) {
				// 按时间降序排列
				if (arg1.getTime() - arg0.getTime() > 0) {
					return 1;
				} else if (arg1.getTime() - arg0.getTime() < 0) {
					return -1;
				} else {
					return 0;
				}
			}
		});
		return list;
	}

	public void initBeans() {
		listBigs.clear();
		listSmalls.clear();
		LocalCameraData.clearLowPowerClickStatus();
		// With no items the container is emptied, and the just-cleared layout lists stay empty.
		if (listItems.size() == 0) {
			am_root_linear.removeAllViews();
			return;
		}
		// Requires count to be at most listItems.size(); a larger count makes get(i) throw.
		for (int i = 0; i < count; i++) {
			Map<String, Object> bean = listItems.get(i);
			// The mode is re-read from preferences on every iteration and again in setType, each
			// time defaulting to "big".
			if (getListType().equals("big")) {
				BigCamearLayout layout = new BigCamearLayout(cPlayUid, menuIndexFragment, mContext, bean, pos, i, layoutControl);
				listBigs.add(layout);
			} else {
				SmallCamearLayout layout = new SmallCamearLayout(mContext, menuIndexFragment, bean, i, layoutControl);
				listSmalls.add(layout);
			}
		}
		setType();
	}

	private void setType() {
		// Removes the old views first, so repeated calls replace the rows instead of appending
		// them.
		am_root_linear.removeAllViews();
		if (getListType().equals("big")) {
			for (int i = 0; i < count; i++) {
				BigCamearLayout layout = listBigs.get(i);
				am_root_linear.addView(layout.getView());
			}
		} else {
			for (int i = 0; i < count; i++) {
				SmallCamearLayout layout = listSmalls.get(i);
				am_root_linear.addView(layout.getView());
			}
		}
	}

	private String getListType() {
		SharedPreferences settings = mContext.getSharedPreferences("listtype", Context.MODE_PRIVATE);
		return settings.getString("type", "big");
	}

	/**
	 * Returns null when pos is out of range because the index exception is caught; in small mode
	 * listBigs is empty, so this is always null.
	 */
	public BigCamearLayout getCameraLayout(int pos) {
		try {
			return listBigs.get(pos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public SmallCamearLayout getSCameraLayout(int pos) {
		try {
			return listSmalls.get(pos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查询参数
	 */
	public void bindSDCardParams() {
		// Only the list for the current mode is queried, and each call is caught separately so one
		// failing row does not stop the rest.
		if (getListType().equals("big")) {
			for (int i = 0, size = listBigs.size(); i < size; i++) {
				try {
					listBigs.get(i).getSystemParams();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			for (int i = 0, size = listSmalls.size(); i < size; i++) {
				try {
					listSmalls.get(i).getSystemParams();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}


	public ArrayList<Map<String, Object>> getViewData() {
		return listItems;
	}

	/**
	 * 根据UID获取当前位置
	 */
	public int findUidPosition(String uid) {
		// Returns the first index whose "cameraid" equals uid, or -1 for a null, empty or unknown
		// id.
		if (uid == null || uid.equals(""))
			return -1;
		for (int i = 0; i < listItems.size(); i++) {
			String cameraid = (String) listItems.get(i).get("cameraid");
			if (uid.equals(cameraid)) {
				return i;
			}
		}
		return -1;
	}

	public static OnOtherOpCallBack getOnOtherOpCallBack() {
		return iOpCallBack;
	}

	public void setOtherOpCallBack(OnOtherOpCallBack callback) {
		iOpCallBack = callback;
	}

	public interface OnOtherOpCallBack {
		void onClickSetting(int pos, String uid, Intent intent);
	}
}
