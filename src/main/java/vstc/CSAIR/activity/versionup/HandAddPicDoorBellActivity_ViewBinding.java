/*
 * Binds fields of a HandAddPicDoorBellActivity to views under source and routes taps on nine of
 * them to target.onViewClicked. Each view is looked up by id and cast to the field's type; if a
 * view is missing or of the wrong type, binding throws an error naming the field. The clickable
 * views are also kept in this binder's own fields, so unbind can remove their listeners after
 * nulling the target's fields. unbind may be called once; a second call throws.
 */
package vstc.CSAIR.activity.versionup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;

/**
 * Binder for HandAddPicDoorBellActivity, in the form butterknife generates: each required view it looks up
 * must exist in the layout, or binding fails with the quoted field name.
 */
public class HandAddPicDoorBellActivity_ViewBinding<T extends HandAddPicDoorBellActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which marks the bindings as released.
   */
  protected T target;

  /**
   * Kept apart from target.rlBack so its listener can still be removed after unbind nulls that
   * field; the other *View fields follow the same pattern.
   */
  private View rlBackView;

  private View ivHelpView;

  private View rlLayoutD1View;

  private View tvD1SeeDetailsView;

  private View rlLayoutD2View;

  private View tvD2SeeDetailsView;

  private View btnNextView;

  private View rlLayoutD2cView;

  private View tvD2cSeeDetailsView;

  @UiThread
  public HandAddPicDoorBellActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // rl_back and tv_title come from com.pay.library.R, not the app's R, so the layout must hold
    // views with those library ids.
    view = Utils.findRequiredView(source, com.pay.library.R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, com.pay.library.R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // The debouncing listener drops repeat taps that arrive before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine clickable views call the same handler with the tapped view, so onViewClicked
        // must tell them apart by that view.
        target.onViewClicked(p0);
      }
    });
    // tvTitle is bound for display only: no listener, hence no *View field for it.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.pay.library.R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onViewClicked'");
    target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    ivHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_layout_d1, "field 'rlLayoutD1' and method 'onViewClicked'");
    target.rlLayoutD1 = Utils.castView(view, R.id.rl_layout_d1, "field 'rlLayoutD1'", RelativeLayout.class);
    rlLayoutD1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The D1 icon and name are display-only; only the row and its details text react to taps.
    target.ivD1Icon = Utils.findRequiredViewAsType(source, R.id.iv_d1_icon, "field 'ivD1Icon'", ImageView.class);
    target.tvD1Name = Utils.findRequiredViewAsType(source, R.id.tv_d1_name, "field 'tvD1Name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_d1_see_details, "field 'tvD1SeeDetails' and method 'onViewClicked'");
    target.tvD1SeeDetails = Utils.castView(view, R.id.tv_d1_see_details, "field 'tvD1SeeDetails'", TextView.class);
    tvD1SeeDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_layout_d2, "field 'rlLayoutD2' and method 'onViewClicked'");
    target.rlLayoutD2 = Utils.castView(view, R.id.rl_layout_d2, "field 'rlLayoutD2'", RelativeLayout.class);
    rlLayoutD2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivD2Icon = Utils.findRequiredViewAsType(source, R.id.iv_d2_icon, "field 'ivD2Icon'", ImageView.class);
    target.tvD2Name = Utils.findRequiredViewAsType(source, R.id.tv_d2_name, "field 'tvD2Name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_d2_see_details, "field 'tvD2SeeDetails' and method 'onViewClicked'");
    target.tvD2SeeDetails = Utils.castView(view, R.id.tv_d2_see_details, "field 'tvD2SeeDetails'", TextView.class);
    tvD2SeeDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view at btn_next must be a Button or one of its subclasses, or the cast fails.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_layout_d2c, "field 'rlLayoutD2c' and method 'onViewClicked'");
    target.rlLayoutD2c = Utils.castView(view, R.id.rl_layout_d2c, "field 'rlLayoutD2c'", RelativeLayout.class);
    rlLayoutD2cView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivD2cIcon = Utils.findRequiredViewAsType(source, R.id.iv_d2c_icon, "field 'ivD2cIcon'", ImageView.class);
    target.tvD2cName = Utils.findRequiredViewAsType(source, R.id.tv_d2c_name, "field 'tvD2cName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_d2c_see_details, "field 'tvD2cSeeDetails' and method 'onViewClicked'");
    target.tvD2cSeeDetails = Utils.castView(view, R.id.tv_d2c_see_details, "field 'tvD2cSeeDetails'", TextView.class);
    tvD2cSeeDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on
    // already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field stops the activity from holding on to views after unbinding.
    target.rlBack = null;
    target.tvTitle = null;
    target.ivHelp = null;
    target.rlLayoutD1 = null;
    target.ivD1Icon = null;
    target.tvD1Name = null;
    target.tvD1SeeDetails = null;
    target.rlLayoutD2 = null;
    target.ivD2Icon = null;
    target.tvD2Name = null;
    target.tvD2SeeDetails = null;
    target.btnNext = null;
    target.rlLayoutD2c = null;
    target.ivD2cIcon = null;
    target.tvD2cName = null;
    target.tvD2cSeeDetails = null;

    // Listeners are removed through the saved views because the target's fields were nulled just
    // above.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    ivHelpView.setOnClickListener(null);
    ivHelpView = null;
    rlLayoutD1View.setOnClickListener(null);
    rlLayoutD1View = null;
    tvD1SeeDetailsView.setOnClickListener(null);
    tvD1SeeDetailsView = null;
    rlLayoutD2View.setOnClickListener(null);
    rlLayoutD2View = null;
    tvD2SeeDetailsView.setOnClickListener(null);
    tvD2SeeDetailsView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    rlLayoutD2cView.setOnClickListener(null);
    rlLayoutD2cView = null;
    tvD2cSeeDetailsView.setOnClickListener(null);
    tvD2cSeeDetailsView = null;

    // Cleared last, so any later call hits the check at the top.
    this.target = null;
  }
}
