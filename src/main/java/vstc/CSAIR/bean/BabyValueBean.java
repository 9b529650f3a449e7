/*
 * Mutable holder for one device's readings keyed by uid, with temperature, humidity, power and
 * charge all kept as strings rather than numbers, plus a result string. Every field is null until
 * set.
 */
package vstc.CSAIR.bean;

public class BabyValueBean {

	private String result ;
	private String current_temp;
	private String current_rh;
	private String current_power;
	private String current_charge;
	private String uid;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCurrent_temp() {
		return current_temp;
	}

	public void setCurrent_temp(String current_temp) {
		this.current_temp = current_temp;
	}

	public String getCurrent_rh() {
		return current_rh;
	}

	public void setCurrent_rh(String current_rh) {
		this.current_rh = current_rh;
	}

	public String getCurrent_power() {
		return current_power;
	}

	public void setCurrent_power(String current_power) {
		this.current_power = current_power;
	}

	public String getCurrent_charge() {
		return current_charge;
	}

	public void setCurrent_charge(String current_charge) {
		this.current_charge = current_charge;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}


	@Override
	public String toString() {
		// Leaves result out; only uid and the four readings appear, and unset fields print as
		// null.
		return "BabyValueBean["+
		"uid="+uid+","+
		"current_temp="+current_temp+","+
		"current_rh="+current_rh+","+
		"current_power="+current_power+","+
		"current_charge="+current_charge
		+"]";
	}

}
