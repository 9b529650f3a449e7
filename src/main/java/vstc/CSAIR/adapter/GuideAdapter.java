/*
 * Pages over a fixed array of prebuilt views, adding each view to the pager container when it is
 * instantiated and removing it when it is destroyed. The view itself serves as the page key, so
 * isViewFromObject is an identity check.
 */
package vstc.CSAIR.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class GuideAdapter extends PagerAdapter{

	private View[] views = null;
	
	public GuideAdapter(View[] views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views[position];
		container.addView(v);
		return v;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
