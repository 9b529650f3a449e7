/*
 * Binds the five view fields of an InformationWholeAdapter.ViewHolder to views looked up by id in
 * a row view, and clears them again on unbind. The constructor must run before unbind, and unbind
 * may run only once: a second call finds target null and throws IllegalStateException.
 */
package vstc.CSAIR.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;
import vstc.CSAIR.widgets.RoundAngleImageView;

public class InformationWholeAdapter$ViewHolder_ViewBinding<T extends InformationWholeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InformationWholeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or the view is not of
    // the given class, so the row layout must contain all five ids.
    target.tvRefreshTime = Utils.findRequiredViewAsType(source, R.id.tv_refresh_time, "field 'tvRefreshTime'", TextView.class);
    target.ivPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic_1, "field 'ivPic1'", RoundAngleImageView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.rlHolder1 = Utils.findRequiredViewAsType(source, R.id.rl_holder_1, "field 'rlHolder1'", RelativeLayout.class);
    target.lvWholeInfo = Utils.findRequiredViewAsType(source, R.id.lv_whole_info, "field 'lvWholeInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRefreshTime = null;
    target.ivPic1 = null;
    target.tvTitle1 = null;
    target.rlHolder1 = null;
    target.lvWholeInfo = null;

    this.target = null;
  }
}
