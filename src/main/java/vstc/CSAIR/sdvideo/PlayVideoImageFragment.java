/*
 * Shows decoded video frames in an image view, with a progress overlay and an icon placeholder
 * while loading, plus a tools overlay. onCreateView must run before anything else, because it
 * finds every view and builds the gesture detector. Touches on the frame view go to that detector,
 * which passes gestures to a PlayTouchImageHandler. setViewVisible switches between the loading
 * state and the playing state, and displayVideoBitmap puts each new frame into the frame view.
 */
package vstc.CSAIR.sdvideo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import vstc.CSAIR.activity.ITFPlayActivity;
import vstc.CSAIR.client.R;

import vstc2.nativecaller.PPPChannel;

@SuppressLint("DefaultLocale")
public class PlayVideoImageFragment extends BaseFragment implements View.OnTouchListener
{
	/**
	 * True while the placeholder and progress overlay are showing. Only the first
	 * setViewVisible(true) of each loading phase swaps the views.
	 */
	private boolean mIsLoading = true;
	// ui
	private View mToolsWrapper;
	private View mProgressView = null;
	// gesture
	private PlayTouchImageHandler mTouchHandler;
	private GestureDetector mGestureDetector;
	// video
	private boolean mShowTime = true;

	private PPPChannel mPPPChannel;

	public View getToolsWrapper()
	{
		return mToolsWrapper;
	}

	public PPPChannel getPPPChannel()
	{
		return mPPPChannel;
	}

	public void updateStatus(long time, String rate)
	{
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_play_video_image, container, false);
		ITFPlayActivity activity = (ITFPlayActivity) getActivity();
		mImagePlay = (ImageView) rootView.findViewById(R.id.imageSurface);
		mImageView = (ImageView) rootView.findViewById(R.id.imageIcon);
		mImagePlay.setOnTouchListener(this);
		mImagePlay.setLongClickable(true);
		mProgressView = rootView.findViewById(R.id.progressWrapper);
		mProgressView.setVisibility(View.VISIBLE);
		mToolsWrapper = rootView.findViewById(R.id.toolsWrapper);
		mToolsWrapper.setVisibility(View.VISIBLE);
		mTouchHandler = new PlayTouchImageHandler(activity);
		mGestureDetector = new GestureDetector(activity, mTouchHandler);
		mGestureDetector.setIsLongpressEnabled(true);
		return rootView;
	}

	public void onStop()
	{
		super.onStop();
	}

	public boolean onTouch(View view, MotionEvent event)
	{
		// performClick runs click handling and accessibility before the event goes to the gesture
		// detector. Whether the touch is consumed depends only on the detector's result.
		view.performClick();
		return mGestureDetector.onTouchEvent(event);
	}

	public void setViewVisible(boolean visible)
	{
		// Hiding always returns to the loading state. Showing changes views only while still
		// loading, so repeated true calls do nothing.
		if (!visible)
		{
			mIsLoading = true;
			mProgressView.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.VISIBLE);
			mImagePlay.setVisibility(View.GONE);
		} else if (mIsLoading)
		{
			mIsLoading = false;
			mProgressView.setVisibility(View.INVISIBLE);
			mImageView.setVisibility(View.GONE);
			mImagePlay.setVisibility(View.VISIBLE);
		}
	}

	public void switchStatus()
	{
		mShowTime = !mShowTime;
	}

	private ImageView mImagePlay;
	private ImageView mImageView;

	/**
	 * 显示图片
	 */
	public void displayVideoBitmap(Bitmap bitmap)
	{
		// A null frame is dropped, so the previous frame stays on screen.
		if (bitmap == null)
		{
			return;
		}
		mImagePlay.setImageBitmap(bitmap);
	}

	public void hideProgressView()
	{
		mProgressView.setVisibility(View.INVISIBLE);
	}
}
