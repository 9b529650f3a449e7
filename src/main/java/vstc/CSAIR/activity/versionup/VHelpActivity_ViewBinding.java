/*
 * Binds VHelpActivity's three clickable views and its title to the layout. The constructor looks
 * up each view by id in source and stores it on target after casting. Each of the three clickable
 * views gets a debouncing listener that calls target.onViewClicked. unbind clears the four fields,
 * removes the three listeners and drops target, and a second call throws because target is already
 * null.
 */
package vstc.CSAIR.activity.versionup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pay.library.R;

public class VHelpActivity_ViewBinding<T extends VHelpActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept here so unbind can remove the listeners it installed.
   */
  private View rlBackView;

  private View rlHelpSupportView;

  private View rlHelpGuideView;

  @UiThread
  public VHelpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the message names the field
    // and method that need it.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title has no click handler, so it is looked up and cast in one step and not kept
    // separately.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, vstc.CSAIR.client.R.id.rl_help_support, "field 'rlHelpSupport' and method 'onViewClicked'");
    target.rlHelpSupport = Utils.castView(view, vstc.CSAIR.client.R.id.rl_help_support, "field 'rlHelpSupport'", RelativeLayout.class);
    rlHelpSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, vstc.CSAIR.client.R.id.rl_help_guide, "field 'rlHelpGuide' and method 'onViewClicked'");
    target.rlHelpGuide = Utils.castView(view, vstc.CSAIR.client.R.id.rl_help_guide, "field 'rlHelpGuide'", RelativeLayout.class);
    rlHelpGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBack = null;
    target.tvTitle = null;
    target.rlHelpSupport = null;
    target.rlHelpGuide = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlHelpSupportView.setOnClickListener(null);
    rlHelpSupportView = null;
    rlHelpGuideView.setOnClickListener(null);
    rlHelpGuideView = null;

    // Dropping target last lets the guard above detect a repeated call.
    this.target = null;
  }
}
