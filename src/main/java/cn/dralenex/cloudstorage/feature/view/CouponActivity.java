/*
 * Lists a user's coupons for one product and returns the one the user picks to the caller.
 * openForResult puts the host, user id, authkey, product id and a QR-scanner intent into the
 * launch; initData asks a presenter built for that host for the coupons, and updateCouponsData
 * shows them. Activation asks for camera permission, starts the scanner and binds the scanned
 * code; a successful bind reloads the list and a failed one shows its message. Tapping an
 * available coupon returns it as RESULT_OK data under "selectCoupon" and closes the screen.
 */
package cn.dralenex.cloudstorage.feature.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.base.BaseActivity;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.entity.Coupon;
import cn.dralenex.cloudstorage.feature.contract.CouponContract;
import cn.dralenex.cloudstorage.feature.presenter.CouponPresenter;
import cn.dralenex.cloudstorage.feature.view.adapter.CouponAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

public class CouponActivity extends BaseActivity<CouponContract.Presenter> implements CouponContract.View, BaseQuickAdapter.OnItemClickListener {
    /**
     * Request code for the scanner launch, checked again in onActivityResult.
     */
    private static final int RESULT_CODE_QRCODE = 100;
    private String host;
    private String userid;
    private String authkey;
    private String productId;
    /**
     * Scanner intent supplied by the caller; this screen only starts it.
     */
    private Intent qrCodeIntent;

    private RecyclerView mRv;
    private CouponAdapter mAdapter;

    private RxPermissions mPermissions;
    /**
     * Created on the first failed bind and reused for later messages.
     */
    private TipsDialog mTipsDialog;

    public static void openForResult(Activity activity, int requestCode, String host, String userid, String authkey, String productId, Intent qrCodeIntent) {
        Intent intent = new Intent(activity, CouponActivity.class);
        intent.putExtra("host", host);
        intent.putExtra("userid", userid);
        intent.putExtra("authkey", authkey);
        intent.putExtra("productId", productId);
        intent.putExtra("qrCodeIntent", qrCodeIntent);
        activity.startActivityForResult(intent, requestCode);
        // The caller's requestCode comes back with the chosen coupon; the screen slides in from
        // the bottom.
        activity.overridePendingTransition(R.anim.cstorage_bottom_in_anim, R.anim.cstorage_bottom_silent_anim);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide-out animation replaces the default exit transition.
        overridePendingTransition(R.anim.cstorage_bottom_silent_anim, R.anim.cstorage_bottom_out_anim);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.cstorage_activity_coupon;
    }

    @Override
    protected void initInjector() {
        host = getIntent().getStringExtra("host");
        userid = getIntent().getStringExtra("userid");
        authkey = getIntent().getStringExtra("authkey");
        productId = getIntent().getStringExtra("productId");
        qrCodeIntent = getIntent().getParcelableExtra("qrCodeIntent");
        mPresenter = new CouponPresenter(this, this.host);
        mPermissions = new RxPermissions(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mRv = (RecyclerView) findViewById(R.id.rv);
        mAdapter = CouponAdapter.initAndBind(mRv);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.queryCoupons(userid, authkey, productId);
    }

    @SuppressLint("CheckResult")
    public void onBtnActivationClicked(View v) {
        // The result arrives as a Boolean; only a granted camera permission leads to the scanner.
        mPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    try {
                        // Any exception while starting the caller's scanner intent is logged
                        // instead of crashing.
                        startActivityForResult(qrCodeIntent, RESULT_CODE_QRCODE);
                    } catch (Exception e) {
                        Logger.e(e, "二维码界面跳转失败 qrCodeIntent = " + qrCodeIntent);
                    }
                } else {
                    Toast.makeText(CouponActivity.this, "no camera permissions", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scanner result with data is used; cancelled or other requests are
        // ignored.
        if (requestCode == RESULT_CODE_QRCODE && resultCode == Activity.RESULT_OK && data != null) {
            // The scanned code is read from the "scanResult" extra and sent to the presenter to
            // bind.
            String result = data.getStringExtra("scanResult");
            mPresenter.bindCoupon(userid, authkey, result);
        }
    }

    public void onBtnCloseClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Coupon coupon = mAdapter.getItem(position);
        // Null or unavailable coupons ignore the tap and keep the screen open.
        boolean enable = coupon != null && coupon.isIsAvailable();
        if (!enable) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("selectCoupon", coupon);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean isShowLoadView() {
        return true;
    }

    @Override
    public void updateCouponsData(List<Coupon> couponList) {
        mAdapter.setNewData(couponList);
    }

    @Override
    public void updateBindCouponResult(boolean success, String msg) {
        if (success) {
            // Reloads the list so the newly bound coupon appears.
            mPresenter.queryCoupons(userid, authkey, productId);
        } else {
            // A failure with an empty message shows nothing.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (mTipsDialog == null) {
                mTipsDialog = new TipsDialog(this);
            }
            mTipsDialog.show(msg);
        }
    }
}
