/*
 * Connects MessAgeFragment's view fields to the views inside the inflated layout and sends clicks
 * on the two tab titles and the no-network banner to onViewClicked through debouncing listeners.
 * unbind nulls those fields, detaches the listeners and may run only once.
 */
package vstc.CSAIR.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;

public class MessAgeFragment_ViewBinding<T extends MessAgeFragment> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View viewTvAlarmmsg;

  private View viewTvConsultation;

  private View viewNoNetTip;

  @UiThread
  public MessAgeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails if the id is not in the layout; the description names the field and method that depend
    // on it in the error message.
    view = Utils.findRequiredView(source, R.id.tv_alarmmsg, "field 'tvAlarmmsg' and method 'onViewClicked'");
    target.tvAlarmmsg = Utils.castView(view, R.id.tv_alarmmsg, "field 'tvAlarmmsg'", TextView.class);
    viewTvAlarmmsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consultation, "field 'tvConsultation' and method 'onViewClicked'");
    target.tvConsultation = Utils.castView(view, R.id.tv_consultation, "field 'tvConsultation'", TextView.class);
    viewTvConsultation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These views get no listener, so only their typed lookup is needed.
    target.ivConsultation = Utils.findRequiredViewAsType(source, R.id.iv_consultation, "field 'ivConsultation'", ImageView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.no_net_tip, "field 'noNetLayout' and method 'onViewClicked'");
    target.noNetLayout = view;
    viewNoNetTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAlarmmsg = null;
    target.tvConsultation = null;
    target.ivConsultation = null;
    target.rlContent = null;
    target.llAll = null;
    target.noNetLayout = null;

    // Listeners are removed so that the views no longer reference the fragment through target.
    viewTvAlarmmsg.setOnClickListener(null);
    viewTvAlarmmsg = null;
    viewTvConsultation.setOnClickListener(null);
    viewTvConsultation = null;
    viewNoNetTip.setOnClickListener(null);
    viewNoNetTip = null;

    this.target = null;
  }
}
