/*
 * Looks up views under either a root view or an activity and casts the result to the requested
 * widget type. Each constructor sets only one source, and findViewById returns null when neither
 * is set.
 */
package vstc.CSAIR.sdvideo;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class BaseHolder {
	private Activity activity;
	private View rootView;
	
	public BaseHolder(Activity activity){
		this.activity = activity;
	}
	
	public BaseHolder(View v){
		this.rootView = v;
	}
	
	public Button findButton(int id){
		return (Button)findViewById(id);
	}
	
	public EditText findEditText(int id){
		return (EditText)findViewById(id);
	}
	
	public ImageView findImageView(int id){
		return (ImageView)findViewById(id);
	}
	
	public ListView findListView(int id){
		return (ListView)findViewById(id);
	}
	
	public TextView findTextView(int id){
		return (TextView)findViewById(id);
	}
	
	public View findViewById(int id){
		// The root view is checked before the activity; a wrong cast in the typed finders throws
		// ClassCastException.
		if(rootView != null){
			return rootView.findViewById(id);
		}else if(activity != null){
			return activity.findViewById(id);
		}
		return null;
	}
}
