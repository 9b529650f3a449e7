/*
 * Connects AIMoveDrawAreaActivity's annotated fields and click handler to the views under source,
 * and undoes that in unbind. The constructor finds each view by id, casts it to the field's type
 * and stores it in target. The six clickable views also get a DebouncingOnClickListener that
 * forwards to onViewClicked, and they are kept in this class's view fields so unbind can detach
 * those listeners. unbind works once: it clears target's fields, removes the listeners and drops
 * target, and a second call throws IllegalStateException.
 */
package vstc.CSAIR.activity.ai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;
import vstc.CSAIR.widgets.MoveDrawAreaView;

public class AIMoveDrawAreaActivity_ViewBinding<T extends AIMoveDrawAreaActivity> implements Unbinder {
  /**
   * Null after unbind; the null check in unbind is what rejects a repeated call.
   */
  protected T target;

  private View viewIvBack;

  private View viewBtnDraw;

  private View viewBtnErase;

  private View viewBtnFullScreen;

  private View viewTvSave;

  private View viewTvEdit;

  @UiThread
  public AIMoveDrawAreaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, with the field and
    // method named in the message; castView throws when the view is not of the field's type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a click that arrives while another bound click is still
    // pending, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.mdavArea = Utils.findRequiredViewAsType(source, R.id.mdav_area, "field 'mdavArea'", MoveDrawAreaView.class);
    view = Utils.findRequiredView(source, R.id.btn_draw, "field 'btnDraw' and method 'onViewClicked'");
    target.btnDraw = Utils.castView(view, R.id.btn_draw, "field 'btnDraw'", Button.class);
    viewBtnDraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_erase, "field 'btnErase' and method 'onViewClicked'");
    target.btnErase = Utils.castView(view, R.id.btn_erase, "field 'btnErase'", Button.class);
    viewBtnErase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_full_screen, "field 'btnFullScreen' and method 'onViewClicked'");
    target.btnFullScreen = Utils.castView(view, R.id.btn_full_screen, "field 'btnFullScreen'", Button.class);
    viewBtnFullScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.csvvSurface = Utils.findRequiredViewAsType(source, R.id.csvv_surface, "field 'csvvSurface'", ImageView.class);
    target.rl_land_play = Utils.findRequiredViewAsType(source, R.id.rl_land_play, "field 'rl_land_play'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    viewTvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLayoutV = Utils.findRequiredViewAsType(source, R.id.ll_layout_v, "field 'llLayoutV'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any use of these fields in the activity sees null.
    target.ivBack = null;
    target.mdavArea = null;
    target.btnDraw = null;
    target.btnErase = null;
    target.btnFullScreen = null;
    target.tvSave = null;
    target.csvvSurface = null;
    target.rl_land_play = null;
    target.tvEdit = null;
    target.llLayoutV = null;

    // Each listener is removed before its reference is dropped, so these views no longer call into
    // target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnDraw.setOnClickListener(null);
    viewBtnDraw = null;
    viewBtnErase.setOnClickListener(null);
    viewBtnErase = null;
    viewBtnFullScreen.setOnClickListener(null);
    viewBtnFullScreen = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;

    this.target = null;
  }
}
