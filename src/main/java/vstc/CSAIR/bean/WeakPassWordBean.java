/*
 * Carries weak-password findings between screens as a Parcelable; the protected constructor
 * rebuilds an object by reading the four strings back in the order writeToParcel writes them, and
 * CREATOR is how Android reaches that constructor.
 */
package vstc.CSAIR.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A camera whose password is weak: its uid, name, password and the check's status ("2" when the
 * password has been changed since). Passed to the weak-password list as a Parcelable.
 */
public class WeakPassWordBean implements Parcelable {

    private String did;
    private String name;
    private String pwd;
    private String statu;

    public WeakPassWordBean() {
    }

    /**
     * Reads must follow writeToParcel's order of did, name, pwd, statu; a mismatch swaps fields
     * silently, since all four are strings.
     */
    protected WeakPassWordBean(Parcel in) {
        did = in.readString();
        name = in.readString();
        pwd = in.readString();
        statu = in.readString();
    }

    /**
     * Android looks up this exact public static field name when unparcelling; newArray only
     * allocates the empty array.
     */
    public static final Creator<WeakPassWordBean> CREATOR = new Creator<WeakPassWordBean>() {
        @Override
        public WeakPassWordBean createFromParcel(Parcel in) {
            return new WeakPassWordBean(in);
        }

        @Override
        public WeakPassWordBean[] newArray(int size) {
            return new WeakPassWordBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(name);
        dest.writeString(pwd);
        dest.writeString(statu);
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }
}
