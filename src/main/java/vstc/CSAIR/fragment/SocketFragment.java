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

import vstc.CSAIR.bean.SceneBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.smart.AddSceneActivity;

/**
 * The socket's part of a scene: switch it on or off. The two boxes exclude each other; the
 * activity's add action saves the checked one (nothing when neither is checked).
 */
@SuppressLint("ValidFragment")
public class SocketFragment extends Fragment implements AddSceneActivity.OnAddClickCallback {

	private CheckBox openSocket;
	private CheckBox closeSocket;
	private String sceneName;
	private String mac;
	private String devname;

	public SocketFragment() {
	}

	public SocketFragment(String sceneName, String mac, String devname) {
		this.sceneName = sceneName;
		this.mac = mac;
		this.devname = devname;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.socket_fragment, container, false);
		openSocket = (CheckBox) view.findViewById(R.id.checkbox_open_socket);
		// As in the curtain page, the "delay" box of this layout is the close action.
		closeSocket = (CheckBox) view.findViewById(R.id.checkbox_delay_socket);
		RelativeLayout curtainLayout = (RelativeLayout) view.findViewById(R.id.curtain_checkbox);
		ImageView line = (ImageView) view.findViewById(R.id.line);
		// The curtain's pause row is not for a socket.
		curtainLayout.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		((AddSceneActivity) getActivity()).setOnAddClickCallback(this);
		openSocket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSocket.setChecked(false);
			}
		});
		closeSocket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSocket.setChecked(false);
			}
		});
		return view;
	}

	@Override
	public void OnClick() {
		SceneDao dao = new SceneDao(getActivity());
		if (sceneName == null) {
			sceneName = "demo";
		}
		if (openSocket.isChecked()) {
			dao.insertData(new SceneBean("socket", sceneName, "open", dao.queryScene(sceneName).size(), mac, devname));
		} else if (closeSocket.isChecked()) {
			dao.insertData(new SceneBean("socket", sceneName, "close", dao.queryScene(sceneName).size(), mac, devname));
		}
	}
}
