/*
 * Binds the back icon and the terms WebView onto a ServiceTermsActivity and sends back-icon taps
 * to its onViewClicked. The WebView id resolves through com.pay.library.R and the back icon id
 * through the client R.
 */
package vstc.CSAIR.activity.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;

public class ServiceTermsActivity_ViewBinding<T extends ServiceTermsActivity> implements Unbinder {
  protected T target;
  
  private View view2131298279;
  
  @UiThread
  public ServiceTermsActivity_ViewBinding(final T target, View source) {
    this.target = target;
    View view2131298279Temp;
    // Throws with this description if the id is missing, or via castView if the view is not an
    // ImageView.
    view2131298279Temp = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view2131298279Temp, R.id.iv_back, "field 'ivBack'", ImageView.class);
    this.view2131298279 = view2131298279Temp;
    view2131298279Temp.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.wbContent = Utils.findRequiredViewAsType(source, com.pay.library.R.id.wb_content, "field 'wbContent'", WebView.class);
  }
  
  @CallSuper
  public void unbind() {
    // unbind works only once; after it the target is null and a repeat call throws.
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    target.ivBack = null;
    target.wbContent = null;
    this.view2131298279.setOnClickListener(null);
    this.view2131298279 = null;
    this.target = null;
  }
}
