/*
 * Lists the user's notification email addresses with a verified or unverified label, and turns a
 * tap into a bottom menu of actions. The menu offers removal and, for unverified entries,
 * re-sending the check. The chosen item is matched by its text and passed to the host's
 * OnItemListener, which does the work. getIndex lets the host find a row by address after a delete
 * completes.
 */
package vstc.CSAIR.activity.ai.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.entity.EmailInfo;
import com.common.view.dialog.ButtomMenuDialog;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.client.R;

public class BindMailListAdapter extends BaseQuickAdapter<EmailInfo, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    Context context;
    OnItemListener mOnItemListener;

    /**
     * Registers itself as the click and long-click handler, so taps come to onItemClick.
     */
    public BindMailListAdapter(Context context, @Nullable List data, OnItemListener listener) {
        super(R.layout.item_list_bind_mail_list, data);
        this.context = context;
        mOnItemListener = listener;
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, EmailInfo item) {
        holder.setText(R.id.item_list_bind_mail_list_tv, item.email);
        // Type "0" shows as unverified; any other type shows as verified.
        holder.setText(R.id.item_list_bind_mail_list_tv_verify, item.type.equals("0") ? context.getString(com.common.R.string.checked_not) : context.getString(com.common.R.string.checked));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<String> list = new ArrayList<>();
        list.add(mContext.getString(com.common.R.string.remove_this_email));
        //未验证
        if (getItem(position).type.equals("0")) {
            list.add(mContext.getString(com.common.R.string.again_send_check));
        }
        new ButtomMenuDialog(mContext, list, new ButtomMenuDialog.OnMenuListener() {
            @Override
            public void onMenuClick(Dialog dialog, String text, int postion) {
                // The choice is matched by its label text, and position is the tapped row captured
                // when the menu opened.
                if (text.equals(mContext.getString(com.common.R.string.remove_this_email))) {
                    // With no listener, the menu just closes.
                    if (mOnItemListener != null) {
                        mOnItemListener.onDel(getItem(position));
                    }
                } else if (text.equals(mContext.getString(com.common.R.string.again_send_check))) {
                    if (mOnItemListener != null) {
                        mOnItemListener.resend(getItem(position));
                    }
                }
                // The menu closes after any choice.
                dialog.cancel();
            }
        }).show();
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    /**
     * Linear search by exact address match, returning the first index, or -1 when none matches.
     */
    public int getIndex(String email) {
        for (int i = 0; i < getData().size(); i++) {
            if (getItem(i).email.equals(email))
                return i;
        }
        return -1;
    }

    /**
     * Implemented by the host, which performs the delete or resend.
     */
    public interface OnItemListener {
        void onDel(EmailInfo info);

        void resend(EmailInfo info);
    }
}
