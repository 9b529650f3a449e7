/*
 * Shows up to four cameras at once, one per quadrant of a page, each with a GL surface, a name
 * label, a status line and a loading spinner. The constructor stores the four device ids and a
 * page index in the arguments bundle. onCreate reads them back and registers the fragment with
 * IFourPlayActivity, and onCreateView builds the views, tagging each surface and spinner with its
 * id. Frames enter through refreshStatus, which picks the quadrant whose surface tag equals the
 * frame's id: type-1 frames go to that quadrant's GLFrameRenderer, and other frames are decoded on
 * jepgDataHandler and set as the surface background. Connection states enter through
 * UpdataCameraStatus and statusHandler, which show or hide spinners, and a tap on a quadrant opens
 * that camera through IFourPlayActivity unless its id is "0".
 */
package vstc.CSAIR.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.data.LocalCameraData;
import com.meldelix.decode.GLFrameRenderer;
import com.meldelix.decode.GLFrameSurface;

import vstc.CSAIR.activity.IFourPlayActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DisplayStatusUtil;

import vstc2.net.okhttp.FinalConstants;

/**
 * Implements RefreshVideoInterface so that IFourPlayActivity can push frames through
 * refreshStatus; every view, renderer and handler here belongs to one instance, so each page
 * instance owns its own four quadrants.
 */
public class FourPlayFragment extends Fragment implements IFourPlayActivity.RefreshVideoInterface {
    /**
     * Index under which onCreate registers this page with IFourPlayActivity; restored from the
     * arguments together with the four ids.
     */
    private int                current;
    /**
     * Device ids of the top-left, top-right, bottom-left and bottom-right quadrants, in that
     * order, matching how initOpenGL binds surfaces, spinners and tap targets; a tile whose id is
     * "0" ignores taps.
     */
    private String             did0;
    private String             did1;
    private String             did2;
    private String             did3;
    /**
     * One GL surface per quadrant; they stay null until onCreateView runs, and refreshStatus drops
     * any frame whose quadrant surface is still null.
     */
    private GLFrameSurface     videoSurfaceView0 = null;
    private GLFrameSurface     videoSurfaceView1 = null;
    private GLFrameSurface     videoSurfaceView2 = null;
    private GLFrameSurface     videoSurfaceView3 = null;

    /**
     * Renderers bound one to one to the surfaces above; type-1 frames are handed to them directly
     * from refreshStatus.
     */
    private GLFrameRenderer    mGLFRenderer0;
    private GLFrameRenderer    mGLFRenderer1;
    private GLFrameRenderer    mGLFRenderer2;
    private GLFrameRenderer    mGLFRenderer3;

    /**
     * Last frame size given to renderer 0. The numbering is one higher than the quadrant:
     * Width1/Height1 belong to quadrant 0, Width2/Height2 to quadrant 1, and so on. Starting at 0
     * forces a resize on the first frame.
     */
    private int                mVideoWidth1      = 0;
    private int                mVideoHeight1     = 0;

    private int                mVideoWidth2      = 0;
    private int                mVideoHeight2     = 0;
    /**
     * Cleared while quadrant 1's image is being decoded and scaled, and set again on every exit
     * path; bDisplayFinished3 and bDisplayFinished4 do the same for quadrants 2 and 3, while
     * quadrant 0 has no such flag.
     */
    private boolean            bDisplayFinished2 = true;

    private int                mVideoWidth3      = 0;
    private int                mVideoHeight3     = 0;
    private boolean            bDisplayFinished3 = true;

    private int                mVideoWidth4      = 0;
    private int                mVideoHeight4     = 0;
    private boolean            bDisplayFinished4 = true;

    /**
     * Last image decoded for each quadrant, bmp1 for quadrant 0 through bmp4 for quadrant 3; each
     * one is replaced by the next image frame of its quadrant.
     */
    private Bitmap             bmp1;
    private Bitmap             bmp2;
    private Bitmap             bmp3;
    private Bitmap             bmp4;
    private TextView           tvState0;
    private TextView           tvState1;
    private TextView           tvState2;
    private TextView           tvState3;

    private TextView           tvname0;
    private TextView           tvname1;
    private TextView           tvname2;
    private TextView           tvname3;

    /**
     * Loading spinners, each tagged with its quadrant's id. A spinner disabled in initOpenGL is
     * never shown again by displayProgressBar, which is how tiles named Camera keep theirs hidden.
     */
    private ProgressBar par0;
    private ProgressBar par1;
    private ProgressBar par2;
    private ProgressBar par3;

    /**
     * Public no-argument constructor, which the system needs to rebuild the fragment; an instance
     * made this way must get an arguments bundle before onCreate, because onCreate reads
     * getArguments() without a null check.
     */
    public FourPlayFragment() {
    }

    /**
     * Keeps the ids and index both in fields and in the arguments bundle, because only the bundle
     * survives when the system recreates the fragment through the no-argument constructor.
     */
    public FourPlayFragment(final String did0, final String did1, final String did2, final String did3, final int current) {
        this.current = current;
        this.did0 = did0;
        this.did1 = did1;
        this.did2 = did2;
        this.did3 = did3;
        final Bundle args = new Bundle();
        args.putString("did0", did0);
        args.putString("did1", did1);
        args.putString("did2", did2);
        args.putString("did3", did3);
        args.putInt("current", current);
        setArguments(args);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system rebuilds (rotation, process restore) gets its ids and index back
        // from its arguments.
        did0 = getArguments().getString("did0");
        did1 = getArguments().getString("did1");
        did2 = getArguments().getString("did2");
        did3 = getArguments().getString("did3");
        current = getArguments().getInt("current");
        // Registers this instance with IFourPlayActivity under index current; refreshStatus is the
        // callback of that interface, so this is the step that lets frames for this page reach
        // this instance.
        IFourPlayActivity.setRefreshVideoInterface(this, current);
    }

    /**
     * Only logs and delegates; neither this method nor onStop touches the surfaces, the renderers
     * or the handlers' queues.
     */
    @Override
    public void onPause() {
        LogTools.print("fourfragment --onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        LogTools.print("fourfragment---onStop");
        super.onStop();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates without a parent, so the layout's root attributes are not resolved against the
        // container. initOpenGL must finish before refreshStatus can match any frame, since until
        // then every surface is null.
        final View rootView = inflater.inflate(R.layout.playfourpage, null);
        initOpenGL(rootView);
        return rootView;
    }

    /**
     * Binds the four quadrants in one fixed order: surface and renderer, then spinner, name and
     * status, and finally the tap targets. Each surface and spinner is tagged with its device id,
     * and refreshStatus compares frames against those tags to route them.
     */
    private void initOpenGL(final View rootview) {
        videoSurfaceView0 = (GLFrameSurface) rootview.findViewById(R.id.showimage0);
        videoSurfaceView0.setTag(did0);
        // The context version is chosen before setRenderer attaches mGLFRenderer0, and the other
        // three surfaces repeat this same order.
        videoSurfaceView0.setEGLContextClientVersion(2);
        mGLFRenderer0 = new GLFrameRenderer(videoSurfaceView0);
        videoSurfaceView0.setRenderer(mGLFRenderer0);

        videoSurfaceView1 = (GLFrameSurface) rootview.findViewById(R.id.showimage1);
        videoSurfaceView1.setTag(did1);
        videoSurfaceView1.setEGLContextClientVersion(2);
        mGLFRenderer1 = new GLFrameRenderer(videoSurfaceView1);
        videoSurfaceView1.setRenderer(mGLFRenderer1);

        videoSurfaceView2 = (GLFrameSurface) rootview.findViewById(R.id.showimage2);
        videoSurfaceView2.setTag(did2);
        videoSurfaceView2.setEGLContextClientVersion(2);
        mGLFRenderer2 = new GLFrameRenderer(videoSurfaceView2);
        videoSurfaceView2.setRenderer(mGLFRenderer2);

        videoSurfaceView3 = (GLFrameSurface) rootview.findViewById(R.id.showimage3);
        videoSurfaceView3.setTag(did3);
        videoSurfaceView3.setEGLContextClientVersion(2);
        mGLFRenderer3 = new GLFrameRenderer(videoSurfaceView3);
        videoSurfaceView3.setRenderer(mGLFRenderer3);

        // 初始化状态
        par0 = (ProgressBar) rootview.findViewById(R.id.showpp);
        // The spinner carries the id as well; refreshStatus hides it only while this tag equals
        // the frame's id.
        par0.setTag(did0);
        tvname0 = (TextView) rootview.findViewById(R.id.showname);
        // A camera whose stored name is "Camera" (as is an unused tile, id "0") is shown with a
        // blank label and no spinner; its spinner is disabled, so a connecting status does not
        // show it again. Any other name is shown, with the spinner visible until the first frame
        // or a hiding status. getCameraName must not return null for these ids, or equals throws.
        if (LocalCameraData.getCameraName(did0).equals("Camera")) {

            tvname0.setText(" ");
            par0.setVisibility(View.GONE);
            par0.setEnabled(false);
        } else {
            tvname0.setText(LocalCameraData.getCameraName(did0));
        par0.setVisibility(View.VISIBLE);
        }
        tvState0 = (TextView) rootview.findViewById(R.id.showstate);
        // Seeds the status from the locally cached value; like every UpdataCameraStatus call, it
        // is delivered through statusHandler, for this quadrant's board.
        UpdataCameraStatus(did0, LocalCameraData.getCameraStatus(did0), 0);

        par1 = (ProgressBar) rootview.findViewById(R.id.showpp1);
        par1.setTag(did1);
        tvname1 = (TextView) rootview.findViewById(R.id.showname1);
        if (LocalCameraData.getCameraName(did1).equals("Camera")) {
            tvname1.setText(" ");
            par1.setVisibility(View.GONE);
            par1.setEnabled(false);
        } else {

            tvname1.setText(LocalCameraData.getCameraName(did1));
            par1.setVisibility(View.VISIBLE);
        }
        tvState1 = (TextView) rootview.findViewById(R.id.showstate1);
        UpdataCameraStatus(did1, LocalCameraData.getCameraStatus(did1), 1);

        par2 = (ProgressBar) rootview.findViewById(R.id.showpp2);
        par2.setTag(did2);
        tvname2 = (TextView) rootview.findViewById(R.id.showname2);
        if (LocalCameraData.getCameraName(did2).equals("Camera")) {
            tvname2.setText(" ");
            par2.setVisibility(View.GONE);
            par2.setEnabled(false);
        } else {

            tvname2.setText(LocalCameraData.getCameraName(did2));
            par2.setVisibility(View.VISIBLE);

        }
        tvState2 = (TextView) rootview.findViewById(R.id.showstate2);
        UpdataCameraStatus(did2, LocalCameraData.getCameraStatus(did2), 2);

        par3 = (ProgressBar) rootview.findViewById(R.id.showpp3);
        par3.setTag(did3);
        tvname3 = (TextView) rootview.findViewById(R.id.showname3);
        if (LocalCameraData.getCameraName(did3).equals("Camera")) {
            tvname3.setText(" ");
            par3.setVisibility(View.GONE);
            par3.setEnabled(false);
        } else {

            tvname3.setText(LocalCameraData.getCameraName(did3));
            par3.setVisibility(View.VISIBLE);

        }
        tvState3 = (TextView) rootview.findViewById(R.id.showstate3);
        UpdataCameraStatus(did3, LocalCameraData.getCameraStatus(did3), 3);

        // Each listener captures its id when it is built, so a later change to didN does not
        // change where a tap on that quadrant leads.
        topLeftFrame = (FrameLayout) rootview.findViewById(R.id.topLeftFrame);
        topLeftFrame.setOnClickListener(new FrameClicklistener(did0));

        topRightFrame = (FrameLayout) rootview.findViewById(R.id.topRightFrame);
        topRightFrame.setOnClickListener(new FrameClicklistener(did1));

        bottomLeftFrame = (FrameLayout) rootview.findViewById(R.id.bottomLeftFrame);
        bottomLeftFrame.setOnClickListener(new FrameClicklistener(did2));

        bottomRightFrame = (FrameLayout) rootview.findViewById(R.id.bottomRightFrame);
        bottomRightFrame.setOnClickListener(new FrameClicklistener(did3));
    }

    /**
     * Posts the status to statusHandler, so the view changes run on the thread that built this
     * fragment rather than on the caller's: arg1 is the state code, arg2 the quadrant's frame
     * board (0..3) whose spinner the status shows or hides, obj the device id.
     */
    public void UpdataCameraStatus(final String uid, final int stateCode, final int frameboard) {

        // obtainMessage takes a pooled Message already targeted at statusHandler, and sendToTarget
        // only queues it, so the view update runs later and never inside this call.
        final Message msg = statusHandler.obtainMessage();
        msg.arg1 = stateCode;
        msg.arg2 = frameboard;
        msg.obj = uid;
        msg.sendToTarget();
    }

    /**
     * Hides the spinner of the quadrant chosen by frameboard alone; an index outside 0..3 matches
     * no branch and leaves every spinner as it is. isShown also reads false when an ancestor is
     * hidden, and in that case the spinner's own visibility is not changed.
     */
    private void disableProgressBar(final String did, final int frameboard) {
        if (frameboard == 0 && par0.isShown()) {
            par0.setVisibility(View.GONE);
        }
        if (frameboard == 1 && par1.isShown() == true) {
            par1.setVisibility(View.GONE);
        }
        if (frameboard == 2 && par2.isShown() == true) {
            par2.setVisibility(View.GONE);
        }
        if (frameboard == 3 && par3.isShown()) {
            par3.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the chosen quadrant's spinner only if it is still enabled. initOpenGL disables the
     * spinners of tiles named Camera, so a connecting status never brings theirs back. An index
     * outside 0..3 does nothing.
     */
    private void displayProgressBar(final String did, final int frameboard) {
        if (frameboard == 0 && par0.isEnabled()) {
            par0.setVisibility(View.VISIBLE);
        }
        if (frameboard == 1 && par1.isEnabled()) {
            par1.setVisibility(View.VISIBLE);
        }
        if (frameboard == 2 && par2.isEnabled()) {
            par2.setVisibility(View.VISIBLE);
        }
        if (frameboard == 3 && par3.isEnabled() == true) {
            par3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshStatus(final String did, final byte[] data, final int frameType, final int size, final int width, final int height, final int frameboard) {
        LogTools.e("video***refreshStatus***", did);
        LogTools.e("videoSurfaceView0.getTag()***", (videoSurfaceView0 == null ? null : videoSurfaceView0.getTag()) + "");
        LogTools.e("videoSurfaceView1.getTag()***", (videoSurfaceView1 == null ? null : videoSurfaceView1.getTag()) + "");
        LogTools.e("videoSurfaceView2.getTag()***", (videoSurfaceView2 == null ? null : videoSurfaceView2.getTag()) + "");
        LogTools.e("videoSurfaceView3.getTag()***", (videoSurfaceView3 == null ? null : videoSurfaceView3.getTag()) + "");
        if (videoSurfaceView0 != null && did.equals(videoSurfaceView0.getTag())) {
            // The hide is posted to parHandler, so the view change runs on that handler's thread
            // whatever thread delivers the frame; the isShown check stops later frames from
            // posting more hides once the spinner is gone.
            if (par0.getTag().equals(did) && par0.isShown()) {
                final Message msg = parHandler.obtainMessage();
                msg.what = 0;
                msg.sendToTarget();

            }
            // Type-1 frames bypass the handlers and are drawn by the quadrant's renderer on the
            // calling thread; any other type is treated as encoded image bytes for
            // jepgDataHandler.
            if (frameType == 1) {
                // The renderer is resized only when the size changes: a first 1280x720 frame
                // differs from the initial 0x0 and resizes it, later 1280x720 frames go straight
                // to the data update, and a switch to 640x360 resizes it again.
                if ((mVideoWidth1 != width) || (mVideoHeight1 != height)) {
                    mGLFRenderer0.setViewSize(width, height);
                    mGLFRenderer0.update(width, height);
                    mVideoWidth1 = width;
                    mVideoHeight1 = height;
                }
                if (data == null) {
                    LogTools.e("vst", "videobuf == null" + did0);
                }
                if (mGLFRenderer0 == null) {
                    LogTools.e("vst", "mGLFRenderer0 == null" + did0);
                }
                // Passes the pixel count width*height, for example 1280*720 = 921600, and not the
                // size argument, which only the image path uses.
                mGLFRenderer0.update(data, width * height);
            } else {
                // arg1 names the quadrant and arg2 the number of bytes to decode. The array is
                // posted as it is and not copied here, so the decoder reads its contents at the
                // time the message runs.
                final Message msg = new Message();
                msg.obj = data;
                msg.arg1 = 0;
                msg.arg2 = size;
                jepgDataHandler.sendMessage(msg);
            }

        } else if (videoSurfaceView1 != null && did.equals(videoSurfaceView1.getTag())) {
            if (par1.getTag().equals(did) && par1.isShown()) {
                final Message msg = parHandler.obtainMessage();
                msg.what = 1;
                msg.sendToTarget();
            }
            if (frameType == 1) {
                if ((mVideoWidth2 != width) || (mVideoHeight2 != height)) {
                    mGLFRenderer1.setViewSize(width, height);
                    mGLFRenderer1.update(width, height);
                    mVideoWidth2 = width;
                    mVideoHeight2 = height;
                }

                mGLFRenderer1.update(data, width * height);
            } else {
                final Message msg = new Message();
                msg.obj = data;
                msg.arg1 = 1;
                msg.arg2 = size;
                jepgDataHandler.sendMessage(msg);
            }
        } else if (videoSurfaceView2 != null && did.equals(videoSurfaceView2.getTag())) {
            if (par2.getTag().equals(did) && par2.isShown()) {
                final Message msg = parHandler.obtainMessage();
                msg.what = 2;
                msg.sendToTarget();
            }
            if (frameType == 1) {
                if ((mVideoWidth3 != width) || (mVideoHeight3 != height)) {
                    mGLFRenderer2.setViewSize(width, height);
                    mGLFRenderer2.update(width, height);
                    mVideoWidth3 = width;
                    mVideoHeight3 = height;
                }
                mGLFRenderer2.update(data, width * height);
            } else {
                final Message msg = new Message();
                msg.obj = data;
                msg.arg1 = 2;
                msg.arg2 = size;
                jepgDataHandler.sendMessage(msg);
            }
        } else if (videoSurfaceView3 != null && did.equals(videoSurfaceView3.getTag())) {
            if (par3.getTag().equals(did) && par3.isShown()) {
                final Message msg = parHandler.obtainMessage();
                msg.what = 3;
                msg.sendToTarget();
            }
            if (frameType == 1) {
                if ((mVideoWidth4 != width) || (mVideoHeight4 != height)) {
                    mGLFRenderer3.setViewSize(width, height);
                    mGLFRenderer3.update(width, height);
                    mVideoWidth4 = width;
                    mVideoHeight4 = height;
                }
                mGLFRenderer3.update(data, width * height);
            } else {
                final Message msg = new Message();
                msg.obj = data;
                msg.arg1 = 3;
                msg.arg2 = size;
                jepgDataHandler.sendMessage(msg);
            }
        }

    }

    // 二、解码并绘制
    private Handler  jepgDataHandler   = new Handler() {
                                           // Created with no Looper argument, so this handler,
                                           // like statusHandler and parHandler, is bound to the
                                           // Looper of the thread that constructs the fragment,
                                           // and all three run their messages there one at a time.
                                           @Override
                                           public void handleMessage(final Message msg) {
                                               // Here arg1 is the quadrant index and not a state
                                               // code: 0 to 3 select surfaces 0 to 3, and any other
                                               // value matches no case and is ignored.
                                               final int stateCode = msg.arg1;
                                               final byte[] videobuf = (byte[]) msg.obj;
                                               final int size = msg.arg2;
                                               switch (stateCode) {
                                                   case 0:
                                                       LogTools.e("info", "000");
                                                       LogTools.e("info", "1111");
                                                       // Decodes the first size bytes of the buffer; a null
                                                       // result means BitmapFactory could not read them,
                                                       // and the frame is skipped without touching the
                                                       // surface.
                                                       bmp1 = BitmapFactory.decodeByteArray(videobuf, 0, size);
                                                       if (bmp1 == null) {
                                                           LogTools.d("info", "bmp can't be decode...");
                                                           return;
                                                       }
                                                       LogTools.e("info", "222");
                                                       // The image is stretched to half the display in each
                                                       // direction to fit one quadrant, so on a 1080x1920
                                                       // display every frame becomes 540x960 whatever its
                                                       // own shape. getActivity() must be non-null here,
                                                       // which means the fragment must be attached when the
                                                       // message runs.
                                                       final int screenWidth1 = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
                                                       final int screenHigh1 = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;
                                                       final Bitmap rescaleBp1 = Bitmap.createScaledBitmap(bmp1, screenWidth1, screenHigh1, true);
                                                       final BitmapDrawable d1 = new BitmapDrawable(rescaleBp1);
                                                       videoSurfaceView0.setBackgroundDrawable(d1);
                                                       LogTools.e("info", "3333");
                                                       break;
                                                   case 1: {
                                                       // The flag is cleared for the decode and set again
                                                       // on both the failure and success exits, so a frame
                                                       // that fails to decode does not leave this quadrant
                                                       // refusing every later frame.
                                                       if (!bDisplayFinished2) {
                                                           return;
                                                       }
                                                       bDisplayFinished2 = false;
                                                       bmp2 = BitmapFactory.decodeByteArray(videobuf, 0, size);
                                                       if (bmp2 == null) {
                                                           LogTools.d("info", "bmp can't be decode...");
                                                           bDisplayFinished2 = true;
                                                           return;
                                                       }
                                                       final int screenWidth2 = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
                                                       final int screenHigh2 = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;
                                                       final Bitmap rescaleBp2 = Bitmap.createScaledBitmap(bmp2, screenWidth2, screenHigh2, true);
                                                       final BitmapDrawable d2 = new BitmapDrawable(rescaleBp2);
                                                       videoSurfaceView1.setBackgroundDrawable(d2);
                                                       bDisplayFinished2 = true;
                                                       break;
                                                   }
                                                   case 2: {
                                                       if (!bDisplayFinished3) {
                                                           return;
                                                       }
                                                       bDisplayFinished3 = false;
                                                       bmp3 = BitmapFactory.decodeByteArray(videobuf, 0, size);
                                                       if (bmp3 == null) {
                                                           LogTools.d("info", "bmp can't be decode...");
                                                           bDisplayFinished3 = true;
                                                           return;
                                                       }
                                                       final int screenWidth3 = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
                                                       final int screenHigh3 = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;
                                                       final Bitmap rescaleBp3 = Bitmap.createScaledBitmap(bmp3, screenWidth3, screenHigh3, true);
                                                       final BitmapDrawable d3 = new BitmapDrawable(rescaleBp3);
                                                       videoSurfaceView2.setBackgroundDrawable(d3);
                                                       bDisplayFinished3 = true;
                                                       break;
                                                   }
                                                   case 3: {
                                                       if (!bDisplayFinished4) {
                                                           return;
                                                       }
                                                       bDisplayFinished4 = false;
                                                       bmp4 = BitmapFactory.decodeByteArray(videobuf, 0, size);
                                                       if (bmp4 == null) {
                                                           LogTools.d("info", "bmp can't be decode...");
                                                           bDisplayFinished4 = true;
                                                           return;
                                                       }
                                                       final int screenWidth4 = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
                                                       final int screenHigh4 = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;
                                                       final Bitmap rescaleBp4 = Bitmap.createScaledBitmap(bmp4, screenWidth4, screenHigh4, true);
                                                       final BitmapDrawable d4 = new BitmapDrawable(rescaleBp4);
                                                       videoSurfaceView3.setBackgroundDrawable(d4);
                                                       bDisplayFinished4 = true;
                                                       break;
                                                   }
                                               }
                                           }
                                       };
    private Handler  statusHandler     = new Handler() {

                                           @Override
                                           public void handleMessage(final Message msg) {
                                               final int stateCodeResult = msg.arg1;
                                               final String did = (String) msg.obj;
                                               final int frameBoard = msg.arg2;

                                               // Code 0 is the only one that shows a spinner, and
                                               // codes 1 and 2 leave it as it is. Codes 3 to 7, 9,
                                               // and every other value including 8 and negatives
                                               // hide it. Every code also has its text looked up
                                               // through DisplayStatusUtil and passed to
                                               // stateChange together with the quadrant.
                                               switch (stateCodeResult) {
                                                   case 0:

                                                       displayProgressBar(did, frameBoard);
                                                       stateChange(did, DisplayStatusUtil.displayStatus(stateCodeResult, getActivity()), frameBoard);
                                                       break;
                                                   case 1:
                                                       stateChange(did, DisplayStatusUtil.displayStatus(stateCodeResult, getActivity()), frameBoard);
                                                       break;

                                                   case 2:
                                                       stateChange(did, DisplayStatusUtil.displayStatus(stateCodeResult, getActivity()), frameBoard);
                                                       break;
                                                   case 3:
                                                       disableProgressBar(did, frameBoard);
                                                       stateChange(did, DisplayStatusUtil.displayStatus(stateCodeResult, getActivity()), frameBoard);
                                                       break;
                                                   case 4:
                                                       disableProgressBar(did, frameBoard);
                                                       stateChange(did, DisplayStatusUtil.displayStatus(stateCodeResult, getActivity()), frameBoard);

                                                       break;
                                                   case 5:
                                                       disableProgressBar(did, frameBoard);
                                                       stateChange(did, DisplayStatusUtil.displayStatus(stateCodeResult, getActivity()), frameBoard);
                                                       break;
                                                   case 6:
                                                       disableProgressBar(did, frameBoard);
                                                       stateChange(did, DisplayStatusUtil.displayStatus(stateCodeResult, getActivity()), frameBoard);
                                                       break;
                                                   case 7:
                                                       disableProgressBar(did, frameBoard);
                                                       stateChange(did, DisplayStatusUtil.displayStatus(stateCodeResult, getActivity()), frameBoard);
                                                       break;

                                                   case 9:

                                                       disableProgressBar(did, frameBoard);
                                                       stateChange(did, DisplayStatusUtil.displayStatus(stateCodeResult, getActivity()), frameBoard);
                                                       break;
                                                   default:
                                                       disableProgressBar(did, frameBoard);
                                                       stateChange(did, DisplayStatusUtil.displayStatus(stateCodeResult, getActivity()), frameBoard);
                                                       break;
                                               }
                                           }
                                       };
    /**
     * Receives the hide requests that refreshStatus posts, with msg.what as the quadrant index. It
     * hides the spinner without checking again, because refreshStatus already checked the tag and
     * isShown before posting. A what outside 0..3 is ignored.
     */
    private Handler  parHandler        = new Handler() {

                                           @Override
                                           public void handleMessage(final Message msg) {

                                               switch (msg.what) {
                                                   case 0:
                                                       par0.setVisibility(View.GONE);
                                                       break;
                                                   case 1:
                                                       par1.setVisibility(View.GONE);
                                                       break;
                                                   case 2:
                                                       par2.setVisibility(View.GONE);
                                                       break;
                                                   case 3:
                                                       par3.setVisibility(View.GONE);
                                                       break;
                                               }
                                           }
                                       };

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Receives the device id, the status text produced by DisplayStatusUtil, and the quadrant
     * index 0..3 as vieweffect.
     */
    public void stateChange(final String did, final String state, final int vieweffect) {
        switch (vieweffect) {
            case 0:

                break;
            case 1:

                break;
            case 2:

                break;
            case 3:

                break;
        }
    }

    /**
     * Quadrant containers used as tap targets; they are assigned in initOpenGL and stay null
     * before onCreateView.
     */
    private FrameLayout topLeftFrame;
    private FrameLayout topRightFrame;
    private FrameLayout bottomLeftFrame;
    private FrameLayout bottomRightFrame;

    /**
     * Opens the single-camera view for the quadrant that was tapped; uid is fixed when the
     * listener is built.
     */
    class FrameClicklistener implements View.OnClickListener {

        public FrameClicklistener(final String uid) {
            this.uid = uid;

        }

        @Override
        public void onClick(final View v) {
            // doSdFlag is cleared on every tap before the id check, so a tap on an empty tile
            // resets it too.
            FinalConstants.doSdFlag = false;

            // The id "0" marks an empty tile, so the tap goes no further; any other id is passed
            // to goPlayActivity with both flags true. A null uid would throw at this check.
            if (uid.equals("0")) {

            } else {
                IFourPlayActivity.goPlayActivity(uid, true, true);
            }
        }

        private String uid;

    }
}
