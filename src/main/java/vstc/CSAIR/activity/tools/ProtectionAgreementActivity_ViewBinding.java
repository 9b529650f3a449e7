/*
 * Binds the back icon and the content text view onto a ProtectionAgreementActivity and sends
 * back-icon taps to its onViewClicked. unbind clears both fields and the listener, and throws if
 * called a second time.
 */
package vstc.CSAIR.activity.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;

public class ProtectionAgreementActivity_ViewBinding<T extends ProtectionAgreementActivity> implements Unbinder {
  protected T target;
  
  private View view2131298279;
  
  @UiThread
  public ProtectionAgreementActivity_ViewBinding(final T target, View source) {
    this.target = target;
    View view2131298279Temp;
    // Throws at bind time with this description if the layout lacks the id, or in castView if the
    // view is not an ImageView.
    view2131298279Temp = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view2131298279Temp, R.id.iv_back, "field 'ivBack'", ImageView.class);
    this.view2131298279 = view2131298279Temp;
    view2131298279Temp.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvContetn = Utils.findRequiredViewAsType(source, com.pay.library.R.id.tv_contetn, "field 'tvContetn'", TextView.class);
  }
  
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    target.ivBack = null;
    target.tvContetn = null;
    // Removing the listener stops the view from referring to the activity once unbound.
    this.view2131298279.setOnClickListener(null);
    this.view2131298279 = null;
    this.target = null;
  }
}
