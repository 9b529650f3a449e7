/*
 * Adapts a list of CustomInfraAirBean entries into grid cells for ScrollLayout, with one icon and
 * one label per cell. getView builds each cell from the bean's type and action, and taps are
 * forwarded to the OnItemClickCallback. exchange moves an item and writes the new order ids to a
 * database named after devname. delete and add change only the in-memory list, which is the
 * caller's own list held by reference.
 */
package com.dralenex.crossView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

import vstc.CSAIR.bean.CustomInfraAirBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;

@SuppressLint("UseSparseArrays")
public class ScrollAdapter implements ScrollLayout.SAdapter {
	/**
	 * The two visible-state TextViews below pick between the normal and the black icon set in
	 * getView.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CustomInfraAirBean> mList;
	private TextView imgMode;
	private TextView imgSwitch;
	private TextView blackSwitch;
	ViewHolder holder = null;
	private OnItemClickCallback itemcallback;
	private String devname;
	
	/**
	 * Must be set before a cell is tapped, because each click listener calls it directly.
	 */
	public void setOnItemClickCallback(OnItemClickCallback itemcallback) {
		this.itemcallback = itemcallback;
	}

	private OnDataChangeListener dataChangeListener = null;

	public ScrollAdapter(Context mContext, List<CustomInfraAirBean> mList,
						 TextView imgSwitch,TextView blackSwitch, TextView imgMode,String devname) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
		this.imgMode = imgMode;
		this.imgSwitch = imgSwitch;
		this.blackSwitch = blackSwitch;
		this.devname = devname;
	}

	private class ViewHolder {
		ImageView iconiView;
		TextView textView;
		RelativeLayout layout;
	}

	/*
	 * 返回指定位置的view对象
	 */
	@Override
	public View getView(final int position) {
		// Stays null when position is at or past the end of the list, so out-of-range positions
		// yield no cell.
		View view = null;
		if (position < mList.size()) {
			// A new view and holder are inflated on every call, so the holder field always
			// describes the most recently built cell.
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.infra_air_gridview_item, null);
			holder.iconiView = (ImageView) view.findViewById(com.common.R.id.image);
			holder.textView = (TextView) view.findViewById(com.common.R.id.text);
			holder.layout = (RelativeLayout) view
					.findViewById(R.id.grid_air_item);
							final CustomInfraAirBean bean = mList.get(position);
			LogTools.e("info", "getOrderId" + bean.getOrderId());
			int id = 0;
			String text = null;

			System.out.println("type" + bean.type);
			// When the type matches no case, id stays 0 and text stays null. Cases that test
			// visibility also keep id 0 when neither imgSwitch nor blackSwitch is visible.
			switch (bean.type) {
			case "on":
				id = R.drawable.syretro_infraair_open_selector;
				text =  mContext.getResources().getString(com.common.R.string.smart_life_light_openclose);
				break;
			case "mode":
				if(imgSwitch.getVisibility() == View.VISIBLE){
					id = R.drawable.syretro_infraair_mode_selector;
				}else if(blackSwitch.getVisibility() == View.VISIBLE){
					id = R.drawable.syretro_infraair_mode_selector;
				}
				// The mode cell ends with this one selector whatever the visibility checks above
				// chose.
				id = R.drawable.syretro_infraair_mode_selector;
				if (bean.action.equals("auto")) {
					text = mContext.getResources().getString(com.common.R.string.mode_auto);
				} else if (bean.action.equals("cold")) {
					text =  mContext.getResources().getString(com.common.R.string.mode_cold);
				} else if (bean.action.equals("hot")) {
					text = mContext.getResources().getString(com.common.R.string.mode_hot);
				} else if (bean.action.equals("dry")) {
					text = mContext.getResources().getString(com.common.R.string.mode_wind);
				}
				break;
			case "custom":
				if(imgSwitch.getVisibility() == View.VISIBLE){
					id = R.drawable.infra_air_custom;
				}else if(blackSwitch.getVisibility() == View.VISIBLE){
					id = R.drawable.infra_air_custom_black;
				}
				text = mContext.getResources().getString(com.common.R.string.the_custom);
				break;
			case "customCold":
				if(imgSwitch.getVisibility() == View.VISIBLE){
					id = R.drawable.infra_air_keycold;
				}else if(blackSwitch.getVisibility() == View.VISIBLE){
					id = R.drawable.infra_air_keycold_black;
				}
				// The temperature is appended to the label; an action of "26" gives the cold-mode
				// label followed by "26°C".
				text = mContext.getResources().getString(com.common.R.string.mode_cold) + bean.action + "\u00B0C";
				break;

			case "customHot":
				if(imgSwitch.getVisibility() == View.VISIBLE){
					id = R.drawable.infra_air_keyhot;
				}else if(blackSwitch.getVisibility() == View.VISIBLE){
					id = R.drawable.infra_air_keyhot_black;
				}
				text = mContext.getResources().getString(com.common.R.string.mode_hot) + bean.action + "\u00B0C";
				break;
			case "key":
				if (bean.action.equals("cold")) {
					if(imgSwitch.getVisibility() == View.VISIBLE){
						id = R.drawable.infra_air_keycold;
					}else if(blackSwitch.getVisibility() == View.VISIBLE){
						id = R.drawable.infra_air_keycold_black;
					}
					text = mContext.getResources().getString(com.common.R.string.key_cold);
				} else if (bean.action.equals("hot")) {
					if(imgSwitch.getVisibility() == View.VISIBLE){
						id = R.drawable.infra_air_keyhot;
					}else if(blackSwitch.getVisibility() == View.VISIBLE){
						id = R.drawable.infra_air_keyhot_black;
					}
					text = mContext.getResources().getString(com.common.R.string.key_hot);
				}
				break;
			case "speed":
				System.out.println("speed");
				if(imgSwitch.getVisibility() == View.VISIBLE){
					id = R.drawable.infra_air_windspeed;
				}else if(blackSwitch.getVisibility() == View.VISIBLE){
					id = R.drawable.infra_air_windspeed_black;
				}

				// A null action is tested first so that equals is never called on null, and both
				// null and unknown speeds fall back to the generic wind-speed label.
				if (bean.action == null) {
					text = mContext.getResources().getString(com.common.R.string.wind_speed);

				} else if (bean.action.equals("low")) {
					text = mContext.getResources().getString(com.common.R.string.wind_low);
				} else if (bean.action.equals("mid")) {
					text =  mContext.getResources().getString(com.common.R.string.wind_in_the);
				} else if (bean.action.equals("high")) {
					text =  mContext.getResources().getString(com.common.R.string.wind_high);
				}else if (bean.action.equals("auto")) {
					text =  mContext.getResources().getString(com.common.R.string.mode_auto);
				}else {
					text =  mContext.getResources().getString(com.common.R.string.wind_speed);
				}
				break;
			case "c":
				System.out.println("c");
				if(imgSwitch.getVisibility() == View.VISIBLE){
					id = R.drawable.infra_air_winddirection;
				}else if(blackSwitch.getVisibility() == View.VISIBLE){
					id = R.drawable.infra_air_winddirection_black;
				}
				// As for speed, a null or unrecognised direction shows the generic wind-direction
				// label.
				if (bean.action == null) {
					text = mContext.getResources().getString(com.common.R.string.wind_direction);

				} else if (bean.action.equals("0")) {
					text = mContext.getResources()
							.getString(com.common.R.string.upanddown0_wind_direction);
				} else if (bean.action.equals("45")) {
					text = mContext.getResources()
							.getString(com.common.R.string.upanddown45_wind_direction);
				} else if (bean.action.equals("close")) {
					text = mContext.getResources()
							.getString(com.common.R.string.upanddown_close_wind_direction);
				} else if (bean.action.equals("90")) {
					text = mContext.getResources()
							.getString(com.common.R.string.upanddown90_wind_direction);
				} else if (bean.action.equals("auto")) {
					text = mContext.getResources()
							.getString(com.common.R.string.automatic_wind_direction);
				} else {
					text = mContext.getResources().getString(com.common.R.string.wind_direction);
				}
				break;
			default:
				break;
			}
			LogTools.e("info", text);
			holder.iconiView.setImageResource(id);
			holder.textView.setText(text);
			// The listener captures this position and bean, so a click reports the item as it was
			// when the cell was built.
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					itemcallback.OnItemClick(position, v, bean);
				}
			});
			// The cell is tagged with its bean so that code holding only the view can recover the
			// item.
			view.setTag(bean);
		}
		return view;
	}

	/*
	 * 返回数据源的size
	 */

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public void exchange(int startPosition, int endPosition) {
		// 交换两项的排序号并移动数据项
		
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(mContext);
		config.setDbName(devname);
		DbUtils db = DbUtils.create(config);
		// Kept before the list is changed, so it can be reinserted at endPosition after the order
		// ids are rewritten.
		CustomInfraAirBean c = mList.get(startPosition);
		
		// Each item in the moved range takes the order id of the position it ends up at, so the
		// stored order follows the displayed order after the move.
		int order2 = mList.get(endPosition).getOrderId();
		int step = startPosition < endPosition ? 1 : -1;
		// Worked example: start 1, end 3, order ids o0..o3. Item 3 gets o2, item 2 gets o1, and
		// then item 1 gets o3. After the remove and insert below, the list is [0,2,3,1] with ids
		// o0,o1,o2,o3. The ids must be shifted while the indices still refer to the old order.
		for (int i = endPosition; i != startPosition; i -= step) {
			mList.get(i).setOrderId(mList.get(i - step).getOrderId());
		}
		mList.get(startPosition).setOrderId(order2);
		
		//存起来
		try {
			// The whole list is saved, including items outside the moved range. If saving fails,
			// the trace is printed and the in-memory move still goes ahead.
			db.saveOrUpdateAll(mList);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		// Removing first and then inserting at endPosition puts the item exactly at endPosition in
		// both directions of the move.
		mList.remove(startPosition);
		mList.add(endPosition, c);
	}

	public OnDataChangeListener getOnDataChangeListener() {
		return dataChangeListener;
	}

	/**
	 * The listener is only stored here; getOnDataChangeListener returns it to callers.
	 */
	public void setOnDataChangeListener(OnDataChangeListener dataChangeListener) {
		this.dataChangeListener = dataChangeListener;
	}

	public void delete(int deletePosition) {
		// 在数据源中删除position位置的数据项
		if (deletePosition < this.getCount()) {

			mList.remove(deletePosition);
		}

	}

	public void add(CustomInfraAirBean cInfraAirBean) {
		
		// Appends to the end without setting an order id or saving to the database.
		mList.add(cInfraAirBean);
	}
	
	public CustomInfraAirBean getMoveItem(int position){
		// Returns the live bean at that position, so changes to it show in the adapter's list.
		return mList.get(position);
	}
}
