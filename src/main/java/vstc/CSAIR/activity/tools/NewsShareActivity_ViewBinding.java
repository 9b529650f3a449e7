/*
 * Binds the back icon, share button and news WebView onto a NewsShareActivity, and sends taps on
 * both buttons to its onViewClicked, which tells them apart by view id. Views are found by id in
 * the given root, and unbind undoes all of it, once.
 */
package vstc.CSAIR.activity.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;

public class NewsShareActivity_ViewBinding<T extends NewsShareActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeat unbind is detected.
   */
  protected T target;
  
  private View view2131298279;
  
  private View view2131298384;
  
  @UiThread
  public NewsShareActivity_ViewBinding(final T target, View source) {
    this.target = target;
    View view2131298279Temp;
    // Fails at bind time with this description if the id is missing; castView fails the same way
    // if the view is not an ImageView.
    view2131298279Temp = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view2131298279Temp, R.id.iv_back, "field 'ivBack'", ImageView.class);
    this.view2131298279 = view2131298279Temp;
    // The debouncing listener drops a click that arrives before an earlier one is handled, so a
    // double tap acts only once.
    view2131298279Temp.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view2131298384Temp;
    view2131298384Temp = Utils.findRequiredView(source, R.id.iv_share_icon, "field 'ivShareIcon' and method 'onViewClicked'");
    target.ivShareIcon = Utils.castView(view2131298384Temp, R.id.iv_share_icon, "field 'ivShareIcon'", RelativeLayout.class);
    this.view2131298384 = view2131298384Temp;
    view2131298384Temp.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.wvNewscontent = Utils.findRequiredViewAsType(source, com.common.R.id.wv_newscontent, "field 'wvNewscontent'", WebView.class);
  }
  
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    target.ivBack = null;
    target.ivShareIcon = null;
    target.wvNewscontent = null;
    this.view2131298279.setOnClickListener(null);
    this.view2131298279 = null;
    this.view2131298384.setOnClickListener(null);
    this.view2131298384 = null;
    this.target = null;
  }
}
