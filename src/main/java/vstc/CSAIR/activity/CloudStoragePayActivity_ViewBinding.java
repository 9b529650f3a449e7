/*
 * Binds views from a layout onto fields of the target activity and routes clicks on three of them
 * to the target's onViewClicked method, using the ButterKnife helper classes. The constructor
 * looks up each view in source, checked by type, and keeps the three clickable views in fields of
 * its own. unbind later nulls the target's view fields, removes those three listeners and clears
 * target. The constructor must run before unbind, and unbind can succeed only once.
 */
package vstc.CSAIR.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;
import vstc.CSAIR.widgets.waterwave_progress.DynamicWave;

public class CloudStoragePayActivity_ViewBinding<T extends CloudStoragePayActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, and that is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * Kept so unbind can still reach the view to remove its click listener after the target's own
   * field has been nulled.
   */
  private View payBackListenerView;

  /**
   * Same role as payBackListenerView, for the btn_topay view.
   */
  private View topayListenerView;

  /**
   * Same role as payBackListenerView, for the tv_terms view.
   */
  private View termsListenerView;

  /**
   * Each Utils lookup fails with an exception whose message is the given description if the id is
   * absent from source or the view is not of the requested class, so a layout missing any of these
   * ids stops construction.
   */
  @UiThread
  public CloudStoragePayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.wvPurchase = Utils.findRequiredViewAsType(source, R.id.wv_purchase, "field 'wvPurchase'", DynamicWave.class);
    // Clickable views are fetched untyped first so that one View object can be cast for the field,
    // saved for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_pay_back, "field 'ivPayBack' and method 'onViewClicked'");
    target.ivPayBack = Utils.castView(view, R.id.iv_pay_back, "field 'ivPayBack'", ImageView.class);
    payBackListenerView = view;
    // DebouncingOnClickListener ignores a click that arrives before the re-enable step posted by
    // the previous click has run on the main thread, so a fast double tap reaches onViewClicked
    // once; the clicked view is passed on so the single handler can tell the three views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.purchaseTitle = Utils.findRequiredViewAsType(source, R.id.purchase_title, "field 'purchaseTitle'", RelativeLayout.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvPayFee = Utils.findRequiredViewAsType(source, R.id.tv_pay_fee, "field 'tvPayFee'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
    target.ivPayway1 = Utils.findRequiredViewAsType(source, R.id.iv_payway1, "field 'ivPayway1'", ImageView.class);
    target.rbPayAli = Utils.findRequiredViewAsType(source, R.id.rb_pay_ali, "field 'rbPayAli'", RadioButton.class);
    target.ivPayway2 = Utils.findRequiredViewAsType(source, R.id.iv_payway2, "field 'ivPayway2'", ImageView.class);
    target.rbPayWeixin = Utils.findRequiredViewAsType(source, R.id.rb_pay_weixin, "field 'rbPayWeixin'", RadioButton.class);
    target.ivPayway3 = Utils.findRequiredViewAsType(source, R.id.iv_payway3, "field 'ivPayway3'", ImageView.class);
    target.rbPayApple = Utils.findRequiredViewAsType(source, R.id.rb_pay_apple, "field 'rbPayApple'", RadioButton.class);
    target.rbPayPaypal = Utils.findRequiredViewAsType(source, R.id.rb_pay_paypal, "field 'rbPayPaypal'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_topay, "field 'btnTopay' and method 'onViewClicked'");
    target.btnTopay = Utils.castView(view, R.id.btn_topay, "field 'btnTopay'", Button.class);
    topayListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms, "field 'tvTerms' and method 'onViewClicked'");
    target.tvTerms = Utils.castView(view, R.id.tv_terms, "field 'tvTerms'", TextView.class);
    termsListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlPaylayout1 = Utils.findRequiredViewAsType(source, R.id.rl_paylayout1, "field 'rlPaylayout1'", RelativeLayout.class);
    target.rlPaylayout2 = Utils.findRequiredViewAsType(source, R.id.rl_paylayout2, "field 'rlPaylayout2'", RelativeLayout.class);
    target.rlPaylayout3 = Utils.findRequiredViewAsType(source, R.id.rl_paylayout3, "field 'rlPaylayout3'", RelativeLayout.class);
    target.rlPaylayout4 = Utils.findRequiredViewAsType(source, R.id.rl_paylayout4, "field 'rlPaylayout4'", RelativeLayout.class);
    target.tvMoneySign = Utils.findRequiredViewAsType(source, R.id.tv_money_sign, "field 'tvMoneySign'", TextView.class);
    target.tvPay_Title = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'tvPay_Title'", TextView.class);
    target.llAgreementLayout = Utils.findRequiredViewAsType(source, R.id.ll_agreement_layout, "field 'llAgreementLayout'", LinearLayout.class);
    target.ivPaywayHms = Utils.findRequiredViewAsType(source, R.id.iv_payway_hms, "field 'ivPaywayHms'", ImageView.class);
    target.rbPayPaypaHms = Utils.findRequiredViewAsType(source, R.id.rb_pay_paypa_hms, "field 'rbPayPaypaHms'", RadioButton.class);
    target.rlPaylayoutHms = Utils.findRequiredViewAsType(source, R.id.rl_paylayout_hms, "field 'rlPaylayoutHms'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so unbind must be called exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wvPurchase = null;
    target.ivPayBack = null;
    target.purchaseTitle = null;
    target.tvPayType = null;
    target.tvPayFee = null;
    target.tvPayTime = null;
    target.textView7 = null;
    target.ivPayway1 = null;
    target.rbPayAli = null;
    target.ivPayway2 = null;
    target.rbPayWeixin = null;
    target.ivPayway3 = null;
    target.rbPayApple = null;
    target.rbPayPaypal = null;
    target.btnTopay = null;
    target.tvTerms = null;
    target.rlPaylayout1 = null;
    target.rlPaylayout2 = null;
    target.rlPaylayout3 = null;
    target.rlPaylayout4 = null;
    target.tvMoneySign = null;
    target.tvPay_Title = null;
    target.llAgreementLayout = null;
    target.ivPaywayHms = null;
    target.rbPayPaypaHms = null;
    target.rlPaylayoutHms = null;

    // Listeners are removed through the saved views rather than the target's fields, because those
    // fields were nulled just above.
    payBackListenerView.setOnClickListener(null);
    payBackListenerView = null;
    topayListenerView.setOnClickListener(null);
    topayListenerView = null;
    termsListenerView.setOnClickListener(null);
    termsListenerView = null;

    // Cleared last, so a repeated call is caught by the null check at the start.
    this.target = null;
  }
}
