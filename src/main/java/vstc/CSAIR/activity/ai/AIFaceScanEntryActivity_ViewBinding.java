/*
 * Connects AIFaceScanEntryActivity's bound fields and its back-button click to views found in the
 * given source view, and undoes that in unbind. The constructor looks up each id, requiring the
 * view to exist and have the declared type. It wires ll_back to onViewClicked. unbind clears every
 * field and the click listener and may run only once.
 */
package vstc.CSAIR.activity.ai;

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
import vstc.CSAIR.widgets.LoadTextView;

public class AIFaceScanEntryActivity_ViewBinding<T extends AIFaceScanEntryActivity> implements Unbinder {

  protected T target;

  private View llBackView;

  @UiThread
  public AIFaceScanEntryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is
    // missing; the view is kept in llBackView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener drops rapid repeat clicks, so finish is not triggered several times
    // by one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvCameraAddplan = Utils.findRequiredViewAsType(source, R.id.tv_camera_addplan, "field 'tvCameraAddplan'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivScanBg = Utils.findRequiredViewAsType(source, R.id.iv_scan_bg, "field 'ivScanBg'", ImageView.class);
    target.rlLayoutPic = Utils.findRequiredViewAsType(source, R.id.rl_layout_pic, "field 'rlLayoutPic'", RelativeLayout.class);
    target.tvLoadText = Utils.findRequiredViewAsType(source, R.id.iv_load_text, "field 'tvLoadText'", LoadTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvCameraAddplan = null;
    target.rlTitle = null;
    target.ivHead = null;
    target.ivScanBg = null;
    target.rlLayoutPic = null;
    target.tvLoadText = null;

    // Removing the listener releases its reference to the activity through target.
    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
