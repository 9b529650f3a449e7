/*
 * Shows scene-mode rows as a camera name with an armed or disarmed label and lock icon. A tap on a
 * row passes the adapter's current mode and the row position to whatever SceneModeCallBack was
 * registered.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.able.SceneModeCallBack;
import vstc.CSAIR.bean.SceneModeBean;
import vstc.CSAIR.client.R;

public class ScencModeAdapter extends BaseAdapter implements SceneModeCallBack {
	private List<SceneModeBean> sceneModeBean = new ArrayList<SceneModeBean>();
	private Context mContext;
	/**
	 * Empty or failed loads show the zone icon; images are cached in memory and on disc,
	 * subsampled by powers of two, and decoded as RGB_565 at 2 bytes per pixel.
	 */
	private DisplayImageOptions options;// 显示图片的配置
	/**
	 * Read when a row is clicked, not when it is bound, so a setScencMode call applies to later
	 * clicks without a refresh.
	 */
	private int cScencMode = 0;
	private SceneModeCallBack sModeCallBack;
	public ScencModeAdapter(Context context) {
		this.mContext = context;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.device_zone_item_icon).showImageOnFail(R.drawable.device_zone_item_icon)
				.cacheInMemory().cacheOnDisc()// 是否缓存到内存
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	@Override
	public int getCount() {
		return sceneModeBean.size();
	}
	@Override
	public SceneModeBean getItem(int position) {
		return sceneModeBean.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int cPos, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_secenemode_zone,parent, false);
			holder.iml_relativelayout = (RelativeLayout) convertView.findViewById(R.id.iml_relativelayout);
			holder.name = (TextView) convertView.findViewById(R.id.tv);
			holder.status = (TextView) convertView.findViewById(R.id.zone_status);
			holder.iml_iv_lock = (ImageView) convertView.findViewById(R.id.iml_iv_lock);
			holder.tvstatus = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		final SceneModeBean tmp = getItem(cPos);
		holder.name.setText(tmp.getCameraName());
		// A new listener on every bind captures this row's position, so a recycled view never
		// reports its old position.
		holder.iml_relativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCallBack(cScencMode, cPos);
			}
		});
		// Status 1 shows armed in the theme color with a closed lock and 0 shows disarmed in grey
		// with an open lock. Any other value leaves a recycled row's previous label and icon.
		if (tmp.getStatus()==1){
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setText(mContext.getResources().getString(com.common.R.string.sensor_list_Arming));
			holder.status.setTextColor(mContext.getResources().getColor(R.color.theme_color));
			holder.iml_iv_lock.setVisibility(View.VISIBLE);
			holder.iml_iv_lock.setImageResource(R.drawable.ic_lock);
		}else if (tmp.getStatus()==0){
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setText(mContext.getResources().getString(com.common.R.string.sensor_list_disArming));
			holder.status.setTextColor(mContext.getResources().getColor(R.color.tc_a3a2a2));
			holder.iml_iv_lock.setImageResource(R.drawable.ic_unlock);
			holder.iml_iv_lock.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	@Override
	public void clickCallBack(int mode,final int pos) {
		if (sModeCallBack!=null){
			sModeCallBack.clickCallBack(mode,pos);
		}
	}
	/**
	 * Keeps the caller's list by reference and does not refresh; call notifyDataSetChanged
	 * afterwards.
	 */
	public void setListSmartZones(ArrayList<SceneModeBean> sceneModeBeans){
		this.sceneModeBean = sceneModeBeans;
	}
	/**
	 * Refreshes only when isNotify is true.
	 */
	public void setListSmartZones(List<SceneModeBean> sceneModeBeans,boolean isNotify){
		this.sceneModeBean = sceneModeBeans;
		if (isNotify){
			notifyDataSetChanged();
		}
	}
	private class ViewHolder{
		private RelativeLayout iml_relativelayout;
		private TextView name;
		private TextView status;
		private ImageView iml_iv_lock;
		private TextView tvstatus;
	}
	public int getScencMode() {
		return cScencMode;
	}
	public void setScencMode(int cScencMode) {
		this.cScencMode = cScencMode;
	}
	public void setsModeCallBack(SceneModeCallBack sceneModeCallBack){
		this.sModeCallBack = sceneModeCallBack;
	}
}
