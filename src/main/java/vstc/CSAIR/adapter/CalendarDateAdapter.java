/*
 * Lists a device's playback recordings as rows, each showing a time of day and an icon parsed from
 * the record's file path. Tapping a row opens ISDVideoPlayActivity with the record, the whole
 * list, its position and the camera credentials as extras. Each path must start with a
 * 14-character timestamp. It must also have flag characters between its first underscore and its
 * first dot. getView reads these through getTime, then getTip and getModel.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.CSAIR.activity.ISDVideoPlayActivity;
import vstc.CSAIR.bean.PlayBackBean;
import vstc.CSAIR.client.R;

public class CalendarDateAdapter extends BaseAdapter {
	
	private ArrayList<PlayBackBean> mListData;
	private Context mContext;
	private String cameraUser;
	private String cameraPwd;
	private String cameraName;
	
	public CalendarDateAdapter(Context context, ArrayList<PlayBackBean> listData,String cameraUser,String cameraPwd,String cameraName){
		this.mContext = context;
		this.mListData = listData; 
		this.cameraUser = cameraUser;
		this.cameraPwd = cameraPwd;
		this.cameraName = cameraName;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so the list shows empty instead of throwing.
		return mListData == null ? 0 : mListData.size();
	}
	
	@Override
	public PlayBackBean getItem(int position) {
		return mListData.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_calendardate, null);
			holder.icd_linear = (LinearLayout) convertView.findViewById(R.id.icd_linear);
			holder.icd_type_iv = (ImageView) convertView.findViewById(R.id.icd_type_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.ic_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final PlayBackBean playBackBean = mListData.get(position);
		String s = playBackBean.getPath();
		
		holder.tv.setText(getTime(s));
		// Only code 2 (motion without record) gets the move icon; codes 1, 3 and 4 all show the
		// play icon.
		int moudle = getModel(getTip(s));
		if(moudle==2){
			holder.icd_type_iv.setBackgroundResource(R.drawable.ic_calendardate_move);
		}else if(moudle==3){
			holder.icd_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
		}else if(moudle==4){
			holder.icd_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
		}else{
			holder.icd_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
		}
		// The 14-character timestamp is sent as "videotime"; a path shorter than 14 characters
		// throws StringIndexOutOfBoundsException here or earlier in getTime.
		final String mess = s.substring(0, 14);

		final int size = playBackBean.getSize();

		holder.icd_linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, ISDVideoPlayActivity.class);
		    	intent.putExtra("did", playBackBean.getDid());
		    	intent.putExtra("filepath", playBackBean.getPath());
		    	intent.putExtra("videotime", mess);
		    	intent.putExtra("size", size);
		    	// An ArrayList goes through the Serializable overload of putExtra, so every
		    	// PlayBackBean in it must serialize.
		    	intent.putExtra("arrayList", mListData);
		    	intent.putExtra("position", position);
		    	intent.putExtra("camera_user", cameraUser);
		    	intent.putExtra("camera_pwd", cameraPwd);
		    	intent.putExtra("camera_name", cameraName);
	    		mContext.startActivity(intent);
			
			}
		});

		return convertView;
	}
	
	private class ViewHolder {
		LinearLayout icd_linear;
		ImageView icd_type_iv;
		TextView tv;
	}


	
	/**
	 * Only characters 8 to 13 reach the result, formatted as HH:mm:ss; for example a path whose
	 * first 14 characters end in "083005" gives "08:30:05".
	 */
	public String getTime(String path) {
		String time = "";
		path = path.substring(0, 14);
		String year = path.substring(0, 4);
		String month = path.substring(4, 6);
		String day= path.substring(6, 8);
		String hour = path.substring(8, 10);
		String minute = path.substring(10, 12);
		String second = path.substring(12, 14);
		time = hour +":" +minute+":"+ second;
		return time;
	}
	
	
	/**
	 * Index 1 is the motion flag, index 2 the record flag, and index 3 the alarm flag, taken as
	 * "0" when the tip has only three characters. Alarm "1" wins with 4, then motion-only gives 2,
	 * motion with record gives 3, and everything else 1. For example "0110" gives 3 and "0101"
	 * gives 4; a tip shorter than three characters throws.
	 */
	public int getModel(String tip) {
		String motion = tip.substring(1, 2);
		String record = tip.substring(2, 3);
		String alarm = tip.length() > 3 ? tip.substring(3, 4) : "0";

		return alarm.equals("1") ? 4 : (motion.equals("1") && record.equals("0")) ? 2 :
			(motion.equals("1") && record.equals("1"))? 3 : 1;
	}
	
	
	/**
	 * Returns the text between the first underscore and the first dot, so "X_0110.Y" yields
	 * "0110". Without an underscore the start becomes 0, and a missing dot or one before the
	 * underscore makes substring throw.
	 */
	public String getTip(String path) {
		String tip = "";
		int start = path.indexOf("_");
		int end = path.indexOf(".");
		String name = path.substring(start + 1, end);
		tip = name;
		return tip;
	}


}
