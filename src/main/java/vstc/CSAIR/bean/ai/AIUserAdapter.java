/*
 * Supplies rows to a list widget from a list of AIUserBean, with one row per entry. getView reuses
 * recycled rows through a ViewHolder and fills in the name, identity and welcome text, showing a
 * grey "not set" string when a field is empty. It gets the row's voice text from getVoice and
 * loads the sample image without caching. getVoice reads the push config for the device id given
 * to the constructor and for the user id stored in shared preferences. refresh swaps in a new list
 * and asks the widget to redraw.
 */
package vstc.CSAIR.bean.ai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.entity.InfoBean;
import com.common.util.ImageLoder;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.NewPushUtils;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.client.R;

public class AIUserAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<AIUserBean> mListData;
    /**
     * Device id passed to NewPushUtils.getPushConfig each time getVoice runs, which is once per
     * drawn row.
     */
    String did;

    public AIUserAdapter(Context mContext, ArrayList<AIUserBean> mListData, String did) {
        this.mContext = mContext;
        this.mListData = mListData;
        this.did = did;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the widget shows nothing instead of throwing.
        if (mListData == null) {
            return 0;
        } else {
            return mListData.size();
        }
    }

    @Override
    public AIUserBean getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ai_user, null);
            holder.isa_circle = (ImageView) convertView.findViewById(R.id.isa_circle);
            holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_identity = (TextView)convertView.findViewById(R.id.tv_identity);
            holder.tv_welcome = (TextView)convertView.findViewById(R.id.tv_welcome);
            holder.tv_voice = (TextView)convertView.findViewById(R.id.tv_voice);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that an earlier call stored with setTag,
            // so its views are not looked up again.
            holder = (ViewHolder) convertView.getTag();
        }
        AIUserBean bean = mListData.get(position);
        /**
         * 设置名字
         */
        holder.tv_name.setText(bean.getName());

        /**
         * 设置单位
         */
        if (bean.getIdentity() != null && bean.getIdentity().length()>0){
            holder.tv_identity.setText(bean.getIdentity());
            holder.tv_identity.setTextColor(mContext.getResources().getColor(R.color.tc_33));
        }else {
            // Null or empty text shows the shared "not set" string in tc_99. Both branches set the
            // colour because a recycled row would otherwise keep the colour left by its previous
            // item.
            holder.tv_identity.setText(mContext.getResources().getString(com.common.R.string.camera_main_start_pwd_notset));
            holder.tv_identity.setTextColor(mContext.getResources().getColor(R.color.tc_99));
        }


        /**
         * 欢迎词
         */
        if (bean.getWelcome() != null && bean.getWelcome().length() >0){
            holder.tv_welcome.setText(bean.getWelcome());
            holder.tv_welcome.setTextColor(mContext.getResources().getColor(R.color.tc_33));
        }else {
            holder.tv_welcome.setText(mContext.getResources().getString(com.common.R.string.camera_main_start_pwd_notset));
            holder.tv_welcome.setTextColor(mContext.getResources().getColor(R.color.tc_99));
        }

        /**
         * 播报语音
         */
        holder.tv_voice.setText(getVoice(mListData.get(position).getNameId()));

        /**
         * 采样路径
         */
        holder.isa_circle.setImageDrawable(null);
        // The image is cleared just above, so a recycled row with no sample path shows no picture
        // instead of the previous row's. A failed load is only printed, and the image stays empty.
        if (mListData.get(position).getSamplePath() != null
                && mListData.get(position).getSamplePath().length()>0){
            try {
                ImageLoder.getLoder().dispalyNoCache(mContext, mListData.get(position).getSamplePath(),holder.isa_circle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
    /**
     * Walks every app_faceID entry of push config "43" and keeps the app_voice of the last entry
     * whose face ID equals faceId. With no match, an empty string goes to getVoiceText. A null
     * faceId throws on equals.
     */
    public String getVoice(String faceId){
        InfoBean.PushConfig pushConfig = NewPushUtils.getPushConfig("43", MySharedPreferenceUtil.getString(mContext, "userid", ""), did);
        List<InfoBean.PushConfig.app_faceID> appFaceID = pushConfig.getApp_faceID();
        String appVoice ="";
        for (int i = 0; i < appFaceID.size(); i++) {
            if ( faceId.equals(appFaceID.get(i).getFaceID()) ){
                appVoice = appFaceID.get(i).getApp_voice();
            }
        }
        return NewPushUtils.getVoiceText(mContext, appVoice);
    }

    /**
     * Stores the given list by reference rather than copying it; later changes to that list appear
     * after the next notify.
     */
    public void refresh(ArrayList<AIUserBean> mListData){
        this.mListData = mListData;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views so getView can skip findViewById on recycled rows.
     */
    private class ViewHolder {
        ImageView isa_circle;
        TextView tv_name,tv_identity,tv_welcome,tv_voice;
    }
}
