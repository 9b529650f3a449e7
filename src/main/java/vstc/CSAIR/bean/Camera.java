/*
 * Flat record for one camera entry: name, device id, user, password and mode as strings, status,
 * zoom type and several sensor settings as ints, plus two sensor fields held as strings. Every
 * field is public, so the getter and setter pairs are optional access paths and add no checks.
 */
package vstc.CSAIR.bean;

public class Camera {

	public String camera_name;
	public String camera_did;
	public String user;
	public String camer_pwd;
	public String camera_mode_type;
	/**
	 * Int fields start at 0 when a Camera is built and never set, so an unset value reads the same
	 * as an explicit 0.
	 */
	public int camera_status;
	public int sensor_lock_type;
	public int sensor_isflash;
	public int sensor_alarm_visiable;
	public int sensor_lowbat;
	/**
	 * Held as a String, unlike the int sensor fields around it, so callers compare text here
	 * rather than numbers.
	 */
	public String camera_issensor;
	public int camera_type_zoom;
	/**
	 * A String kept apart from the int sensor_lowbat; nothing in this class keeps the two
	 * consistent.
	 */
	public String sensor_lowbatname;
	
	
	public String getCamera_name() {
		return camera_name;
	}
	public void setCamera_name(String camera_name) {
		this.camera_name = camera_name;
	}
	public String getCamera_did() {
		return camera_did;
	}
	public void setCamera_did(String camera_did) {
		this.camera_did = camera_did;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getCamer_pwd() {
		return camer_pwd;
	}
	public void setCamer_pwd(String camer_pwd) {
		this.camer_pwd = camer_pwd;
	}
	public String getCamera_mode_type() {
		return camera_mode_type;
	}
	public void setCamera_mode_type(String camera_mode_type) {
		this.camera_mode_type = camera_mode_type;
	}
	public int getCamera_status() {
		return camera_status;
	}
	public void setCamera_status(int camera_status) {
		this.camera_status = camera_status;
	}
	public int getSensor_lock_type() {
		return sensor_lock_type;
	}
	public void setSensor_lock_type(int sensor_lock_type) {
		this.sensor_lock_type = sensor_lock_type;
	}
	public int getSensor_isflash() {
		return sensor_isflash;
	}
	public void setSensor_isflash(int sensor_isflash) {
		this.sensor_isflash = sensor_isflash;
	}
	public int getSensor_alarm_visiable() {
		return sensor_alarm_visiable;
	}
	public void setSensor_alarm_visiable(int sensor_alarm_visiable) {
		this.sensor_alarm_visiable = sensor_alarm_visiable;
	}
	public int getSensor_lowbat() {
		return sensor_lowbat;
	}
	public void setSensor_lowbat(int sensor_lowbat) {
		this.sensor_lowbat = sensor_lowbat;
	}
	public String getCamera_issensor() {
		return camera_issensor;
	}
	public void setCamera_issensor(String camera_issensor) {
		this.camera_issensor = camera_issensor;
	}
	public int getCamera_type_zoom() {
		return camera_type_zoom;
	}
	public void setCamera_type_zoom(int camera_type_zoom) {
		this.camera_type_zoom = camera_type_zoom;
	}
	public String getSensor_lowbatname() {
		return sensor_lowbatname;
	}
	public void setSensor_lowbatname(String sensor_lowbatname) {
		this.sensor_lowbatname = sensor_lowbatname;
	}
	/**
	 * Lists all thirteen fields in declaration order as name=value pairs, password included, in
	 * the form Camera [camera_name=..., camera_did=..., ...].
	 */
	@Override
	public String toString() {
		return "Camera [camera_name=" + camera_name + ", camera_did="
				+ camera_did + ", user=" + user + ", camer_pwd=" + camer_pwd
				+ ", camera_mode_type=" + camera_mode_type + ", camera_status="
				+ camera_status + ", sensor_lock_type=" + sensor_lock_type
				+ ", sensor_isflash=" + sensor_isflash
				+ ", sensor_alarm_visiable=" + sensor_alarm_visiable
				+ ", sensor_lowbat=" + sensor_lowbat + ", camera_issensor="
				+ camera_issensor + ", camera_type_zoom=" + camera_type_zoom
				+ ", sensor_lowbatname=" + sensor_lowbatname + "]";
	}
	
	
}
