/*
 * Sizes the image-mode wrapper of ITFPlayActivity for orientation and full-screen state, and
 * toggles the PlayVideoImageFragment's tools overlay. The constructor finds the wrapper and the
 * fragment by their image ids, so both must be in the activity's layout. In portrait, onReLayout
 * gives a 4:3 box as wide as the display and shows the overlay. In landscape it uses the pad or
 * phone layout and hides the overlay. On pads a tap also shows or hides the action bar alongside
 * the overlay.
 */
package vstc.CSAIR.sdvideo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import vstc.CSAIR.activity.ITFPlayActivity;
import vstc.CSAIR.client.R;

@SuppressLint({"DefaultLocale", "ClickableViewAccessibility"})
public class PlayViewImageHolder extends BaseHolder
{
    // Changes only through switchFullScreen. The landscape pad layout and the pad tap handling
    // both read it.
    private boolean                mIsFullScreen = false;
    private ITFPlayActivity      mPlayBackActivity;
    private String mCameraId;
    private View mVideoWrapper;
    private PlayVideoImageFragment    mVideoFragment;


    public PlayViewImageHolder(ITFPlayActivity activity)
    {
        super(activity);
        mPlayBackActivity = activity;
        mVideoWrapper = findViewById(R.id.videoWrapperimage);
        FragmentManager manager =mPlayBackActivity.getFragmentManager();
        mVideoFragment = (PlayVideoImageFragment) manager.findFragmentById(R.id.videoFragmentimage);
    }

    public String getCameraId()
    {
        return mCameraId;
    }

    public boolean isFullScreen()
    {
        return mIsFullScreen;
    }

    private void onPadModeChange()
    {
        ITFPlayActivity activity = mPlayBackActivity;
        ActionBar actionBar = activity.getActionBar();
        Configuration configuration = activity.getResources().getConfiguration();
        int orientation = configuration.orientation;
        boolean isFullScreen = orientation != Configuration.ORIENTATION_PORTRAIT
                && mIsFullScreen;
        View mToolsWrapper= mVideoFragment.getToolsWrapper();


        // When the overlay is visible it is hidden, and the action bar is hidden only in landscape
        // full screen, otherwise shown. When the overlay is not visible it comes back only in
        // portrait, and the action bar is always shown.
        if (mToolsWrapper.isShown()) {
            mToolsWrapper.setVisibility(View.GONE);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                actionBar.show();
            } else if (mIsFullScreen) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mToolsWrapper.setVisibility(View.VISIBLE);
            } else {
                mToolsWrapper.setVisibility(View.GONE);
            }
            actionBar.show();
        }
    }

    private void onPadReLayout()
    {
        ITFPlayActivity activity = mPlayBackActivity;
        Window window = activity.getWindow();
        // Landscape pads keep the status bar by clearing the full-screen flag.
        window.setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int videoHeight = metrics.heightPixels;
        int videoWidth = -1;

        boolean isFull = mIsFullScreen;
        // When not full screen, 320 px is reserved for a side list and the height is 9/16 of the
        // rest. For example, 1920 px wide gives 1600 x 900. In full screen the wrapper is
        // MATCH_PARENT wide and as tall as the display.
        if (!isFull) {
            videoWidth = metrics.widthPixels - 320;
            videoHeight = videoWidth * 9 / 16;
        }
        ViewGroup.LayoutParams lp = mVideoWrapper.getLayoutParams();
        lp.width = videoWidth;
        lp.height = videoHeight;

        // side list
        int height = metrics.heightPixels;
        height -= AndroidUtils.px2dip(mPlayBackActivity, 64);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(320, height);
        lp2.setMargins(videoWidth, 0, 0, 0);

    }

    private void onPhoneModeChange()
    {
        ITFPlayActivity activity = mPlayBackActivity;
        ActionBar actionBar = activity.getActionBar();
        Configuration configuration = activity.getResources().getConfiguration();
        int orientation = configuration.orientation;
        View mToolsWrapper= mVideoFragment.getToolsWrapper();
        // On phones a tap toggles only the overlay. The action bar fetched above is left as it is.
        if (mToolsWrapper.isShown()) {
            mToolsWrapper.setVisibility(View.GONE);
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mToolsWrapper.setVisibility(View.VISIBLE);
            } else {
                mToolsWrapper.setVisibility(View.GONE);
            }
        }

    }
    public void showContorller()
    {
        View mToolsWrapper= mVideoFragment.getToolsWrapper();
        mToolsWrapper.setVisibility(View.VISIBLE);
    }
    public void hideContorller()
    {
        View mToolsWrapper= mVideoFragment.getToolsWrapper();
        mToolsWrapper.setVisibility(View.GONE);
    }
    public void showImageView(){
        mVideoWrapper.setVisibility(View.VISIBLE);
    }
    public void hideImageView()
    {
        // Only a VISIBLE wrapper is changed, so an INVISIBLE wrapper stays INVISIBLE rather than
        // becoming GONE.
        if(mVideoWrapper.getVisibility() == View.VISIBLE){
            mVideoWrapper.setVisibility(View.GONE);
        }
    }

    private void onPhoneReLayout()
    {
        ITFPlayActivity activity = mPlayBackActivity;
        Window window = activity.getWindow();
        // Phones in landscape get a full-screen window, and the wrapper fills the parent's width
        // and the display's height.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        int videoHeight = metrics.heightPixels;
        ViewGroup.LayoutParams lp = mVideoWrapper.getLayoutParams();
        lp.width = -1 ;
        lp.height = videoHeight;
    }

    public void onReLayout()
    {
        Configuration configuration = mPlayBackActivity.getResources().getConfiguration();
        int orientation = configuration.orientation;
        Resources mResource = mPlayBackActivity.getResources();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayMetrics metrics = mResource.getDisplayMetrics();
            // The default display's width reflects the current rotation, so in portrait it is the
            // short side.
            int width = mPlayBackActivity.getWindowManager().getDefaultDisplay().getWidth();
            int height = mPlayBackActivity.getWindowManager().getDefaultDisplay().getHeight();
            // A 4:3 box from the display width. For example, 1080 px gives 810 px tall. This
            // branch leaves the window flags alone, so a full-screen flag set by onPhoneReLayout
            // stays set.
            int videoHeight = width * 3 / 4;
            ViewGroup.LayoutParams lp = mVideoWrapper.getLayoutParams();
            lp.width = width;
            lp.height = videoHeight;
            showContorller();
        } else {
            if (AndroidUtils.isPad(mPlayBackActivity)) {
                onPadReLayout();
            } else {
                onPhoneReLayout();
            }
            hideContorller();
        }
    }

    public void onVideoViewTaped()
    {
        boolean isPad = AndroidUtils.isPad(mPlayBackActivity);
        if (isPad) {
            onPadModeChange();
        } else {
            onPhoneModeChange();
        }
    }

    public void setCameraId(String cameraId)
    {
        mCameraId = cameraId;
    }

    public void switchFullScreen()
    {
        // The flag is flipped before onReLayout so the new layout reads the new state.
        mIsFullScreen = !mIsFullScreen;
        onReLayout();
    }


}
