/*
 * Concrete list-selection view. onInitializeView finds the list, the title and two buttons in the
 * layout. setSelectData builds an adapter that draws every string and shows a check icon on the
 * selected row. A tap updates selectPosition and redraws, and clicks on back and the right-hand
 * button go to the registered callback. The checked index lives both in selectPosition and in the
 * adapter's own copy. The adapter takes the view's value only when setSelectData creates it, so
 * setSelectId affects the check mark only from the next setSelectData call.
 */
package vstc.device.smart.able;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import vstc.device.smart.R;

public class ItemSeletActivityView extends AbsBaseView implements IItemSeletActivityView, View.OnClickListener {

	private ListView listView;
	private String[] data;
	private MListViewAdapter listAdapter;
	private TextView titleTv;
	private IItemSeletActivityViewCallBack mCallBack;
	/**
	 * Index of the checked row, returned by getSelectItem; it is not checked against the data
	 * length.
	 */
	private int selectPosition = 0;
	
	public ItemSeletActivityView(Context context) {
		super(context);
	}

	public ItemSeletActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemSeletActivityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onInitializeView() {
		listView = (ListView)findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The callback runs before the local state changes, so getSelectItem still returns
				// the previous index while selectItem executes.
				if(mCallBack != null)
				{
					mCallBack.selectItem(position);
				}
				selectPosition = position;
				listAdapter.notifyDataSetChanged(selectPosition);
			}
			
		});
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.sub_btn).setOnClickListener(this);
		titleTv = (TextView)findViewById(R.id.title_tv);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.smart_activity_select_layout;
	}

	@Override
	public void setIItemSeletActivityViewCallBack(IItemSeletActivityViewCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	@Override
	public void setSelectData(String[] data) {
		this.data = data;
		// A null array clears data but leaves any earlier adapter on screen. Non-null data gets a
		// fresh adapter seeded with the current selectPosition.
		if(data != null)
		{
			listAdapter = new MListViewAdapter(data, selectPosition);
			listView.setAdapter(listAdapter);
		}
	}

	@Override
	public void setSelectId(int position) {
		this.selectPosition = position;
	}
	
	@Override
	public int getSelectItem() {
		return selectPosition;
	}

	@Override
	public void setTitle(String title) {
		titleTv.setText(title);
	}

	@Override
	public void setSubBtn(String text) {
		((Button)findViewById(R.id.sub_btn)).setVisibility(View.VISIBLE);
		((Button)findViewById(R.id.sub_btn)).setText(text);
		
	}
	
	/**
	 * Adapter over the string array. position is its own copy of the checked index, compared with
	 * each row index in getView.
	 */
	class MListViewAdapter extends BaseAdapter {

		private String[] data;
		private int position = 0;
		public MListViewAdapter(String[] data, int position) {
			this.position= position;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.length;
		}
		
		public void notifyDataSetChanged(int position)
		{
			this.position = position;
			listAdapter.notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so the icon visibility is always set on a fresh
			// view.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.smart_list_item_layout, null);
			((TextView)convertView.findViewById(R.id.tv)).setText(data[position]);
			// Example: with index 2 checked, row 2 shows the icon and rows 0, 1 and 3 hide it with
			// GONE.
			if(this.position == position)
			{
				convertView.findViewById(R.id.checkIcon).setVisibility(View.VISIBLE);
			}
			else
			{
				convertView.findViewById(R.id.checkIcon).setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a callback has been registered.
		if(mCallBack != null)
		{
			int id = v.getId();
			if(id == R.id.back_btn)
			{
				mCallBack.backAcitity();
			}
			else if(id == R.id.sub_btn)
			{
				mCallBack.subContent();
			}
		}
	}

}
