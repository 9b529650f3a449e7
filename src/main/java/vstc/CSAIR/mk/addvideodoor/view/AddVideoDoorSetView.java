/*
 * Shows the settings screen for a newly added device, with a name field prefilled from the
 * tiny_camera string and three action buttons. Each button first passes the current name text to
 * the callback, then asks it to configure Wi-Fi, skip the instructions, or start playback. Clicks
 * do nothing until setIAddVideoDoorTipViewCallBack supplies a callback.
 */
package vstc.CSAIR.mk.addvideodoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.AbsBaseView;

public class AddVideoDoorSetView extends AbsBaseView  implements IAddVideoDoorSetView,View.OnClickListener {
    private EditText et_name;
    private IAddVideoDoorSetViewCallBack mCallBack;
    public AddVideoDoorSetView(Context context) {
        super(context);
    }

    public AddVideoDoorSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddVideoDoorSetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_ap_camera_set;
    }

    @Override
    public void onInitializeView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setText(getContext().getResources().getString(com.common.R.string.tiny_camera));
        findViewById(R.id.bt_config_wifi).setOnClickListener(this);
        findViewById(R.id.bt_play).setOnClickListener(this);
        findViewById(R.id.bt_instraction).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a callback, every button click is dropped.
        if(mCallBack!=null){
            switch (v.getId()){
                case R.id.bt_config_wifi:
                    // setName always comes before the action call, so the callback sees the edited
                    // name. The text may be empty if the user cleared it.
                    mCallBack.setName(et_name.getText().toString());
                    mCallBack.configWifi();
                    break;
                case R.id.bt_instraction:
                    mCallBack.setName(et_name.getText().toString());
                    mCallBack.skipInstraction();
                    break;
                case R.id.bt_play:
                    mCallBack.setName(et_name.getText().toString());
                    mCallBack.play();
                    break;
            }
        }
    }

    @Override
    public void setIAddVideoDoorTipViewCallBack(IAddVideoDoorSetView.IAddVideoDoorSetViewCallBack callBack) {
        // Passing null turns all button clicks back into no-ops.
        this.mCallBack=callBack;
    }
}
