/*
 * Binds OtherAddActivity's annotated fields to views and later undoes that binding. The
 * constructor looks up the back row, title and list in the source view, failing if any is missing.
 * It stores them on the target and routes debounced back-row clicks to onViewClicked. unbind
 * clears the same three fields and the click listener.
 */
package vstc.CSAIR.activity.addcamera;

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

public class OtherAddActivity_ViewBinding<T extends OtherAddActivity> implements Unbinder {
  protected T target;

  private View rlBackView;

  @UiThread
  public OtherAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    // Kept so that unbind can remove the click listener it set.
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The imported R here belongs to the library, so the list id needs the client package's R
    // written out in full.
    target.lvContent = Utils.findRequiredViewAsType(source, vstc.CSAIR.client.R.id.lv_content, "field 'lvContent'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBack = null;
    target.tvTitle = null;
    target.lvContent = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;

    this.target = null;
  }
}
