/*
 * Mutable record for one alarm-center entry: address, id, name, IP, country, an access string and
 * two int permission values. Accessor names vary in case, such as getswitch_auth with
 * setSwitch_auth and getAlarmcenter_id beside getaddress, so callers must use them exactly as
 * spelled.
 */
package vstc.CSAIR.bean;

public class FieldValue {
	
	public FieldValue() {
		
	}
	
	/**
	 * The id argument lands in alarmcenter_id; name, alarmcenter_ip and operationaccess stay null
	 * and both auth ints stay 0.
	 */
	public FieldValue(String address, String id, String country) {
		super();
		this.address = address;
		this.alarmcenter_id = id;
		this.country = country;
	}

	private String address;
	private String alarmcenter_id;
	private String name;
	private String alarmcenter_ip;
	private String country;
	private String operationaccess;
	private int switch_auth;
	private int operation_auth;
	
	public int getswitch_auth() {
		return switch_auth;
	}
	public void setSwitch_auth(int switch_auth) {
		this.switch_auth = switch_auth;
	}
	public int getoperation_auth() {
		return operation_auth;
	}
	public void setoperation_auth(int operation_auth) {
		this.operation_auth = operation_auth;
	}
	
	
	public String getname() {
		return name;
	}
	public void setname(String name) {
		this.name = name;
	}
	public String getoperationaccess() {
		return operationaccess;
	}
	public void setoperationaccess(String operationaccess) {
		this.operationaccess = operationaccess;
	}

	public String getaddress() {
		return address;
	}

	public void setaddress(String address) {
		this.address = address;
	}

	public String getAlarmcenter_id() {
		return alarmcenter_id;
	}

	public void setAlarmcenter_id(String id) {
		this.alarmcenter_id = id;
	}

	public String getalarmcenter_ip() {
		return alarmcenter_ip;
	}

	public void setalarmcenter_ip(String alarmcenter_ip) {
		this.alarmcenter_ip = alarmcenter_ip;
	}

	public String getcountry() {
		return country;
	}

	public void setcountry(String country) {
		this.country = country;
	}

	@Override
	public String toString() {
		// Reports only address, alarmcenter_id under the label id, and country, prefixed with
		// Device.
		return "Device [address=" + address + ", id=" + alarmcenter_id + ", country="
				+ country + "]";
	}
	

}
