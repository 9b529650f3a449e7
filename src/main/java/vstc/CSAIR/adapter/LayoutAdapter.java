/*
 * Feeds a grid of icon tiles, each EachIconVo giving a drawable resource and a caption. Cells are
 * inflated from item_layout_gridview once and then recycled through a Holder kept as the view's
 * tag.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.CSAIR.bean.EachIconVo;
import vstc.CSAIR.client.R;

public class LayoutAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * The constructor replaces this empty list with its argument, so the initial value lasts only
	 * until construction ends.
	 */
	private ArrayList<EachIconVo>listEachIconVos = new ArrayList<EachIconVo>();

	public LayoutAdapter(Context mContext, ArrayList<EachIconVo> listEachIconVos) {
		this.mContext = mContext;
		this.listEachIconVos = listEachIconVos;
	}

	@Override
	public int getCount() {
		return listEachIconVos.size();
	}

	@Override
	public EachIconVo getItem(int position) {
		return listEachIconVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		if(convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_layout_gridview, null);
			holder = new Holder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.ilg_iv);
			holder.textView = (TextView)convertView.findViewById(R.id.ilg_tv);
			convertView.setTag(holder);
		}else {
			holder = (Holder)convertView.getTag();
		}

		EachIconVo item = getItem(position);
		// The icon is set as the view's background, not its image source, so it is stretched to
		// the view's bounds.
		holder.imageView.setBackgroundResource(item.eiRes);
		holder.textView.setText(item.eiTips);

		return convertView;
	}

	private static class Holder{
		ImageView imageView;
		TextView textView;
	}
}
