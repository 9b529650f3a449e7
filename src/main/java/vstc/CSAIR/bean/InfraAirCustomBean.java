/*
 * Holds int img, text and child values plus an array of img and text sub-items.
 */
package vstc.CSAIR.bean;

public class InfraAirCustomBean {

	public int img;
	public int text;

	public int child;
	public CustomItem2Item[] customItem2Item;

	/**
	 * Non-static inner class, so each instance needs an enclosing InfraAirCustomBean and is
	 * created as outer.new CustomItem2Item(img, text).
	 */
	public class CustomItem2Item {
		public CustomItem2Item(int img, int text) {
			super();
			this.img = img;
			this.text = text;
		}
		public int img;
		public int text;
	}

	public InfraAirCustomBean(int img, int text, int child,
			CustomItem2Item[] customItem2Item) {
		super();
		this.img = img;
		this.text = text;
		this.child = child;
		this.customItem2Item = customItem2Item;
	}




}
