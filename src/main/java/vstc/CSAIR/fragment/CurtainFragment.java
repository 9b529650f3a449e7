/*
 * Shows the curtain step of a scene being built in AddSceneActivity. It reuses the socket layout
 * and shows its extra row, so the user sees three check boxes: open, close and pause. The onClick
 * listener makes them mutually exclusive. When the activity fires its add action, OnClick saves
 * the checked choice as one "curtain" SceneBean row.
 */
package vstc.CSAIR.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.syretro.dao.SceneDao;
import com.example.syretro.dao.SceneNameDao;
import com.example.syretro.util.SharedPreference;

import vstc.CSAIR.bean.SceneBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.smart.AddSceneActivity;

@SuppressLint("ValidFragment")
public class CurtainFragment extends Fragment implements AddSceneActivity.OnAddClickCallback {

	private static final String TAG = "SocketFragment";
	private CheckBox openSocket;
	private CheckBox closeSocket;
	private CheckBox pauseCurtain;
	public int State = 0;
	private SharedPreference shared;
	private SceneDao dao;
	private String sceneName;
	private String mac;
	private String devname;
	private SceneNameDao daoName;
	private RelativeLayout curtainLayout;
	public int delayState = 0;
	public String delayTime;
	public int timingState = 0;

	public CurtainFragment() {
	}

	public CurtainFragment(String sceneName, String mac, String devname) {
		this.sceneName = sceneName;
		this.mac = mac;
		this.devname = devname;
		// Stored as arguments so onCreate can restore them when the system recreates the page.
		setArguments(AddSceneActivity.sceneArgs(sceneName, mac, devname));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A page that the system rebuilds (rotation, process restore) gets its scene and device
		// back from its arguments.
		sceneName = getArguments().getString("sceneName");
		mac = getArguments().getString("mac");
		devname = getArguments().getString("devname");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.socket_fragment, container, false);
		openSocket = (CheckBox) view.findViewById(R.id.checkbox_open_socket);
		// In this layout the "delay socket" box is the close choice.
		closeSocket = (CheckBox) view.findViewById(R.id.checkbox_delay_socket);
		pauseCurtain = (CheckBox) view.findViewById(R.id.checkbox_delay_curtain);
		curtainLayout = (RelativeLayout) view.findViewById(R.id.curtain_checkbox);
		
		ImageView line = (ImageView) view.findViewById(R.id.line);
		// Shows the pause row and its divider line inside the shared socket layout.
		curtainLayout.setVisibility(View.VISIBLE);
		line.setVisibility(View.VISIBLE);
		daoName = new SceneNameDao(getActivity());
		((AddSceneActivity) getActivity()).setOnAddClickCallback(this);
		openSocket.setOnClickListener(new onClick());
		closeSocket.setOnClickListener(new onClick());
		pauseCurtain.setOnClickListener(new onClick());
		return view;
	}

	
	/**
	 * Checking any box unchecks the other two; unchecking a box leaves none checked, and then
	 * nothing is saved.
	 */
	class onClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Bundle bundle = new Bundle();
			switch (view.getId()) {
			case R.id.checkbox_open_socket:
				closeSocket.setChecked(false);
				pauseCurtain.setChecked(false);
				break;

			case R.id.checkbox_delay_socket:
				openSocket.setChecked(false);
				pauseCurtain.setChecked(false);
				break;
			case R.id.checkbox_delay_curtain:
				openSocket.setChecked(false);
				closeSocket.setChecked(false);
				break;
			}
		}

	}

	@Override
	public void OnClick() {
		dao = new SceneDao(getActivity());
		// Without a scene name, rows are saved under "demo".
		if (sceneName == null) {
			sceneName = "demo";
		}
		// Checked in the order open, close, pause. The row's position is the scene's current row
		// count, which places it last.
		if (openSocket.isChecked()) {
			dao.insertData(new SceneBean("curtain", sceneName, "open", dao
					.queryScene(sceneName).size(), mac, devname));
		} else if (closeSocket.isChecked()) {
			dao.insertData(new SceneBean("curtain", sceneName, "close", dao
					.queryScene(sceneName).size(), mac, devname));
		} else if (pauseCurtain.isChecked()) {
			dao.insertData(new SceneBean("curtain", sceneName, "pause", dao
					.queryScene(sceneName).size(), mac, devname));
		}

	}

}
