/*
 * Binds the back and next buttons of the second removal step to the activity's fields and sends
 * both clicks to onViewClicked, which switches on the view id. The two views are kept so unbind
 * can clear the fields and detach the listeners. A second unbind throws because target is nulled
 * at the end of the first.
 */
package vstc.CSAIR.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;

public class RemoveAccountStep2Acticity_ViewBinding<T extends RemoveAccountStep2Acticity> implements Unbinder {
  protected T target;

  /**
   * Back button view, kept only so unbind can clear its listener.
   */
  private View view2131296912;

  /**
   * Next button view, kept for the same reason.
   */
  private View view2131296966;

  @UiThread
  public RemoveAccountStep2Acticity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view2131296912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Throws if the layout has no next button, and the message names the field and method.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131296966 = view;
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
    // A repeated unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.btnNext = null;

    view2131296912.setOnClickListener(null);
    view2131296912 = null;
    view2131296966.setOnClickListener(null);
    view2131296966 = null;

    // Clearing target marks the binding as released.
    this.target = null;
  }
}
