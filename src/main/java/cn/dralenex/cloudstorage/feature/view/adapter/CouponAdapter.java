/*
 * Shows a list of coupons in a RecyclerView through BaseQuickAdapter with a single item layout.
 * initAndBind creates the adapter, gives the view a vertical linear layout and attaches an
 * empty-state view. convert then fills each row with the prefixed expiration date and the divider
 * visibility, grays out unavailable coupons, and loads the coupon image through a
 * CoverLoaderProxy.
 */
package cn.dralenex.cloudstorage.feature.view.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.utils.TextUtil;
import cn.dralenex.cloudstorage.entity.Coupon;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 优惠券列表
 */
public class CouponAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    
    /**
     * Used only for loadImage; no CoverLoader is ever set on it, so images go through the shared
     * or default ImageLoader.
     */
    private CoverLoaderProxy mCoverLoaderProxy;
    
    public CouponAdapter() {
        super(R.layout.cstorage_item_coupon_list);
        mCoverLoaderProxy = new CoverLoaderProxy();
    }
    
    public static CouponAdapter initAndBind(RecyclerView recyclerView) {
        CouponAdapter adapter = new CouponAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // Inflated with a null parent, so layout attributes on the empty layout's root are not
        // applied from a parent here.
        View emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.cstorage_item_coupon_list_empty, null);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(emptyView);
        return adapter;
    }
    
    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        String expirationDate = TextUtil.nullToEmpty(item.getExpirationDate());
        // A null or empty date stays empty and gets no label; otherwise the localized label string
        // is put in front of it.
        if (!TextUtil.isNullOrEmpty(expirationDate)) {
            expirationDate = mContext.getResources().getString(R.string.cstorage_field_expiration_date) + expirationDate;
        }
        boolean isShowLine = item.isShowLine();
        boolean isAvailable = item.isIsAvailable();
        String iconUrl = item.getIOSx3();
        helper.setText(R.id.tv_date, expirationDate)
                .setGone(R.id.div_available, isShowLine);
        
        ImageView imgBg = helper.getView(R.id.img_bg);
        ImageView imgFg = helper.getView(R.id.img_fg);
        // Unavailable coupons are passed gray = true.
        setGray(imgBg, imgFg, !isAvailable);
        
        mCoverLoaderProxy.loadImage(imgBg, R.drawable.cstorage_ic_img_loading, R.drawable.cstorage_ic_img_loading, iconUrl, 0);
    }
    
    /**
     * 设置置灰
     */
    private void setGray(ImageView imageView, ImageView imgBg, boolean gray) {
        // Saturation 0 makes the first argument grayscale, while 1 is the identity matrix, so a
        // recycled row that was gray gets its normal colours back; the second argument is visible
        // only while gray.
        float saturation = gray ? 0f : 1f;
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorFilter);
        imgBg.setVisibility(gray ? View.VISIBLE : View.GONE);
    }
}
