/*
 * Download button that swaps between a status icon and a round progress ring. canDown is set by
 * updateStatus and cleared by downFinishOrCannotDown. It decides whether a tap on the icon hides
 * the icon, shows the ring and calls onDownload, and whether setProgress reaches the ring. A
 * typical order is updateStatus(true), a tap, repeated setProgress calls, then
 * downFinishOrCannotDown.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vstc.CSAIR.client.R;

public class DownProgressBar extends RelativeLayout {

    private Context mContext;
    private RoundProgressBar imib_progress;
    private ImageView iv_status;
    private boolean canDown = true;
    private onClickListennner listen;

    /**
     * Inflates no layout, so the icon and ring fields stay null; the other methods rely on the
     * views built by the two-argument constructor.
     */
    public DownProgressBar(Context context) {
        super(context);
        mContext = context;
    }


    public DownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_video_down_view, this, true);
        imib_progress = (RoundProgressBar) findViewById(R.id.imib_progress);
        imib_progress.setProgress(0);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        // Starts disabled: the icon shows the unable drawable, and taps do nothing until
        // updateStatus(true).
        updateStatus(false);
        initListenner();
    }

    private void initListenner() {
        iv_status.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDown) {
                    iv_status.setVisibility(View.GONE);
                    imib_progress.setVisibility(View.VISIBLE);
                    if (listen != null) {
                        listen.onDownload();
                    }
                }
            }
        });
    }

    public void updateStatus(boolean download) {
        if (download) {
            canDown = true;
            iv_status.setBackgroundResource(R.drawable.video_down_able);
        } else {
            canDown = false;
            iv_status.setBackgroundResource(R.drawable.video_down_unable);
        }
        iv_status.setVisibility(View.VISIBLE);
        imib_progress.setVisibility(View.GONE);
    }

    public void setProgress(int progress) {
        // Progress is dropped while disabled, so updates that arrive after updateStatus(false) or
        // a finish leave the ring unchanged.
        if (canDown) {
            imib_progress.setProgress(progress);
        }
    }

    public void downFinishOrCannotDown() {
        canDown = false;
        iv_status.setBackgroundResource(R.drawable.video_down_unable);
        iv_status.setVisibility(View.VISIBLE);
        imib_progress.setVisibility(View.GONE);
    }


    public void setCallBack(onClickListennner call) {
        listen = call;
    }


    public interface onClickListennner {
        void onDownload();
    }
}
