/*
 * Connects a VOtherAddActivity's views to its fields and sends debounced clicks on the back layout
 * to its onViewClicked(). The constructor looks up each view by id in the given source view. The
 * ids come from two different R classes. unbind() later clears the fields and the listener and can
 * run only once.
 */
package vstc.CSAIR.activity.versionup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pay.library.R;

public class VOtherAddActivity_ViewBinding<T extends VOtherAddActivity> implements Unbinder {
  protected T target;

  private View rlBackView;

  /**
   * Each lookup is a required one, so a layout lacking rl_back, tv_title or lv_content fails here
   * instead of leaving a null field.
   */
  @UiThread
  public VOtherAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    // The clicked view is kept so that unbind() can detach its listener after the target's field
    // has already been nulled.
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, vstc.CSAIR.client.R.id.lv_content, "field 'lvContent'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target null and throws, because the last step below clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBack = null;
    target.tvTitle = null;
    target.lvContent = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;

    this.target = null;
  }
}
