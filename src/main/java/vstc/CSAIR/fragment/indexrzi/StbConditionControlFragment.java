/*
 * Builds the set-top box remote from two views: the main layout that the base class inflates and
 * loads the key library for, and a number pad inflated here with no parent. bindKeys maps keys on
 * both views to library slots, so getRootView must have set viewNumber first. layoutView holds
 * whichever view is showing. The "123" key puts the pad in, and the pad's OK or the activity's
 * back callback put layoutStb back, with isNumber tracking which one is in place.
 */
package vstc.CSAIR.fragment.indexrzi;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import vstc.CSAIR.client.R;
import vstc.CSAIR.rzi.DeviceControlDetailsActivity;

/**
 * Remote control of a set-top box: power, digits (on a number pad shown by the "123" key and left
 * by its OK), the arrows and OK, volume, channel, menu and back, in the key slots the set-top box
 * study page learns them into. Mute and AV have no slot there, so they offer to learn nothing.
 * While the number pad shows, the screen's back key returns to the main keys.
 */
public class StbConditionControlFragment extends KeyRemoteControlFragment implements DeviceControlDetailsActivity.OnItemDeleteClickCallback {

    /**
     * The number pad, which is not on screen until the "123" key adds it to layoutView.
     */
    private View viewNumber;
    private RelativeLayout layoutView;
    private RelativeLayout layoutStb;
    /**
     * True from the "123" tap until showMainKeys runs; OnItemClick reads it.
     */
    private boolean isNumber;

    public StbConditionControlFragment() {
    }

    public StbConditionControlFragment(String name, String did, String pwd, DeviceControlDetailsActivity acitivty) {
        super(name, did, pwd, acitivty);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_stb_control_details;
    }

    @Override
    protected int slotCount() {
        // An empty library gets 99 "-1;" entries, since the base class loop runs from 1 to 99.
        return 100;
    }

    @Override
    public View getRootView(LayoutInflater inflater) {
        View root = super.getRootView(inflater);
        viewNumber = inflater.inflate(R.layout.fragment_num_control_details, null);
        layoutView = (RelativeLayout) root.findViewById(R.id.layout_view_stb);
        layoutStb = (RelativeLayout) root.findViewById(R.id.layout_stb);
        // Registers this page with the activity so that the screen's back key reaches OnItemClick.
        acitivty.setOnItemClickCallback(this);
        return root;
    }

    @Override
    protected void bindKeys(View root) {
        bindKey(root, R.id.btn_powerr, 0);
        bindKey(viewNumber, R.id.btn1, 1);
        bindKey(viewNumber, R.id.btn2, 2);
        bindKey(viewNumber, R.id.btn3, 3);
        bindKey(viewNumber, R.id.btn4, 4);
        bindKey(viewNumber, R.id.btn5, 5);
        bindKey(viewNumber, R.id.btn6, 6);
        bindKey(viewNumber, R.id.btn7, 7);
        bindKey(viewNumber, R.id.btn8, 8);
        bindKey(viewNumber, R.id.btn9, 9);
        // Digit 0 takes slot 11, not 10; no key here is bound to slot 10.
        bindKey(viewNumber, R.id.btn0, 11);
        bindKey(root, R.id.btn_backk, 12);
        bindKey(root, R.id.stb_up, 13);
        bindKey(root, R.id.stb_left, 14);
        bindKey(root, R.id.stb_isok, 15);
        bindKey(root, R.id.stb_right, 16);
        bindKey(root, R.id.stb_down, 17);
        bindKey(root, R.id.vol_addd, 18);
        bindKey(root, R.id.vol_minuss, 19);
        bindKey(root, R.id.ch_addd, 20);
        bindKey(root, R.id.ch_minuss, 21);
        bindKey(root, R.id.btn_menuu, 22);
        // Not bound with bindKey, so this key only swaps in the pad and sends nothing.
        root.findViewById(R.id.btn1233).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutView.removeAllViews();
                // A view that still has a parent cannot be added to another one, so addView would
                // throw without this.
                detach(viewNumber);
                layoutView.addView(viewNumber);
                isNumber = true;
            }
        });
        viewNumber.findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMainKeys();
            }
        });
    }

    private void showMainKeys() {
        isNumber = false;
        layoutView.removeAllViews();
        detach(layoutStb);
        layoutView.addView(layoutStb);
    }

    private static void detach(View child) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    /**
     * Returns true only while the pad shows, and then switches back through mHandler rather than
     * inside the callback.
     */
    @Override
    public boolean OnItemClick() {
        if (isNumber) {
            mHandler.sendEmptyMessage(1);
            return true;
        }
        return false;
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showMainKeys();
        }
    };
}
