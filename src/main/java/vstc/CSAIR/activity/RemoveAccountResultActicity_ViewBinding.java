/*
 * Wires the views of the account-removal result screen into its activity and sends clicks from the
 * back and done buttons to the activity's onViewClicked. The constructor looks up each required
 * view in the source tree and stores it in the target's fields. It also keeps the two clickable
 * views, so that unbind can detach their listeners later. unbind works once: it clears target at
 * the end, and a second call throws.
 */
package vstc.CSAIR.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;

public class RemoveAccountResultActicity_ViewBinding<T extends RemoveAccountResultActicity> implements Unbinder {
  protected T target;

  /**
   * Holds the back button view so unbind can remove its click listener.
   */
  private View view2131296912;

  /**
   * Holds the done button view for the same reason.
   */
  private View view2131296935;

  @UiThread
  public RemoveAccountResultActicity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and this message names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view2131296912 = view;
    // The ButterKnife debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A plain field lookup with no listener, so no view reference is kept for unbind.
    target.llCannotRemove = Utils.findRequiredViewAsType(source, R.id.ll_cannot_remove, "field 'llCannotRemove'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_exit_done, "field 'btnExitDone' and method 'onViewClicked'");
    target.btnExitDone = Utils.castView(view, R.id.btn_exit_done, "field 'btnExitDone'", Button.class);
    view2131296935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlRemovePass = Utils.findRequiredViewAsType(source, R.id.rl_remove_pass, "field 'rlRemovePass'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.llCannotRemove = null;
    target.btnExitDone = null;
    target.rlRemovePass = null;

    // Listeners are removed so the views stop referencing the activity through the anonymous
    // listeners.
    view2131296912.setOnClickListener(null);
    view2131296912 = null;
    view2131296935.setOnClickListener(null);
    view2131296935 = null;

    this.target = null;
  }
}
