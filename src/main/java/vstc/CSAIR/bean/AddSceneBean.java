/*
 * Public holder for an int pic, a name and a MAC string.
 */
package vstc.CSAIR.bean;

public class AddSceneBean {
	public int pic;
	public String name;
	public String mac;

	public AddSceneBean(int pic, String name, String mac) {
		this.pic = pic;
		this.name = name;
		this.mac = mac;
	}

}
