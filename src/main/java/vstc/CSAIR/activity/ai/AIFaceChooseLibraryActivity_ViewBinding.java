/*
 * Connects the view fields of AIFaceChooseLibraryActivity to its layout and routes clicks on four
 * of those views to onViewClicked. The constructor finds each required view by id, casts it to the
 * field's type, and for each clickable view keeps a reference and attaches a
 * DebouncingOnClickListener. unbind undoes all of this and can succeed only once per binding.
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

public class AIFaceChooseLibraryActivity_ViewBinding<T extends AIFaceChooseLibraryActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * These four views are kept only so that unbind can detach their click listeners.
   */
  private View llBackView;
  private View ivFaceSettingView;
  private View rlDeleteFacesView;
  private View ivSettingCancleView;

  @UiThread
  public AIFaceChooseLibraryActivity_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // The description string names the field and the method, and it appears in the error raised
    // when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes too soon after the
    // previous one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are only assigned and get no listener.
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
    // A second unbind call fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvCameraAddplan = null;
    target.ivFaceSetting = null;
    target.rlTitle = null;
    target.grContent = null;
    target.rlDeleteFaces = null;
    target.ivSettingCancle = null;

    // Detaching the listeners removes the views' references to the target activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    ivFaceSettingView.setOnClickListener(null);
    ivFaceSettingView = null;
    rlDeleteFacesView.setOnClickListener(null);
    rlDeleteFacesView = null;
    ivSettingCancleView.setOnClickListener(null);
    ivSettingCancleView = null;

    this.target = null;
  }
}
