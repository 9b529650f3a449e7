/*
 * Lists FieldValue entries by name, each with an open button. A tap forwards the row position to
 * the callback in the static mOpenInterface. Because the callback is static, every adapter
 * instance shares it, and the last setOpenInterface call wins. It must be set before any tap, or
 * onClick throws NullPointerException.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.CSAIR.bean.FieldValue;
import vstc.CSAIR.client.R;

public class FiledAdapter extends BaseAdapter {
	// Field
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Static, so the registered callback outlives any adapter instance that uses it.
	 */
	public static OpenInterface mOpenInterface;

	String opentip;
	String closetip;
	private String did;
	private String pwd;
	private String name;
	

	// 间接保存数据
	public ArrayList<FieldValue> arrayList = new ArrayList<FieldValue>();

	/**
	 * 构造器
	 * 
	 * @param context
	 *            上下文
	 * @param arrayList
	 *            数据源
	 */
	public FiledAdapter(Context context, ArrayList<FieldValue> arrayList,String name,String did,String pwd) {
		super();
		this.context = context;
		// The caller's list replaces the initial empty one and must not be null, since getCount
		// reads its size.
		this.arrayList = arrayList;
		inflater = LayoutInflater.from(context);
		this.did = did;
		this.name = name;
		this.pwd = pwd;

	}

	public static void setOpenInterface(OpenInterface openInterface) {
		FiledAdapter.mOpenInterface = openInterface;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not the FieldValue at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ipc_listitem, null);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.open = (Button) convertView.findViewById(R.id.open);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FieldValue al = arrayList.get(position);
		viewHolder.tvName.setText(al.getname());
		
		// The listener is rebuilt on every bind so its captured final position matches the row now
		// shown.
		viewHolder.open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOpenInterface.openCallback(position);
			}
		});


		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
		Button open;
	}
	
	public interface OpenInterface {
		void openCallback(int position);
	}
}
