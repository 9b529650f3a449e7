/*
 * Binds the same layout ids as the activity binding onto an AIFaceChooseLibrary target. Seven
 * fields are assigned, and clicks on ll_back, iv_face_setting, rl_delete_faces and
 * iv_setting_cancle are forwarded to target.onViewClicked. unbind clears the fields, detaches the
 * four listeners and drops the target; it throws if called again.
 */
package vstc.CSAIR.activity.ai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;

public class AIFaceChooseLibrary_ViewBinding<T extends AIFaceChooseLibrary> implements Unbinder {
  /**
   * Becomes null after unbind, which lets a repeated call throw instead of clearing again.
   */
  protected T target;

  /**
   * Holds the ll_back view despite its name; each of the four views is kept only so unbind can
   * remove its listener.
   */
  private View rlBackView;
  private View ivFaceSettingView;
  private View rlDeleteFacesView;
  private View ivSettingCancleView;

  @UiThread
  public AIFaceChooseLibrary_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // findRequiredView raises an error built from this description if the id is missing, and
    // castView does the same if the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    rlBackView = view;
    // The debouncing listener suppresses a click that arrives too soon after the previous one
    // before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the clickable views get listeners; these three fields are plain lookups.
    target.tvCameraAddplan = Utils.findRequiredViewAsType(source, R.id.tv_camera_addplan, "field 'tvCameraAddplan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_face_setting, "field 'ivFaceSetting' and method 'onViewClicked'");
    target.ivFaceSetting = Utils.castView(view, R.id.iv_face_setting, "field 'ivFaceSetting'", ImageView.class);
    ivFaceSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.grContent = Utils.findRequiredViewAsType(source, R.id.gr_content, "field 'grContent'", GridView.class);
    view = Utils.findRequiredView(source, R.id.rl_delete_faces, "field 'rlDeleteFaces' and method 'onViewClicked'");
    target.rlDeleteFaces = Utils.castView(view, R.id.rl_delete_faces, "field 'rlDeleteFaces'", RelativeLayout.class);
    rlDeleteFacesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting_cancle, "field 'ivSettingCancle' and method 'onViewClicked'");
    target.ivSettingCancle = Utils.castView(view, R.id.iv_setting_cancle, "field 'ivSettingCancle'", TextView.class);
    ivSettingCancleView = view;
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
    // Guards against a second unbind after the target reference has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvCameraAddplan = null;
    target.ivFaceSetting = null;
    target.rlTitle = null;
    target.grContent = null;
    target.rlDeleteFaces = null;
    target.ivSettingCancle = null;

    // Removing the listeners stops the views from holding the target through the anonymous
    // callbacks.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    ivFaceSettingView.setOnClickListener(null);
    ivFaceSettingView = null;
    rlDeleteFacesView.setOnClickListener(null);
    rlDeleteFacesView = null;
    ivSettingCancleView.setOnClickListener(null);
    ivSettingCancleView = null;

    this.target = null;
  }
}
