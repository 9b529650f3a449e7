/*
 * Public holder tying an image int, execute name, MAC and type to an OneDev record, plus the ints
 * funid and other.
 */
package vstc.CSAIR.bean;

import elle.home.database.OneDev;


public class Itembean {
	public int img;
	public String executeName;
	public String mac;
	public String type;
	public OneDev oneDev;
	public int proShow;
	public int funid = 1;
	public int other = 0;

	public Itembean(int img, String executeName, String mac, String type,
                    OneDev oneDev, int fun, int other) {
		super();
		this.img = img;
		this.executeName = executeName;
		this.mac = mac;
		this.type = type;
		this.oneDev = oneDev;
		// The fun argument becomes funid, replacing the default of 1; proShow is never set here
		// and stays 0.
		this.funid = fun;
		this.other = other;
	}

}
