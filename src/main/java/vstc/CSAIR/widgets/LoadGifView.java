/*
 * Draws an animated GIF, either a bundled asset or a file downloaded from the path URL, onto a
 * surface scaled by zoom. onMeasure gets the Movie, sizes the view to the GIF's size times zoom,
 * and posts drawFrameRunnable. For a network GIF, onMeasure instead starts a single background
 * download. The download hands its result to the main thread and requests layout, which runs
 * onMeasure again. drawFrameRunnable draws one frame and reschedules itself until the surface is
 * destroyed. setNet, setPath and setZoom must be called before the first measure; zoom starts at
 * 0, which measures the view as 0 by 0.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class LoadGifView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Movie movie;
    private String path;
    private float zoom;
    private boolean isNet = false;//是否网络gif,默认是本地gif
    /**
     * Only the two-argument constructor registers the surface callback; the others leave holder
     * null, so such a view draws nothing.
     */
    public LoadGifView(Context context) {
        super(context);
    }

    public LoadGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this);
    }

    public LoadGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            InputStream in = null;
            if (isNet){
                // The network GIF is fetched once, off the UI thread; its answer lays the view out again.
                if (movie == null) {
                    if (netLoad == null) {
                        netLoad = new Thread(loadNetRunnable);
                        netLoad.start();
                    }
                    // Returning here keeps the size that super.onMeasure already set until the
                    // download finishes.
                    return;
                }
            }else{
                in = getContext().getAssets().open("apcamera_config_bj.gif");
                movie = Movie.decodeStream(in);
            }
            int w = movie.width();
            int h = movie.height();
            setMeasuredDimension((int)(w*zoom), (int)(h*zoom));
            // Each measure pass posts another draw. The removeCallbacks in the runnable collapses
            // these into a single repeating chain.
            handler.post(drawFrameRunnable);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler();
    private Thread netLoad;
    private Runnable loadNetRunnable = new Runnable() {
        public void run() {
            try {
                URL url = new URL(path);
                URLConnection conn = url.openConnection();
                final Movie loaded = Movie.decodeStream(conn.getInputStream());
                // The decoded Movie is handed to the main thread because onMeasure and drawing
                // read it there.
                handler.post(new Runnable() {
                    public void run() {
                        movie = loaded;
                        // If decoding fails, movie stays null. netLoad is already set, so later
                        // measures return early without starting another download.
                        if (movie != null) requestLayout();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };
    private Runnable drawFrameRunnable = new Runnable() {
        public void run() {
            if (holder == null) return;
            Canvas c = holder.lockCanvas();
            // lockCanvas returns null while the surface isn't ready. The chain then stops, and
            // surfaceCreated restarts it.
            if (c == null) return;
            c.save();
            c.scale(zoom,zoom);    //如果播放的太小，这里可以进行放大,x方向放大多少倍,y方向放大多少倍.
            movie.draw(c, 0, 0);
            c.restore();
            holder.unlockCanvasAndPost(c);
            // The frame time comes from the wall clock modulo the duration.
            int dur = movie.duration();
            // With a 1500 ms GIF and a clock of 10000700 ms, the remainder is 200, so frame time
            // 200 is drawn next. The dur > 0 check keeps a single-frame GIF (duration 0) from
            // dividing by zero.
            if (dur > 0) movie.setTime((int) (System.currentTimeMillis() % dur));
            handler.removeCallbacks(drawFrameRunnable);
            // Frames are drawn once every two seconds, so each draw shows whatever frame the clock
            // lands on rather than a smooth sequence.
            handler.postDelayed(drawFrameRunnable, 2000);
        }
    };
    public void surfaceCreated(SurfaceHolder holder) {
        if (movie != null) handler.post(drawFrameRunnable);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Drawing onto a destroyed surface has nothing to lock, so the pending redraw is dropped
        // here.
        handler.removeCallbacks(drawFrameRunnable);
    }
    public boolean isNet() {
        return isNet;
    }

    public void setNet(boolean net) {
        isNet = net;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }


}
