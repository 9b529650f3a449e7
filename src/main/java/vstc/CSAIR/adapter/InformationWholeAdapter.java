/*
 * Fills a list with news groups: each InfoWholeBean becomes one row showing its date, a headline
 * item with a 16:9 picture, and a vertical stack of the remaining items. Every row is inflated
 * anew in getView and gets its own click listeners, which open NewsShareActivity with the tapped
 * MessageDetails under the extra "news". The adapter keeps a reference to the caller's list, so
 * changes to it show after notifyDataSetChanged.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.ImageLoder;

import java.util.List;

import vstc.CSAIR.activity.tools.NewsShareActivity;
import vstc.CSAIR.bean.results.InfoWholeBean;
import vstc.CSAIR.bean.results.MessageDetails;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ScreenUtils;
import vstc.CSAIR.widgets.RoundAngleImageView;

public class InformationWholeAdapter extends BaseAdapter {
	private Context context;
	private List<InfoWholeBean> list;
	
	public InformationWholeAdapter(Context context, List<InfoWholeBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_whole_information, null);
		ViewHolder holder = new ViewHolder(view);
		view.setTag(holder);
		
		final InfoWholeBean bean = list.get(position);
		holder.tvRefreshTime.setText(bean.getDate());
		// The first element of the bean's inner list is the headline, so every bean must carry at
		// least one item; an empty inner list throws IndexOutOfBoundsException here.
		holder.tvTitle1.setText(bean.getList().get(0).getTitle());
		ImageLoder.getLoder().dispaly(context, bean.getList().get(0).getImage(), holder.ivPic1);
		final int width = ScreenUtils.getScreenWidth(context);
		// Height is width * 9 / 16 in integer math; on a 1080-pixel-wide screen the picture is
		// 1080 by 607.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width * 9 / 16);
		holder.ivPic1.setLayoutParams(layoutParams);
		// With only the headline, the picture gets full rounding and the stack for further items
		// is hidden.
		if (bean.getList().size() == 1) {
			holder.ivPic1.setWholeRound();
			holder.lvWholeInfo.setVisibility(View.GONE);
		}
		
		holder.lvWholeInfo.removeAllViews();
		// Items from index 1 on go into the stack; a bean with three items adds rows for items 1
		// and 2.
		for (int i = 1; i < bean.getList().size(); i++) {
			final MessageDetails mMessageDetails = bean.getList().get(i);
			View whole = View.inflate(context, R.layout.item_information2, null);
			if (i == 1) whole.findViewById(R.id.v_devider).setVisibility(View.GONE);
			holder.lvWholeInfo.addView(whole);
			((TextView)whole.findViewById(R.id.tv_title_2)).setText(mMessageDetails.getTitle());
			ImageView imageView = (ImageView)whole.findViewById(R.id.iv_pic_2);
			ImageLoder.getLoder().dispaly(context, mMessageDetails.getImage(), imageView);
			
			whole.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, NewsShareActivity.class)
								.putExtra("news", mMessageDetails));
				}
			});
		}
		
		holder.rlHolder1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogTools.print("点击：" + bean.getMsgID());
				context.startActivity(new Intent(context, NewsShareActivity.class)
							.putExtra("news", bean.getList().get(0)));
			}
		});
		
		return view;
	}
	
	
	static class ViewHolder {
		@BindView(R.id.tv_refresh_time)TextView tvRefreshTime;
		@BindView(R.id.iv_pic_1)RoundAngleImageView ivPic1;
		@BindView(R.id.tv_title_1)TextView tvTitle1;
		@BindView(R.id.rl_holder_1)RelativeLayout rlHolder1;
		@BindView(R.id.lv_whole_info)LinearLayout lvWholeInfo;
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
