/*
 * Creates a small badge image and attaches it over a target view. Usually it wraps the target in a
 * new FrameLayout together with the badge; for a TabWidget it adds such a layout inside the first
 * tab. The badge starts hidden, and show and hide only toggle its visibility. The position
 * constant picks the badge's gravity and margins inside the FrameLayout.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabWidget;

import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.DeviceUtil;

/**
 * 控件顶部消息通知（角标）气泡控件
 */
public class RedPointView extends ImageView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_TOP_CENTER = 5;

    private static final int DEFAULT_MARGIN_DIP = 5;


    private Context context;
    private View target;

    private int badgePosition;
    private int badgeMargin;


    /**
     * This constructor leaves target and position unset and does not run init, so the view stays a
     * plain ImageView without a wrapper.
     */
    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPointView(Context context, View target, int position) {
        super(context);
        this.context = context;
        this.target = target;
        this.badgePosition = position;
        // dipToPixels truncates, so 5 dip at density 1.5 gives 7 px.
        this.badgeMargin = dipToPixels(DEFAULT_MARGIN_DIP);
        init(context, target);
    }

    private void init(Context context, View target) {
        setPadding(1, 1, 1,1);
        // A background already present is kept; otherwise the red_point drawable is used.
        if(getBackground() == null){
            setBackground(getResources().getDrawable(R.drawable.red_point));
        }
        // Layout params and parent are read before anything changes, so the wrapper can take the
        // target's exact slot.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(context);

        // For a TabWidget only the first tab gets the badge, and that tab view must be a ViewGroup
        // for the cast to hold.
        if (target instanceof TabWidget) {
            target = ((TabWidget) target).getChildTabViewAt(0);
            this.target = target;
            ((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.setVisibility(View.GONE);
            container.addView(this);
        } else {
            // The target must already be attached to a ViewGroup. It is replaced at the same index
            // with the same params, then re-added inside the wrapper. The badge is added after it
            // so it draws on top.
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            group.removeView(target);
            group.addView(container, index, lp);
            container.addView(target);
            this.setVisibility(View.GONE);
            container.addView(this);
            group.invalidate();
        }

        applyLayoutParams();

    }

    private void applyLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        LogTools.print("badgePosition======================="+badgePosition);
        // An unknown position leaves gravity and margins unset.
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.setMargins(badgeMargin, badgeMargin, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                // Top right sits flush in the corner with no margin, unlike the other corners,
                // which use badgeMargin.
                layoutParams.setMargins(0, 0, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                layoutParams.setMargins(badgeMargin, 0, 0, badgeMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, badgeMargin, badgeMargin);
                break;
            case POSITION_TOP_CENTER:
                layoutParams.gravity= Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                layoutParams.setMargins(DeviceUtil.dip2px(10),0,0,0);
                break;
            default:
                break;


        }
        setLayoutParams(layoutParams);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }


    public void hide() {
        setVisibility(View.GONE);
    }

    private int dipToPixels(int dip) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
        return (int) px;
    }
}
