/*
 * An empty platform fragment with no view of its own.
 */
package vstc.CSAIR.fragment;

import android.app.Fragment;

public class ColorSceneFragment extends Fragment {

	public ColorSceneFragment() {
	}

}
