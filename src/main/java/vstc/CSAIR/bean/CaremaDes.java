/*
 * Pairs a name with a Drawable; both are private and set only by the constructor.
 */
package vstc.CSAIR.bean;

import android.graphics.drawable.Drawable;

public class CaremaDes {
	private String name;
	private Drawable bg;
	public CaremaDes(String name, Drawable bg) {
		this.name = name;
		this.bg = bg;
	}
	public String getName() {
		return name;
	}
	public Drawable getBg() {
		return bg;
	}
	
	
}
