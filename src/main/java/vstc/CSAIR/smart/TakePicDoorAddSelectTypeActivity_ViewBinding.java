/*
 * Finds the model list view inside the given root view and stores it in the activity's field.
 * unbind clears that field so the activity no longer holds the view.
 */
package vstc.CSAIR.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.view.recyclerview.LQRRecyclerView;

import vstc.CSAIR.client.R;

public class TakePicDoorAddSelectTypeActivity_ViewBinding<T extends TakePicDoorAddSelectTypeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TakePicDoorAddSelectTypeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.addTakepicTypeRl = Utils.findRequiredViewAsType(source, R.id.add_takepic_type_rl, "field 'addTakepicTypeRl'", LQRRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because the first unbind sets target to null, a second call fails fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.addTakepicTypeRl = null;

    this.target = null;
  }
}
