/*
 * Binds the language settings screen's cancel and done labels and its list view onto the target's
 * fields, and routes clicks on both labels to the target's onClick. The constructor finds each
 * view by id in the given root. unbind clears the fields and detaches the listeners, and may run
 * only once.
 */
package vstc.CSAIR.activity.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;

public class LanguageSettingActicity_ViewBinding<T extends LanguageSettingActicity> implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  protected T target;
  
  private View view2131299754;
  
  private View view2131299796;
  
  @UiThread
  public LanguageSettingActicity_ViewBinding(final T target, View source) {
    this.target = target;
    View view2131299754Temp;
    // Throws at bind time with this description if the layout lacks the id, so a missing view
    // fails here rather than later.
    view2131299754Temp = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onClick'");
    target.tvCancle = Utils.castView(view2131299754Temp, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    this.view2131299754 = view2131299754Temp;
    view2131299754Temp.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The temp variable is reused for the done label, so that view is stored in its own field for
    // unbind to clear.
    view2131299754Temp = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onClick'");
    target.tvDone = Utils.castView(view2131299754Temp, R.id.tv_done, "field 'tvDone'", TextView.class);
    this.view2131299796 = view2131299754Temp;
    view2131299754Temp.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
  }
  
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    target.tvCancle = null;
    target.tvDone = null;
    target.lvContent = null;
    this.view2131299754.setOnClickListener(null);
    this.view2131299754 = null;
    this.view2131299796.setOnClickListener(null);
    this.view2131299796 = null;
    this.target = null;
  }
}
