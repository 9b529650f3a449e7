/*
 * Embeds the same three-route picker in a RelativeLayout instead of a popup, using the drawables
 * without the _land suffix. Nothing is inflated at construction. show stores the choice, inflates
 * the layout through initView and adds it as a child, and dismiss removes that child. onClick
 * toggles choiceNum between a route and no, repaints the icons and reports through
 * TakeRouteViewCallBack. The cancel button also hides the view and calls cancelRoute after
 * backRoute.
 */
package vstc.CSAIR.mk.cameraplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vstc.CSAIR.client.R;

public class TakeRouteView extends RelativeLayout implements View.OnClickListener {

    private ImageView tv_cycle, tv_updown, tv_poly;

    /**
     * no means no route is selected; onClick falls back to it when the selected route is tapped
     * again.
     */
    public enum CHOICE_TYPE {
        cycle, updown, poly, no
    }

    /**
     * Starts at no, unlike the popup, but show overwrites it before the layout is painted.
     */
    private CHOICE_TYPE choiceNum = CHOICE_TYPE.no;
    /**
     * Child added by the latest show call; dismiss removes only this view.
     */
    private View showView;

    public TakeRouteView(Context context, AttributeSet set) {
        super(context, set);
    }

    public TakeRouteView(Context context) {
        super(context);

    }

    public TakeRouteView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    private vstc.CSAIR.mk.cameraplay.view.TakeRouteViewCallBack mCallBack;

    private Context ctxt;

    /**
     * Inflates a fresh layout and binds the fields and listeners to it. The icon matching
     * choiceNum gets its _down drawable, and no leaves all three on _up.
     */
    View initView(Context ctxt) {
        this.ctxt = ctxt;
        View view = LayoutInflater.from(ctxt).inflate(R.layout.cameraplay_route_view, null);

        tv_cycle = (ImageView) view.findViewById(R.id.tv_cycle);
        tv_updown = (ImageView) view.findViewById(R.id.tv_updown);

        tv_poly = (ImageView) view.findViewById(R.id.tv_poly);

        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        tv_cycle.setOnClickListener(this);
        tv_updown.setOnClickListener(this);
        tv_poly.setOnClickListener(this);

        if (choiceNum == CHOICE_TYPE.updown) {
            tv_cycle.setImageResource(R.drawable.route_cycle_up);
            tv_updown.setImageResource(R.drawable.route_updown_down);
            tv_poly.setImageResource(R.drawable.route_poly_up);
        } else if (choiceNum == CHOICE_TYPE.poly) {
            tv_cycle.setImageResource(R.drawable.route_cycle_up);
            tv_updown.setImageResource(R.drawable.route_updown_up);
            tv_poly.setImageResource(R.drawable.route_poly_down);
        } else if (choiceNum == CHOICE_TYPE.cycle) {
            tv_cycle.setImageResource(R.drawable.route_cycle_down);
            tv_updown.setImageResource(R.drawable.route_updown_up);
            tv_poly.setImageResource(R.drawable.route_poly_up);
        } else {
            tv_cycle.setImageResource(R.drawable.route_cycle_up);
            tv_updown.setImageResource(R.drawable.route_updown_up);
            tv_poly.setImageResource(R.drawable.route_poly_up);
        }
        return view;
    }


    /**
     * 设置回调
     *
     * @param mCallBack
     */
    public void setmTakePanDialogCallBackCallBackCallBack(TakeRouteViewCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Uses the view's own context, paints from the passed choice, adds the new layout as a child
     * and makes this view visible, which undoes the GONE set by cancel.
     */
    public void show(CHOICE_TYPE choiceNum2) {
        this.choiceNum = choiceNum2;
        showView = initView(getContext());
        addView(showView);
        setVisibility(VISIBLE);
    }

    /**
     * Removes the shown layout but leaves this view's visibility unchanged; only the cancel button
     * also sets GONE.
     */
    public void dismiss() {
        if (showView != null) {
            removeView(showView);
        }
    }


    @Override
    public void onClick(View view) {
        // With no callback set, every click is ignored, cancel included.
        if (mCallBack == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_cycle:
                // Toggle rule: a tap on a different route selects it, and a tap on the selected
                // route clears it to no. The new choiceNum is reported each time. Example: with
                // updown selected, a tap on updown makes backRoute receive no.
                if (choiceNum != CHOICE_TYPE.cycle) {
                    choiceNum = CHOICE_TYPE.cycle;
                    tv_cycle.setImageResource(R.drawable.route_cycle_down);
                    tv_updown.setImageResource(R.drawable.route_updown_up);
                    tv_poly.setImageResource(R.drawable.route_poly_up);
                } else {
                    choiceNum = CHOICE_TYPE.no;
                    tv_cycle.setImageResource(R.drawable.route_cycle_up);
                    tv_updown.setImageResource(R.drawable.route_updown_up);
                    tv_poly.setImageResource(R.drawable.route_poly_up);
                }
                if (mCallBack != null) {
                    mCallBack.backRoute(choiceNum);
                }
                break;
            case R.id.tv_poly:
                if (choiceNum != CHOICE_TYPE.poly) {
                    choiceNum = CHOICE_TYPE.poly;
                    tv_cycle.setImageResource(R.drawable.route_cycle_up);
                    tv_updown.setImageResource(R.drawable.route_updown_up);
                    tv_poly.setImageResource(R.drawable.route_poly_down);
                } else {
                    choiceNum = CHOICE_TYPE.no;
                    tv_cycle.setImageResource(R.drawable.route_cycle_up);
                    tv_updown.setImageResource(R.drawable.route_updown_up);
                    tv_poly.setImageResource(R.drawable.route_poly_up);
                }
                if (mCallBack != null) {
                    mCallBack.backRoute(choiceNum);
                }
                break;
            case R.id.tv_updown:
                if (choiceNum != CHOICE_TYPE.updown) {
                    choiceNum = CHOICE_TYPE.updown;
                    tv_cycle.setImageResource(R.drawable.route_cycle_up);
                    tv_updown.setImageResource(R.drawable.route_updown_down);
                    tv_poly.setImageResource(R.drawable.route_poly_up);
                } else {
                    choiceNum = CHOICE_TYPE.no;
                    tv_cycle.setImageResource(R.drawable.route_cycle_up);
                    tv_updown.setImageResource(R.drawable.route_updown_up);
                    tv_poly.setImageResource(R.drawable.route_poly_up);
                }
                if (mCallBack != null) {
                    mCallBack.backRoute(choiceNum);
                }
                break;
            // Removes the layout, hides the view, then reports no followed by cancelRoute, in that
            // order. choiceNum keeps its last value until the next show.
            case R.id.cancel_btn:
                this.dismiss();
                setVisibility(View.GONE);
                if (mCallBack != null) {
                    mCallBack.backRoute(CHOICE_TYPE.no);
                    mCallBack.cancelRoute();
                }
                break;
        }
    }

}
