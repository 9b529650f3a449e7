/*
 * Binds the six child views of an information row into the ViewHolder's fields by id, using
 * ButterKnife's findRequiredViewAsType. That call throws if a view is missing or has the wrong
 * type. unbind nulls every field and then the target, which makes a second unbind throw
 * IllegalStateException.
 */
package vstc.CSAIR.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;

public class InformationAdapter$ViewHolder_ViewBinding<T extends InformationAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public InformationAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ivPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic_1, "field 'ivPic1'", ImageView.class);
        target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
        target.rlHolder1 = Utils.findRequiredViewAsType(source, R.id.rl_holder_1, "field 'rlHolder1'", RelativeLayout.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
        target.ivPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic_2, "field 'ivPic2'", ImageView.class);
        target.llHolder2 = Utils.findRequiredViewAsType(source, R.id.ll_holder_2, "field 'llHolder2'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so repeating it is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivPic1 = null;
        target.tvTitle1 = null;
        target.rlHolder1 = null;
        target.tvTitle2 = null;
        target.ivPic2 = null;
        target.llHolder2 = null;

        this.target = null;
    }
}
