/*
 * Binds a list of cameras flagged for weak passwords to rows of the weak_pwd_items layout, one row
 * per WeakPassWordBean. getView reuses rows through a ViewHolder stored as the view tag and sizes
 * the icon to a square whose side is the height given to the constructor. It loads a snapshot
 * image from the SD-card images folder, keyed by the camera's DID, and enables the edit button
 * only for status "2". A shared static listener fades each image in the first time its URI
 * finishes loading.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.content.ContentCommon;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import vstc.CSAIR.bean.WeakPassWordBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utilss.AsyncImageLoader;

public class WeakPasswordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater li;
    /**
     * Replaced by the caller's list in the constructor, so the adapter reads and writes the
     * caller's beans directly.
     */
    private ArrayList<WeakPassWordBean> items = new ArrayList<WeakPassWordBean>();
    /**
     * Side length in pixels of the square icon, set from the constructor's ivHeight.
     */
    private int wh;
    public  AsyncImageLoader imageLode;

    public WeakPasswordAdapter(Context context, ArrayList<WeakPassWordBean> items, int ivHeight) {
        this.context = context;
        this.items = items;
        this.wh = ivHeight;
        li = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Only a fresh row is inflated and searched for its child views; a recycled row gets its
        // cached views back from the tag.
        if (convertView == null) {
            convertView = this.li.inflate(R.layout.weak_pwd_items, null);
            holder = new ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.riv_weak_icon);

            holder.tvName = (TextView) convertView.findViewById(R.id.tv_weak_camera_name);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_weak_status);
            holder.tvDid = (TextView) convertView.findViewById(R.id.tv_weak_camera_did);
            holder.tv = convertView.findViewById(R.id.btn_start_weak_edit);
            holder.tvFrom = convertView.findViewById(R.id.tv_from);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        holder.ivIcon.getLayoutParams();
        // Forces the icon to wh by wh, so an ivHeight of 120 gives a 120x120 icon; the params type
        // assumes the icon's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.wh, this.wh);

        holder.ivIcon.setLayoutParams(params);
        // The image path is the folder prefix with the DID appended directly, so each camera's
        // picture is named by its DID.
        String imgPath = ContentCommon.BASE_SDCARD_IMAGES+items.get(position).getDid();
        ImageLoader.getInstance().displayImage(imgPath, holder.ivIcon, options, animateFirstListener);
        holder.tvName.setText(this.items.get(position).getName());
        holder.tvDid.setText(this.items.get(position).getDid());

        // A missing status is written back into the bean as "2", so that camera is shown online
        // with the edit button enabled.
        if(items.get(position).getStatu()==null){
            items.get(position).setStatu("2");
        }
        // Any status other than "2" disables the edit button. The status text is cleared so a
        // recycled row does not keep a previous camera's status.
        if(!items.get(position).getStatu().equals("2")){
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("");
            holder.tv.setBackgroundResource(R.drawable.weak_not_click);
            holder.tv.setEnabled(false);
        }
        else{
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText(com.common.R.string.pppp_status_online);
            holder.tv.setBackgroundResource(R.drawable.weak_btn) ;
            holder.tv.setEnabled(true);
        }



        return convertView;
    }

    DisplayImageOptions options;

    /**
     * Holds one row's child views so recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvStatus;
        TextView tvDid;
        TextView tvFrom;
        TextView tv;
    }

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the record of already shown URIs is shared by every adapter instance and kept
         * for the life of the process.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Failed or empty loads are ignored, and a URI seen before is shown without animation,
            // so scrolling back does not replay the 500 ms fade.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
