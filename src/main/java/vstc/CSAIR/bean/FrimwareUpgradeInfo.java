/*
 * Parcelable record for one device's firmware upgrade: device id, local and server versions,
 * download server, file path, name, an int status, and a login user and password. writeToParcel
 * and CREATOR together let it be passed between Android components, and they must agree field for
 * field.
 */
package vstc.CSAIR.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FrimwareUpgradeInfo implements Parcelable {

	private String did;
	private String localVer;
	private String serverVer;
	private String downServer;
	private String filePath;
	private String name;

	private int statu;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes nine values in a fixed order, six strings, the int statu, then user and pwd;
		// createFromParcel must read them back in exactly this order.
		dest.writeString(did);
		dest.writeString(localVer);
		dest.writeString(serverVer);
		dest.writeString(downServer);
		dest.writeString(filePath);
		dest.writeString(name);
		dest.writeInt(statu);
		dest.writeString(user);
		dest.writeString(pwd);
	}

	/**
	 * The Parcelable contract requires a public static CREATOR; Android uses it to rebuild single
	 * instances and typed arrays.
	 */
	public static final Creator<FrimwareUpgradeInfo> CREATOR = new Creator<FrimwareUpgradeInfo>() {

		@Override
		public FrimwareUpgradeInfo[] newArray(int size) {
			return new FrimwareUpgradeInfo[size];
		}

		@Override
		public FrimwareUpgradeInfo createFromParcel(Parcel source) {
			// Reads fields in the order writeToParcel wrote them; adding a field means inserting
			// it at the same position in both methods, or later values shift into the wrong
			// fields.
			FrimwareUpgradeInfo upgradeInfo = new FrimwareUpgradeInfo();
			upgradeInfo.did = source.readString();
			upgradeInfo.localVer = source.readString();
			upgradeInfo.serverVer = source.readString();
			upgradeInfo.downServer = source.readString();
			upgradeInfo.filePath = source.readString();
			upgradeInfo.name = source.readString();
			upgradeInfo.statu = source.readInt();
			upgradeInfo.user = source.readString();
			upgradeInfo.pwd = source.readString();
			return upgradeInfo;
		}
	};

	/**
	 * Declared after CREATOR but still written and read as the last two parcel values.
	 */
	private String user;

	private String pwd;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getStatu() {
		return statu;
	}

	public void setStatu(int statu) {
		this.statu = statu;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getLocalVer() {
		return localVer;
	}

	public void setLocalVer(String localVer) {
		this.localVer = localVer;
	}

	public String getServerVer() {
		return serverVer;
	}

	public void setServerVer(String serverVer) {
		this.serverVer = serverVer;
	}

	public String getDownServer() {
		return downServer;
	}

	public void setDownServer(String downServer) {
		this.downServer = downServer;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public String toString() {
		return "FrimwareUpgradeInfo [did=" + did + ", localVer=" + localVer
				+ ", serverVer=" + serverVer + ", downServer=" + downServer
				+ ", filePath=" + filePath + ", name=" + name + ", statu="
				+ statu + ", user=" + user + ", pwd=" + pwd + "]";
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

}
