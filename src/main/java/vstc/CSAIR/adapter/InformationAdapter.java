/*
 * Shows notifications. Each row inflates item_information anew, and the first row fills the large
 * header block (rlHolder1) and forces it visible. Every later row fills the compact block
 * (llHolder2). Both blocks open NewsShareActivity with the row's MessageDetails as the "news"
 * extra. Images come from one fixed address through ImageLoder, not from the item.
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
import vstc.CSAIR.bean.results.MessageDetails;
import vstc.CSAIR.client.R;

/**
 * 通知列表
 */
public class InformationAdapter extends BaseAdapter {

    private Context context;
    private List<MessageDetails> list;

    public InformationAdapter(Context context, List<MessageDetails> list) {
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
        // convertView is ignored, so each call inflates, binds and tags a new view, and the
        // layout's default visibility applies again each time.
        View inflate = View.inflate(context, R.layout.item_information, null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        inflate.setTag(viewHolder);
        final MessageDetails bean = list.get(position);
        // Only row 0 changes visibility; on other rows, whether rlHolder1 or llHolder2 shows
        // depends on the layout's defaults.
        if (position == 0) {
            viewHolder.rlHolder1.setVisibility(View.VISIBLE);
            viewHolder.llHolder2.setVisibility(View.GONE);
            viewHolder.tvTitle1.setText(bean.getTitle());
            ImageLoder.getLoder().dispaly(context, "http://shopimg.focus.cn/upload/pic_effect/451012.jpg", viewHolder.ivPic1);
        } else {
            viewHolder.tvTitle2.setText(bean.getTitle());
            ImageLoder.getLoder().dispaly(context, "http://shopimg.focus.cn/upload/pic_effect/451012.jpg", viewHolder.ivPic2);
        }
        // Both blocks get the same listener, so a tap on either visible block opens the same
        // message.
        viewHolder.rlHolder1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, NewsShareActivity.class).putExtra("news", bean));
            }
        });
        viewHolder.llHolder2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, NewsShareActivity.class).putExtra("news", bean));
            }
        });
        return inflate;
    }

    /**
     * A static class with package-private fields lets ButterKnife's
     * InformationAdapter$ViewHolder_ViewBinding assign them directly.
     */
    static class ViewHolder {
        @BindView(R.id.iv_pic_1)
        ImageView ivPic1;
        @BindView(R.id.tv_title_1)
        TextView tvTitle1;
        @BindView(R.id.rl_holder_1)
        RelativeLayout rlHolder1;
        @BindView(R.id.tv_title_2)
        TextView tvTitle2;
        @BindView(R.id.iv_pic_2)
        ImageView ivPic2;
        @BindView(R.id.ll_holder_2)
        LinearLayout llHolder2;

        ViewHolder(View view) {
            // Binding runs in the constructor, so the fields are set before getView uses them; the
            // returned Unbinder is discarded.
            ButterKnife.bind(this, view);
        }
    }
}
