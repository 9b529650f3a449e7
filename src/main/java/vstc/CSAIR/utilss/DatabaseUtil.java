/*
 * Keeps one SQLite database of cameras and their data behind insert, query, update and delete
 * methods, most of them keyed by a device id column. The data covers snapshots, recordings, alarm
 * logs and messages, upgrade entries, NVS cameras and sensors, Wi-Fi entries, alarm plans, network
 * marks and RZI devices. setDbName builds the static database name from a fixed prefix and a
 * caller suffix, and must run before the first open, because the nested helper reads that name
 * when it is built. open and close share a counter, so only the first open creates the helper and
 * the writable handle, and only the matching last close releases them. Every data method uses that
 * shared handle, so calls must fall between an open and its close.
 */
package vstc.CSAIR.utilss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.util.MySharedPreferenceUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Some methods are synchronized, or lock this instance in a block, which is the same monitor that
 * open and close use; the remaining methods take no lock.
 */
public class DatabaseUtil {
	/**
	 * Static and mutable, so it is shared by every instance; setDbName("abc") makes it
	 * "p2p_camera_database_abc", and the helper reads whatever value it holds when the first open
	 * builds the helper.
	 */
	public static String DATABASE_NAME;
	public static String DATABASE_BEFOR = "p2p_camera_database";
	/**
	 * onUpgrade walks a database forward from version 1 one step at a time up to this value, so
	 * raising it needs a new step block at the end of that chain.
	 */
	private static final int DATABASE_VERSION = 9;

	private static final String DATABASE_STATUS = "camerastatus1";
	private static final String DATABASE_TABLE = "cameralist1";
	private static final String DATABASW_VIDEOPICTURE_TABLE = "cameravidpic1";
	private static final String DATABASW_SENSORALRMPIC_TABLE = "sensoralrmpic";
	private static final String DATABASE_ALARMLOG_TABLE = "alarmlog1";
	private static final String DATABASE_FIRSTPIC_TABLE = "firstpic1";
	private static final String DATABASE_PRESENT_TABLE = "present1";
	private static final String DATABASE_SYSMSINFO = "sysmsginfo";// 消息记录
	private static final String DATABASE_ALARMINFO = "alarminfo";// 消息记录
	private static final String DATABASE_UPGRADE = "upgradelist";// 升级列表

	private static final String DATABASE_WIFI = "wifiinfo";

	private static final String DATABASE_NVS_CAMERA = "nvscameralist";
	private static final String DATABASE_SENSOR_TABLE = "sensorlist";

	/**
	 * Only nvsdid, nvscameradid, nvscameraname and nvscamerauser are not null; addNVSCameraToDb
	 * leaves cameralinktype and status unset, so they stay null until updateNVSCameraLink sets the
	 * link type.
	 */
	private static final String CREATE_NVS_CAMERA_TABLE = "create table nvscameralist (id integer primary key autoincrement, "
			+ "nvsdid text not null, nvscameradid text not null, nvscameraname text not null ,nvscamerauser text not null, nvscamerapwd text ,cameralinktype text, status text);";
	/**
	 * On a fresh install sensorid1 to sensorid3 have no default, while the version-5 upgrade step
	 * adds them with default 0; nvsdid ties each sensor to its NVS.
	 */
	private static final String CREATE_NVS_SENSOR_TABLE = "create table sensorlist (id integer primary key autoincrement, "
			+ "nvsdid text not null, sensorid integer, sensorname text,sensortype integer,sensordescrip text,sensorid1 integer,sensorid2 integer,sensorid3 integer);";

	/**
	 * id is an INTEGER PRIMARY KEY, so SQLite assigns it when insertData leaves it out; no other
	 * column has a constraint, so duplicate names are allowed.
	 */
	private static final String CREATE_WIFI_INFO = "create table wifiinfo (" + "id INTEGER PRIMARY KEY," + "name TEXT," + "pwd TEXT);";

	// alarmplan表
	public static final String DATABASE_ALARMPLAN_TABLE = "alarm_plan_table";
	/**
	 * This column holds the device id that the alarm-plan methods receive as did.
	 */
	public static final String KEY_ALARMPLAN_ID = "alarm_id";
	public static final String KEY_ALARMPLAN_TIME = "alarm_time";
	public static final String KEY_ALARMPLAN_ALARM = "alarm_alarm";
	public static final String KEY_ALARMPLAN_USE = "alarm_used";
	public static final String KEY_ALARMPLAN_WEEK = "alarm_week";
	/**
	 * No unique constraint exists, so two plans with the same device and time can coexist; update
	 * and delete then affect all of them, because they match on device and time only.
	 */
	private static final String CREATE_ALARMPLAN_TABLE = "create table alarm_plan_table (id integer primary key autoincrement, alarm_id text not null, alarm_time text not null, alarm_alarm text not null ,alarm_used text not null, alarm_week text);";

	// networkmark表
	public static final String DATABASE_NETWORKMARK_TABLE = "networkmark_table";
	/**
	 * Same literal as KEY_DID, so the network table is filtered by the same device id string as
	 * the other tables.
	 */
	public static final String KEY_MARK_ID = "did";
	public static final String KEY_MARK_NETTYPE = "nettype";
	public static final String KEY_MARK_CONTYPE = "connectiontype";
	public static final String KEY_MARK_CONSUM = "connettionsum";
	/**
	 * connectiontype starts at 1 and connettionsum starts at 0 when an insert leaves them out;
	 * addNetWorkMark always supplies both.
	 */
	private static final String CREATE_NETWORK_TABLE = "create table networkmark_table (id integer primary key autoincrement, "
			+ "did text not null, nettype text not null, connectiontype integer default '1' ,connettionsum integer default '0');";

	// rzi
	private static final String DATABASE_RZI_DEV = "rzidev";
	/**
	 * Column names for rzidev; insertRZIData fills did, name, type, user and mac from fixed array
	 * positions.
	 */
	public static final String RZI_DID = "did";
	public static final String RZI_NAME = "name";
	public static final String RZI_TYPE = "type";
	public static final String RZI_USER = "user";
	public static final String RZI_PWD = "pwd";
	public static final String RZI_MAC = "mac";
	/**
	 * Only did and type are not null, so insertRZIData returns -1 if the first or third array
	 * entry is null.
	 */
	private static final String CREATE_RZIDEV_TABLE = "create table rzidev (id integer primary key autoincrement, "
			+ "did text not null, type text not null, user text,mac text,name text);";
	// rzi
	private static final String DATABASE_RZI_ZIGBEE_DEV = "rzizigbeedev";
	/**
	 * Column names for rzizigbeedev; deleteRZIZIGBEEData uses mac as the delete key, and
	 * findRZIZIGBEEDev uses did as the lookup key.
	 */
	public static final String RZI_ZIGBEE_DID = "did";
	public static final String RZI_ZIGBEE_NAME = "name";
	public static final String RZI_ZIGBEE_TYPE = "type";
	public static final String RZI_ZIGBEE_USER = "user";
	public static final String RZI_ZIGBEE_MARK = "mark";
	public static final String RZI_ZIGBEE_MAC = "mac";
	/**
	 * did and type are not null; the other four columns accept null.
	 */
	private static final String CREATE_RZI_ZIGBEE_DEV_TABLE = "create table rzizigbeedev (id integer primary key autoincrement, "
			+ "did text not null, type text not null, mac text,mark text,name text,user text);";

	/**
	 * Column names for nvscameralist and sensorlist; KEY_NVS_UID is the link that lets the delete
	 * methods remove sensors together with their NVS.
	 */
	public static final String KEY_NVS_UID = "nvsdid";
	public static final String KEY_NVS_CAMERA_UID = "nvscameradid";
	public static final String KEY_NVS_CAMERA_NAME = "nvscameraname";
	public static final String KEY_NVS_CAMERA_USER = "nvscamerauser";
	public static final String KEY_NVS_CAMERA_PWD = "nvscamerapwd";
	public static final String KEY_SENSOR_ID = "sensorid";
	public static final String KEY_SENSOR_NAME = "sensorname";
	public static final String KEY_SENSOR_TYPE = "sensortype";
	public static final String KEY_SENSOR_DES = "sensordescrip";
	public static final String KEY_SENSOR_ID1 = "sensorid1";
	public static final String KEY_SENSOR_ID2 = "sensorid2";
	public static final String KEY_SENSOR_ID3 = "sensorid3";

	/**
	 * Values stored in the type column of cameravidpic1 and sensoralrmpic; the queryAll methods
	 * embed them as quoted literals, so rows written with any other spelling are not found by
	 * those queries.
	 */
	public static final String TYPE_VIDEO = "video";
	public static final String TYPE_PICTURE = "picture";
	/**
	 * Shared device id column used by almost every table here, and the key for most per-camera
	 * updates and deletes.
	 */
	public static final String KEY_DID = "did";
	public static final String KEY_POSITION = "position";
	public static final String KEY_FILEPATH = "filepath";
	public static final String KEY_TYPE = "type";
	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_USER = "user";
	public static final String KEY_PWD = "pwd";
	/**
	 * Push settings are stored as text; the fetch methods return "0" for push1, door_push and
	 * push_wx when the value is null or the camera is missing.
	 */
	public static final String KEY_PUSH1 = "push1";
	public static final String KEY_PUSH2 = "push2";
	public static final String KEY_DOOR_PUSH = "door_push";
	public static final String KEY_PUSH_WX = "push_wx";
	public static final String KEY_STATUS = "status";
	public static final String KEY_ALARMLOG_CONTENT = "content";
	public static final String KEY_CAMERALINK_TYPE = "cameralinktype";
	public static final String KEY_CAMERA_MAC = "cameramac";
	public static final String KEY_CREATETIME = "createtime";
	/**
	 * Integer flag that defaults to 0 both on a fresh install and when the version-3 upgrade step
	 * adds it.
	 */
	public static final String KEY_CAMERA_SUPPORT_DEFENSE = "camera_defensetype";
	public static final String KEY_CAMERATYPE_ZOOM = "camera_zoom";// 是否是左右扩展镜头
	public static final String KEY_PERMISSION = "permission";//管理员权限
	public static final String KEY_LAWS_PWD = "laws_pwd";//法令密码
	/**
	 * Defaults to -1, and getCameraDualAuthentication also returns -1 when no row matches, so a
	 * missing camera and an unset flag read the same.
	 */
	public static final String KEY_DUALAUTHENTICATION = "dualauthentication";//双向验证

	/**
	 * Columns of sysmsginfo; all eight are not null and stored as text, including isread.
	 */
	public static final String KEY_NEWS_ID = "newsid";// 通知编号ID
	public static final String KEY_NEWS_TYPE = "newstype";// 通知分类
	public static final String KEY_NEWS_CHINA_TITLE = "cntitle";// 中文 通知标题
	public static final String KEY_NEWS_USA_TITLE = "ustitle";// 英文 通知标题
	public static final String KEY_NEWS_CHINA_CONTENT = "cncontent";// 中文 通知内容
	public static final String KEY_NEWS_USA_CONTENT = "uscontent";// 英文 通知内容
	public static final String KEY_NEWS_DATE = "postdate";// 通知发布日期
	public static final String KEY_NEWS_ISREAD = "isread";// 是否已读过

	public static final String KEY_ALARM_ID = "alarm_randomid";//推送时，警告警报时间标记
	/**
	 * Columns of alarminfo, used as they stand; with type and cnum they are declared not null, so
	 * insertAlarmInfo throws if any of them is null.
	 */
	public static final String KEY_ALARMINFO_ZS = "zs";
	public static final String KEY_ALARMINFO_DZ = "dz";
	public static final String KEY_ALARMINFO_BM = "bm";
	public static final String KEY_ALARMINFO_TYPE = "type";// 类型
	public static final String KEY_ALARMINFO_CNUM = "cnum";// 用于自定义报警时的图标

	// 升级信息
	public static final String KEY_UPGRADE_LOCALVER = "localver"; // 本地版本
	/**
	 * checkid is declared as long; that name contains none of SQLite's affinity keywords, so the
	 * column gets numeric affinity.
	 */
	public static final String KEY_UPGRADE_CHECKID = "checkid";
	public static final String KEY_UPGRADE_SERVERVER = "serverver"; // 服务器版本
	public static final String KEY_UPGRADE_FILEPATH = "filePath";
	public static final String KEY_UPGRADE_DOWNSERVER = "downserver";

	/**
	 * This column exists only in camerastatus1, which getAllCamera reads.
	 */
	public static final String KEY_DEVICE_TYPE = "deviceType";//设备类型

	/**
	 * camerastatus1 is a separate list from cameralist1: createCameraStatus, getAllCamera and
	 * deleteListviewCamera use this table, while the camera update methods write cameralist1.
	 */
	private static final String CREATE_STATUS_TABLE = "create table camerastatus1 (id integer primary key autoincrement, " + "name text not null, did text not null, user text not null ,pwd text,status text not null,deviceType text not null);";

	/**
	 * Main camera table; name, did, user, cameralinktype and push_wx are not null, so createCamera
	 * returns -1 if any of them is null, and columns it leaves out take their defaults (0, 0, -1)
	 * or null.
	 */
	private static final String CREATE_STUDENT_TABLE = "create table cameralist1 (id integer primary key autoincrement, "
			+ "name text not null, did text not null, user text not null, pwd text, cameralinktype text not null, status text, camera_zoom integer default '0', camera_defensetype integer default '0', cameramac text, push1 text, door_push text, push_wx text not null, push2 text, permission text, laws_pwd text, dualauthentication integer default '-1');";

	/**
	 * createtime is plain text and queryVideoOrPictureByDate compares it for exact equality, so
	 * callers must store and query the same format.
	 */
	private static final String CREATE_VIDEO_PICTURE_TABLE = "create table cameravidpic1(id integer primary key autoincrement, "
			+ "did text not null, filepath text not null, createtime text not null, type text not null);";

	/**
	 * Same shape as cameravidpic1, but filled only by createSensorPic and read only for picture
	 * rows.
	 */
	private static final String CREATE_SENSORALRM_PICTURE_TABLE = "create table sensoralrmpic(id integer primary key autoincrement, "
			+ "did text not null, filepath text not null, createtime text not null, type text not null);";

	/**
	 * All columns are not null, and insertAlarmLogToDB uses insertOrThrow, so a null argument
	 * raises an exception instead of returning -1.
	 */
	private static final String CREATE_ALARMLOG_TABLE = "create table alarmlog1(id integer primary key autoincrement, "
			+ "did text not null, content text not null, createtime text not null);";

	/**
	 * Every message column is not null, so each insertSysMsgInfo argument must be non-null.
	 */
	private static final String CREATE_SYSMSGINFO_TABLE = "create table sysmsginfo (id integer primary key autoincrement, " + "newsid text not null, newstype text not null, cntitle text not null, ustitle text not null,"
			+ "cncontent text not null,uscontent text not null,postdate text not null,isread text not null);";

	/**
	 * createtime is the only nullable data column; it is still the sort key for the paging and
	 * latest-alarm queries.
	 */
	private static final String CREATE_ALARMINFO_TABLE = "create table alarminfo (id integer primary key autoincrement, "
			+ "did text not null, zs text not null, dz text not null, bm text not null,createtime text,type text not null,cnum text not null);";

	/**
	 * did is not unique, so addFirstpic can add several rows per camera; queryFirstpic returns all
	 * of them.
	 */
	private static final String CREATE_FIRSTPIC_TABLE = "create table firstpic1(id integer primary key autoincrement,"
			+ "did text not null, filepath text not null)";

	/**
	 * Rows are addressed by did plus position in update and delete, but no constraint enforces
	 * that pair to be unique.
	 */
	private static final String CREATE_PRESENT_TABLE = "create table present1(id integer primary key autoincrement,"
			+ "did text not null, position text not null, filepath text not null)";

	/**
	 * insertNeedUpgrade takes caller-built values, so the caller must supply every not-null column
	 * here: did, checkid, localver, serverver, filePath, downserver, user and pwd.
	 */
	private static final String CREATE_UPGRADE_TABLE = "create table upgradelist (id integer primary key autoincrement, "
			+ "did text not null, checkid long not null, localver text not null, serverver text not null ,"
			+ "filePath text not null, downserver text not null, user text not null, pwd text not null, name text);";

	// 删除时，删除升级列表中对应的设备
	private static final String CREATE_UPGDATE_INTEGRITY_TABLE = "Create Trigger camerforupgrade " + "BEFORE DELETE On cameralist1 FOR EACH ROW " + "begin "
			+ "delete from upgradelist where did = OLD.did;" + "end;";

	/**
	 * Used to build the helper and to clear the stored device password in deleteCamera(String).
	 */
	private final Context mCtx;
	/**
	 * Created only by the open that raises the counter from 0 to 1.
	 */
	private DatabaseHelper mDbHelper;
	/**
	 * Shared writable handle used by every data method; it stays null until the first open.
	 */
	private SQLiteDatabase mDb;
	private static final String TAG = "DatabaseUtil";
	/**
	 * Counts opens not yet matched by a close, so nested open/close pairs reuse one connection.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();

	/** Constructor - takes the context to allow the database to be opened/created */
	public DatabaseUtil(Context ctx) {
		// Only stores the context; nothing touches the database until open.
		this.mCtx = ctx;
	}

	public void setDbName(String globalDB) {
		// The handle already open keeps its file, so a new name takes effect only after the
		// counter returns to zero and a later open builds a new helper.
		DATABASE_NAME = DATABASE_BEFOR + "_" + globalDB;
	}

	/** open the database. If it cannot be opened, try to create a new instance of the database. Get a writeable database; */
	public synchronized DatabaseUtil open() throws SQLException {
		// Trace for open, open, close, close: the counter goes 1, 2, 1, 0, so only the first open
		// builds the helper and the writable handle, and the later open returns the same instance.
		if (mOpenCounter.incrementAndGet() == 1) {
			mDbHelper = new DatabaseHelper(mCtx);
			mDb = mDbHelper.getWritableDatabase();
		}
		return this;
	}

	public synchronized void close() {
		// Each close must pair with an earlier open; only the close that brings the counter to
		// zero closes the helper and, with it, the shared database.
		if (mOpenCounter.decrementAndGet() == 0) {
			mDbHelper.close();
		}
	}

	// 网络 record 表
	public long addNetWorkMark(String did, String nettype, int contype, int consum) {
		// Returns the new row id, or -1 if the insert fails, for example when did or nettype is
		// null.
		ContentValues values = new ContentValues();

		values.put(KEY_MARK_ID, did);
		values.put(KEY_MARK_NETTYPE, nettype);
		values.put(KEY_MARK_CONTYPE, contype);
		values.put(KEY_MARK_CONSUM, consum);
		return mDb.insert(DATABASE_NETWORKMARK_TABLE, null, values);
	}

	public Cursor queryNetMarkDB(String did, String nettype) {
		// Returns a cursor over rows matching both did and nettype; the caller owns the cursor and
		// must close it.
		return mDb.query(DATABASE_NETWORKMARK_TABLE, new String[] { KEY_MARK_ID, KEY_MARK_CONTYPE, KEY_MARK_CONSUM }, KEY_MARK_ID + " = ? and " + KEY_MARK_NETTYPE + "=?", new String[] { did, nettype }, null, null,
				null);
	}

	/**
	 * Overwrites the connection sum on every row with this did and nettype; it does nothing if no
	 * row exists, so addNetWorkMark has to run first.
	 */
	public void updateNetMarkSum(String did, String nettype, int consum) {
		ContentValues values = new ContentValues();
		values.put(KEY_MARK_CONSUM, consum);
		mDb.update(DATABASE_NETWORKMARK_TABLE, values, KEY_MARK_ID + "=? and " + KEY_MARK_NETTYPE + "=?", new String[] { did, nettype });
	}

	/**
	 * The third argument is written into the connectiontype column, not the sum column, despite
	 * its parameter name.
	 */
	public void updateNetMarkType(String did, String nettype, int consum) {
		ContentValues values = new ContentValues();
		values.put(KEY_MARK_CONTYPE, consum);
		mDb.update(DATABASE_NETWORKMARK_TABLE, values, KEY_MARK_ID + "=? and " + KEY_MARK_NETTYPE + "=?", new String[] { did, nettype });
	}

	// 定时
	public Cursor getCameraAlarmPlanFromDb(String did) {
		// Returns id, time, alarm, used flag and weeks for every plan of the device, in table
		// order; the caller closes the cursor.
		return mDb.query(DATABASE_ALARMPLAN_TABLE, new String[] { KEY_ID, KEY_ALARMPLAN_TIME, KEY_ALARMPLAN_ALARM, KEY_ALARMPLAN_USE, KEY_ALARMPLAN_WEEK }, KEY_ALARMPLAN_ID + "= ?", new String[] { did }, null, null, null);
	}

	public int getCameraAlarmPlanID(String did, String time, String weeks) {
		// Plans are matched on device, time and week string together, so the same time on other
		// days yields a different id.
		Cursor cu = mDb.query(DATABASE_ALARMPLAN_TABLE, new String[] { KEY_ID }, KEY_ALARMPLAN_ID + " = ? and " + KEY_ALARMPLAN_TIME + "=? and " + KEY_ALARMPLAN_WEEK + "=?", new String[] { did, time, weeks },
				null, null, null);
		// 0 means no match, since autoincrement ids start at 1.
		int res = 0;
		// If duplicates exist the loop keeps the last matching id that the cursor returns.
		while (cu.moveToNext()) {
			res = cu.getInt(cu.getColumnIndex(KEY_ID));
		}
		cu.close();
		return res;
	}

	/**
	 * alarm_id, alarm_time, alarm_alarm and alarm_used are not null, so a null in any of them
	 * makes this return -1; weeks may be null.
	 */
	public long createAlarmPlan(String did, String time, String alarm, String isused, String weeks) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ALARMPLAN_ID, did);
		initialValues.put(KEY_ALARMPLAN_TIME, time);
		initialValues.put(KEY_ALARMPLAN_ALARM, alarm);
		initialValues.put(KEY_ALARMPLAN_USE, isused);
		initialValues.put(KEY_ALARMPLAN_WEEK, weeks);
		return mDb.insert(DATABASE_ALARMPLAN_TABLE, null, initialValues);
	}

	/**
	 * Returns true when at least one row changed; every plan with this device and time is updated
	 * together.
	 */
	public boolean updateAlarmPlanisUsed(String did, String time, String isused) {
		ContentValues values = new ContentValues();
		values.put(KEY_ALARMPLAN_USE, isused);
		return mDb.update(DATABASE_ALARMPLAN_TABLE, values, KEY_ALARMPLAN_ID + "=? and " + KEY_ALARMPLAN_TIME + "=?", new String[] { did, time }) > 0;
	}

	/**
	 * Removes every plan with this device and time, whatever its week string.
	 */
	public void deleteAlarmPlan(String did, String time) {
		mDb.delete(DATABASE_ALARMPLAN_TABLE, KEY_ALARMPLAN_ID + "=? and " + KEY_ALARMPLAN_TIME + "=?", new String[] { did, time });
	}

	/**
	 * Moves a plan from oldtime to newtime and replaces its weeks; if a plan already exists at
	 * newtime, the two then share a time.
	 */
	public void updateAlarmPlan(String did, String oldtime, String newtime, String weeks) {
		ContentValues values = new ContentValues();
		values.put(KEY_ALARMPLAN_TIME, newtime);
		values.put(KEY_ALARMPLAN_WEEK, weeks);
		mDb.update(DATABASE_ALARMPLAN_TABLE, values, KEY_ALARMPLAN_ID + "=? and " + KEY_ALARMPLAN_TIME + "=?", new String[] { did, oldtime });
	}

	// 创建摄像头
	public long createCamera(String name, String did, String user, String pwd, String link, String pushAlarm, String pushAlarm2, String doorPush, String push_wx) {
		// Inserts one cameralist1 row; nothing stops a second row with the same did, and later
		// updates keyed by did would then change both.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_USER, user);
		initialValues.put(KEY_PWD, pwd);
		initialValues.put(KEY_CAMERALINK_TYPE, link);
		initialValues.put(KEY_PUSH1, pushAlarm);
		initialValues.put(KEY_PUSH2, pushAlarm2);
		initialValues.put(KEY_DOOR_PUSH, doorPush);
		initialValues.put(KEY_PUSH_WX, push_wx);
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Returns true if at least one camera row with this did was updated.
	 */
	public boolean updateCameraIsSupportDefense(String CameraId, int isSupp) {
		ContentValues values = new ContentValues();
		values.put(KEY_CAMERA_SUPPORT_DEFENSE, isSupp);
		return mDb.update(DATABASE_TABLE, values, "did=?", new String[] { CameraId }) > 0;
	}

	/**
	 * Returns every column of the matching rows, not just the defense flag; the caller reads the
	 * column it needs and closes the cursor.
	 */
	public Cursor getCameraIsSupportDefense(String CameraId) {
		String sql = "select * " + " from " + DATABASE_TABLE + " where " + "did=?";
		return mDb.rawQuery(sql, new String[] { CameraId });
	}

	/**
	 * Same pattern as the defense update: the MAC is written to every row with this did.
	 */
	public boolean updateCameraMac(String CameraId, String mac) {
		ContentValues values = new ContentValues();
		values.put(KEY_CAMERA_MAC, mac);
		return mDb.update(DATABASE_TABLE, values, "did=?", new String[] { CameraId }) > 0;
	}

	/**
	 * Runs the same select-all query as getCameraIsSupportDefense.
	 */
	public Cursor getCameraMac(String CameraId) {
		String sql = "select * " + " from " + DATABASE_TABLE + " where " + "did=?";
		return mDb.rawQuery(sql, new String[] { CameraId });
	}

	/**
	 * Link type and status are left null here; updateNVSCameraLink sets the link later.
	 */
	public long addNVSCameraToDb(String nvsUid, String did, String name, String user, String pwd) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NVS_UID, nvsUid);
		initialValues.put(KEY_NVS_CAMERA_UID, did);
		initialValues.put(KEY_NVS_CAMERA_NAME, name);
		initialValues.put(KEY_NVS_CAMERA_USER, user);
		initialValues.put(KEY_NVS_CAMERA_PWD, pwd);
		return mDb.insert(DATABASE_NVS_CAMERA, null, initialValues);
	}

	public Cursor getAllNVSCameraFromDb() {
		// Reads every NVS camera with its link type and status; the caller closes the cursor.
		return mDb.query(DATABASE_NVS_CAMERA, new String[] { KEY_NVS_UID, KEY_NVS_CAMERA_UID, KEY_NVS_CAMERA_NAME, KEY_NVS_CAMERA_USER, KEY_NVS_CAMERA_PWD, KEY_CAMERALINK_TYPE, KEY_STATUS }, null, null, null, null, null);
	}

	public Cursor getCameraByNVSUID(String nvsuid) {
		// Lists the camera ids registered under one NVS id.
		return mDb.query(DATABASE_NVS_CAMERA, new String[] { KEY_NVS_CAMERA_UID }, KEY_NVS_UID + "= ?", new String[] { nvsuid }, null, null, null);
	}

	/**
	 * Deletes sensors whose nvsdid equals uid, then NVS camera rows whose camera id equals uid,
	 * both with the same argument.
	 */
	public void deleteNVSCamera(String uid) {
		mDb.delete(DATABASE_SENSOR_TABLE, KEY_NVS_UID + "=?", new String[] { uid });
		mDb.delete(DATABASE_NVS_CAMERA, KEY_NVS_CAMERA_UID + "=?", new String[] { uid });
	}

	/**
	 * Matches on the camera id column, not the NVS id.
	 */
	public boolean updateNVSCameraLink(String uid, String link) {
		ContentValues values = new ContentValues();
		values.put(KEY_CAMERALINK_TYPE, link);
		return mDb.update(DATABASE_NVS_CAMERA, values, KEY_NVS_CAMERA_UID + "=?", new String[] { uid }) > 0;
	}

	/**
	 * Removes an NVS together with all of its sensors and camera rows, because both deletes filter
	 * on nvsdid.
	 */
	public void deleteNVSCameraByNVSUID(String uid) {
		mDb.delete(DATABASE_SENSOR_TABLE, KEY_NVS_UID + "=?", new String[] { uid });
		mDb.delete(DATABASE_NVS_CAMERA, KEY_NVS_UID + "=?", new String[] { uid });
	}

	// 更新用户访问该摄像头的用户名和密码
	public boolean updateNVSDBCamera(String name, String did, String user, String pwd) {
		// Writes to cameralist1, not to nvscameralist; did is both the key and a written value, so
		// the id itself never changes here.
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, name);
		values.put(KEY_DID, did);
		values.put(KEY_USER, user);
		values.put(KEY_PWD, pwd);

		return mDb.update(DATABASE_TABLE, values, KEY_DID + "=?", new String[] { did }) > 0;
	}

	/**
	 * sensordescrip is not set here and stays null.
	 */
	public long addSensorToDb(String nvsUid, int sensorid, String sensorname, int sensortype, int sensorid1, int sensorid2, int sensorid3) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NVS_UID, nvsUid);
		initialValues.put(KEY_SENSOR_ID, sensorid);
		initialValues.put(KEY_SENSOR_NAME, sensorname);
		initialValues.put(KEY_SENSOR_TYPE, sensortype);
		initialValues.put(KEY_SENSOR_ID1, sensorid1);
		initialValues.put(KEY_SENSOR_ID2, sensorid2);
		initialValues.put(KEY_SENSOR_ID3, sensorid3);
		return mDb.insert(DATABASE_SENSOR_TABLE, null, initialValues);
	}

	public Cursor getAllNVSSensorFromDb() {
		// Returns every sensor across all NVS units, including the three extra sensor id columns.
		return mDb.query(DATABASE_SENSOR_TABLE, new String[] { KEY_NVS_UID, KEY_SENSOR_ID, KEY_SENSOR_NAME, KEY_SENSOR_TYPE, KEY_SENSOR_ID1, KEY_SENSOR_ID2, KEY_SENSOR_ID3 }, null, null, null, null, null);
	}

	public Cursor getNVSSensorFromDb(String uid) {
		// Unlike getAllNVSSensorFromDb, this returns only the NVS id, sensor id, name and type.
		return mDb.query(DATABASE_SENSOR_TABLE, new String[] { KEY_NVS_UID, KEY_SENSOR_ID, KEY_SENSOR_NAME, KEY_SENSOR_TYPE }, KEY_NVS_UID + " = ?", new String[] { uid }, null, null, null);
	}

	public void deleteSensorByUID(String uid) {
		// Removes all sensors attached to one NVS id, leaving its camera rows in place.
		mDb.delete(DATABASE_SENSOR_TABLE, KEY_NVS_UID + "=?", new String[] { uid });
	}

	/**
	 * Every column except pwd is not null in camerastatus1, so null arguments make the insert
	 * return -1.
	 */
	public long createCameraStatus(String name, String did, String user, String pwd, String status, String deviceType) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_USER, user);
		initialValues.put(KEY_PWD, pwd);
		initialValues.put(KEY_STATUS, status);
		initialValues.put(KEY_DEVICE_TYPE, deviceType);
		return mDb.insert(DATABASE_STATUS, null, initialValues);
	}

	public boolean deleteCamera(long rowId) {
		// The row id is a long, so concatenating it yields a plain numeric filter; the trigger
		// created in onCreate also removes upgradelist rows for each deleted camera's did.
		return mDb.delete(DATABASE_TABLE, KEY_ID + "=" + rowId, null) > 0;
	}

	public boolean deleteLocationCamera(){
		// Clears the whole camera table, and the trigger removes the upgrade entry of every
		// deleted camera.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}
	public void deleteCameraFromDb(String did) {
	}

	/**
	 * Dependent tables are cleared first, then the camera row, whose delete fires the trigger that
	 * removes its upgradelist entries.
	 */
	public void deleteCamera(String did) {
		mDb.delete(DATABASE_FIRSTPIC_TABLE, KEY_DID + "=?", new String[] { did });
		mDb.delete(DATABASW_VIDEOPICTURE_TABLE, KEY_DID + "=?", new String[] { did });
		mDb.delete(DATABASW_SENSORALRMPIC_TABLE, KEY_DID + "=?", new String[] { did });
		mDb.delete(DATABASE_ALARMLOG_TABLE, KEY_DID + "=?", new String[] { did });
		mDb.delete(DATABASE_PRESENT_TABLE, KEY_DID + "=?", new String[] { did });
		// Sensors are matched on nvsdid against the camera id, so sensors registered under this id
		// go too.
		mDb.delete(DATABASE_SENSOR_TABLE, KEY_NVS_UID + "=?", new String[] { did });
		mDb.delete(DATABASE_TABLE, KEY_DID + "=?", new String[] { did });
		// Also drops the per-device entry stored in shared preferences under this fixed key.
		MySharedPreferenceUtil.removeDeviceInformation(mCtx, did, "save_device_pwd_key");
	}

	// 获得所有摄像头数据
	public synchronized Cursor fetchAllCameras() {
		// Returns every camera with its zoom, permission, laws password and dual-auth flag; push
		// flags and MAC are not included.
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ID, KEY_NAME, KEY_DID, KEY_USER, KEY_PWD, KEY_CAMERALINK_TYPE, KEY_STATUS, KEY_CAMERATYPE_ZOOM , KEY_PERMISSION , KEY_LAWS_PWD , KEY_DUALAUTHENTICATION }, null, null, null, null, null);
	}

	/**
	 * Returns "" when no row matches, and can return null when the matched row's pwd column is
	 * null.
	 */
	public synchronized String fetchAllCameraPwd(String did) {
		String pwd = "";
		Cursor cu = mDb.query(DATABASE_TABLE, new String[]{KEY_PWD}, "did = ?", new String[]{did}, null, null, null, null);
		// Only the first matching row is read, unlike the push getters, which keep the last.
		if (cu.moveToNext()){
			pwd = cu.getString(cu.getColumnIndex(KEY_PWD));
		}
		cu.close();
		return pwd;

	}

	/**
	 * Same pattern as the password lookup: "" when nothing matches, null when the stored name is
	 * null.
	 */
	public synchronized String fetchAllCameraName(String did) {
		String name = "";
		Cursor cu = mDb.query(DATABASE_TABLE, new String[]{KEY_NAME}, "did = ?", new String[]{did}, null, null, null, null);
		if (cu.moveToNext()){
			name = cu.getString(cu.getColumnIndex(KEY_NAME));
		}
		cu.close();
		return name;
	}

	/**
	 * Reads push2; the last matching row wins, and both null and "" become "0", so a stored ""
	 * reads as "0".
	 */
	public String fetchAllCamerasPush(String did) {
		String dst;
		synchronized (this) {
			Cursor cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_PUSH2 }, KEY_DID + " = ?", new String[] { did }, null, null, null);
			dst = null;
			while (cursor.moveToNext()) {
				dst = cursor.getString(cursor.getColumnIndex(KEY_PUSH2));
			}
			cursor.close();

			if (dst == null || dst.length() == 0) {
				dst = "0";
			}
		}
		return dst;
	}

	/**
	 * Only null maps to "0" here; an empty stored push1 is returned as "".
	 */
	public String fetchAllCamerasPush1(String did) {
		String dst;
		synchronized (this) {
			Cursor cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_PUSH1 }, KEY_DID + " = ?", new String[] { did }, null, null, null);
			dst = null;
			while (cursor.moveToNext()) {
				dst = cursor.getString(cursor.getColumnIndex(KEY_PUSH1));
			}
			cursor.close();
			if (dst == null) {
				dst = "0";
			}
		}
		return dst;
	}

	/**
	 * Same lookup for door_push: last row wins and null becomes "0".
	 */
	public String fetchAllCamerasDoorPush(String did) {
		String dst;
		synchronized (this) {
			Cursor cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_DOOR_PUSH }, KEY_DID + " = ?", new String[] { did }, null, null, null);
			dst = null;
			while (cursor.moveToNext()) {
				dst = cursor.getString(cursor.getColumnIndex(KEY_DOOR_PUSH));
			}
			cursor.close();
			if (dst == null) {
				dst = "0";
			}
		}
		return dst;
	}

	/**
	 * Same lookup for push_wx, but it runs without taking the instance lock.
	 */
	public String fetchAllCamerasWXPush(String did) {
		String dst;
		Cursor cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_PUSH_WX }, KEY_DID + " = ?", new String[] { did }, null, null, null);
		dst = null;
		while (cursor.moveToNext()) {
			dst = cursor.getString(cursor.getColumnIndex(KEY_PUSH_WX));
		}
		cursor.close();
		if (dst == null) {
			dst = "0";
		}

		return dst;
	}

	public Cursor getAllCamera() {
		// Reads the separate camerastatus1 list, including deviceType.
		return mDb.query(DATABASE_STATUS, new String[] { KEY_ID, KEY_NAME, KEY_DID, KEY_USER, KEY_PWD, KEY_STATUS, KEY_DEVICE_TYPE }, null, null, null, null, null);
	}

	public Cursor getPwdCamera() {
		// Returns did and pwd for every camera, with no filter.
		return mDb.query(DATABASE_TABLE, new String[] { KEY_DID, KEY_PWD }, null, null, null, null, null);
	}

	public boolean deleteListviewCamera(String DID) {
		// Deletes from camerastatus1 only; the cameralist1 row and its media remain.
		return mDb.delete(DATABASE_STATUS, KEY_DID + "=?", new String[] { DID }) > 0;
	}

	public boolean deleteLocationCameraStatus(){
		// Empties camerastatus1 and returns false if it was already empty.
		return mDb.delete(DATABASE_STATUS, null, null) > 0;
	}

	public Cursor fetchCamera(long rowId) throws SQLException {
		// distinct is true and the cursor is moved to its first row; when no camera has this id
		// the move fails and the cursor is simply empty.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] { KEY_ID, KEY_NAME, KEY_DID, KEY_USER, KEY_PWD, KEY_PUSH1, KEY_PUSH2 }, KEY_ID + "=" + rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// 更新
	public synchronized boolean updateCamera(String uuid, String name, String did, String user, String passwd, String push1, String push2, String doorPush) {
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, name);
		args.put(KEY_DID, did);
		args.put(KEY_USER, user);
		args.put(KEY_PWD, passwd);
		args.put(KEY_PUSH1, push1);
		args.put(KEY_PUSH2, push2);
		args.put(KEY_DOOR_PUSH, doorPush);
		return mDb.update(DATABASE_TABLE, args, KEY_DID + "=?", new String[] { uuid }) > 0;
	}

	// 更新
	public synchronized boolean updateCameraPush1(String uuid, String push1) {
		// Each of these single-field updates returns true when at least one row with the given did
		// changed.
		ContentValues args = new ContentValues();
		args.put(KEY_PUSH1, push1);
		return mDb.update(DATABASE_TABLE, args, KEY_DID + "=?", new String[] { uuid }) > 0;
	}

	public synchronized boolean updateCameraName(String uuid, String name) {
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, name);
		return mDb.update(DATABASE_TABLE, args, KEY_DID + "=?", new String[] { uuid }) > 0;
	}

	public synchronized boolean updateCameraPushWX(String uuid, String push_wx) {
		ContentValues args = new ContentValues();
		args.put(KEY_PUSH_WX, push_wx);
		return mDb.update(DATABASE_TABLE, args, KEY_DID + "=?", new String[] { uuid }) > 0;
	}

	public synchronized boolean updateCameraPush2(String uuid, String push) {
		ContentValues args = new ContentValues();
		args.put(KEY_PUSH2, push);
		return mDb.update(DATABASE_TABLE, args, KEY_DID + "=?", new String[] { uuid }) > 0;
	}

	public synchronized boolean updateCameraPwd(String uuid, String pwd) {
		ContentValues args = new ContentValues();
		args.put(KEY_PWD, pwd);
		return mDb.update(DATABASE_TABLE, args, KEY_DID + "=?", new String[] { uuid }) > 0;
	}

	public synchronized boolean updateCameraDoorPush(String uuid, String doorPush) {
		ContentValues args = new ContentValues();
		args.put(KEY_DOOR_PUSH, doorPush);
		return mDb.update(DATABASE_TABLE, args, KEY_DID + "=?", new String[] { uuid }) > 0;
	}

	// 更新
	public synchronized boolean updateCameraInfo(String uuid, String link, String mac, int isDefense, int cameratype) {
		ContentValues args = new ContentValues();
		args.put(KEY_CAMERALINK_TYPE, link);
		args.put(KEY_CAMERA_MAC, mac);
		args.put(KEY_CAMERA_SUPPORT_DEFENSE, isDefense);
		args.put(KEY_CAMERATYPE_ZOOM, cameratype);
		return mDb.update(DATABASE_TABLE, args, KEY_DID + "=?", new String[] { uuid }) > 0;
	}

	// 获取扩展类型
	public int getCameraTypeZoom(String did) {
		// Returns -1 when no row matches; otherwise the last matching row's zoom value, which
		// defaults to 0.
		int ret = -1;
		synchronized (this) {
			Cursor cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_CAMERATYPE_ZOOM }, KEY_DID + " = ?", new String[] { did }, null, null, null);
			while (cursor.moveToNext()) {
				ret = cursor.getInt(cursor.getColumnIndex(KEY_CAMERATYPE_ZOOM));
			}
			cursor.close();
		}
		return ret;
	}

	/**
	 * Writes the status column of cameralist1, not of camerastatus1.
	 */
	public synchronized boolean updateCameraStatus(String uuid, String status) {
		ContentValues args = new ContentValues();
		args.put(KEY_STATUS, status);
		return mDb.update(DATABASE_TABLE, args, KEY_DID + "=?", new String[] { uuid }) > 0;
	}

	/**
	 * Despite its parameter names, name goes to the user column and pwd to the pwd column.
	 */
	public synchronized boolean updateCameraUser(String uuid, String name, String pwd) {
		ContentValues args = new ContentValues();
		args.put(KEY_USER, name);
		args.put(KEY_PWD, pwd);
		return mDb.update(DATABASE_TABLE, args, KEY_DID + "=?", new String[] { uuid }) > 0;
	}

	public synchronized boolean updateCameraPermission(String uuid, String permission) {
		ContentValues args = new ContentValues();
		args.put(KEY_PERMISSION, permission);
		return mDb.update(DATABASE_TABLE, args, KEY_DID + "=?", new String[] { uuid }) > 0;
	}

	/**
	 * Returns "" if no row matches; a matched row whose permission was never set gives null.
	 */
	public synchronized String fetchAllCameraPermission(String did) {
		Cursor cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_PERMISSION }, "did = ?", new String[] { did }, null, null, null, null);
		String permission = "";
		if (cursor.moveToNext()) {
			permission = cursor.getString(cursor.getColumnIndex(KEY_PERMISSION));
		}
		cursor.close();
		return permission;
	}

	/**
	 * The second argument is stored as the laws password.
	 */
	public synchronized boolean updateCameraLawsPwd(String uuid, String name) {
		ContentValues args = new ContentValues();
		args.put(KEY_LAWS_PWD, name);
		return mDb.update(DATABASE_TABLE, args, KEY_DID + "=?", new String[] { uuid }) > 0;
	}

	/**
	 * Same lookup as the permission one, but for laws_pwd: "" when no row matches, and null when
	 * the column was never set.
	 */
	public synchronized String fetchAllCameraLawsPwd(String did) {
		Cursor cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_LAWS_PWD }, "did = ?", new String[] { did }, null, null, null, null);
		String permission = "";
		if (cursor.moveToNext()) {
			permission = cursor.getString(cursor.getColumnIndex(KEY_LAWS_PWD));
		}
		cursor.close();
		return permission;
	}

	/**
	 * Overwrites the flag whose default is -1.
	 */
	public synchronized boolean updateCameraDualAuthentication(String uuid, int dualAuthentication) {
		ContentValues args = new ContentValues();
		args.put(KEY_DUALAUTHENTICATION, dualAuthentication);
		return mDb.update(DATABASE_TABLE, args, KEY_DID + "=?", new String[] { uuid }) > 0;
	}

	/**
	 * Runs without the instance lock; last matching row wins, and -1 is returned when none
	 * matches.
	 */
	public int getCameraDualAuthentication(String did) {
		int ret = -1;
		Cursor cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_DUALAUTHENTICATION }, KEY_DID + " = ?", new String[] { did }, null, null, null);
		while (cursor.moveToNext()) {
			ret = cursor.getInt(cursor.getColumnIndex(KEY_DUALAUTHENTICATION));
		}
		cursor.close();
		return ret;
	}

	/*********************************************************************************************************************/
	// 创建位置图片
	public long createPresent(String did, String position, String filepath) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_POSITION, position);
		initialValues.put(KEY_FILEPATH, filepath);
		return mDb.insert(DATABASE_PRESENT_TABLE, null, initialValues);
	}

	// 获取指定位置的所有图片
	public Cursor queryAllPresent(String did, String position) {
		// Placeholders are position then did, matching the argument array order below.
		String sql = "select " + KEY_FILEPATH + " from " + DATABASE_PRESENT_TABLE + " where " + " position=?" + " and " + " did=?";
		Cursor mCursor = mDb.rawQuery(sql, new String[] { position, did });
		return mCursor;
	}

	// 更新位置图片
	public boolean updatePresent(String did, String position, String filepath) {
		// Returns false and inserts nothing when no row has this position and did, so a first save
		// has to use createPresent.
		ContentValues args = new ContentValues();
		args.put(KEY_DID, did);
		args.put(KEY_POSITION, position);
		args.put(KEY_FILEPATH, filepath);
		return mDb.update(DATABASE_PRESENT_TABLE, args, KEY_POSITION + "=?" + " and " + KEY_DID + "=?", new String[] { position, did }) > 0;
	}

	// 删除指定摄像头的一张图片
	public boolean deleteOnePresent(String did, String position) {
		// Removes only the image at one position for the camera.
		return mDb.delete(DATABASE_PRESENT_TABLE, KEY_DID + "=? and " + KEY_POSITION + "=?", new String[] { did, position }) > 0;
	}

	// 删除指定摄像头的所有图片
	public boolean deletePresent(String did) {
		// Removes every position image for the camera.
		return mDb.delete(DATABASE_PRESENT_TABLE, KEY_DID + "=?", new String[] { did }) > 0;
	}

	/*****************************************************************************************************************************************************************/
	// 创建存放视频路径和图片路径的属性
	public long createVideoOrPic(String did, String filepath, String type, String createTime) {
		// type must be TYPE_VIDEO or TYPE_PICTURE for queryAllVideo and queryAllPicture to find
		// the row.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_FILEPATH, filepath);
		initialValues.put(KEY_TYPE, type);
		initialValues.put(KEY_CREATETIME, createTime);
		return mDb.insert(DATABASW_VIDEOPICTURE_TABLE, null, initialValues);
	}

	// 创建存放传感器报警图片
	public long createSensorPic(String did, String filepath, String type, String createTime) {
		// Same row shape as createVideoOrPic, but written to the sensor alarm table.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_FILEPATH, filepath);
		initialValues.put(KEY_TYPE, type);
		initialValues.put(KEY_CREATETIME, createTime);
		return mDb.insert(DATABASW_SENSORALRMPIC_TABLE, null, initialValues);
	}

	// 获取指定摄像头中的所有传感器报警图片
	public Cursor queryAllSensorPicture(String did) {
		// The type is a literal in the SQL and only did is bound.
		String sql = "select * from " + DATABASW_SENSORALRMPIC_TABLE + " where " + " " + " type=" + "'" + TYPE_PICTURE + "'" + " and " + KEY_DID + "=?";
		Cursor mCursor = mDb.rawQuery(sql, new String[] { did });
		return mCursor;
	}

	// 获取指定摄像头中的所有视频
	public Cursor queryAllVideo(String did) {
		// Sorted by filepath as text in descending order, so "b.mp4" comes before "a.mp4"; this
		// reflects recording time only if file names sort that way.
		String sql = "select * from " + DATABASW_VIDEOPICTURE_TABLE + " where " + " " + " type=" + "'" + TYPE_VIDEO + "'" + " and " + KEY_DID + "=? order by " + KEY_FILEPATH + " desc";
		Cursor mCursor = mDb.rawQuery(sql, new String[] { did });
		return mCursor;
	}

	// 获取指定摄像头中的所有图片
	public Cursor queryAllPicture(String did) {
		// Same as queryAllVideo but for pictures and without ordering.
		String sql = "select * from " + DATABASW_VIDEOPICTURE_TABLE + " where " + " " + " type=" + "'" + TYPE_PICTURE + "'" + " and " + KEY_DID + "=?";
		Cursor mCursor = mDb.rawQuery(sql, new String[] { did });
		return mCursor;
	}

	// 获取指定摄像头中的某天的图片
	public Cursor queryVideoOrPictureByDate(String did, String date, String type) {

		// Rows of the given type; createtime must equal date exactly.
		String sql = "select * from " + DATABASW_VIDEOPICTURE_TABLE + " where " + " " + " type=?" + " and " + KEY_DID + "=?" + " and " + KEY_CREATETIME + "=?";
		// Arguments are type, did, date, matching the placeholder order above.
		Cursor mCursor = mDb.rawQuery(sql, new String[] { type, did, date });

		return mCursor;
	}

	// 获取指定摄像头中的某天的图片
	public Cursor querySensorPictureByDate(String did, String date, String type) {

		// Only picture rows are matched; the two bound values are did and date, in placeholder
		// order.
		String sql = "select * from " + DATABASW_SENSORALRMPIC_TABLE + " where " + " " + " type=" + "'" + TYPE_PICTURE + "'" + " and " + KEY_DID + "=?" + " and " + KEY_CREATETIME + "=?";
		Cursor mCursor = mDb.rawQuery(sql, new String[] { did, date });

		return mCursor;
	}

	// 删除指定摄像头的传感器报警图片
	public boolean deleteSensorPicture(String did, String filepath, String type) {
		// All three of did, filepath and type must match for a row to go.
		return mDb.delete(DATABASW_SENSORALRMPIC_TABLE, KEY_DID + "=? and " + KEY_FILEPATH + "=? and " + KEY_TYPE + "=?", new String[] { did, filepath, type }) > 0;
	}

	public Cursor findSomeoneCameras(String like) {
		// Matches did exactly, with no pattern matching, and returns did and pwd.
		return mDb.query(DATABASE_TABLE, new String[] { KEY_DID, KEY_PWD }, "did = ?", new String[] { like }, null, null, null);
	}

	// 删除指定摄像头的视频
	public boolean deleteVideoOrPicture(String did, String filepath, String type) {
		// Removes one recording or picture, identified by device, path and type.
		return mDb.delete(DATABASW_VIDEOPICTURE_TABLE, KEY_DID + "=? and " + KEY_FILEPATH + "=? and " + KEY_TYPE + "=?", new String[] { did, filepath, type }) > 0;
	}

	// 删除指定摄像头的所有视频
	public boolean deleteAllVideoOrPicture(String did, String type) {
		// Removes every entry of one type for the camera, for example all of its videos.
		return mDb.delete(DATABASW_VIDEOPICTURE_TABLE, KEY_DID + "=? and " + KEY_TYPE + "=?", new String[] { did, type }) > 0;
	}

	// 删除指定摄像头的所有视频
	public boolean deldteAllVideoPicture(String did) {
		// Removes both videos and pictures for the camera.
		return mDb.delete(DATABASW_VIDEOPICTURE_TABLE, KEY_DID + "=?", new String[] { did }) > 0;
	}

	/*****************************************************************************************************************************************************************/
	// 插入报警内容
	public long insertAlarmLogToDB(String did, String content, String createtime) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_ALARMLOG_CONTENT, content);
		initialValues.put(KEY_CREATETIME, createtime);
		// insertOrThrow raises an SQLException on a constraint failure, such as a null content,
		// instead of returning -1.
		return mDb.insertOrThrow(DATABASE_ALARMLOG_TABLE, null, initialValues);
	}

	// 插入报警内容
	public synchronized long insertAlarmInfo(String did, String zs, String dz, String bm, String createtime, String type, String cnum) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_ALARMINFO_ZS, zs);
		initialValues.put(KEY_ALARMINFO_DZ, dz);
		initialValues.put(KEY_ALARMINFO_BM, bm);
		initialValues.put(KEY_CREATETIME, createtime);
		initialValues.put(KEY_ALARMINFO_TYPE, type);
		initialValues.put(KEY_ALARMINFO_CNUM, cnum);
		return mDb.insertOrThrow(DATABASE_ALARMINFO, null, initialValues);
	}


	// 插入系统消息
	public long insertSysMsgInfo(String newsid, String newsType, String cntitle, String ustitle, String cncontent, String uscontent, String postdate, String isread) {
		// Also uses insertOrThrow, so any null argument throws, since every column is not null.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NEWS_ID, newsid);
		initialValues.put(KEY_NEWS_TYPE, newsType);
		initialValues.put(KEY_NEWS_CHINA_TITLE, cntitle);
		initialValues.put(KEY_NEWS_USA_TITLE, ustitle);
		initialValues.put(KEY_NEWS_CHINA_CONTENT, cncontent);
		initialValues.put(KEY_NEWS_USA_CONTENT, uscontent);
		initialValues.put(KEY_NEWS_DATE, postdate);
		initialValues.put(KEY_NEWS_ISREAD, isread);
		return mDb.insertOrThrow(DATABASE_SYSMSINFO, null, initialValues);
	}

	// 获取报警内容
	public Cursor queryAllAlarmLog(String did) {
		// createtime is text, so the descending order is lexicographic and matches time order only
		// for fixed-width timestamps.
		String sql = "select * from " + DATABASE_ALARMLOG_TABLE + " where did=?" + " order by " + KEY_CREATETIME + " desc";
		Cursor mCursor = mDb.rawQuery(sql, new String[] { did });
		return mCursor;
	}

	// 获取报警内容

	public Cursor queryAllAlarmInfo(int offset) {
		// Pages ten rows at a time, newest first: offset 20 gives the 21st to 30th newest alarms.
		String sql = "select * from " + DATABASE_ALARMINFO + " ORDER BY " + KEY_CREATETIME + " DESC limit " + offset + ",10";
		Cursor mCursor = mDb.rawQuery(sql, null);
		return mCursor;
	}

	// 获取报警内容

	public Cursor queryAllAlarmInfo() {
		// Returns all alarms unsorted, in table order.
		String sql = "select * from " + DATABASE_ALARMINFO;
		Cursor mCursor = mDb.rawQuery(sql, null);
		return mCursor;
	}

		// 获取系统消息
	public Cursor queryAllSysMsgInfo() {
		// Returns every system message, read or not, in table order.
		String sql = "select * from " + DATABASE_SYSMSINFO;
		Cursor mCursor = mDb.rawQuery(sql, null);
		return mCursor;
	}

	// 获取某时间之后的报警内容
	public Cursor queryTimeAlarmInfo(String time) {
		// The comparison is textual, so time must use the same format as the stored createtime
		// values.
		String sql = "select * from " + DATABASE_ALARMINFO + " where " + KEY_CREATETIME + " > ?" + " ORDER BY " + KEY_CREATETIME + " DESC";
		Cursor mCursor = mDb.rawQuery(sql, new String[] { time });
		return mCursor;
	}

	// 获取最后一条报警内容
	public Cursor queryLastAlarmInfo() {
		// Returns at most one row, the newest by createtime; the cursor is empty when the table is
		// empty.
		String sql = "select * from " + DATABASE_ALARMINFO + " ORDER BY " + KEY_CREATETIME + " DESC limit 0,1";
		Cursor mCursor = mDb.rawQuery(sql, null);
		return mCursor;
	}

	// 删除指定摄像头的报警内容
	public boolean delAlarmLog(String did, String createtime) {
		// Deletes alarm log rows for this device with exactly this createtime.
		return mDb.delete(DATABASE_ALARMLOG_TABLE, KEY_DID + "=? and " + KEY_CREATETIME + "=?", new String[] { did, createtime }) > 0;
	}

	// 删除全部报警内容
	public synchronized boolean delAlarmInfo() {
		// Clears every alarm for all devices and returns false if the table was already empty.
		return mDb.delete(DATABASE_ALARMINFO, null, null) > 0;
	}

	// 删除系统全部消息
	public boolean delSysMsgInfo() {
		// Clears every system message.
		return mDb.delete(DATABASE_SYSMSINFO, null, null) > 0;
	}

	/*****************************************************************************************************************************************************************/
	// 创建摄像机截取的第一帧
	public boolean addFirstpic(String did, String filepath) {
		// insert returns -1 on failure, so the > 0 test turns a failed insert into false.
		ContentValues args = new ContentValues();
		args.put(KEY_DID, did);
		args.put(KEY_FILEPATH, filepath);
		return mDb.insert(DATABASE_FIRSTPIC_TABLE, null, args) > 0;
	}

	// 获得所有data path
	public Cursor getAllSnapshot() {
		// Returns did and filepath of every stored snapshot.
		return mDb.query(DATABASE_FIRSTPIC_TABLE, new String[] { KEY_DID, KEY_FILEPATH, }, null, null, null, null, null);
	}

	// 获取指定摄像头的截图filepath
	public Cursor queryFirstpic(String did) {
		// Returns every snapshot row for the camera, since did is not unique.
		String sql = "select * " + " from " + DATABASE_FIRSTPIC_TABLE + " where " + "did=?";
		Cursor mCursor = mDb.rawQuery(sql, new String[] { did });
		return mCursor;
	}

	// 刪除本摄像机的截固
	public boolean delFirstpic(String did) {
		// Removes all snapshots of the camera.
		return mDb.delete(DATABASE_FIRSTPIC_TABLE, KEY_DID + "=?", new String[] { did }) > 0;
	}

	/*****************************************************************************************************************************************************************/
	// 插入需要升級的設備信息
	public long insertNeedUpgrade(ContentValues ct) {
		// Throws instead of returning -1 if the caller's values miss a not-null column.
		return mDb.insertOrThrow(DATABASE_UPGRADE, null, ct);
	}

	// 查詢所有需要升級的 設備信息
	public Cursor queryNeedUpgrade() {
		// Passing null columns selects every column of upgradelist.
		return mDb.query(DATABASE_UPGRADE, null, null, null, null, null, null);
	}

	// 删除指定摄像机
	public boolean delUpgrade(String did) {
		// Removes the upgrade entries of one device; deleting the camera also removes them through
		// the trigger.
		return mDb.delete(DATABASE_UPGRADE, KEY_DID + "=?", new String[] { did }) > 0;
	}

	// 删除所有 升级信息
	public boolean delUpgrade() {
		return mDb.delete(DATABASE_UPGRADE, null, null) > 0;
	}

	/**
	 * Index 0 is the name and index 1 the password; an array shorter than two throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public long insertData(String[] wifiNameAndPwd) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, wifiNameAndPwd[0]);
		values.put(KEY_PWD, wifiNameAndPwd[1]);

		return mDb.insert(DATABASE_WIFI, null, values);
	}

	public boolean deleteData(String name) {
		// String.valueOf turns a null name into the text "null", so deleteData(null) matches rows
		// named "null".
		return mDb.delete(DATABASE_WIFI, KEY_NAME + "=?", new String[] { String.valueOf(name) }) > 0;
	}

	public Cursor fetchAllData() {

		// Returns every saved Wi-Fi row with all of its columns.
		return mDb.query(DATABASE_WIFI, null, null, null, null, null, null);

	}

	/**
	 * Same String.valueOf handling as deleteData: a null name becomes the text "null".
	 */
	public boolean deleteRZIData(String name) {

		return mDb.delete(DATABASE_RZI_DEV, RZI_NAME + "=?", new String[] { String.valueOf(name) }) > 0;
	}

	/**
	 * Removes every rzidev row of the device.
	 */
	public boolean deleteRZIDataForDid(String did) {

		return mDb.delete(DATABASE_RZI_DEV, RZI_DID + "=?", new String[] { did }) > 0;
	}
	/**
	 * Removes only rows matching both device and name.
	 */
	public boolean deleteRZIDataForDidAndName(String did, String name) {

		return mDb.delete(DATABASE_RZI_DEV, RZI_DID + "=? and " + RZI_NAME + "=?", new String[]{did, name}) > 0;
	}
	/**
	 * Expects at least five entries: did, name, type, user, mac, in that order.
	 */
	public long insertRZIData(String[] nameandpwd) {
		ContentValues values = new ContentValues();
		values.put(RZI_DID, nameandpwd[0]);
		values.put(RZI_NAME, nameandpwd[1]);
		values.put(RZI_TYPE, nameandpwd[2]);
		values.put(RZI_USER, nameandpwd[3]);
		values.put(RZI_MAC, nameandpwd[4]);
		return mDb.insert(DATABASE_RZI_DEV, null, values);
	}
	/**
	 * Returns all rzidev rows of the device; the caller closes the cursor.
	 */
	public Cursor findRZIDev(String did) {
		return mDb.rawQuery("select * from " + DATABASE_RZI_DEV + " where did=?",
				new String[] { did });
	}



	/**
	 * Deletes by MAC alone, across all devices.
	 */
	public boolean deleteRZIZIGBEEData(String mac) {

		return mDb.delete(DATABASE_RZI_ZIGBEE_DEV, RZI_ZIGBEE_MAC + "=?", new String[] { mac }) > 0;
	}

	/**
	 * Removes every zigbee row of the device.
	 */
	public boolean deleteRZIZIGBEEDataForDid(String did) {

		return mDb.delete(DATABASE_RZI_ZIGBEE_DEV, RZI_ZIGBEE_DID + "=?", new String[] { did }) > 0;
	}
	/**
	 * Unlike insertRZIData, takes each column as its own argument and also stores mark.
	 */
	public long insertRZIZIGBEEData(String did,String type,String mac,String mark,String name,String user) {
		ContentValues values = new ContentValues();
		values.put(RZI_ZIGBEE_DID, did);
		values.put(RZI_ZIGBEE_TYPE, type);
		values.put(RZI_ZIGBEE_MAC, mac);
		values.put(RZI_ZIGBEE_MARK, mark);
		values.put(RZI_ZIGBEE_NAME, name);
		values.put(RZI_ZIGBEE_USER, user);
		return mDb.insert(DATABASE_RZI_ZIGBEE_DEV, null, values);
	}
	/**
	 * Returns all zigbee rows of the device.
	 */
	public Cursor findRZIZIGBEEDev(String did) {
		return mDb.rawQuery("select * from " + DATABASE_RZI_ZIGBEE_DEV + " where did=?",
				new String[] { did });
	}
	/** This creates/opens the database. */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * DATABASE_NAME is read at this point, which is why setDbName has to run before the first
		 * open.
		 */
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when no database file exists yet, and builds every table at the current
			// schema, so no upgrade step runs afterwards.
			db.execSQL(CREATE_STUDENT_TABLE);
			db.execSQL(CREATE_VIDEO_PICTURE_TABLE);
			db.execSQL(CREATE_SENSORALRM_PICTURE_TABLE);
			db.execSQL(CREATE_ALARMLOG_TABLE);
			db.execSQL(CREATE_FIRSTPIC_TABLE);
			db.execSQL(CREATE_PRESENT_TABLE);
			db.execSQL(CREATE_STATUS_TABLE);
			db.execSQL(CREATE_SYSMSGINFO_TABLE);
			db.execSQL(CREATE_ALARMINFO_TABLE);
			db.execSQL(CREATE_UPGRADE_TABLE);// 可升級表
			// The trigger is created after cameralist1, the table it is defined on, which must
			// already exist.
			db.execSQL(CREATE_UPGDATE_INTEGRITY_TABLE);
			db.execSQL(CREATE_NVS_CAMERA_TABLE);
			db.execSQL(CREATE_NVS_SENSOR_TABLE);
			db.execSQL(CREATE_WIFI_INFO);
			db.execSQL(CREATE_ALARMPLAN_TABLE);
			db.execSQL(CREATE_NETWORK_TABLE);
			db.execSQL(CREATE_RZIDEV_TABLE);
			db.execSQL(CREATE_RZI_ZIGBEE_DEV_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Each block sets oldVersion to the next number, so the steps cascade: a database at
			// version 6 runs the 6, 7 and 8 blocks in order. SQLiteOpenHelper calls this inside a
			// transaction, so a failing step rolls back the whole upgrade.
			if (oldVersion == 1) {
				db.execSQL("alter table " + DATABASE_TABLE + " add column "
						+ KEY_CAMERA_MAC + " text");
				db.execSQL("alter table " + DATABASE_TABLE + " add column "
						+ KEY_PUSH_WX + " text");
				// Creates both NVS tables with their current definitions.
				db.execSQL(CREATE_NVS_CAMERA_TABLE);
				db.execSQL(CREATE_NVS_SENSOR_TABLE);
				db.setVersion(2);
				oldVersion = 2;
			}
			if (oldVersion == 2) {
				// Adds the alarm plan and network mark tables.
				db.execSQL(CREATE_ALARMPLAN_TABLE);
				db.execSQL(CREATE_NETWORK_TABLE);
				db.setVersion(3);
				oldVersion = 3;
			}
			if (oldVersion == 3) {
				// Existing cameras receive 0 for the new defense column.
				db.execSQL("alter table " + DATABASE_TABLE + " add column "
						+ KEY_CAMERA_SUPPORT_DEFENSE + " integer default '0'");
				db.setVersion(4);
				oldVersion = 4;
			}
			if (oldVersion == 4) {
				// Existing cameras receive 0 for the new zoom column.
				db.execSQL("alter table " + DATABASE_TABLE + " add column "
						+ KEY_CAMERATYPE_ZOOM + " integer default '0'");
				db.setVersion(5);
				oldVersion = 5;
			}
			if (oldVersion == 5) {
				// Adds the three extra sensor id columns with default 0 for existing sensors.
				db.execSQL("alter table " + DATABASE_SENSOR_TABLE + " add column "
						+ KEY_SENSOR_ID1 + " integer default '0'");
				db.execSQL("alter table " + DATABASE_SENSOR_TABLE + " add column "
						+ KEY_SENSOR_ID2 + " integer default '0'");
				db.execSQL("alter table " + DATABASE_SENSOR_TABLE + " add column "
						+ KEY_SENSOR_ID3 + " integer default '0'");
				db.setVersion(6);
				oldVersion = 6;
			}
			if (oldVersion == 6) {
				// Adds the RZI device table.
				db.execSQL(CREATE_RZIDEV_TABLE);
				db.setVersion(7);
				oldVersion = 7;
			}
			if (oldVersion == 7) {
				// Adds the RZI zigbee table.
				db.execSQL(CREATE_RZI_ZIGBEE_DEV_TABLE);
				db.setVersion(8);
				oldVersion = 8;
			}
			if (oldVersion == 8) {
				// Adds permission and laws_pwd as nullable text, and dualauthentication with
				// default -1, matching the fresh-install schema.
				db.execSQL("alter table " + DATABASE_TABLE + " add column "
						+ KEY_PERMISSION + " text");
				db.execSQL("alter table " + DATABASE_TABLE + " add column "
						+ KEY_LAWS_PWD + " text");
				db.execSQL("alter table " + DATABASE_TABLE + " add column "
						+ KEY_DUALAUTHENTICATION + " integer default '-1'");
				// This last step does not set oldVersion, so a later step would need to set it to
				// 9 here to join the cascade.
				db.setVersion(9);
			}
		}
	}
}
