/*
 * List adapter that draws one row per EmailNoticeBean, showing its email address and a checked or
 * not-checked label and icon. The caller supplies the data through setEmailNoticeLists, and each
 * getView call reads the matching bean by position. Row views are reused through a ViewHolder kept
 * in each view's tag.
 */
package vstc.CSAIR.activity.alarmnotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.client.R;

public class EmailNoticeAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until a list is set.
     */
    private List<EmailNoticeBean> emailNoticeLists = new ArrayList<>();
    private Context mContext;

    public EmailNoticeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return emailNoticeLists.size();
    }

    @Override
    public EmailNoticeBean getItem(int position) {
        return emailNoticeLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder = null;

        // A new row is inflated and its child views looked up only when there is no recycled view;
        // a recycled view already carries its ViewHolder in its tag.
        if (rowView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            rowView = inflater.inflate(R.layout.item_email_notice, parent, false);
            holder.ien_email_tv = (TextView) rowView.findViewById(R.id.ien_email_tv);
            holder.ien_checked_tv = (TextView) rowView.findViewById(R.id.ien_checked_tv);
            holder.ien_checked_iv = (ImageView) rowView.findViewById(R.id.ien_checked_iv);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        EmailNoticeBean emailNoticeBean = getItem(position);
        holder.ien_email_tv.setText(emailNoticeBean.email);
        // Only the exact string "1" shows the checked text and icon; any other status shows
        // not-checked.
        if(emailNoticeBean.status.equals("1")){
            holder.ien_checked_tv.setText(mContext.getResources().getString(com.common.R.string.checked));
            holder.ien_checked_iv.setImageResource(R.drawable.ic_checked);
        } else {
            holder.ien_checked_tv.setText(mContext.getResources().getString(com.common.R.string.checked_not));
            holder.ien_checked_iv.setImageResource(R.drawable.ic_checked_not);
        }

        return rowView;
    }

    private class ViewHolder {
        private TextView ien_email_tv;
        private TextView ien_checked_tv;
        private ImageView ien_checked_iv;
    }

    public void setEmailNoticeLists(List<EmailNoticeBean> emailNoticeLists) {
        // Keeps the caller's list object and does not call notifyDataSetChanged, so the caller
        // must trigger the refresh after setting it.
        this.emailNoticeLists = emailNoticeLists;
    }
}
