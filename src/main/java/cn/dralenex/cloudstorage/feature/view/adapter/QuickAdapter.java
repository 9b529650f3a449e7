/*
 * Generic RecyclerView adapter that inflates one item layout per row and leaves binding each item
 * to the subclass's convert. onBindViewHolder calls convert and then stores the position as the
 * row's tag. The inner ViewHolder listens for clicks on the whole row, reads that tag back and
 * hands the matching item and position to the ItemClickListeners. Item ids equal positions and are
 * declared stable, and the ViewHolder caches child views by id behind chained setters.
 */
package cn.dralenex.cloudstorage.feature.view.adapter;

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

import java.util.List;

public abstract class QuickAdapter<T> extends RecyclerView.Adapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected LayoutInflater mInflater;
	protected final int mItemLayoutId;
	protected ItemClickListeners<T> itemClickListener;

	public QuickAdapter(Context context, final int itemLayoutId, List<T> datas, ItemClickListeners<T> listeners) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
		this.itemClickListener = listeners;
		// Stable ids are the positions themselves (see getItemId), so an id belongs to a slot
		// rather than to an item.
		setHasStableIds(true);
	}

	/**
	 * Only swaps the list reference; no change notification is sent here, so shown rows keep their
	 * old content until the adapter is notified.
	 */
	public void setList(List<T> datas){
		this.mDatas = datas;
	}

	@Override
	public int getItemCount() {
		// Equal to the data size; onBindViewHolder calls mDatas.get(position) for every
		// position, so the last position reaches index size() - 1.
		return mDatas.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final ViewHolder viewHolder = new ViewHolder(mInflater.inflate(mItemLayoutId, parent, false));
		return viewHolder;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
		// The tag is set after convert and is what onClick reads back; the cast assumes every
		// holder came from onCreateViewHolder.
		convert((ViewHolder) viewholder, mDatas.get(position), position);
		viewholder.itemView.setTag(position);
	}

	public abstract void convert(ViewHolder holder, T t, int position);
	
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		
		/**
		 * Lets findViewById run once per id per holder; 8 is only the starting capacity.
		 */
		private final SparseArray<View> views;
		
		public ViewHolder(View itemView) {
			super(itemView);
			// The listener is on the whole row, so the view passed to onClick is itemView, the one
			// carrying the position tag.
			itemView.setOnClickListener(this);
			views = new SparseArray<View>(8);
		}

		@SuppressWarnings("unchecked")
		public <T extends View> T getView(int viewId) {
			// An id that is not in the row yields null, which is stored and therefore looked up
			// again on the next call; the unchecked cast means a wrong target type fails with
			// ClassCastException where the result is assigned.
			View view = views.get(viewId);
			if (view == null) {
				view = itemView.findViewById(viewId);
				views.put(viewId, view);
			}
			return (T) view;
		}

		public ViewHolder setText(int viewId, String text) {
			TextView view = getView(viewId);
			view.setText(text);
			return this;
		}
		
		public ViewHolder setImageResource(int viewId, int resId) {
			ImageView view = getView(viewId);
			view.setImageResource(resId);
			return this;
		}

		public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
			ImageView view = getView(viewId);
			view.setImageBitmap(bitmap);
			return this;
		}

		public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
			ImageView view = getView(viewId);
			view.setImageDrawable(drawable);
			return this;
		}

		public ViewHolder setBackgroundColor(int viewId, int color) {
			View view = getView(viewId);
			view.setBackgroundColor(color);
			return this;
		}

		public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
			View view = getView(viewId);
			view.setBackgroundResource(backgroundRes);
			return this;
		}

		public ViewHolder setTextColor(int viewId, int textColor) {
			TextView view = getView(viewId);
			view.setTextColor(textColor);
			return this;
		}

		public ViewHolder setTextColorRes(int viewId, int textColorRes) {
			TextView view = getView(viewId);
			view.setTextColor(mContext.getResources().getColor(textColorRes));
			return this;
		}

		public ViewHolder setVisibility(int viewId , boolean visibility){
			View view = getView(viewId);
			// false gives GONE rather than INVISIBLE, so the view also gives up its space in the
			// layout.
			view.setVisibility(visibility ? View.VISIBLE : View.GONE);
			return this;
		}

		public ViewHolder setChecked(int viewId , boolean isChecked){
			CheckBox checkBox = getView(viewId);
			checkBox.setChecked(isChecked);
			return this;
		}

		public ViewHolder setRadioChecked(int viewId , boolean isChecked){
			RadioButton radioButton = getView(viewId);
			radioButton.setChecked(isChecked);
			return this;
		}

		public ViewHolder setHead(int viewId , String url){
			ImageView imageView = getView(viewId);
			return this;
		}

		public ViewHolder setImage(int viewId , String url){
			ImageView imageView = getView(viewId);
			return this;
		}

		@Override
		public void onClick(View v) {
			if (null != itemClickListener) {
				// Unboxes the Integer tag; the item is then read from whatever list mDatas holds
				// at click time.
				int position = (int) v.getTag();//  上面设置的
				itemClickListener.onItemClick(v, mDatas.get(position), position);
			}
		}

	}

	public interface ItemClickListeners<T> {
		void onItemClick(View v, T item, int position);
	}

	public ItemClickListeners<T> getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(ItemClickListeners<T> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

}
