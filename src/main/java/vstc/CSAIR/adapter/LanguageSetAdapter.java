/*
 * Lists languages as rows with a name and a check mark shown only for entries whose isChoose is
 * true. Every call to getView inflates a new row and does not use convertView, so no state carries
 * over between rows.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vstc.CSAIR.bean.LanInfo;
import vstc.CSAIR.client.R;

public class LanguageSetAdapter extends BaseAdapter {
	List<LanInfo>lanInfoslist;
	private Context mContext;
	public LanguageSetAdapter(Context mContext,List<LanInfo> lanInfoslist) {
		this.lanInfoslist=lanInfoslist;
		this.mContext=mContext;
	}

	@Override
	public int getCount() {
		return lanInfoslist.size();
	}

	@Override
	public Object getItem(int position) {
		return lanInfoslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public static class ViewHolder{
		TextView lanName;
		ImageView ivChoose;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=new ViewHolder();
		View rowView = View.inflate(mContext, R.layout.activity_lan_setting_item, null);
		holder.lanName = (TextView)rowView.findViewById(R.id.tv_lang_name);
		holder.ivChoose = (ImageView)rowView.findViewById(R.id.iv_lang_chosen);
		rowView.setTag(holder);
		holder.lanName.setText(lanInfoslist.get(position).getName());
        // Both branches set visibility, so the mark shows on exactly the rows whose LanInfo is
        // chosen; several rows can show it if several entries are marked.
        if(lanInfoslist.get(position).isChoose()){
			holder.ivChoose.setVisibility(View.VISIBLE);
		}else{
			holder.ivChoose.setVisibility(View.GONE);
		}

		return rowView;
	}
}
