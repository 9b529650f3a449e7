/*
 * Shows face pictures from a list of FaceChooseBean items, each row with a head image and a check
 * mark that is visible only while the bean is chosen. reset toggles one bean's chosen flag and
 * redraws, and refrush swaps in a new list. Both rely on notifyDataSetChanged to rebuild the rows
 * from the beans.
 */
package vstc.CSAIR.adapter.ai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.util.ImageLoder;

import java.util.List;

import vstc.CSAIR.bean.ai.FaceChooseBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.ScreenUtils;

public class AIFaceChooseAdapter extends BaseAdapter {

    private Context mContext;
    private List<FaceChooseBean> mFaceChooseBeanList;

    public AIFaceChooseAdapter(Context mContext, List<FaceChooseBean> mAILibraryBeanList) {
        this.mFaceChooseBeanList = mAILibraryBeanList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mFaceChooseBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFaceChooseBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row instead of reusing convertView, so the holder is filled
        // fresh every time.
        ViewHolder viewHolder = new ViewHolder();
        convertView = View.inflate(mContext, R.layout.activity_ai_face_choose_library_item, null);
        viewHolder.iv_choose = convertView.findViewById(R.id.iv_choose);
        viewHolder.iv_head_pic = convertView.findViewById(R.id.iv_head_pic);
        convertView.setTag(viewHolder);
        FaceChooseBean bean = mFaceChooseBeanList.get(position);

        // Loads the picture from the bean's URL at a target size of 80 by 100 dp, converted to
        // pixels for the current screen.
        ImageLoder.getLoder().dispalyOriginPicNoCacheSize(mContext, bean.getUrl(), viewHolder.iv_head_pic, ScreenUtils.dipConvertPx(mContext,80),ScreenUtils.dipConvertPx(mContext,100));
        viewHolder.iv_choose.setVisibility(bean.isChoose() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Flips the chosen flag and returns the new value: a bean that was not chosen becomes chosen
     * and true is returned.
     */
    public boolean reset(int pos) {
        boolean choose = mFaceChooseBeanList.get(pos).isChoose();
        mFaceChooseBeanList.get(pos).setChoose(!choose);
        notifyDataSetChanged();
        return mFaceChooseBeanList.get(pos).isChoose();
    }

    public void refrush(List<FaceChooseBean> mAILibraryBeanList) {
        this.mFaceChooseBeanList = mAILibraryBeanList;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public ImageView iv_choose, iv_head_pic;
    }

}
