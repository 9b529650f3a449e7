/*
 * Generic RecyclerView adapter that inflates one item layout for every row and leaves filling each
 * row to the subclass's convert method. Each ViewHolder caches child views by id and offers
 * chainable setters for text, images, colours, visibility and check state. The bound position is
 * stored as the row view's tag, and the holder's click handler reads that tag to report the
 * clicked item to an optional ItemClickListeners callback.
 */
package com.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.util.ImageLoaderUtil;

import java.util.List;

public abstract class QuickAdapter<T> extends RecyclerView.Adapter {

    protected Context mContext;
    /**
     * Backing list read by getItemCount, onBindViewHolder and onClick; it must not be null once
     * the RecyclerView asks for the item count.
     */
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    /**
     * Single layout resource inflated for every row, so viewType is ignored.
     */
    protected final int mItemLayoutId;

    public QuickAdapter(Context context, int layoutId, List<T> datas, ItemClickListeners<T> itemClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
        mItemLayoutId = layoutId;
        this.itemClickListener = itemClickListener;
        // Stable ids come from getItemId, which returns the position, so an item's id changes if
        // rows are inserted or removed before it.
        setHasStableIds(true);
    }

    /**
     * Only swaps the list reference and triggers no refresh, so the caller has to notify the
     * adapter afterwards.
     */
    public void setList(List<T> datas) {
        mDatas = datas;
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot lets the RecyclerView add the row view itself while still
        // using the parent's layout params.
        return new ViewHolder(mInflater.inflate(mItemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        convert((ViewHolder) holder, mDatas.get(position), position);
        // The position tag is what ViewHolder.onClick uses to find the clicked item, so it is
        // refreshed on every bind.
        holder.itemView.setTag(position);
    }


    /**
     * 填充ViewHolder
     * 只要覆写这个方法来完成填充就是了
     */
    public abstract void convert(ViewHolder holder, T t, int layoutPosition);


    public ItemClickListeners<T> getItemClickListener() {
        return this.itemClickListener;

    }

    public void setItemClickListener(ItemClickListeners<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * May be null, and in that case row clicks are ignored.
     */
    protected ItemClickListeners<T> itemClickListener;

    public interface ItemClickListeners<T> {
        void onItemClick(View view, T t, int postion);
    }

    /**
     * Holds one inflated row, registers itself as the row view's click listener, and returns
     * itself from each setter so calls can be chained inside convert.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * 用来缓存已经检索过的View
         */
        private final SparseArray<View> views;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // Starting capacity of 8 entries; the SparseArray grows if a row caches more views.
            views = new SparseArray<>(8);
        }

        /**
         * 通过viewId获取控件
         *
         * @param viewId viewId
         * @return 控件View
         */
        public <T extends View> T getView(int viewId) {
            // A cached null is treated like a miss, so an id that is absent from the row is looked
            // up again on each call.
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            // Unchecked cast: the method's T shadows the adapter's T and is inferred from the
            // assignment target, so the wrong type only fails with a ClassCastException at the
            // caller.
            return (T) view;
        }

        /**
         * 设置TextView的值
         *
         * @param viewId 控件Id
         * @param text   文本
         */
        public ViewHolder setText(int viewId, String text) {
            TextView tv = getView(viewId);
            tv.setText(text);
            return this;
        }

        /**
         * 设置ImageView的Resource图片
         */
        public ViewHolder setImageResource(int viewId, int resourceId) {
            ImageView imageView = getView(viewId);
            imageView.setImageResource(resourceId);
            return this;
        }

        /**
         * 设置ImageView要显示的Bitmap
         */
        public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
            ImageView imageView = getView(viewId);
            imageView.setImageBitmap(bitmap);
            return this;
        }

        /**
         * 设置显示图片的Drawable
         */
        public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
            ImageView imageView = getView(viewId);
            imageView.setImageDrawable(drawable);
            return this;
        }

        /**
         * 设置View的背景颜色
         */
        public ViewHolder setBackgroundColor(int viewId, int color) {
            View view = getView(viewId);
            view.setBackgroundColor(color);
            return this;
        }

        /**
         * 设置View的Drawable背景
         */
        public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
            View view = getView(viewId);
            view.setBackgroundResource(backgroundRes);
            return this;
        }

        /**
         * 设置TextView的颜色
         */
        public ViewHolder setTextColor(int viewId, int textColor) {
            TextView view = getView(viewId);
            view.setTextColor(textColor);
            return this;
        }

        /**
         * 根据资源Id设置TextView的颜色
         */
        public ViewHolder setTextColorRes(int viewId, int textColorRes) {
            TextView view = getView(viewId);
            // textColorRes is a colour resource id that is resolved through the adapter's context,
            // not a packed colour value.
            view.setTextColor(mContext.getResources().getColor(textColorRes));
            return this;
        }

        /**
         * 设置view是否显示
         */
        public ViewHolder setVisibility(int viewId, boolean visible) {
            View view = getView(viewId);
            // false maps to GONE rather than INVISIBLE, so a hidden view also gives up its layout
            // space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public ViewHolder setChecked(int viewId, boolean checked) {
            CheckBox view = getView(viewId);
            view.setChecked(checked);
            return this;
        }

        public ViewHolder setRadioChecked(int viewId, boolean checked) {
            RadioButton view = getView(viewId);
            view.setChecked(checked);
            return this;
        }

        /**
         * 头像：只获取ImageView，不加载图片
         */
        public ViewHolder setHead(int viewId, String url) {
            // Only looks up and caches the ImageView; url is not used.
            ImageView httpImgView = (ImageView) getView(viewId);
            return this;
        }

        /**
         * 加载网络图片
         */
        public ViewHolder setImage(int viewId, String url) {
            ImageView httpImgView = (ImageView) getView(viewId);
             // Loading is delegated to ImageLoaderUtil with the adapter's context and the cached
             // ImageView.
             ImageLoaderUtil.getInstance().loadImage(mContext, url, httpImgView);

            return this;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // v is the row view, whose tag onBindViewHolder set to the bound position, so a
                // row bound to position 3 reports mDatas.get(3).
                int pos = (int) v.getTag();
                itemClickListener.onItemClick(v, mDatas.get(pos), pos);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, which matches the stable-id setting made in the
        // constructor.
        return position;
    }

}
