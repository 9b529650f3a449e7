/*
 * Lists every stored device except types 0x30 and 0x31 as gallery items and shows the settings
 * fragment of the selected device under the gallery. setData builds mList from OneDevs, so OneDevs
 * must be loaded first. Each selection clears and rebuilds mList before giving the chosen item its
 * highlighted picture. The add button calls the registered add callback and closes with RESULT_OK,
 * and Back also returns RESULT_OK with the scene name. Every touch is passed to the move callback
 * before normal dispatch.
 */
package vstc.CSAIR.smart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.syretro.dao.SceneDao;
import com.example.syretro.dao.SceneNameDao;
import com.example.syretro.util.SharedPreference;
import com.example.syretro.view.GalleryView;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import elle.home.utils.ShowToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vstc.CSAIR.GlobalFragmentActivity;
import vstc.CSAIR.adapter.GalleryAdapter;
import vstc.CSAIR.bean.AddSceneBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.fragment.BuibFragment;
import vstc.CSAIR.fragment.CurtainFragment;
import vstc.CSAIR.fragment.SocketFragment;
import vstc.CSAIR.utils.LogTools;

/**
 * Shows the devices that can be added as actions to a scene in a gallery
 * view and opens the settings fragment of the selected device.
 */

public class AddSceneActivity extends GlobalFragmentActivity {

	private static final String TAG = "AddSceneActivity";
	private GalleryView galleryFlow;
	private GalleryAdapter mAdapter;

	/**
	 * Holds one item per entry of OneDevs, in the same order, so a gallery position indexes both
	 * lists.
	 */
	private ArrayList<AddSceneBean> mList = new ArrayList<AddSceneBean>();
	private ArrayList<AddSceneBean> backups = new ArrayList<AddSceneBean>();

	private ImageButton btnAdd;

	private OnMoveCallback listener;
	private OnAddClickCallback callback;

	private int mSelectPos;
	private List<OneDev> OneDevs;
	private String itemName;
	private int selection;
	
	private SceneDao dao;
	private String SceneName;

	private SharedPreference shared;
	private Fragment mFragment;
	private TextView titleText;

	public interface OnMoveCallback {
		void OnMoveClick(MotionEvent ev);
	}

	public interface OnAddClickCallback {
		void OnClick();
	}

	/** The arguments of a scene device page, from which it gets them back when the system rebuilds it. */
	public static Bundle sceneArgs(String sceneName, String mac, String devname) {
		Bundle args = new Bundle();
		args.putString("sceneName", sceneName);
		args.putString("mac", mac);
		args.putString("devname", devname);
		return args;
	}

	public void setOnMoveCallback(OnMoveCallback listener) {
		this.listener = listener;
	}

	public void setOnAddClickCallback(OnAddClickCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_scene_gallery);
		galleryFlow = (GalleryView) findViewById(R.id.Gallery01);
		btnAdd = (ImageButton) findViewById(R.id.btn_add);
		titleText = (TextView) findViewById(R.id.tvtitle);
		titleText = (TextView) findViewById(R.id.tvtitle);
		findViewById(com.common.R.id.home);
		titleText.setText(com.common.R.string.syretro_scene_add);
		OneDevs = DevLocationInfo.getAllDev(this);
		// Types 0x30 and 0x31 are dropped through the iterator's remove, because removing from the
		// list itself inside this loop would throw ConcurrentModificationException.
		Iterator<OneDev> iterator = OneDevs.iterator();
		while (iterator.hasNext()) {
			OneDev devse = iterator.next();
			if (devse.type == (byte) 0x30 || devse.type == (byte) 0x31) {
				iterator.remove();
			}
		}
		dao = new SceneDao(this);
		mAdapter = new GalleryAdapter(this);
		// setData also sets SceneName from the intent's scenename extra, and openFragment passes
		// that name to every fragment it builds.
		setData();
		mAdapter.setData(mList);

		galleryFlow.setAdapter(mAdapter);
		loadData(SceneName);
		galleryFlow.setOnItemSelectedListener(new OnSeleted());
		btnAdd.setOnClickListener(new OnClick());
	}

	public void loadData(String scene) {
		// selection keeps its default of 0, so the gallery starts on the first item and that
		// item's fragment opens straight away.
		galleryFlow.setSelection(selection);

		openFragment(selection);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The move callback sees each touch before the child views do. With no listener
		// registered, events simply pass through.
		if (listener != null) {
			listener.OnMoveClick(ev);
		}

		return super.dispatchTouchEvent(ev);
	}

	class OnSeleted implements AdapterView.OnItemSelectedListener {

		private static final String TAG = "OnSeleted";

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// mList is cleared and rebuilt so that the item highlighted for the previous selection
			// gets its normal action picture back.
			mSelectPos = position;
			mList.clear();

			setData();
			LogTools.e(TAG, "-----" + mList.size());

			// Only the item at position gets a _select picture, matched to its device through the
			// decimal mac string. Device types other than 0x10, 0x20 and 0x50 keep the normal
			// picture.
			for (int i = 0; i < OneDevs.size(); i++) {
				if (mList.get(position).mac
						.equals("" + OneDevs.get(i).mac)) {
					switch (OneDevs.get(i).type) {
					
					case (byte) 0x10:
						mList.get(position).pic = R.drawable.socket_select;
						break;

					case (byte) 0x20:
						mList.get(position).pic = R.drawable.bulb_select;
						break;

					case (byte) 0x50:
						mList.get(position).pic = R.drawable.curtain_select;
						break;

					default:
						break;
					}
				}
			}
			mAdapter.setData(mList);
			openFragment(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

	public void openFragment(int position) {

		// With no devices there is nothing to show, so the page shows an error toast and closes.
		if (OneDevs.size() == 0) {
			ShowToast.show(this, com.common.R.string.syretro_wifi_nodev_error);
			finish();
			return;
		}
		
		// The device is found by comparing devname with the item's name, and when several devices
		// share a name, the last match sets mFragment. Because mList follows OneDevs' order,
		// position also indexes OneDevs for the mac and name given to the fragment.
		for (int i = 0; i < OneDevs.size(); i++) {
			if (OneDevs.get(i).devname.equals(mList.get(position).name)) {
				switch (OneDevs.get(i).type) {
				case (byte) 0x10:
					itemName = "socket";
					mFragment = new SocketFragment(SceneName, ""
							+ OneDevs.get(position).mac, OneDevs.get(position).devname);
					break;

				case (byte) 0x20:
					itemName = "bulb";
					mFragment = new BuibFragment( SceneName, ""
							+ OneDevs.get(position).mac, OneDevs.get(position).devname);
					break;

				case (byte) 0x50:
					itemName = "curtain";
					mFragment = new CurtainFragment(SceneName, ""
							+ OneDevs.get(position).mac, OneDevs.get(position).devname);
					break;

				default:
					// A device of any other type returns before the transaction, so whatever
					// fragment was shown before stays on screen.
					return;
				}
			}
		}

		// If no name matched, mFragment still holds the previously built fragment, and that
		// fragment is committed again.
		if (mFragment != null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();

			fragmentTransaction.replace(R.id.fragment, mFragment).commit();

		}

	}

	public String getSceneName() {
		SceneNameDao sceneDao = new SceneNameDao(this);
		
		// Falls back to "demo" when there is no scene name or SceneNameDao has no scene under it.
		// The fallback is stored in SceneName, so it is also what Back returns.
		if (SceneName != null) {
			if (sceneDao.getScene(SceneName)==null) {
				SceneName = "demo";
			}
		}else {
			SceneName = "demo";
		}
		
		
		return SceneName;
	}

	public String getDev() {

		return dev;
	}

	class OnClick implements View.OnClickListener {

		private static final String TAG = "OnClick";
		String time;

		int state;
		int delay;

		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {
			// callback is called without a null check, so setOnAddClickCallback must have been
			// called before the button is pressed.
			callback.OnClick();
			Intent i = new Intent();
			// The result intent is empty here, unlike the Back result, which carries sceneName.
			setResult(Activity.RESULT_OK, i);
			finish();

		}


	}

	private String dev;

	public void setData() {
		Intent i = getIntent();
		// SceneName is read again from the scenename extra on each call, which replaces any "demo"
		// fallback set by getSceneName.
		SceneName = i.getStringExtra("scenename");

		for (int j = 0; j < OneDevs.size(); j++) {
			// pic stays 0 for a device type the switch does not list.
			int pic = 0;
			switch (OneDevs.get(j).type) {
			
			case (byte) 0x10:
				
				pic = R.drawable.plug_scene_add_action;
				break;

			case (byte) 0x20:
				
				pic = R.drawable.bulb_scene_add_action;
				break;

			case (byte) 0x50:
				
				pic = R.drawable.curtain_scene_add_action;
				break;
			}

			String mac = "" + OneDevs.get(j).mac;
			String name = OneDevs.get(j).devname;
			AddSceneBean addSceneBean = new AddSceneBean(pic, name, mac);
			mList.add(addSceneBean);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press sets the result, not auto-repeats. The result is set before the
		// default back handling in super closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent i = new Intent();
			i.putExtra("sceneName", SceneName);
			setResult(Activity.RESULT_OK, i);
		}
		return super.onKeyDown(keyCode, event);
	}
}
