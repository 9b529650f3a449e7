/*
 * Mutable holder for a camera's name, UID, password and permission, all strings; the fields are
 * public as well as wrapped by getters and setters, so nothing here validates them.
 */
package vstc.CSAIR.bean;


public class AddCameraBean {

	public String cameraName;
	public String cameraUid;
	public String cameraPwd;
	public String cameraPermission;
	
	
	public String getCameraName() {
		return cameraName;
	}
	public String getCameraUid() {
		return cameraUid;
	}
	public String getCameraPwd() {
		return cameraPwd;
	}
	public String getCameraPermission() {
		return cameraPermission;
	}
	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}
	public void setCameraUid(String cameraUid) {
		this.cameraUid = cameraUid;
	}
	public void setCameraPwd(String cameraPwd) {
		this.cameraPwd = cameraPwd;
	}
	public void setCameraPermission(String cameraPermission) {
		this.cameraPermission = cameraPermission;
	}

	
}
