/*
 * Binds VCameraAddActivity's annotated fields and click handler to the views of its layout. The
 * constructor finds each required view in source, casts it to the field's type and stores it on
 * target. For the help icon and the back item it also installs a debouncing click listener that
 * forwards to target.onViewClicked. unbind undoes all of this, clearing the fields and listeners
 * and dropping target. A second unbind call finds target null and throws.
 */
package vstc.CSAIR.activity.versionup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;
import vstc.CSAIR.widgets.CameraTypeSelectView;

public class VCameraAddActivity_ViewBinding<T extends VCameraAddActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove the listeners set on them.
   */
  private View ivHelpView;

  private View rlBackView;

  @UiThread
  public VCameraAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onViewClicked'");
    target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    ivHelpView = view;
    // Both clickable views route to the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.pay.library.R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, com.pay.library.R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in one step and are not kept separately,
    // since unbind only has to clear their fields.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.pay.library.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llHandAddLayout = Utils.findRequiredViewAsType(source, R.id.ll_hand_add_layout, "field 'llHandAddLayout'", LinearLayout.class);
    target.llNetConnectLayout = Utils.findRequiredViewAsType(source, R.id.ll_net_connect_layout, "field 'llNetConnectLayout'", LinearLayout.class);
    target.camSelectView = Utils.findRequiredViewAsType(source, R.id.cam_select_view, "field 'camSelectView'", CameraTypeSelectView.class);
    target.grCamList = Utils.findRequiredViewAsType(source, R.id.gr_camList, "field 'grCamList'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; the fields and listeners were already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHelp = null;
    target.rlBack = null;
    target.tvTitle = null;
    target.llHandAddLayout = null;
    target.llNetConnectLayout = null;
    target.camSelectView = null;
    target.grCamList = null;

    // Removing the listeners drops their references to target, so the activity is not kept alive
    // through its views.
    ivHelpView.setOnClickListener(null);
    ivHelpView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;

    this.target = null;
  }
}
