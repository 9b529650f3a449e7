/*
 * Binds the back row, title text and X5WebView onto a ProductDetialsActivity, and makes a tap on
 * the back row call its onViewClicked. Only the back row gets a listener, so unbind detaches that
 * one and nulls the three fields.
 */
package vstc.CSAIR.activity.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pay.library.R;

public class ProductDetialsActivity_ViewBinding<T extends ProductDetialsActivity> implements Unbinder {
  protected T target;
  
  private View view2131299072;
  
  @UiThread
  public ProductDetialsActivity_ViewBinding(final T target, View source) {
    this.target = target;
    View view2131299072Temp;
    // These ids resolve through com.pay.library.R; a missing id fails at bind time with this
    // description.
    view2131299072Temp = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view2131299072Temp, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    this.view2131299072 = view2131299072Temp;
    // Debounced, so a quick double tap closes the screen only once.
    view2131299072Temp.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.wbContent = Utils.findRequiredViewAsType(source, R.id.wb_content, "field 'wbContent'", com.common.view.webview.X5WebView.class);
  }
  
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    target.rlBack = null;
    target.tvTitle = null;
    target.wbContent = null;
    this.view2131299072.setOnClickListener(null);
    this.view2131299072 = null;
    this.target = null;
  }
}
