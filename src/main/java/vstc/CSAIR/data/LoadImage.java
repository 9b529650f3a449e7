/*
 * Loads a drawable from a file path off the UI thread and sets it as a FrameLayout background. If
 * the file cannot be decoded, the default snapshot image is used instead.
 */
package vstc.CSAIR.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.FrameLayout;

import vstc.CSAIR.client.R;

public class LoadImage extends AsyncTask< Context, Void, Drawable > {

    private FrameLayout iv;
    private String path;

    public LoadImage(String path, FrameLayout iv) {
        this.path = path;
        this.iv = iv;
    }

    protected void onPostExecute( Drawable result ) {
        super.onPostExecute(result);
        if(result !=null || iv!=null) {
            iv.setBackgroundDrawable(result);
        }
    }
 
    /**
     * A Context must be passed to execute, because params[0] supplies the resources for the
     * default image.
     */
    protected Drawable doInBackground( Context... params ) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromPath(this.path);
        } catch ( Exception e ) {
        }
        if ( drawable == null )
            drawable = params[0].getResources().getDrawable(R.drawable.snapshot_default);
        return drawable;
    }
}
