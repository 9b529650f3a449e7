package elle.home.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

import elle.home.publicfun.PublicDefine;

/**
 * One smart device: its 8-byte mac (or, when ismac32, the 32-digit id in mac32), type and
 * version byte, name, who shared it (from), the login of devices that have one, and where it is
 * reached: remoteip/remoteport, the LAN broadcast address on port 5880 unless a relay is used
 * (isRemote). Rows live in HelperBenond's devs table.
 */
public class OneDev implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_LAN = 1;
    public static final int STATUS_REMOTE = 2;

    public long mac;
    public String mac32 = "";
    public boolean ismac32;
    public byte type;
    public byte ver;
    public String devname;
    public String from;
    public boolean isOpen;
    public boolean isRemote;
    public InetAddress remoteip;
    public int remoteport = PublicDefine.LOCAL_PORT;

    private String cameraUserName = "";
    private String cameraPassWord = "";
    private int connectStatus = STATUS_OFFLINE;

    public OneDev() {
        try {
            remoteip = InetAddress.getByName("255.255.255.255");
        } catch (UnknownHostException e) {
            remoteip = null;
        }
    }

    /** The key of the row: the 32-digit id, or the decimal mac. */
    public String getKey() {
        return ismac32 && mac32 != null && mac32.length() > 0 ? mac32 : String.valueOf(mac);
    }

    /** The id the cloud and the MQTT devices use: the 32-digit id, or the mac in upper-case hex. */
    public String getDeviceID() {
        if (ismac32 && mac32 != null && mac32.length() > 0) {
            return mac32;
        }
        return Long.toHexString(mac).toUpperCase();
    }

    public InetAddress getIp() {
        return remoteip;
    }

    public int getPort() {
        return remoteport;
    }

    public boolean getDevRemote() {
        return isRemote;
    }

    /** STATUS_OFFLINE, STATUS_LAN or STATUS_REMOTE, as the last online check found it. */
    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public void toggleStatus() {
        isOpen = !isOpen;
    }

    public String getCameraUserName() {
        return cameraUserName;
    }

    public void setCameraUserName(String cameraUserName) {
        this.cameraUserName = cameraUserName == null ? "" : cameraUserName;
    }

    public String getCameraPassWord() {
        return cameraPassWord;
    }

    public void setCameraPassWord(String cameraPassWord) {
        this.cameraPassWord = cameraPassWord == null ? "" : cameraPassWord;
    }

    private ContentValues toValues() {
        ContentValues cv = new ContentValues();
        cv.put(HelperBenond.COL_MAC, String.valueOf(mac));
        cv.put(HelperBenond.COL_MAC32, mac32 == null ? "" : mac32);
        cv.put(HelperBenond.COL_ISMAC32, ismac32 ? 1 : 0);
        cv.put(HelperBenond.COL_TYPE, (int) type);
        cv.put(HelperBenond.COL_VER, (int) ver);
        cv.put(HelperBenond.COL_NAME, devname);
        cv.put(HelperBenond.COL_FROM, from);
        cv.put(HelperBenond.COL_USER, cameraUserName);
        cv.put(HelperBenond.COL_PWD, cameraPassWord);
        cv.put(HelperBenond.COL_OPEN, isOpen ? 1 : 0);
        return cv;
    }

    /** Fills this device from the current row of a devs query (all columns). */
    void readRow(Cursor c) {
        mac = parseLong(c.getString(c.getColumnIndexOrThrow(HelperBenond.COL_MAC)));
        mac32 = c.getString(c.getColumnIndexOrThrow(HelperBenond.COL_MAC32));
        ismac32 = c.getInt(c.getColumnIndexOrThrow(HelperBenond.COL_ISMAC32)) != 0;
        type = (byte) c.getInt(c.getColumnIndexOrThrow(HelperBenond.COL_TYPE));
        ver = (byte) c.getInt(c.getColumnIndexOrThrow(HelperBenond.COL_VER));
        devname = c.getString(c.getColumnIndexOrThrow(HelperBenond.COL_NAME));
        from = c.getString(c.getColumnIndexOrThrow(HelperBenond.COL_FROM));
        setCameraUserName(c.getString(c.getColumnIndexOrThrow(HelperBenond.COL_USER)));
        setCameraPassWord(c.getString(c.getColumnIndexOrThrow(HelperBenond.COL_PWD)));
        isOpen = c.getInt(c.getColumnIndexOrThrow(HelperBenond.COL_OPEN)) != 0;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static SQLiteDatabase db(Context context) {
        return new HelperBenond(context).getWritableDatabase();
    }

    private String keyWhere() {
        return ismac32 && mac32 != null && mac32.length() > 0 ? HelperBenond.COL_MAC32 + "=?" : HelperBenond.COL_MAC + "=?";
    }

    public void addToDatabase(Context context) {
        db(context).insert(HelperBenond.TABLE_DEVS, null, toValues());
    }

    /** Removes this device's rows (by its key). */
    public void delFromDatabase(Context context) {
        db(context).delete(HelperBenond.TABLE_DEVS, keyWhere(), new String[]{getKey()});
    }

    /** Removes this device's rows that also carry its name. */
    public void delFromDatabaseWithName(Context context) {
        if (devname == null) {
            delFromDatabase(context);
            return;
        }
        db(context).delete(HelperBenond.TABLE_DEVS, keyWhere() + " AND " + HelperBenond.COL_NAME + "=?",
                new String[]{getKey(), devname});
    }

    /** Removes every device, e.g. when the user logs out. */
    public void delFromDatabaseAll(Context context) {
        SQLiteDatabase db = db(context);
        db.delete(HelperBenond.TABLE_DEVS, null, null);
        db.delete(HelperBenond.TABLE_INFRA, null, null);
    }

    public void updateDevPwd(String pwd, Context context) {
        setCameraPassWord(pwd);
        ContentValues cv = new ContentValues();
        cv.put(HelperBenond.COL_PWD, cameraPassWord);
        db(context).update(HelperBenond.TABLE_DEVS, cv, keyWhere(), new String[]{getKey()});
    }

    /** Fills this device from the row of mac and returns it (unchanged when there is no row). */
    public OneDev getFromDatabase(long mac, Context context) {
        Cursor c = db(context).query(HelperBenond.TABLE_DEVS, null, HelperBenond.COL_MAC + "=?",
                new String[]{String.valueOf(mac)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                readRow(c);
            } else {
                this.mac = mac;
            }
        } finally {
            c.close();
        }
        return this;
    }

    /** Whether a device with this mac (decimal mac or 32-digit id), type and version is stored. */
    public boolean checkSameSmartBell(Context context, String mac, byte type, byte ver) {
        Cursor c = db(context).query(HelperBenond.TABLE_DEVS, new String[]{"_id"},
                "(" + HelperBenond.COL_MAC + "=? OR " + HelperBenond.COL_MAC32 + "=?) AND "
                        + HelperBenond.COL_TYPE + "=? AND " + HelperBenond.COL_VER + "=?",
                new String[]{mac, mac, String.valueOf((int) type), String.valueOf((int) ver)}, null, null, null);
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /** Whether a device with this mac (decimal mac or 32-digit id) is stored. */
    public boolean checkSameDevice(Context context, String mac) {
        Cursor c = db(context).query(HelperBenond.TABLE_DEVS, new String[]{"_id"},
                HelperBenond.COL_MAC + "=? OR " + HelperBenond.COL_MAC32 + "=?", new String[]{mac, mac},
                null, null, null);
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /** Whether a device with this mac (decimal mac or 32-digit id) is stored. */
    public static boolean checkSameDeviceS(Context context, String mac) {
        return new OneDev().checkSameDevice(context, mac);
    }

    /** Whether some stored device already has this name. */
    public boolean checkSameName(Context context, String name) {
        Cursor c = db(context).query(HelperBenond.TABLE_DEVS, new String[]{"_id"},
                HelperBenond.COL_NAME + "=?", new String[]{name}, null, null, null);
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    @Override
    public String toString() {
        return "OneDev{mac=" + mac + ", mac32=" + mac32 + ", type=" + type + ", ver=" + ver + ", devname=" + devname
                + ", from=" + from + ", remoteip=" + remoteip + ":" + remoteport + ", isRemote=" + isRemote + "}";
    }
}
