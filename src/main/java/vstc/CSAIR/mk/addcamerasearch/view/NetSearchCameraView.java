/*
 * Search screen that runs the search animation, shows found cameras in an MKBindCameraDialog and a
 * timeout prompt in a TipDialog. It relays user actions to the INetSearchCameraViewCallBack set by
 * the controller. Both dialogs are created on first use and reused afterwards.
 */
package vstc.CSAIR.mk.addcamerasearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.view.SearchViewEye4;

import java.util.List;

import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.mk.widgts.TipDialog;

public class NetSearchCameraView extends AbsBaseView implements INetSearchCameraView,View.OnClickListener,MKBindCameraDialog.MKBindCameraDialogCallBack{
    private SearchViewEye4 netView;
    private INetSearchCameraViewCallBack mViewCallBack;
    private MKBindCameraDialog bindCameraDialog;
    private TipDialog tipDialog;
    public NetSearchCameraView(Context context) {
        super(context);
    }

    public NetSearchCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetSearchCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_lannetearch_camera_new;
    }

    @Override
    public void onInitializeView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        netView= (SearchViewEye4) findViewById(R.id.search_net);
        netView.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clickability is turned off afterwards; the
        // animation starts as soon as the layout is set up.
        netView.setClickable(false);
        netView.start();
    }

    @Override
    public void onClick(View v) {
        // Only the back button leads anywhere; clicks on other views are ignored.
        if(mViewCallBack!=null&&v.getId()==R.id.back_btn){
            mViewCallBack.backActivity();
        }
    }

    @Override
    public void setINetSearchCameraViewCallBack(INetSearchCameraViewCallBack cameraViewCallBack) {
        this.mViewCallBack=cameraViewCallBack;
    }

    @Override
    public void startSearchAnima() {
        netView.start();
    }

    @Override
    public void stopSearchAnima() {
        netView.stop();
    }

    @Override
    public void refreshListCameraView(List<String> lists) {
        // Created once with this view as its callback; later calls go through showDialog, which
        // merges in new UIDs.
        if(bindCameraDialog==null){
            bindCameraDialog=new MKBindCameraDialog(getContext());
            bindCameraDialog.setMKBindCameraDialogCallBack(this);
        }
        bindCameraDialog.showDialog(lists);
    }

    @Override
    public void showOutTimeSearchDialog() {
        if(tipDialog==null){
            tipDialog=new TipDialog(getContext());
            // Cancel leaves the screen, and submit restarts the search through the controller.
            tipDialog.setTipDialogCallBack(new TipDialog.TipDialogCallBack() {
                @Override
                public void cancel() {
                    mViewCallBack.backActivity();
                }

                @Override
                public void submit() {
                    if(mViewCallBack!=null){
                        mViewCallBack.searchCameraAgain();
                    }
                }
            });
        }
        tipDialog.showDialog(getResources().getString(com.common.R.string.smart_timeout_add_again));
    }

    @Override
    public void removeAddCamera(String uid) {
        // refreshListCameraView must have run first, since only it creates bindCameraDialog.
        bindCameraDialog.removeItem(uid);
    }

    @Override
    public void closeDialog() {
        // Closing the camera dialog leaves the screen rather than returning to the search.
        if(mViewCallBack!=null){
            mViewCallBack.backActivity();
        }
    }

    @Override
    public void bindCamera(int position, String uid, String pwd) {
        // Bind requests from the dialog pass straight to the controller with the same position,
        // UID and password.
        if(mViewCallBack!=null){
            mViewCallBack.bindCamera(position,uid,pwd);
        }
    }
}
