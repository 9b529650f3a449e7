/*
 * Wires a VSmartCameraddActivity's help icon, back layout, title and two option layouts to its
 * fields. Each of the four clickable views gets a debounced listener that passes the clicked view
 * to onViewClicked(View), where the activity switches on the view's id. The title is only bound,
 * never listened to, so it needs no stored reference. unbind() nulls the target's fields, detaches
 * the four listeners and clears the target, which makes a second call throw.
 */
package vstc.CSAIR.activity.versionup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;

public class VSmartCameraddActivity_ViewBinding<T extends VSmartCameraddActivity> implements Unbinder {
  protected T target;

  private View ivHelpView;

  private View rlBackView;

  private View llNetConnectLayoutView;

  private View llHandAddLayoutView;

  /**
   * The target is captured as final so that the anonymous listeners can call back into it.
   */
  @UiThread
  public VSmartCameraddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // For each clickable view, the same view is cast into the field, kept in a private field, then
    // given a listener. The kept reference is what unbind() uses to detach it.
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onViewClicked'");
    target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    ivHelpView = view;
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
    // The title needs only a typed lookup; it has no click handling, so no view reference is saved
    // for it.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.pay.library.R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_net_connect_layout, "field 'llNetConnectLayout' and method 'onViewClicked'");
    target.llNetConnectLayout = Utils.castView(view, R.id.ll_net_connect_layout, "field 'llNetConnectLayout'", LinearLayout.class);
    llNetConnectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hand_add_layout, "field 'llHandAddLayout' and method 'onViewClicked'");
    target.llHandAddLayout = Utils.castView(view, R.id.ll_hand_add_layout, "field 'llHandAddLayout'", LinearLayout.class);
    llHandAddLayoutView = view;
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
    // Bindings can be cleared once only; the null check is what turns a repeat call into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHelp = null;
    target.rlBack = null;
    target.tvTitle = null;
    target.llNetConnectLayout = null;
    target.llHandAddLayout = null;

    // The listeners are detached through the saved view references, because the target's own
    // fields were nulled just above.
    ivHelpView.setOnClickListener(null);
    ivHelpView = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;

    llNetConnectLayoutView.setOnClickListener(null);
    llNetConnectLayoutView = null;

    llHandAddLayoutView.setOnClickListener(null);
    llHandAddLayoutView = null;
    // Clearing target last arms the guard at the top of this method.
    this.target = null;
  }
}
