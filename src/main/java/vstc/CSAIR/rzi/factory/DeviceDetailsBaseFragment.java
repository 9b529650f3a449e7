/*
 * Base for the device pages, fixing the order of setup hooks so subclasses only fill them in.
 * onCreate stores the activity in mContext, onCreateView calls getRootView, initView and
 * initEvent, and onActivityCreated later calls initData and initListener, so listeners are
 * attached only after the views were found.
 */
package vstc.CSAIR.rzi.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vstc.CSAIR.dialog.CustomProgressDialog;

public abstract class DeviceDetailsBaseFragment extends Fragment {
	protected CustomProgressDialog progressDialog;
	public Context mContext ;

	/**
	 * The remote's name, camera and password as a page's arguments, which a page that the system
	 * rebuilds (rotation, process restore) reads back in onCreate.
	 */
	protected static Bundle remoteArgs(String name, String did, String pwd) {
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putString("did", did);
		args.putString("pwd", pwd);
		return args;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mContext stays null until this runs, so subclasses must not use it from a constructor.
		mContext = getActivity();

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		View view = getRootView(inflater);
		
		initView();
		initEvent();
		
		return view;
	}

	/**
	 * 获取根布局View
	 */
	public abstract View getRootView(LayoutInflater inflater);
	
	public void initEvent(){
		
	};
	
	public void initView(){
		
	};

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initData();
		initListener();

	}

	public void initData() {
		
	}

	public void initListener() {

	}

	public void onDestroy() {
		super.onDestroy();
	}

	
}
