/*
 * Sizes the video wrapper of ITFPlayActivity for the current orientation and full-screen state,
 * and toggles the video fragment's tools overlay. The constructor finds the wrapper and the
 * PlayVideoFragment by id, so the activity's layout must already contain both. In portrait,
 * onReLayout gives a full-width 16:9 box, clears the full-screen flag and shows the overlay. In
 * landscape it uses the pad or phone layout and hides the overlay. switchFullScreen flips the flag
 * and lays out again, and onVideoViewTaped toggles the overlay.
 */
package vstc.CSAIR.sdvideo;

import android.annotation.SuppressLint;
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
public class PlayViewHolder extends BaseHolder
{
    // Changes only through switchFullScreen. The landscape pad layout reads it to choose between a
    // full-size box and a reduced box.
    private boolean                mIsFullScreen = false;
    private ITFPlayActivity      mPlayBackActivity;
    private String mCameraId;
    private View mVideoWrapper;
    private PlayVideoFragment    mVideoFragment;


    public PlayViewHolder(ITFPlayActivity activity)
    {
        super(activity);
        mPlayBackActivity = activity;
        mVideoWrapper = findViewById(R.id.videoWrapper);
        FragmentManager manager =mPlayBackActivity.getFragmentManager();
        mVideoFragment = (PlayVideoFragment) manager.findFragmentById(R.id.videoFragment);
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
        Configuration configuration = mPlayBackActivity.getResources().getConfiguration();
        int orientation = configuration.orientation;
        boolean isFull = orientation != Configuration.ORIENTATION_PORTRAIT && mIsFullScreen;
        View mToolsWrapper= mVideoFragment.getToolsWrapper();

        // A tap hides a visible overlay. A hidden overlay is shown again only in portrait, so in
        // landscape taps can only hide it. isShown is also false when an ancestor is hidden.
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

    private void onPadReLayout()
    {
        ITFPlayActivity activity = mPlayBackActivity;
        Window window = activity.getWindow();
        // Clears the window's full-screen flag, so the status bar stays visible on landscape pads.
        window.setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int videoHeight = metrics.heightPixels;
        int videoWidth = -1;

        boolean isFull = mIsFullScreen;
        // When not full screen, 320 px is left for a side list and the height follows 16:9. For
        // example, a 1280 px width gives a 960 x 540 box. In full screen the width stays -1
        // (MATCH_PARENT) and the height is the full display height.
        if (!isFull) {
            videoWidth = metrics.widthPixels - 320;
            videoHeight = videoWidth * 9 / 16;
        }
        // The params object is edited in place, so the new size applies when the wrapper is next
        // laid out.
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
        Configuration configuration = mPlayBackActivity.getResources().getConfiguration();
        int orientation = configuration.orientation;
        View mToolsWrapper= mVideoFragment.getToolsWrapper();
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
    public void showPlayView()
    {
        mVideoWrapper.setVisibility(View.VISIBLE);
    }
    public void hidePlayView()
    {
        mVideoWrapper.setVisibility(View.GONE);
    }

    // Landscape phone: sets the window to full screen and sizes the wrapper to the parent's width
    // and the display's height in pixels.
    private void onPhoneReLayout()
    {
        ITFPlayActivity activity = mPlayBackActivity;
        Window window = activity.getWindow();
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
            // Portrait height is 9/16 of the screen width with integer division. For example, 1080
            // px gives 607 px.
            int videoHeight = metrics.widthPixels * 9 / 16;
            int videoWidth = -1;
            ViewGroup.LayoutParams lp = mVideoWrapper.getLayoutParams();
            lp.width = videoWidth;
            lp.height = videoHeight;

            // Clears the full-screen flag that onPhoneReLayout may have set, so the status bar
            // returns in portrait.
            mPlayBackActivity.getWindow().setFlags(0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The overlay is shown in portrait and hidden in landscape, whatever its previous
            // state.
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
        // Pads and phones share the same overlay toggle; AndroidUtils.isPad only picks which
        // method runs.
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
        // The flag is flipped before onReLayout so the layout reads the new state.
        mIsFullScreen = !mIsFullScreen;
        onReLayout();
    }


}
