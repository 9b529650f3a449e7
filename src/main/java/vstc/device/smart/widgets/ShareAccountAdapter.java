/*
 * Fills a list view with one row per shared user, showing the user's name and loading the avatar
 * through ImageLoader. The list is kept by reference and read on every getCount and getView call.
 */
package vstc.device.smart.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import vstc.device.smart.R;
import vstc.device.smart.bean.SmartD1ShareUserBean;
import vstc.device.smart.utils.StringUtils;

public class ShareAccountAdapter extends BaseAdapter{
    private static final String TAG = "ShareAccountAdapter";
    private Context mContext;
    private ArrayList<SmartD1ShareUserBean> mListData;

    public ShareAccountAdapter(Context context, ArrayList<SmartD1ShareUserBean> list) {
        this.mContext = context;
        this.mListData = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean, so callers that need the user must index the
        // list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view = null;
        // Reuses the recycled row and its ViewHolder when one is given, so the view lookups run
        // only once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.smart_list_item_share_account, null);
            holder.isa_circle = (CircleImageView) view.findViewById(R.id.isa_circle);
            holder.isa_name = (TextView) view.findViewById(R.id.isa_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        SmartD1ShareUserBean bean = mListData.get(position);
        holder.isa_name.setText(bean.realname);
        // Replaces the name just set with a placeholder when StringUtils reports realname as
        // empty.
        if(StringUtils.isEmpty(bean.realname)){
    	    holder.isa_name.setText(mContext.getString(R.string.smart_no_nickname));
        }
        
        if(bean.avatar != null){
        	  try {
    				// Exceptions thrown while starting the load are caught and printed, so the row
    				// is still returned.
    				ImageLoader.getInstance().displayImage(bean.avatar, holder.isa_circle);
    		  }catch (Exception e) {
    				e.printStackTrace();
    		  }
        }
        
        return view;
    }

    private class ViewHolder{
        CircleImageView isa_circle;
        TextView isa_name;
    }
}
