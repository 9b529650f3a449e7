/*
 * Wires RemoveAccountActicity's two views to its fields and sends both views' clicks to
 * onViewClicked through ButterKnife's debouncing listener. unbind reverses the binding and can
 * only be called once. The view fields hold the clicked views so their listeners can be removed
 * later.
 */
package vstc.CSAIR.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;

public class RemoveAccountActicity_ViewBinding<T extends RemoveAccountActicity> implements Unbinder {
    protected T target;

    /**
     * The views are kept so that unbind can detach their click listeners.
     */
    private View view2131296912;

    private View view2131296933;

    @UiThread
    public RemoveAccountActicity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id, and the message names the field and
        // method that needed it.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
        view2131296912 = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_equest_remove, "field 'btnEquestRemove' and method 'onViewClicked'");
        target.btnEquestRemove = Utils.castView(view, R.id.btn_equest_remove, "field 'btnEquestRemove'", Button.class);
        view2131296933 = view;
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
        // A second call throws, because target is set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnBack = null;
        target.btnEquestRemove = null;

        view2131296912.setOnClickListener(null);
        view2131296912 = null;
        view2131296933.setOnClickListener(null);
        view2131296933 = null;

        this.target = null;
    }
}
