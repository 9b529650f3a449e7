/*
 * Replacement for SuperAdapter (org.byteam.superadapter), which no registry serves: a RecyclerView adapter over a
 * list whose rows may be of several types (IMulItemViewType gives each row's type and layout), binding each row
 * through onBind() and reporting row clicks.
 */
package org.byteam.superadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's adapter, this one serves only RecyclerView, not ListView or GridView, and
 * has no header or footer views. Every adapter position is therefore an index straight into mData.
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    protected Context mContext;
    protected List<T> mData;
    private final IMulItemViewType<T> mMulItemViewType;
    private final LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public SuperAdapter(Context context, List<T> items, IMulItemViewType<T> mulItemViewType) {
        mContext = context;
        mData = items == null ? new ArrayList<T>() : items;
        mMulItemViewType = mulItemViewType;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Binds one row of the given type.
     */
    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mMulItemViewType.getItemViewType(position, mData.get(position));
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = mInflater.inflate(mMulItemViewType.getLayoutId(viewType), parent, false);
        final SuperViewHolder holder = new SuperViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, viewType, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBind(holder, holder.getItemViewType(), holder.getLayoutPosition(), mData.get(position));
    }
}
