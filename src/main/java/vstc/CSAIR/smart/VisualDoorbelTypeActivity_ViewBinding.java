/*
 * Connects the next button to the activity's onClickEvent through a ButterKnife debounced
 * listener, which ignores a click that arrives too soon after another. unbind removes that
 * listener and drops the references to both the view and the activity.
 */
package vstc.CSAIR.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;

public class VisualDoorbelTypeActivity_ViewBinding<T extends VisualDoorbelTypeActivity> implements Unbinder {
  protected T target;

  private View nextBtnView;

  @UiThread
  public VisualDoorbelTypeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if next_btn is missing from the layout, and the given text names the
    // bound method in that error.
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'onClickEvent'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The listener is cleared first so the button can no longer call into the activity once unbind
    // has run.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;

    this.target = null;
  }
}
