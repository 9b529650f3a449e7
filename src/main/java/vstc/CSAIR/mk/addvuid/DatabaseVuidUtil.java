/*
 * Keeps a per-account SQLite database of cameras and their related records: push flags, alarm
 * plans, network marks, recorded videos and pictures, preset pictures, alarm logs and alarm info,
 * system messages, upgrade entries, NVS cameras and sensors, saved Wi-Fi entries and rzi devices.
 * Callers set the database name with setDbName, then call open, which on the first of nested calls
 * builds the inner helper and a writable database that every data method reaches through mDb. Each
 * open must be matched by a close, and only the close that brings the counter back to zero
 * releases the helper. The schema is built in onCreate from the CREATE_* strings, plus a trigger
 * that removes upgrade rows whenever their camera row is deleted. Most methods are a single
 * insert, update, delete or query keyed by the device id column, and the query methods hand back
 * live Cursors for the caller to read and close.
 */
package vstc.CSAIR.mk.addvuid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.util.MySharedPreferenceUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each instance has its own open counter, helper and database handle, but all instances read the
 * one static DATABASE_NAME, so two instances opened under the same name work on the same database
 * file.
 */
public class DatabaseVuidUtil {

	/**
	 * Static and shared by every instance. It is read only when DatabaseHelper is constructed,
	 * which happens on the first open, so setDbName must run before that open. Changing it while a
	 * handle is open has no effect until the counter drops to zero and a later open builds a new
	 * helper. If it is still null at that point, SQLiteOpenHelper opens an in-memory database
	 * instead of a file.
	 */
	public static String DATABASE_NAME;

	/**
	 * Prefix joined to the account name by setDbName; for example, setDbName("abc") yields
	 * "vuid_p2p_camera_database_abc".
	 */
	public static String DATABASE_BEFOR = "vuid_p2p_camera_database";

	/**
	 * Main camera table. Nearly every did-keyed getter and updater targets it, and deleting any of
	 * its rows fires the trigger created in onCreate.
	 */
	private static final String DATABASE_VUID_TABLE = "cameralist_vuid";

	/**
	 * Holds both recorded videos and snapshots, told apart by the type column holding TYPE_VIDEO
	 * or TYPE_PICTURE.
	 */
	private static final String DATABASW_VIDEOPICTURE_TABLE = "cameravidpic1";

	private static final String DATABASE_ALARMLOG_TABLE = "alarmlog1";

	/**
	 * Same column layout as the video/picture table, kept separately for sensor alarm pictures.
	 */
	private static final String DATABASW_SENSORALRMPIC_TABLE = "sensoralrmpic";

	/**
	 * Separate table with its own status column; it does not mirror the status column of the
	 * camera table.
	 */
	private static final String DATABASE_STATUS = "camerastatus1";

	private static final String DATABASE_FIRSTPIC_TABLE = "firstpic1";

	private static final String DATABASE_PRESENT_TABLE = "present1";

	private static final String DATABASE_SYSMSINFO = "sysmsginfo";

	private static final String DATABASE_ALARMINFO = "alarminfo";

	/**
	 * Target of the delete trigger, so its rows for a did disappear when that did's camera row is
	 * deleted.
	 */
	private static final String DATABASE_UPGRADE = "upgradelist";

	private static final String DATABASE_NVS_CAMERA = "nvscameralist";

	private static final String DATABASE_SENSOR_TABLE = "sensorlist";

	private static final String DATABASE_WIFI = "wifiinfo";

	private static final String DATABASE_RZI_DEV = "rzidev";

	private static final String DATABASE_RZI_ZIGBEE_DEV = "rzizigbeedev";

	/**
	 * Passed to SQLiteOpenHelper. onCreate runs only when the database file does not yet exist, so
	 * edits to the CREATE strings reach only databases created after the edit at this version.
	 */
	private static final int DATABASE_VERSION = 1;
	// database
	public static final String DATABASE_NETWORKMARK_TABLE = "networkmark_table";
	/*******************************
	 * camera table
	 *******************************/
	// Item Name
	public static final String KEY_NAME = "name";
	// DID
	public static final String KEY_DID = "did";
	// User
	public static final String KEY_USER = "user";
	// Password
	public static final String KEY_PWD = "pwd";

	// push
	public static final String KEY_PUSH2 = "push2";

	/**
	 * Nullable text column in the camera table; createCamera leaves it unset, so it stays null for
	 * new rows.
	 */
	public static final String KEY_TEMP_UID = "temp_uid";
	// push
	public static final String KEY_PUSH1 = "push1";

	/**
	 * Declared not null in the camera table, so createCamera needs a non-null conType; otherwise
	 * insert fails and returns -1. It is nullable in the NVS camera table.
	 */
	public static final String KEY_CAMERALINK_TYPE = "cameralinktype";
	/**
	 * Used by three tables: nullable in the camera and NVS camera tables, but not null in the
	 * status table.
	 */
	public static final String KEY_STATUS = "status";

	// push doorbell
	public static final String KEY_DOOR_PUSH = "door_push";

	// push vuid wxgzh
	public static final String KEY_PUSH_WX = "push_wx";

	/**
	 * Stored as an integer defaulting to 0; getCameraTypeZoom reports -1 only when no camera row
	 * matches.
	 */
	public static final String KEY_CAMERATYPE_ZOOM = "camera_zoom";

	/**
	 * Integer column defaulting to 0, written by updateCameraInfo and
	 * updateCameraIsSupportDefense.
	 */
	public static final String KEY_CAMERA_SUPPORT_DEFENSE = "camera_defensetype";
	//mac地址
	public static final String KEY_CAMERA_MAC = "cameramac";

	/**
	 * Exists only in the status table, where it is not null.
	 */
	public static final String KEY_DEVICE_TYPE = "deviceType";
	// permission
	public static final String KEY_PERMISSION = "permission";
	// 双重验证的密码
	public static final String KEY_LAWS_PWD = "laws_pwd";

	/**
	 * Integer column defaulting to -1, the same value getCameraDualAuthentication returns when no
	 * row matches, so "never set" and "no such camera" read alike.
	 */
	public static final String KEY_DUALAUTHENTICATION = "dualauthentication";
	// table id
	public static final String KEY_ID = "id";

	/******************************
	 * cameravidpic table
	 ******************************/
	public static final String KEY_FILEPATH = "filepath";

	/**
	 * Stored as text, so every ORDER BY and comparison on it is a text comparison, not a numeric
	 * or date one.
	 */
	public static final String KEY_CREATETIME = "createtime";

	/**
	 * Written into the type column and also embedded as a quoted literal in the picture queries,
	 * so stored values must match this string exactly.
	 */
	public static final String TYPE_PICTURE = "picture";

	/**
	 * Only rows whose type equals this literal are returned by queryAllVideo.
	 */
	public static final String TYPE_VIDEO = "video";

	/**
	 * Shared by the video/picture and sensor-picture tables; KEY_ALARMINFO_TYPE uses the same
	 * column name in the alarm info table.
	 */
	public static final String KEY_TYPE = "type";
	/************************************
	 * 告警日志表
	 *******************************/
	public static final String KEY_ALARMLOG_CONTENT = "content";

	/**
	 * Declared with SQL type long and not null in the upgrade table, so insertNeedUpgrade must
	 * always supply it.
	 */
	public static final String KEY_UPGRADE_CHECKID = "checkid";

	public static final String KEY_UPGRADE_LOCALVER = "localver";

	public static final String KEY_UPGRADE_SERVERVER = "serverver";

	public static final String KEY_UPGRADE_DOWNSERVER = "downserver";

	/**
	 * Differs from KEY_FILEPATH only in letter case and is used only in the upgrade table.
	 */
	public static final String KEY_UPGRADE_FILEPATH = "filePath";
	/***************************************
	 * first pic
	 ****************************************/

	public static final String KEY_POSITION = "position";

	/**
	 * This and the other news columns are all not null in the system message table, so
	 * insertSysMsgInfo throws if any of its values is null.
	 */
	public static final String KEY_NEWS_ID = "newsid";

	public static final String KEY_NEWS_TYPE = "newstype";

	public static final String KEY_NEWS_CHINA_TITLE = "cntitle";

	public static final String KEY_NEWS_USA_TITLE = "ustitle";

	public static final String KEY_NEWS_CHINA_CONTENT = "cncontent";

	public static final String KEY_NEWS_USA_CONTENT = "uscontent";

	public static final String KEY_NEWS_DATE = "postdate";

	public static final String KEY_NEWS_ISREAD = "isread";

	/******************************************************************
	 * 告警推送详细信息
	 ******************************************************************/
	public static final String KEY_ALARMINFO_ZS = "zs";

	/**
	 * All of the alarm info columns except createtime are not null, so insertAlarmInfo throws when
	 * one of them is missing.
	 */
	public static final String KEY_ALARMINFO_DZ = "dz";

	public static final String KEY_ALARMINFO_BM = "bm";

	public static final String KEY_ALARMINFO_TYPE = "type";

	public static final String KEY_ALARMINFO_CNUM = "cnum";

	public static final String KEY_ALARM_ID = "alarm_randomid";

	/***********************************************
	 * NVS
	 **********************************************/
	public static final String KEY_NVS_UID = "nvsdid";

	/**
	 * Identifies a camera under an NVS entry; deleteNVSCamera and updateNVSCameraLink match on
	 * this column.
	 */
	public static final String KEY_NVS_CAMERA_UID = "nvscameradid";

	public static final String KEY_NVS_CAMERA_NAME = "nvscameraname";

	public static final String KEY_NVS_CAMERA_USER = "nvscamerauser";

	public static final String KEY_NVS_CAMERA_PWD = "nvscamerapwd";

	/**
	 * Sensor rows are linked to their owner through the nvsdid column, not through did.
	 */
	public static final String KEY_SENSOR_ID = "sensorid";

	public static final String KEY_SENSOR_NAME = "sensorname";

	public static final String KEY_SENSOR_TYPE = "sensortype";

	public static final String KEY_SENSOR_DES = "sensordescrip";

	public static final String KEY_SENSOR_ID1 = "sensorid1";

	public static final String KEY_SENSOR_ID2 = "sensorid2";

	public static final String KEY_SENSOR_ID3 = "sensorid3";

	/*********************************************
	 * rzi dev
	 ******************************************/
	public static final String RZI_DID = "did";
	/**
	 * The rzi column names repeat the camera table's names; insertRZIData and the rzi delete
	 * methods use the same strings as literals.
	 */
	public static final String RZI_TYPE = "type";
	public static final String RZI_USER = "user";
	public static final String RZI_MAC = "mac";
	public static final String RZI_NAME = "name";
	public static final String RZI_PWD = "pwd";
	/*******************************************************
	 * rzi zigbee
	 *******************************************************/
	public static final String RZI_ZIGBEE_DID = "did";
	/**
	 * The zigbee table adds a mark column and has no pwd column.
	 */
	public static final String RZI_ZIGBEE_TYPE = "type";
	public static final String RZI_ZIGBEE_USER = "user";
	public static final String RZI_ZIGBEE_MAC = "mac";
	public static final String RZI_ZIGBEE_NAME = "name";
	public static final String RZI_ZIGBEE_MARK = "mark";

	/**
	 * In this table name, did, user, cameralinktype and push_wx are not null. did carries no
	 * unique constraint, so several rows may share one did; single-value getters then differ, with
	 * the ternary getters returning the first match and the loop getters the last.
	 */
	private static final String CREATE_VUID_TABLE = "create table " + DATABASE_VUID_TABLE + " (" + KEY_ID
			+ " integer primary key autoincrement, " + KEY_NAME + " text not null, " + KEY_DID + " text not null, "
			+ KEY_USER + " text not null, " + KEY_PWD + " text, " + KEY_CAMERALINK_TYPE + " text not null, " + KEY_STATUS
			+ " text, " + KEY_CAMERATYPE_ZOOM + " integer default '0', " + KEY_CAMERA_SUPPORT_DEFENSE + " integer default '0', " + KEY_CAMERA_MAC + " text, "
			+ KEY_PUSH1 + " text, " + KEY_DOOR_PUSH + " text, " + KEY_PUSH_WX + " text not null, " + KEY_PUSH2 + " text, " + KEY_PERMISSION+" text, "
			+KEY_LAWS_PWD+" text, "+KEY_DUALAUTHENTICATION + " integer default '-1', "+KEY_TEMP_UID+" text);";

	/**
	 * Every column except pwd is not null, so createCameraStatus fails with -1 when status or
	 * deviceType is null.
	 */
	private static final String CREATE_STATUS_TABLE = "create table " + DATABASE_STATUS + " (" + KEY_ID
			+ " integer primary key autoincrement, " + KEY_NAME + " text not null, " + KEY_DID + " text not null, "
			+ KEY_USER + " text not null ," + KEY_PWD + " text," + KEY_STATUS + " text not null," + KEY_DEVICE_TYPE
			+ " text not null" + ");";

	/**
	 * Every column is not null, so each video or picture row must have a did, a path, a type and a
	 * create time.
	 */
	private static final String CREATE_VIDEO_PICTURE_TABLE = "create table " + DATABASW_VIDEOPICTURE_TABLE + "("
			+ KEY_ID + " integer primary key autoincrement, " + KEY_DID + " text not null, " + KEY_FILEPATH
			+ " text not null, " + KEY_CREATETIME + " text not null, " + KEY_TYPE + " text not null" + ");";

	/**
	 * Same definition as the video/picture table under another name, so rows and queries for the
	 * two stay independent.
	 */
	private static final String CREATE_SENSORALRM_PICTURE_TABLE = "create table " + DATABASW_SENSORALRMPIC_TABLE + "("
			+ KEY_ID + " integer primary key autoincrement, " + KEY_DID + " text not null, " + KEY_FILEPATH
			+ " text not null, " + KEY_CREATETIME + " text not null, " + KEY_TYPE + " text not null" + ");";

	/**
	 * Holds one path per did for the camera's first picture. Nothing enforces uniqueness, so
	 * repeated addFirstpic calls add more rows.
	 */
	private static final String CREATE_FIRSTPIC_TABLE = "create table " + DATABASE_FIRSTPIC_TABLE + "(" + KEY_ID
			+ " integer primary key autoincrement," + KEY_DID + " text not null, " + KEY_FILEPATH + " text not null)";

	/**
	 * The preset table is keyed in practice by the did and position pair, which updatePresent,
	 * queryAllPresent and deleteOnePresent all match on.
	 */
	private static final String CREATE_PRESENT_TABLE = "create table " + DATABASE_PRESENT_TABLE + "(" + KEY_ID
			+ " integer primary key autoincrement," + KEY_DID + " text not null, " + KEY_POSITION + " text not null, "
			+ KEY_FILEPATH + " text not null)";

	/**
	 * The content and createtime columns are not null, and insertAlarmLogToDB uses insertOrThrow,
	 * so a missing value raises an exception.
	 */
	private static final String CREATE_ALARMLOG_TABLE = "create table " + DATABASE_ALARMLOG_TABLE + "(" + KEY_ID
			+ " integer primary key autoincrement, " + KEY_DID + " text not null, " + KEY_ALARMLOG_CONTENT
			+ " text not null, " + KEY_CREATETIME + " text not null" + ");";

	private static final String CREATE_SYSMSGINFO_TABLE = "create table " + DATABASE_SYSMSINFO + " (" + KEY_ID
			+ " integer primary key autoincrement, " + KEY_NEWS_ID + " text not null, " + KEY_NEWS_TYPE
			+ " text not null, " + KEY_NEWS_CHINA_TITLE + " text not null, " + KEY_NEWS_USA_TITLE + " text not null,"
			+ KEY_NEWS_CHINA_CONTENT + " text not null," + KEY_NEWS_USA_CONTENT + " text not null," + KEY_NEWS_DATE
			+ " text not null," + KEY_NEWS_ISREAD + " text not null);";

	/**
	 * The only table where createtime is nullable.
	 */
	private static final String CREATE_ALARMINFO_TABLE = "create table " + DATABASE_ALARMINFO + " (" + KEY_ID
			+ " integer primary key autoincrement, " + KEY_DID + " text not null, " + KEY_ALARMINFO_ZS
			+ " text not null, " + KEY_ALARMINFO_DZ + " text not null, " + KEY_ALARMINFO_BM + " text not null,"
			+ KEY_CREATETIME + " text," + KEY_ALARMINFO_TYPE + " text not null," + KEY_ALARMINFO_CNUM + " text not null" + ");";

	/**
	 * Every column except name is not null, so ContentValues passed to insertNeedUpgrade must
	 * carry all of them.
	 */
	private static final String CREATE_UPGRADE_TABLE = "create table " + DATABASE_UPGRADE + " (" + KEY_ID
			+ " integer primary key autoincrement, " + KEY_DID + " text not null, " + KEY_UPGRADE_CHECKID
			+ " long not null, " + KEY_UPGRADE_LOCALVER + " text not null, " + KEY_UPGRADE_SERVERVER
			+ " text not null ," + KEY_UPGRADE_FILEPATH + " text not null, " + KEY_UPGRADE_DOWNSERVER
			+ " text not null, " + KEY_USER + " text not null, " + KEY_PWD + " text not null, " + KEY_NAME + " text" + ");";

	/**
	 * Only the NVS id, camera did, name and user are required; pwd, link type and status may be
	 * null.
	 */
	private static final String CREATE_NVS_CAMERA_TABLE = "create table " + DATABASE_NVS_CAMERA + " (" + KEY_ID
			+ " integer primary key autoincrement, " + KEY_NVS_UID + " text not null, " + KEY_NVS_CAMERA_UID
			+ " text not null, " + KEY_NVS_CAMERA_NAME + " text not null ," + KEY_NVS_CAMERA_USER
			+ " text not null, " + KEY_NVS_CAMERA_PWD + " text ," + KEY_CAMERALINK_TYPE + " text, " + KEY_STATUS + " text" + ");";

	/**
	 * Every column except nvsdid is nullable; addSensorToDb never sets sensordescrip.
	 */
	private static final String CREATE_NVS_SENSOR_TABLE = "create table " + DATABASE_SENSOR_TABLE + " (" + KEY_ID
			+ " integer primary key autoincrement, " + KEY_NVS_UID + " text not null, " + KEY_SENSOR_ID + " integer, "
			+ KEY_SENSOR_NAME + " text," + KEY_SENSOR_TYPE + " integer," + KEY_SENSOR_DES + " text," + KEY_SENSOR_ID1
			+ " integer," + KEY_SENSOR_ID2 + " integer," + KEY_SENSOR_ID3 + " integer" + ");";

	/**
	 * The id column is an INTEGER PRIMARY KEY without autoincrement, so SQLite may reuse the
	 * highest id after that row is deleted, unlike the autoincrement tables.
	 */
	private static final String CREATE_WIFI_INFO = "create table " + DATABASE_WIFI + " (id INTEGER PRIMARY KEY,"
			+ "name TEXT," + "pwd TEXT" + ");";

	// alarmplan db
	public static final String DATABASE_ALARMPLAN_TABLE = "alarm_plan_table";

	/**
	 * Stored as text and not null; updateAlarmPlanisUsed rewrites only this column.
	 */
	public static final String KEY_ALARMPLAN_USE = "alarm_used";

	public static final String KEY_ALARMPLAN_TIME = "alarm_time";

	public static final String KEY_ALARMPLAN_ID = "alarm_id";

	public static final String KEY_ALARMPLAN_ALARM = "alarm_alarm";

	/**
	 * Nullable, unlike the other alarm plan columns, so a plan may be created without week days.
	 */
	public static final String KEY_ALARMPLAN_WEEK = "alarm_week";

	// network mark db
	public static final String KEY_MARK_ID = "did";

	/**
	 * Integer column defaulting to 1; addNetWorkMark always supplies it explicitly.
	 */
	public static final String KEY_MARK_CONTYPE = "connectiontype";

	/**
	 * Integer column defaulting to 0, replaced by updateNetMarkSum.
	 */
	public static final String KEY_MARK_CONSUM = "connettionsum";

	public static final String KEY_MARK_NETTYPE = "nettype";

	/**
	 * alarm_id holds the camera id, and the pair alarm_id and alarm_time is what the update and
	 * delete methods match on; nothing makes that pair unique.
	 */
	private static final String CREATE_ALARMPLAN_TABLE = "create table " + DATABASE_ALARMPLAN_TABLE + " (" + KEY_ID
			+ " integer primary key autoincrement, " + KEY_ALARMPLAN_ID + " text not null, " + KEY_ALARMPLAN_TIME
			+ " text not null, " + KEY_ALARMPLAN_ALARM + " text not null ," + KEY_ALARMPLAN_USE + " text not null, "
			+ KEY_ALARMPLAN_WEEK + " text" + ");";

	/**
	 * Nothing makes did plus nettype unique, so calling addNetWorkMark twice for one pair produces
	 * two rows that the update methods then change together.
	 */
	private static final String CREATE_NETWORK_TABLE = "create table " + DATABASE_NETWORKMARK_TABLE + " (" + KEY_ID
			+ " integer primary key autoincrement, " + KEY_MARK_ID + " text not null, " + KEY_MARK_NETTYPE
			+ " text not null, " + KEY_MARK_CONTYPE + " integer default '1' ," + KEY_MARK_CONSUM + " integer default '0'" + ");";

	// rzi设备
	private static final String CREATE_RZIDEV_TABLE = "create table " + DATABASE_RZI_DEV + " (" + KEY_ID
			+ " integer primary key autoincrement, " + RZI_DID + " text not null, " + RZI_TYPE + " text not null, "
			+ RZI_USER + " text," + RZI_MAC + " text," + RZI_NAME + " text" + ");";

	// rzi的zigbee设备
	private static final String CREATE_RZI_ZIGBEE_DEV_TABLE = "create table " + DATABASE_RZI_ZIGBEE_DEV + " (" + KEY_ID
			+ " integer primary key autoincrement, " + RZI_ZIGBEE_DID + " text not null, " + RZI_ZIGBEE_TYPE
			+ " text not null, " + RZI_ZIGBEE_MAC + " text," + RZI_ZIGBEE_MARK + " text," + RZI_ZIGBEE_NAME + " text," + RZI_ZIGBEE_USER
			+ " text" + ");";

	/********************************************
	 * vuid table end
	 *********************************************/

	/********************************************
	 * private attributes
	 *********************************************/
	private DatabaseHelper mDbHelper;

	/**
	 * Null until the first open, and every data method dereferences it, so any call before open
	 * throws NullPointerException.
	 */
	private SQLiteDatabase mDb;

	/**
	 * Used to build the helper on the first open and passed on when deleteCamera(String) clears
	 * the device's stored preference data.
	 */
	private final Context mCtx;

	/**
	 * Counts open calls not yet matched by close. Both methods are synchronized, so the
	 * increment-and-check and decrement-and-check steps cannot interleave between threads.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();

	/********************************************
	 * inner class
	 *********************************************/
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Captures DATABASE_NAME at this moment; later changes to the static do not rename an
			// existing helper.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs once when the database file is created, creating every table and the upgrade
		 * trigger. The trigger statement comes after the camera table it is attached to, because
		 * SQLite requires that table to exist when the trigger is created.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_VUID_TABLE);
			db.execSQL(CREATE_VIDEO_PICTURE_TABLE);
			db.execSQL(CREATE_SENSORALRM_PICTURE_TABLE);
			db.execSQL(CREATE_ALARMLOG_TABLE);
			db.execSQL(CREATE_FIRSTPIC_TABLE);
			db.execSQL(CREATE_PRESENT_TABLE);
			db.execSQL(CREATE_STATUS_TABLE);
			db.execSQL(CREATE_SYSMSGINFO_TABLE);
			db.execSQL(CREATE_ALARMINFO_TABLE);
			db.execSQL(CREATE_UPGRADE_TABLE);
			// Before each camera row is deleted, removes upgrade rows with the same did. For
			// example, deleteCamera(5) on a row with did X also clears every upgrade row whose did
			// is X. deleteLocationCamera fires it once per row, so it clears upgrades for every
			// camera.
			String sql = "Create Trigger camerforupgrade BEFORE DELETE On " + DATABASE_VUID_TABLE + " FOR EACH ROW begin delete from "
					+ DATABASE_UPGRADE + " where " + KEY_DID + " = OLD." + KEY_DID + ";end;";
			db.execSQL(sql);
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
		}
	}

	/********************************************
	 * public methods
	 *********************************************/
	public DatabaseVuidUtil(Context context) {
		// Only stores the context; no database work happens until open is called.
		this.mCtx = context;
	}

	public synchronized DatabaseVuidUtil open() throws SQLException {
		// Only the call that raises the counter from 0 to 1 builds the helper and the handle.
		// Nested calls just count and reuse the same mDb, and returning this allows chaining such
		// as new DatabaseVuidUtil(ctx).open().
		if (mOpenCounter.incrementAndGet() == 1) {
			mDbHelper = new DatabaseHelper(mCtx);
			mDb = mDbHelper.getWritableDatabase();
		}
		return this;
	}

	public synchronized void close() {
		// Only the close that brings the counter back to zero closes the helper, which closes the
		// handle the other methods share. Any earlier close leaves the database open for the
		// remaining users.
		if (mOpenCounter.decrementAndGet() == 0) {
			mDbHelper.close();
		}
	}

	public void deleteCameraFromDb(String did) {

	}

	public void setDbName(String name) {
		// Must run before the first open; the resulting name is fixed into the helper when it is
		// created.
		DATABASE_NAME = DATABASE_BEFOR + "_" + name;
	}

	public long addNetWorkMark(String id, String netType, int conType, int conSum) {
		// Inserts a new row without checking for an existing did and nettype pair. Returns the row
		// id, or -1 if SQLite rejects the insert, for example when id or netType is null.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_MARK_ID, id);
		initialValues.put(KEY_MARK_NETTYPE, netType);
		initialValues.put(KEY_MARK_CONTYPE, conType);
		initialValues.put(KEY_MARK_CONSUM, conSum);
		return mDb.insert(DATABASE_NETWORKMARK_TABLE, null, initialValues);
	}

	public Cursor queryNetMarkDB(String id, String netType) {
		// Returns did, connection type and connection count for the pair. String.valueOf turns a
		// null argument into the text "null", so a null id matches rows whose did is that text
		// rather than throwing.
		return mDb.query(DATABASE_NETWORKMARK_TABLE, new String[] { KEY_MARK_ID, KEY_MARK_CONTYPE, KEY_MARK_CONSUM },
				KEY_MARK_ID + " = ? and " + KEY_MARK_NETTYPE + "=?",
				new String[] { String.valueOf(id), String.valueOf(netType) }, null, null, null);
	}

	public void updateNetMarkSum(String id, String netType, int sum) {

		// Changes the count on every row matching the pair. When no row matches, nothing happens
		// and no row is added, so addNetWorkMark must have run first.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_MARK_CONSUM, sum);

		mDb.update(DATABASE_NETWORKMARK_TABLE, initialValues, KEY_MARK_ID + "=? and " + KEY_MARK_NETTYPE + "=?",
				new String[] { String.valueOf(id), String.valueOf(netType) });
	}

	public void updateNetMarkType(String id, String netType, int con) {

		// Like updateNetMarkSum, but replaces the connection type column, and it also does nothing
		// when the pair has no row yet.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_MARK_CONTYPE, con);

		mDb.update(DATABASE_NETWORKMARK_TABLE, initialValues, KEY_MARK_ID + "=? and " + KEY_MARK_NETTYPE + "=?",
				new String[] { String.valueOf(id), String.valueOf(netType) });
	}

	public Cursor getCameraAlarmPlanFromDb(String id) {
		// Returns every plan stored for the camera id with its row id, time, alarm, used flag and
		// week; the cursor is empty when there is none.
		return mDb.query(DATABASE_ALARMPLAN_TABLE, new String[] { KEY_ID, KEY_ALARMPLAN_TIME, KEY_ALARMPLAN_ALARM,
				KEY_ALARMPLAN_USE, KEY_ALARMPLAN_WEEK }, KEY_ALARMPLAN_ID + "= ?", new String[] { String.valueOf(id) }, null,
				null, null);
	}

	// 获取id
	public int getCameraAlarmPlanID(String id, String time, String week) {
		// Matches on camera id, time and week together. An "=?" test never matches a null week, so
		// plans created without a week cannot be found here.
		Cursor cursor = mDb.query(DATABASE_ALARMPLAN_TABLE, new String[] { KEY_ID }, KEY_ALARMPLAN_ID + " = ? and "
				+ KEY_ALARMPLAN_TIME + "=? and " + KEY_ALARMPLAN_WEEK + "=?",
				new String[] { String.valueOf(id), String.valueOf(time), String.valueOf(week) }, null, null, null);

		// Returns 0 when nothing matches; autoincrement ids start at 1, so 0 always means "not
		// found". If several rows match, the loop leaves the last row's id.
		int id1 = 0;
		while (cursor.moveToNext()) {
			id1 = cursor.getInt(cursor.getColumnIndex(KEY_ID));
		}
		return id1;
	}

	// create alarmplan
	public long createAlarmPlan(String id, String time, String alarm, String used, String week) {
		// The alarm_id, time, alarm and used values must be non-null, or the insert returns -1;
		// week may be null.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ALARMPLAN_ID, id);
		initialValues.put(KEY_ALARMPLAN_TIME, time);
		initialValues.put(KEY_ALARMPLAN_ALARM, alarm);
		initialValues.put(KEY_ALARMPLAN_USE, used);
		initialValues.put(KEY_ALARMPLAN_WEEK, week);
		return mDb.insert(DATABASE_ALARMPLAN_TABLE, null, initialValues);
	}

	// update alarmplanis used
	public boolean updateAlarmPlanisUsed(String id, String time, String used) {
		// Returns true when at least one plan with this camera id and time had its used flag
		// rewritten.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ALARMPLAN_USE, used);
		return mDb.update(DATABASE_ALARMPLAN_TABLE, initialValues,
				KEY_ALARMPLAN_ID + "=? and " + KEY_ALARMPLAN_TIME + "=?",
				new String[] { String.valueOf(id), String.valueOf(time) }) > 0;
	}

	// delete alarmplan
	public void deleteAlarmPlan(String id, String time) {
		// Removes every plan row matching the camera id and old time, whatever its week.
		mDb.delete(DATABASE_ALARMPLAN_TABLE, KEY_ALARMPLAN_ID + "=? and " + KEY_ALARMPLAN_TIME + "=?",
				new String[] { String.valueOf(id), String.valueOf(time) });
	}

	// update alarmplan
	public void updateAlarmPlan(String id, String time, String netTime, String alamWeek) {
		ContentValues initialValues = new ContentValues();
		// Moves matching plans to netTime and alamWeek; afterwards they are found by netTime, so
		// later update or delete calls must pass the new time.
		initialValues.put(KEY_ALARMPLAN_TIME, netTime);
		initialValues.put(KEY_ALARMPLAN_WEEK, alamWeek);
		mDb.update(DATABASE_ALARMPLAN_TABLE, initialValues,
				KEY_ALARMPLAN_ID + "=? and " + KEY_ALARMPLAN_TIME + "=?",
				new String[] { String.valueOf(id), String.valueOf(time) });
	}

	// create
	public long createCamera(String name, String did, String user, String pwd, String conType, String push1, String push2,
			String doorPush, String pushWX) {
		// Columns not set here take their defaults: zoom 0, defense 0, dual authentication -1, and
		// null status, mac, permission, laws_pwd and temp_uid. The not-null columns need non-null
		// name, did, user, conType and pushWX, or the result is -1.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_USER, user);
		initialValues.put(KEY_PWD, pwd);
		initialValues.put(KEY_CAMERALINK_TYPE, conType);
		initialValues.put(KEY_PUSH1, push1);
		initialValues.put(KEY_PUSH2, push2);
		initialValues.put(KEY_DOOR_PUSH, doorPush);
		initialValues.put(KEY_PUSH_WX, pushWX);
		return mDb.insert(DATABASE_VUID_TABLE, null, initialValues);
	}

	// query all camera
	public synchronized Cursor fetchAllCameras() {
		// Returns every camera row with these eleven columns only; mac, defense and the push
		// columns are left out and are read through the per-did getters.
		return mDb.query(DATABASE_VUID_TABLE, new String[] { KEY_ID, KEY_NAME, KEY_DID, KEY_USER, KEY_PWD, KEY_CAMERALINK_TYPE,
				KEY_STATUS, KEY_CAMERATYPE_ZOOM, KEY_PERMISSION, KEY_LAWS_PWD/* 双重验证的密码*/,KEY_DUALAUTHENTICATION }, null, null, null, null, null); // all
																																											// record
	}

	public synchronized String fetchAllCameraPwd(String did) {
		// Takes the first row for the did, and returns "" when there is none. A stored null pwd
		// comes back as null from getString.
		Cursor cursor = mDb.query(DATABASE_VUID_TABLE, new String[] { KEY_PWD }, KEY_DID + " = ?", new String[] { did }, null, null, null, null);
		String pwd = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex(KEY_PWD)) : "";
		cursor.close();
		return pwd;

	}

	public synchronized String fetchAllCameraName(String did) {
		// Same pattern as fetchAllCameraPwd: first matching row, "" when the did is absent.
		Cursor cursor = mDb.query(DATABASE_VUID_TABLE, new String[] { KEY_NAME }, KEY_DID + " = ?", new String[] { did },
				null, null, null, null);
		String name = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex(KEY_NAME)) : "";
		cursor.close();
		return name;
	}

	// query push2
	public String fetchAllCamerasPush(String did) {
		synchronized (this) {
			// Reads push2 for the did; when several rows match, the last one wins.
			Cursor cursor = mDb.query(DATABASE_VUID_TABLE, new String[] { KEY_PUSH2 }, KEY_DID + " = ?",
					new String[] { String.valueOf(did) }, null, null, null);
			String push2 = null;
			while (cursor.moveToNext()) {
				push2 = cursor.getString(cursor.getColumnIndex(KEY_PUSH2));
			}
			// Maps both a missing row and a null or empty value to "0"; for example, a stored ""
			// returns "0", while fetchAllCamerasPush1 would return "" unchanged.
			if (push2 != null) {
				if (push2.length() == 0) {
					return "0";
				} else {
					return push2;
				}
			} else {
				return "0";
			}
		}
	}

	// query push
	public String fetchAllCamerasPush1(String did) {
		synchronized (this) {
			Cursor cursor = mDb.query(DATABASE_VUID_TABLE, new String[] { KEY_PUSH1 }, KEY_DID + " = ?",
					new String[] { String.valueOf(did) }, null, null, null);
			// Unlike the push2 getter, only null is mapped to "0" here; an empty stored value is
			// returned as "".
			String push1 = null;
			while (cursor.moveToNext()) {
				push1 = cursor.getString(cursor.getColumnIndex(KEY_PUSH1));
			}
			if (push1 == null) {
				push1 = "0";
			}
			return push1;
		}
	}

	public String fetchAllCamerasDoorPush(String did) {
		synchronized (this) {
			// Same rule as fetchAllCamerasPush1 for the door push column: the last matching row's
			// value, or "0" when it is null or missing.
			Cursor cursor = mDb.query(DATABASE_VUID_TABLE, new String[] { KEY_DOOR_PUSH }, KEY_DID + " = ?",
					new String[] { String.valueOf(did) }, null, null, null);
			String doorPush = null;
			while (cursor.moveToNext()) {
				doorPush = cursor.getString(cursor.getColumnIndex(KEY_DOOR_PUSH));
			}
			if (doorPush == null) {
				doorPush = "0";
			}
			return doorPush;
		}
	}

	public String fetchAllCamerasWXPush(String did) {
		// Same result rule as the other push getters, but this method is not synchronized, so it
		// does not hold the instance lock while reading.
		String wxPush = null;
		Cursor cursor = mDb.query(DATABASE_VUID_TABLE, new String[] { KEY_PUSH_WX }, KEY_DID + " = ?",
				new String[] { String.valueOf(did) }, null, null, null);
		while (cursor.moveToNext()) {
			wxPush = cursor.getString(cursor.getColumnIndex(KEY_PUSH_WX));
		}
		if (wxPush == null) {
			return "0";
		}
		return wxPush;
	}

	// query all
	public Cursor getPwdCamera() {
		// Returns did and pwd for every camera row, across all dids.
		return mDb.query(DATABASE_VUID_TABLE, new String[] { KEY_DID, KEY_PWD }, null, null, null, null, null); // all
																												// record
	}

	// query record
	public Cursor fetchCamera(long id) throws SQLException {
		// The id is concatenated into the WHERE text; because it is a long, only digits can reach
		// the SQL. The query is distinct over the selected columns.
		Cursor mCursor = mDb.query(true, DATABASE_VUID_TABLE, new String[] { KEY_ID, KEY_NAME, KEY_DID, KEY_USER,
				KEY_PWD, KEY_PUSH1, KEY_PUSH2 }, KEY_ID + "=" + id, null, null, null, null, null);
		if (mCursor != null) {
			// Positions the cursor on the first row so the caller can read it at once. When
			// nothing matches, moveToFirst returns false and reading a column throws.
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public synchronized String fetchAllCameraPermission(String did){
		// First matching row, or "" when the did has no row.
		Cursor cursor = mDb.query(DATABASE_VUID_TABLE, new String[] { KEY_PERMISSION }, KEY_DID + " = ?", new String[] { did },
				null, null, null, null);
		String permission = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex(KEY_PERMISSION)) : "";
		cursor.close();
		return permission;
	}
	
	public synchronized String fetchAllCameraLawsPwd(String did){
		// Same first-row-or-empty rule for the laws_pwd column.
		Cursor cursor = mDb.query(DATABASE_VUID_TABLE, new String[] { KEY_LAWS_PWD }, KEY_DID + " = ?", new String[] { did },
				null, null, null, null);
		String lawsPwd = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex(KEY_LAWS_PWD)) : "";
		cursor.close();
		return lawsPwd;
	}
	
	public Cursor findSomeoneCameras(String did) {
		// Returns did and pwd for every row with this did; more than one row comes back if the did
		// is stored more than once.
		return mDb.query(DATABASE_VUID_TABLE, new String[] { KEY_DID, KEY_PWD }, KEY_DID + " = ?", new String[] { did }, null,
				null, null); // all record
	}

	// update
	public synchronized boolean updateCamera(String cameraDidOld, String name, String did, String user, String pwd,
			String push1, String push2, String doorPush) {
		// Matches rows by cameraDidOld and may change did itself. The trigger fires on delete
		// only, so upgrade rows and every other did-keyed table keep the old did.
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, name);
		args.put(KEY_DID, did);
		args.put(KEY_USER, user);
		args.put(KEY_PWD, pwd);
		args.put(KEY_PUSH1, push1);
		args.put(KEY_PUSH2, push2);
		args.put(KEY_DOOR_PUSH, doorPush);

		return mDb.update(DATABASE_VUID_TABLE, args, KEY_DID + "=?", new String[] { String.valueOf(cameraDidOld) }) > 0;
	}

	public synchronized boolean updateCameraPush1(String did, String push1) {
		// Each single-column updater from here on returns true when at least one camera row with
		// the did was changed, and false when the did is absent.
		ContentValues args = new ContentValues();
		args.put(KEY_PUSH1, push1);
		return mDb.update(DATABASE_VUID_TABLE, args, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}

	public synchronized boolean updateCameraName(String did, String name) {
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, name);
		return mDb.update(DATABASE_VUID_TABLE, args, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}

	public synchronized boolean updateCameraPushWX(String did, String wxPush) {
		ContentValues args = new ContentValues();
		args.put(KEY_PUSH_WX, wxPush);
		return mDb.update(DATABASE_VUID_TABLE, args, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}

	public synchronized boolean updateCameraPush2(String did, String push2) {
		ContentValues args = new ContentValues();
		args.put(KEY_PUSH2, push2);
		return mDb.update(DATABASE_VUID_TABLE, args, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}

	public synchronized boolean updateCameraPwd(String did, String pwd) {
		ContentValues args = new ContentValues();
		args.put(KEY_PWD, pwd);
		return mDb.update(DATABASE_VUID_TABLE, args, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}

	public synchronized boolean updateCameraDoorPush(String did, String doorPush) {
		ContentValues args = new ContentValues();
		args.put(KEY_DOOR_PUSH, doorPush);
		return mDb.update(DATABASE_VUID_TABLE, args, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}
	
	//更新从网络获取的设备信息到数据库
	public synchronized boolean updateCameraInfo(String did,String conType,String mac,int def,int zoom){
		// Writes the four values fetched for the device in one update: link type, mac, defense
		// support and zoom.
		ContentValues args = new ContentValues();
		args.put(KEY_CAMERALINK_TYPE, conType);
		args.put(KEY_CAMERA_MAC, mac);
		args.put(KEY_CAMERA_SUPPORT_DEFENSE, def);
		args.put(KEY_CAMERATYPE_ZOOM, zoom);
		return mDb.update(DATABASE_VUID_TABLE, args, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}

	public boolean updateNVSDBCamera(String name, String did, String user, String pwd) {
		// Writes to the camera table, not the NVS table, matching on the new did, so it can change
		// name, user and pwd but not the did itself.
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, name);
		args.put(KEY_DID, did);
		args.put(KEY_USER, user);
		args.put(KEY_PWD, pwd);
		return mDb.update(DATABASE_VUID_TABLE, args, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}

	public synchronized boolean updateCameraStatus(String did, String status) {
		ContentValues args = new ContentValues();
		args.put(KEY_STATUS, status);
		return mDb.update(DATABASE_VUID_TABLE, args, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}

	public synchronized boolean updateCameraUser(String did, String user, String pwd) {
		// Replaces user and pwd together in one update, so they cannot end up half-changed.
		ContentValues args = new ContentValues();
		args.put(KEY_USER, user);
		args.put(KEY_PWD, pwd);
		return mDb.update(DATABASE_VUID_TABLE, args, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}
	
	public synchronized boolean updateCameraPermission(String did,String permission){
		ContentValues args = new ContentValues();
		args.put(KEY_PERMISSION, permission);
		return mDb.update(DATABASE_VUID_TABLE, args, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}
	
	public synchronized boolean updateCameraLawsPwd(String did,String lawsPwd){
		ContentValues args = new ContentValues();
		args.put(KEY_LAWS_PWD, lawsPwd);
		return mDb.update(DATABASE_VUID_TABLE, args, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}
	
	public synchronized boolean updateCameraDualAuthentication(String did,int type){
		ContentValues args = new ContentValues();
		// Stored as an integer; the column's default of -1 is what rows carry until this is
		// called.
		args.put(KEY_DUALAUTHENTICATION, type);
		return mDb.update(DATABASE_VUID_TABLE, args, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}
	
	public int getCameraDualAuthentication(String did){
		Cursor cursor = mDb.query(DATABASE_VUID_TABLE, new String[] { KEY_DUALAUTHENTICATION },
				KEY_DID + " = ?", new String[] { String.valueOf(did) }, null, null, null);
		// Stays -1 when no row matches; otherwise the last matching row's stored value, which is
		// -1 only if never set.
		int type =-1;
		while (cursor.moveToNext()) {
			type = cursor.getInt(cursor.getColumnIndex(KEY_DUALAUTHENTICATION));
		}
		return type;
	}
	
	public boolean updateCameraIsSupportDefense(String did, int defenseType) {
		ContentValues initialValues = new ContentValues();
		// Not synchronized, unlike updateCameraInfo, which writes the same column.
		initialValues.put(KEY_CAMERA_SUPPORT_DEFENSE, defenseType);
		return mDb.update(DATABASE_VUID_TABLE, initialValues, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}
	
	//获取摄像机类型
	public Cursor getCameraIsSupportDefense(String did) {
		// Returns whole camera rows for the did, so the caller looks up the defense column by
		// name; the SQL is the same as in getCameraMac.
		String sql = "select *  from " + DATABASE_VUID_TABLE + " where " + KEY_DID+ "=?";
		Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(did) });
		return cursor;
	}
	
	public boolean updateCameraMac(String did,String mac){
		ContentValues initialValues = new ContentValues();
		// Not synchronized; it changes only the mac column, which updateCameraInfo also writes.
		initialValues.put(KEY_CAMERA_MAC, mac);
		return mDb.update(DATABASE_VUID_TABLE, initialValues, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}
	public Cursor getCameraMac(String did){
		// Returns all columns of the matching camera rows, just as getCameraIsSupportDefense does.
		String sql = "select *  from " + DATABASE_VUID_TABLE + " where " + KEY_DID+ "=?";
		Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(did) });
		return cursor;
	}

	public int getCameraTypeZoom(String did) {
		synchronized (this) {
			Cursor cursor = mDb.query(DATABASE_VUID_TABLE, new String[] { KEY_CAMERATYPE_ZOOM }, KEY_DID + " = ?",
					new String[] { String.valueOf(did) }, null, null, null);
			// -1 signals that no row matched; a camera created by createCamera reads 0 until
			// updateCameraInfo sets a value.
			int cameraTypeZoom = -1;
			while (cursor.moveToNext()) {
				cameraTypeZoom = cursor.getInt(cursor.getColumnIndex(KEY_CAMERATYPE_ZOOM));
			}
			return cameraTypeZoom;
		}
	}

	// delete
	public boolean deleteCamera(long id) {
		// Deletes by row id; the id is concatenated as a long. The trigger removes upgrade rows
		// for that camera's did, but the picture, log and sensor tables are left as they are.
		return mDb.delete(DATABASE_VUID_TABLE, KEY_ID + "=" + id, null) > 0;
	}

	// delete onscan Camera
	public boolean deleteLocationCamera() {
		// Removes every camera row; the trigger fires for each, so all upgrade rows tied to those
		// dids go too.
		return mDb.delete(DATABASE_VUID_TABLE, null, null) > 0;
	}

	public void deleteCamera(String did) {
		// Dependent rows are removed first: first picture, videos and pictures, sensor pictures,
		// alarm log, presets, and sensors whose nvsdid equals this did. The camera row goes last,
		// where the trigger clears its upgrades, and the stored preference entry for the did is
		// removed afterwards.
		String[] whereArgs = new String[] { String.valueOf(did) };
		mDb.delete(DATABASE_FIRSTPIC_TABLE, KEY_DID + "=?", whereArgs);
		mDb.delete(DATABASW_VIDEOPICTURE_TABLE, KEY_DID + "=?", whereArgs);
		mDb.delete(DATABASW_SENSORALRMPIC_TABLE, KEY_DID + "=?", whereArgs);
		mDb.delete(DATABASE_ALARMLOG_TABLE, KEY_DID + "=?", whereArgs);
		mDb.delete(DATABASE_PRESENT_TABLE, KEY_DID + "=?", whereArgs);
		mDb.delete(DATABASE_SENSOR_TABLE, KEY_NVS_UID + "=?", whereArgs);
		mDb.delete(DATABASE_VUID_TABLE, KEY_DID + "=?", whereArgs);
		// 删除设备信息 unipwd
		MySharedPreferenceUtil.removeDeviceInformation(mCtx, did, "save_device_pwd_key");
	}

	/*********************************************************
	 * NVS
	 *********************************************************/
	public long addNVSCameraToDb(String NVSUID, String cameraUID, String cameraName, String cameraUser, String cameraPwd) {
		// Link type and status are left null; updateNVSCameraLink fills the link type later.
		// Returns -1 when a required value is null.
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_NVS_UID, NVSUID);
		contentValues.put(KEY_NVS_CAMERA_UID, cameraUID);
		contentValues.put(KEY_NVS_CAMERA_NAME, cameraName);
		contentValues.put(KEY_NVS_CAMERA_USER, cameraUser);
		contentValues.put(KEY_NVS_CAMERA_PWD, cameraPwd);

		return mDb.insert(DATABASE_NVS_CAMERA, null, contentValues);
	}

	public Cursor getAllNVSCameraFromDb() {
		// Returns every NVS camera row across all NVS ids.
		return mDb.query(DATABASE_NVS_CAMERA, new String[] { KEY_NVS_UID, KEY_NVS_CAMERA_UID, KEY_NVS_CAMERA_NAME,
				KEY_NVS_CAMERA_USER, KEY_NVS_CAMERA_PWD, KEY_CAMERALINK_TYPE, KEY_STATUS }, null, null, null, null, null);
	}

	public Cursor getCameraByNVSUID(String NVSUID) {
		// Returns only the camera dids stored under the given NVS id.
		return mDb.query(DATABASE_NVS_CAMERA, new String[] { KEY_NVS_CAMERA_UID }, KEY_NVS_UID + "= ?",
				new String[] { String.valueOf(NVSUID) }, null, null, null);

	}

	public void deleteNVSCamera(String cameraUID) {
		// Removes sensors whose nvsdid equals the given camera did, then NVS camera rows whose
		// camera did equals it.
		mDb.delete(DATABASE_SENSOR_TABLE, KEY_NVS_UID + "=?", new String[] { String.valueOf(cameraUID) });
		mDb.delete(DATABASE_NVS_CAMERA, KEY_NVS_CAMERA_UID + "=?", new String[] { String.valueOf(cameraUID) });
	}

	// update link
	public boolean updateNVSCameraLink(String did, String linkType) {
		ContentValues args = new ContentValues();
		args.put(KEY_CAMERALINK_TYPE, linkType);
		// Matches on the NVS camera did column and returns true when at least one row changed.
		return mDb.update(DATABASE_NVS_CAMERA, args, KEY_NVS_CAMERA_UID + "=?", new String[] { String.valueOf(did) }) > 0;
	}

	// DELETE BY nvs uid
	public void deleteNVSCameraByNVSUID(String nvsuid) {
		// Removes sensor rows first and then every NVS camera row that belongs to the NVS id.
		mDb.delete(DATABASE_SENSOR_TABLE, KEY_NVS_UID + " =?", new String[] { String.valueOf(nvsuid) });
		mDb.delete(DATABASE_NVS_CAMERA, KEY_NVS_UID + "=?", new String[] { String.valueOf(nvsuid) });
	}

	public long addSensorToDb(String nvsUID, int sensorID, String sensorName, int sensorType, int sensorID1, int sensorID2,
			int sensorID3) {
		// sensordescrip is never set here, so it stays null. Only nvsUID is required.
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_NVS_UID, nvsUID);
		contentValues.put(KEY_SENSOR_ID, sensorID);
		contentValues.put(KEY_SENSOR_NAME, sensorName);
		contentValues.put(KEY_SENSOR_TYPE, sensorType);
		contentValues.put(KEY_SENSOR_ID1, sensorID1);
		contentValues.put(KEY_SENSOR_ID2, sensorID2);
		contentValues.put(KEY_SENSOR_ID3, sensorID3);

		return mDb.insert(DATABASE_SENSOR_TABLE, null, contentValues);
	}

	public Cursor getAllNVSSensorFromDb() {
		// Returns all seven stored sensor fields for every NVS id.
		return mDb.query(DATABASE_SENSOR_TABLE, new String[] { KEY_NVS_UID, KEY_SENSOR_ID, KEY_SENSOR_NAME, KEY_SENSOR_TYPE,
				KEY_SENSOR_ID1, KEY_SENSOR_ID2, KEY_SENSOR_ID3 }, null, null, null, null, null);

	}

	public Cursor getNVSSensorFromDb(String nvsUID) {
		// Returns only nvsdid, sensor id, name and type for one NVS id, leaving out the three
		// extra ids.
		return mDb.query(DATABASE_SENSOR_TABLE, new String[] { KEY_NVS_UID, KEY_SENSOR_ID, KEY_SENSOR_NAME, KEY_SENSOR_TYPE },
				KEY_NVS_UID + " = ?", new String[] { String.valueOf(nvsUID) }, null, null, null);

	}

	// delete by uid
	public void deleteSensorByUID(String nvsuid) {
		// Removes the NVS id's sensor rows without touching the NVS camera rows.
		mDb.delete(DATABASE_SENSOR_TABLE, KEY_NVS_UID + "=?", new String[] { String.valueOf(nvsuid) });
	}

	/***********************************************************
	 * camera status table method
	 ***********************************************************/

	// create
	public long createCameraStatus(String name, String did, String user, String pwd, String status, String deviceType) {
		// Every value except pwd must be non-null, or the insert returns -1.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_USER, user);
		initialValues.put(KEY_PWD, pwd);
		initialValues.put(KEY_STATUS, status);
		initialValues.put(KEY_DEVICE_TYPE, deviceType);
		return mDb.insert(DATABASE_STATUS, null, initialValues);
	}

	// query all camera
	public Cursor getAllCamera() {
		// Returns every status row with all seven columns.
		return mDb.query(DATABASE_STATUS,
				new String[] { KEY_ID, KEY_NAME, KEY_DID, KEY_USER, KEY_PWD, KEY_STATUS, KEY_DEVICE_TYPE }, null, null, null,
				null, null); // all record
	}

	// delete by did
	public boolean deleteListviewCamera(String did) {
		// Returns true when at least one status row for the did was removed.
		return mDb.delete(DATABASE_STATUS, KEY_DID + "=?", new String[] { String.valueOf(did) }) > 0;
	}

	// delete onscan Camera
	public boolean deleteLocationCameraStatus() {
		// Empties the status table; the camera table is unaffected.
		return mDb.delete(DATABASE_STATUS, null, null) > 0;
	}

	/*****************************************************
	 * p2p_camera_first table method
	 *****************************************************/
	public long createPresent(String did, String position, String filepath) {
		// Always adds a row. A false result from updatePresent means no row yet exists for the did
		// and position pair, and this is the way to add one.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_POSITION, position);
		initialValues.put(KEY_FILEPATH, filepath);
		return mDb.insert(DATABASE_PRESENT_TABLE, null, initialValues);
	}

	public Cursor queryAllPresent(String did, String position) {
		// Returns only the filepath column; the arguments are bound position first, then did,
		// matching the order of the placeholders.
		String sql = "select filepath from " + DATABASE_PRESENT_TABLE + " where  " + KEY_POSITION + "=? and "
				+ KEY_DID + "=?";
		return mDb.rawQuery(sql, new String[] { String.valueOf(position), String.valueOf(did) });
	}

	// update
	public boolean updatePresent(String did, String position, String filepath) {
		// did and position are written back with the same values they are matched on, so in effect
		// only filepath changes.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_POSITION, position);
		initialValues.put(KEY_FILEPATH, filepath);
		return mDb.update(DATABASE_PRESENT_TABLE, initialValues, KEY_POSITION + "=? and " + KEY_DID + "=?",
				new String[] { String.valueOf(position), String.valueOf(did) }) > 0;
	}

	public boolean deleteOnePresent(String did, String position) {
		// Removes only the preset at this position for the did.
		return mDb.delete(DATABASE_PRESENT_TABLE, KEY_DID + "=? and " + KEY_POSITION + "=?", new String[] { did, position }) > 0;
	}

	// delete picture
	public boolean deletePresent(String did) {
		// Removes every preset for the did.
		return mDb.delete(DATABASE_PRESENT_TABLE, KEY_DID + "=?", new String[] { did }) > 0;
	}

	/***********************************************************
	 * camera video and picture method
	 ************************************************************/

	public long createVideoOrPic(String did, String filepath, String type, String createTime) {
		// type should be TYPE_PICTURE or TYPE_VIDEO for queryAllPicture or queryAllVideo to find
		// the row; all four values must be non-null.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_FILEPATH, filepath);
		initialValues.put(KEY_TYPE, type);
		initialValues.put(KEY_CREATETIME, createTime);
		return mDb.insert(DATABASW_VIDEOPICTURE_TABLE, null, initialValues);
	}

	public Cursor queryAllVideo(String did) {
		// Sorted by file path text in descending order, not by createtime.
		String sql = "select * from " + DATABASW_VIDEOPICTURE_TABLE + " where  " + KEY_TYPE + "='" + TYPE_VIDEO + "' and "
				+ KEY_DID + "=? order by " + KEY_FILEPATH + " desc";
		return mDb.rawQuery(sql, new String[] { String.valueOf(did) });

	}

	public Cursor queryAllPicture(String did) {

		// No ORDER BY clause, so SQLite returns the rows in no guaranteed order.
		String sql = "select * from " + DATABASW_VIDEOPICTURE_TABLE + " where  " + KEY_TYPE + "='" + TYPE_PICTURE + "' and "
				+ KEY_DID + "=?";
		return mDb.rawQuery(sql, new String[] { String.valueOf(did) });
	}

	public Cursor queryVideoOrPictureByDate(String did, String date, String type) {
		// createtime must equal date exactly as text; this is an equality test, not a range.
		String sql = "select * from " + DATABASW_VIDEOPICTURE_TABLE + " where  " + KEY_TYPE + "=? and "
				+ KEY_DID + "=? and " + KEY_CREATETIME + "=?";
		return mDb.rawQuery(sql, new String[] { String.valueOf(type), String.valueOf(did), String.valueOf(date) });
	}

	public boolean deleteVideoOrPicture(String did, String filepath, String type) {
		// A row must match did, filepath and type all at once to be removed.
		return mDb.delete(DATABASW_VIDEOPICTURE_TABLE, KEY_DID + "=? and " + KEY_FILEPATH + "=? and " + KEY_TYPE + "=?",
				new String[] { did, filepath, type }) > 0;
	}

	// 批量删除视频或图片
	public boolean deleteAllVideoOrPicture(String did, String type) {
		// Removes all rows of one type for the did, for example all videos while leaving the
		// pictures.
		return mDb.delete(DATABASW_VIDEOPICTURE_TABLE, KEY_DID + "=? and " + KEY_TYPE + "=?", new String[] { did, type }) > 0;
	}

	// 删除所有视频和图片
	public boolean deldteAllVideoPicture(String did) {
		// Removes every video and picture row for the did.
		return mDb.delete(DATABASW_VIDEOPICTURE_TABLE, KEY_DID + "=?", new String[] { did }) > 0;
	}

	/***********************************************************
	 * camera sensor alarm picture method
	 **********************************************************/

	public long createSensorPic(String did, String filepath, String type, String createTime) {
		// Stores into the sensor-picture table; the queries below only return rows whose type is
		// TYPE_PICTURE.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_FILEPATH, filepath);
		initialValues.put(KEY_TYPE, type);
		initialValues.put(KEY_CREATETIME, createTime);
		return mDb.insert(DATABASW_SENSORALRMPIC_TABLE, null, initialValues);
	}

	public Cursor queryAllSensorPicture(String did) {
		// Returns picture rows for the did with no defined order.
		String sql = "select * from " + DATABASW_SENSORALRMPIC_TABLE + " where  " + KEY_TYPE + "='" + TYPE_PICTURE
				+ "' and " + KEY_DID + "=?";
		return mDb.rawQuery(sql, new String[] { String.valueOf(did) });
	}

	public Cursor querySensorPictureByDate(String did, String date, String type) {
		// Matches picture rows by did and exact createtime text; the arguments are bound did
		// first, then date.
		String sql = "select * from " + DATABASW_SENSORALRMPIC_TABLE + " where  " + KEY_TYPE + "='" + TYPE_PICTURE
				+ "' and " + KEY_DID + "=? and " + KEY_CREATETIME + "=?";
		return mDb.rawQuery(sql, new String[] { String.valueOf(did), String.valueOf(date) });
	}

	public boolean deleteSensorPicture(String did, String filepath, String type) {
		// A row must match did, filepath and type to be removed.
		return mDb.delete(DATABASW_SENSORALRMPIC_TABLE, KEY_DID + "=? and " + KEY_FILEPATH + "=? and " + KEY_TYPE + "=?",
				new String[] { did, filepath, type }) > 0;
	}

	/*******************************************
	 * alarm log table method
	 *******************************************/
	public long insertAlarmLogToDB(String did, String content, String createTime) {
		// insertOrThrow raises SQLException on a failed insert, such as a null content or
		// createTime, instead of returning -1.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_ALARMLOG_CONTENT, content);
		initialValues.put(KEY_CREATETIME, createTime);
		return mDb.insertOrThrow(DATABASE_ALARMLOG_TABLE, null, initialValues);
	}

	public Cursor queryAllAlarmLog(String did) {
		// Newest first by text order of createtime.
		String sql = "select * from " + DATABASE_ALARMLOG_TABLE + " where " + KEY_DID + "=? order by "
				+ KEY_CREATETIME + " desc";

		return mDb.rawQuery(sql, new String[] { String.valueOf(did) });
	}

	public boolean delAlarmLog(String did, String createTime) {
		// Removes log rows whose did and createtime both match; several rows with the same time
		// are removed together.
		return mDb.delete(DATABASE_ALARMLOG_TABLE, KEY_DID + "=? and " + KEY_CREATETIME + "=?", new String[] { did, createTime }) > 0;
	}

	/**************************************************
	 * alarm info table method
	 *************************************************/
	public synchronized long insertAlarmInfo(String did, String zs, String dz, String bm, String createTime, String type, String cnum) {
		// Synchronized and uses insertOrThrow, so a null in any not-null column raises
		// SQLException.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_ALARMINFO_ZS, zs);
		initialValues.put(KEY_ALARMINFO_DZ, dz);
		initialValues.put(KEY_ALARMINFO_BM, bm);
		initialValues.put(KEY_CREATETIME, createTime);
		initialValues.put(KEY_ALARMINFO_TYPE, type);
		initialValues.put(KEY_ALARMINFO_CNUM, cnum);
		return mDb.insertOrThrow(DATABASE_ALARMINFO, null, initialValues);
	}

	public Cursor queryAllAlarmInfo(int num) {
		// Pages across all devices ten rows at a time, newest first. "limit num,10" skips num
		// rows, so num=20 returns rows 21 to 30.
		String sql = "select * from " + DATABASE_ALARMINFO + " ORDER BY " + KEY_CREATETIME + " DESC" + " limit " + num + ","
				+ 10;
		return mDb.rawQuery(sql, null);
	}

	public Cursor queryAllAlarmInfo() {
		// Returns all alarm info rows with no filter and no ordering.
		String sql = "select * from " + DATABASE_ALARMINFO ;
		return mDb.rawQuery(sql, null);
	}

	public Cursor queryTimeAlarmInfo(String time) {

		// time is inserted into the SQL text as is, not bound, so it must form a valid SQL value
		// such as plain digits; the result lists only newer rows, newest first.
		String sql = "select * from " + DATABASE_ALARMINFO + " where " + KEY_CREATETIME + " > " + time + " ORDER BY "
				+ KEY_CREATETIME + " DESC";
		return mDb.rawQuery(sql, null);
	}

	public Cursor queryLastAlarmInfo() {
		// "limit 0,1" returns at most the single newest row, and an empty cursor when the table is
		// empty.
		String sql = "select * from " + DATABASE_ALARMINFO + " ORDER BY " + KEY_CREATETIME + " DESC" + " limit " + 0 + ","
				+ 1;
		return mDb.rawQuery(sql, null);
	}

	public synchronized boolean delAlarmInfo() {
		// Empties the alarm info table for all devices.
		return mDb.delete(DATABASE_ALARMINFO, null, null) > 0;
	}

	/**************************************************
	 * system msg table method
	 *************************************************/
	public long insertSysMsgInfo(String newsId, String newsType, String cnTitle, String usTitle, String cnContent,
			String usContent, String date, String isRead) {
		// All eight values are required; insertOrThrow throws on any null.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NEWS_ID, newsId);
		initialValues.put(KEY_NEWS_TYPE, newsType);
		initialValues.put(KEY_NEWS_CHINA_TITLE, cnTitle);
		initialValues.put(KEY_NEWS_USA_TITLE, usTitle);
		initialValues.put(KEY_NEWS_CHINA_CONTENT, cnContent);
		initialValues.put(KEY_NEWS_USA_CONTENT, usContent);
		initialValues.put(KEY_NEWS_DATE, date);
		initialValues.put(KEY_NEWS_ISREAD, isRead);
		return mDb.insertOrThrow(DATABASE_SYSMSINFO, null, initialValues);
	}

	public Cursor queryAllSysMsgInfo() {
		// Returns all system message rows with no ordering.
		String sql = "select * from " + DATABASE_SYSMSINFO;
		return mDb.rawQuery(sql, null);
	}

	public boolean delSysMsgInfo() {
		// Removes every system message.
		return mDb.delete(DATABASE_SYSMSINFO, null, null) > 0;
	}

	/**********************************************************
	 * first pic table
	 **********************************************************/
	public boolean addFirstpic(String did, String filepath) {
		// insert returns -1 on failure and autoincrement ids start at 1, so "> 0" turns the result
		// into a success flag.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_FILEPATH, filepath);
		return mDb.insert(DATABASE_FIRSTPIC_TABLE, null, initialValues) > 0;
	}

	public Cursor getAllSnapshot() {
		// Returns did and filepath for every first-picture row.
		return mDb.query(DATABASE_FIRSTPIC_TABLE, new String[] { KEY_DID, KEY_FILEPATH }, null, null, null, null, null); // all
																														// record
	}

	public Cursor queryFirstpic(String did) {
		// Returns all columns of the first-picture rows for the did; more than one row may come
		// back.
		String sql = "select *  from " + DATABASE_FIRSTPIC_TABLE + " where " + KEY_DID + "=?";
		Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(did) });
		return cursor;
	}

	public boolean delFirstpic(String did) {
		// Removes all first-picture rows for the did.
		return mDb.delete(DATABASE_FIRSTPIC_TABLE, KEY_DID + "=?", new String[] { did }) > 0;
	}

	/**********************************************************
	 * need upgrade
	 **********************************************************/
	public long insertNeedUpgrade(ContentValues initialValues) {
		// The caller builds the values and must include did, checkid, localver, serverver,
		// filePath, downserver, user and pwd, or insertOrThrow throws.
		return mDb.insertOrThrow(DATABASE_UPGRADE, null, initialValues);
	}

	public Cursor queryNeedUpgrade() {
		// A null column list returns every column of every upgrade row.
		return mDb.query(DATABASE_UPGRADE, null, null, null, null, null, null);
	}

	public boolean delUpgrade(String did) {
		// Removes upgrade rows for one did; deleting that did's camera row removes them as well
		// through the trigger.
		return mDb.delete(DATABASE_UPGRADE, KEY_DID + "=?", new String[] { did }) > 0;
	}

	public boolean delUpgrade() {
		// Removes every upgrade row.
		return mDb.delete(DATABASE_UPGRADE, null, null) > 0;
	}

	/****************************************************************
	 * wifi table method
	 ****************************************************************/
	// insert data: [0] wifi name, [1] wifi pwd
	public long insertData(String[] strArr) {
		// strArr[0] is the name and strArr[1] the password; an array shorter than two elements
		// throws ArrayIndexOutOfBoundsException.
		ContentValues initialValues = new ContentValues();
		initialValues.put("name", strArr[0]);
		initialValues.put("pwd", strArr[1]);
		return mDb.insert(DATABASE_WIFI, null, initialValues);
	}

	// delete byname
	public boolean deleteData(String wifiName) {
		// Removes every saved entry with this name, whatever its password.
		return mDb.delete(DATABASE_WIFI, "name=?", new String[] { String.valueOf(wifiName) }) > 0;
	}

	// query all
	public Cursor fetchAllData() {
		// Returns every column of every saved Wi-Fi row.
		return mDb.query(DATABASE_WIFI, null, null, null, null, null, null);
	}

	/***********************************************************
	 * RZI table
	 ***********************************************************/
	public boolean deleteRZIData(String wifiName) {
		// Matches on the rzi table's name column.
		return mDb.delete(DATABASE_RZI_DEV, "name=?", new String[] { String.valueOf(wifiName) }) > 0;
	}

	public boolean deleteRZIDataForDid(String did) {
		// Removes every rzi row for the did.
		return mDb.delete(DATABASE_RZI_DEV, "did=?", new String[] { String.valueOf(did) }) > 0;
	}

	public boolean deleteRZIDataForDidAndName(String did, String name) {
		// Both did and name must match for a row to be removed.
		return mDb.delete(DATABASE_RZI_DEV, "did=?" + " and " + "name=" + "?", new String[] { did, name }) > 0;
	}

	public long insertRZIData(String[] strArr) {
		// Array positions map as 0 did, 1 name, 2 type, 3 user, 4 mac; did and type must be
		// non-null, and an array shorter than five elements throws.
		ContentValues initialValues = new ContentValues();
		initialValues.put("did", strArr[0]);
		initialValues.put("name", strArr[1]);
		initialValues.put("type", strArr[2]);
		initialValues.put("user", strArr[3]);
		initialValues.put("mac", strArr[4]);
		return mDb.insert(DATABASE_RZI_DEV, null, initialValues);
	}

	public Cursor findRZIDev(String did) {
		// Returns all rzi rows stored for the did.
		return mDb.rawQuery("select * from " + DATABASE_RZI_DEV + " where did=?", new String[] { did });
	}

	/***********************************************************
	 * RZI ZIGBEE
	 **********************************************************/
	// delete by mac
	public boolean deleteRZIZIGBEEData(String mac) {
		// Matches zigbee rows by mac, across every did.
		return mDb.delete(DATABASE_RZI_ZIGBEE_DEV, "mac=?", new String[] { String.valueOf(mac) }) > 0;
	}

	public boolean deleteRZIZIGBEEDataForDid(String did) {
		// Removes all zigbee rows for the did.
		return mDb.delete(DATABASE_RZI_ZIGBEE_DEV, "did=?", new String[] { String.valueOf(did) }) > 0;
	}

	public long insertRZIZIGBEEData(String did, String type, String mac, String mark, String name, String user) {
		// did and type are required by the table; the others may be null.
		ContentValues initialValues = new ContentValues();
		initialValues.put(RZI_ZIGBEE_DID, did);
		initialValues.put(RZI_ZIGBEE_TYPE, type);
		initialValues.put(RZI_ZIGBEE_MAC, mac);
		initialValues.put(RZI_ZIGBEE_MARK, mark);
		initialValues.put(RZI_ZIGBEE_NAME, name);
		initialValues.put(RZI_ZIGBEE_USER, user);
		return mDb.insert(DATABASE_RZI_ZIGBEE_DEV, null, initialValues);
	}

	public Cursor findRZIZIGBEEDev(String did) {
		// Returns all zigbee rows for the did.
		return mDb.rawQuery("select * from " + DATABASE_RZI_ZIGBEE_DEV + " where did=?", new String[] { did });
	}
}
