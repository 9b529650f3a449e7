package vstc.CSAIR;

import android.support.v4.app.Fragment;

/**
 * Base of the home screen's pages and the camera settings pages: each fills its values and sets its
 * listeners once its views exist (the page calls initValues and initListener itself).
 */
public class BaseMenuFragment extends Fragment {

    /**
     * Fills the page's views with their values.
     */
    public void initValues() {
    }

    /**
     * Sets the page's listeners.
     */
    public void initListener() {
    }
}
