/*
 * Public nested holders: codes plus an array of homes, each holding an array of device ids.
 */
package vstc.CSAIR.bean;

public class HomeListBean {
	
    public String cmd_code;
    public String version;
    public String result_code;
	public Home[] home;

	public static class Home {
		public String id;
		public String name;
		public Devs[] dev_list;
	}

	public static class Devs {
		public String dev_did;
	}
}
