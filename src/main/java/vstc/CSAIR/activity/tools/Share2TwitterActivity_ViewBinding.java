/*
 * Binds the views of a Share2TwitterActivity layout to the target's fields, and sends clicks on
 * the back and send views to its onViewClicked method. The constructor looks up each view inside
 * the given root and writes it into the target. unbind reverses that and can run only once per
 * binding.
 */
package vstc.CSAIR.activity.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;

public class Share2TwitterActivity_ViewBinding<T extends Share2TwitterActivity> implements Unbinder {
    protected T target;

    /**
     * Kept separately from the target's fields so unbind can still detach the click listener after
     * those fields are set to null.
     */
    private View tvBackView;
    private View tvSendView;

    @UiThread
    public Share2TwitterActivity_ViewBinding(final T target, View view) {
        this.target = target;

        // findRequiredView fails when the id is absent, and the description string names the field
        // and method in that failure. The same found view is used as both the field value and the
        // click source.
        View view2 = Utils.findRequiredView(view, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view2, R.id.tv_back, "field 'tvBack'", TextView.class);
        tvBackView = view2;
        // A debouncing listener ignores rapid repeat clicks. Both clickable views share one
        // handler on the target, which tells them apart by the view passed in.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The title id comes from the pay library's resource class, not the app's.
        target.tvTitle = Utils.findRequiredViewAsType(view, com.pay.library.R.id.tv_title, "field 'tvTitle'", TextView.class);
        view2 = Utils.findRequiredView(view, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view2, R.id.tv_send, "field 'tvSend'", TextView.class);
        tvSendView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.etShareText = Utils.findRequiredViewAsType(view, R.id.et_share_text, "field 'etShareText'", EditText.class);
        target.tvSharePic = Utils.findRequiredViewAsType(view, R.id.tv_share_pic, "field 'tvSharePic'", ImageView.class);
        target.tvShareTitle = Utils.findRequiredViewAsType(view, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
        target.tvShareContent = Utils.findRequiredViewAsType(view, R.id.tv_share_content, "field 'tvShareContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second call finds target already null and throws instead of clearing again.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.tvBack = null;
        t.tvTitle = null;
        t.tvSend = null;
        t.etShareText = null;
        t.tvSharePic = null;
        t.tvShareTitle = null;
        t.tvShareContent = null;
        // Removing the listeners stops the views from holding the anonymous handlers, which
        // capture target.
        tvBackView.setOnClickListener(null);
        tvBackView = null;
        tvSendView.setOnClickListener(null);
        tvSendView = null;
        this.target = null;
    }
}
