/*
 * Shows a full-screen popup, anchored at the bottom, where the user picks one of three route types
 * (cycle, updown or poly) or none, and reports each change to a TakeRouteViewCallBack. initView
 * inflates the content view and paints the three icons from choiceNum. showAtLocation with a
 * choice rebuilds that view so the highlight matches before the popup appears. onClick toggles
 * choiceNum, repaints the icons and sends the new value through backRoute, while the cancel button
 * dismisses the popup and reports no. The selected route shows its _down drawable and the other
 * two show their _up drawables.
 */
package vstc.CSAIR.mk.cameraplay.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import vstc.CSAIR.client.R;

public class TakeRouteDialog extends PopupWindow implements android.view.View.OnClickListener {

    private ImageView tv_cycle, tv_updown,tv_poly;


    /**
     * Set by initView so that later rebuilds in showAtLocation can inflate with the same context.
     */
    private Context ctxt;

    private vstc.CSAIR.mk.cameraplay.view.TakeRouteViewCallBack mCallBack;


    /**
     * Current selection. It starts at cycle, so the view built in the constructor highlights the
     * cycle icon until showAtLocation passes another choice.
     */
    private vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE choiceNum = vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE.cycle;

    /**
     * The one-argument constructor builds the view first, so the callback is stored only after
     * construction; nothing during construction reads it.
     */
    public TakeRouteDialog(Context context, vstc.CSAIR.mk.cameraplay.view.TakeRouteViewCallBack mCallBack) {
        this(context);
        this.mCallBack = mCallBack;
    }

    /**
     * Fills the screen in both directions over a fully transparent background, so only the
     * inflated layout is visible, and takes focus while shown.
     */
    public TakeRouteDialog(Context ctxt) {
        View view = initView(ctxt);
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.update();

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        this.setAnimationStyle(R.style.AnimationPreview);

    }

    /**
     * Inflates a fresh layout on each call, rebinds the three icon fields and the click listeners
     * to it, then paints the icons from choiceNum. Any value other than the three routes, such as
     * no, leaves all three icons unselected.
     */
    View initView(Context ctxt) {
        this.ctxt = ctxt;
        View view = LayoutInflater.from(ctxt).inflate(R.layout.cameraplay_route_view_land, null);

        tv_cycle = (ImageView) view.findViewById(R.id.tv_cycle);
        tv_updown = (ImageView) view.findViewById(R.id.tv_updown);
        tv_poly = (ImageView) view.findViewById(R.id.tv_poly);


        tv_cycle.setOnClickListener(this);
        tv_updown.setOnClickListener(this);

        tv_poly.setOnClickListener(this);

        view.findViewById(R.id.cancel_btn).setOnClickListener(this);

        if (choiceNum == vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE.updown) {
            tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
            tv_updown.setImageResource(R.drawable.route_updown_down_land);

            tv_poly.setImageResource(R.drawable.route_poly_up_land);
        } else if (choiceNum == vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE.poly) {
            tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
            tv_updown.setImageResource(R.drawable.route_updown_up_land);
            tv_poly.setImageResource(R.drawable.route_poly_down_land);

        } else if (choiceNum == vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE.cycle) {
            tv_cycle.setImageResource(R.drawable.route_cycle_down_land);
            tv_updown.setImageResource(R.drawable.route_updown_up_land);
            tv_poly.setImageResource(R.drawable.route_poly_up_land);
        } else {
            tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
            tv_updown.setImageResource(R.drawable.route_updown_up_land);
            tv_poly.setImageResource(R.drawable.route_poly_up_land);
        }
        return view;
    }

    /**
     * 设置回调
     *
     * @param mCallBack
     */
    public void setmTakePanDialogCallBackCallBackCallBack(vstc.CSAIR.mk.cameraplay.view.TakeRouteViewCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Overload that stores the choice and rebuilds the content before showing, because icons
     * painted earlier reflect the old choice. It then shows at the bottom of parent with zero
     * offsets. Example: passing poly makes only tv_poly use its _down drawable.
     */
    public void showAtLocation(View parent, vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE choiceNum2) {

        this.choiceNum = choiceNum2;
        setContentView(initView(ctxt));
        this.update();
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Without a callback no click is handled, so even the cancel button leaves the popup open.
        if (mCallBack == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_cycle:
                // Tapping the route that is already selected clears the choice to no; tapping
                // another route selects it. Example: with poly selected, tapping cycle gives
                // cycle, and tapping cycle again gives no. The new value is reported either way.
                if (choiceNum != vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE.cycle) {
                    choiceNum = vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE.cycle;
                    tv_cycle.setImageResource(R.drawable.route_cycle_down_land);
                    tv_updown.setImageResource(R.drawable.route_updown_up_land);

                    tv_poly.setImageResource(R.drawable.route_poly_up_land);
                } else {
                    choiceNum = vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE.no;
                    tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
                    tv_updown.setImageResource(R.drawable.route_updown_up_land);

                    tv_poly.setImageResource(R.drawable.route_poly_up_land);
                }
                if (mCallBack != null) {
                    mCallBack.backRoute(choiceNum);
                }
                break;
            case R.id.tv_poly:
                if (choiceNum != vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE.poly) {
                    choiceNum = vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE.poly;
                    tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
                    tv_updown.setImageResource(R.drawable.route_updown_up_land);

                    tv_poly.setImageResource(R.drawable.route_poly_down_land);
                } else {
                    choiceNum = vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE.no;
                    tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
                    tv_updown.setImageResource(R.drawable.route_updown_up_land);
                    tv_poly.setImageResource(R.drawable.route_poly_up_land);
                }
                if (mCallBack != null) {
                    mCallBack.backRoute(choiceNum);
                }
                break;
            case R.id.tv_updown:
                if (choiceNum != vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE.updown) {
                    choiceNum = vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE.updown;
                    tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
                    tv_updown.setImageResource(R.drawable.route_updown_down_land);

                    tv_poly.setImageResource(R.drawable.route_poly_up_land);
                } else {
                    choiceNum = vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE.no;
                    tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
                    tv_updown.setImageResource(R.drawable.route_updown_up_land);

                    tv_poly.setImageResource(R.drawable.route_poly_up_land);
                }
                if (mCallBack != null) {
                    mCallBack.backRoute(choiceNum);
                }
                break;
            // Dismisses first, then reports no whatever the current choice is. choiceNum itself is
            // left unchanged, and cancelRoute is not called here.
            case R.id.cancel_btn:
                this.dismiss();
                if (mCallBack != null) {
                    mCallBack.backRoute(vstc.CSAIR.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE.no);
                }
                break;
        }
    }


}
