/*
 * Shows the result screen after a payment or recharge. openForResult packs the success flag,
 * product name, amount and order number into the intent; initInjector reads them back, initView
 * binds the text views and initData fills them. Every way out goes through onBackPressed, which
 * returns the same four values with RESULT_OK, so the caller can tell this screen was closed
 * normally.
 */
package cn.dralenex.cloudstorage.feature.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.base.BaseActivity;
import cn.dralenex.cloudstorage.common.utils.ResourceHelper;

/**
 * 支付(充值)成功
 */
public class PaySuccessActivity extends BaseActivity {
    private boolean isPay;
    private String productName;
    private String paymentAmount;
    private String orderNo;
    private TextView mTvSuccess;
    private TextView mTvProductName;
    private TextView mTvPaymentAmount;
    private TextView mTvOrderNo;

    public static void openForResult(Activity activity, int requestCode, boolean isPay, String productName, String paymentAmount, String orderNo) {
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra("isPay", isPay);
        intent.putExtra("productName", productName);
        intent.putExtra("paymentAmount", paymentAmount);
        intent.putExtra("orderNo", orderNo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int attachLayoutRes() {
        ResourceHelper.attr2Color(this, R.attr.cstorage_theme_color);
        return R.layout.cstorage_activity_pay_success;
    }

    @Override
    protected void initInjector() {
        // Defaults to true, so a launch without the extra shows the payment wording rather than
        // the recharge wording.
        isPay = getIntent().getBooleanExtra("isPay", true);
        productName = getIntent().getStringExtra("productName");
        paymentAmount = getIntent().getStringExtra("paymentAmount");
        orderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    protected void initView() {
        super.initView();
        mTvSuccess = (TextView) findViewById(R.id.tv_success);
        mTvProductName = (TextView) findViewById(R.id.tv_product_name);
        mTvPaymentAmount = (TextView) findViewById(R.id.tv_payment_amount);
        mTvOrderNo = (TextView) findViewById(R.id.tv_order_no);
    }

    @Override
    protected void initData() {
        updateData();
    }

    /**
     * The close and complete buttons both route through onBackPressed so that the result is always
     * set before finishing.
     */
    public void onBtnCloseClicked(View view) {
        onBackPressed();
    }

    public void onBtnCompleteClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Echoes the launch values back to the caller, together with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("isPay", isPay);
        intent.putExtra("productName", productName);
        intent.putExtra("paymentAmount", paymentAmount);
        intent.putExtra("orderNo", orderNo);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateData() {
        mTvSuccess.setText(isPay ? R.string.cstorage_msg_pay_success : R.string.cstorage_msg_recharge_success);
        // Null or empty values are shown as blank text rather than being passed to setText.
        mTvProductName.setText(TextUtils.isEmpty(productName) ? "" : productName);
        mTvPaymentAmount.setText(TextUtils.isEmpty(paymentAmount) ? "" : paymentAmount);
        mTvOrderNo.setText(TextUtils.isEmpty(orderNo) ? "" : orderNo);
    }


}
