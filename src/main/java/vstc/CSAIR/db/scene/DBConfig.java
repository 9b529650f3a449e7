/*
 * Holds the name, version, table and column names of the scene-mode database, and builds from them
 * the statements to create the table, insert a row, select by user and delete by id. The table has
 * an autoincrement _sId key, text columns for device id, camera name and user id, and status and
 * mode stored as REAL. The insert leaves out _sId, so SQLite assigns it.
 */
package vstc.CSAIR.db.scene;

public class DBConfig {
    public static final String DATABASE_NAME = "scene_mode.db";//数据库名字

    /**
     * SQLiteOpenHelper compares this with the version stored in the file to decide whether
     * onUpgrade runs.
     */
    public static final int DATABASE_VERSION = 1;//数据库版本

    public static final String SCENE_TABLE = "scene_table";//表名

    public static final String SCENE_KEY_ID = "_sId";//记录ID

    public static final String SCENE_DID = "sDID";
    public static final String SCENE_STATUS = "sStatus";//开启状态
    public static final String SCENE_MODE = "sMode";
    public static final String SCENE_CAMERA_NAME = "sCameraName";
    public static final String SCENE_USERID = "sUserId";

    //创建表的sql语句
    public static final String SCENE_TABLE_SQL = String.format("CREATE TABLE %s(%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s REAL, %s REAL, %s TEXT, %s TEXT)", SCENE_TABLE, SCENE_KEY_ID, SCENE_DID, SCENE_STATUS, SCENE_MODE,SCENE_CAMERA_NAME,SCENE_USERID);

    //插入数据的sql语句
    public static final String INSERT_SCENE_SQL = String.format("INSERT INTO %s(%s,%s,%s,%s,%s) VALUES(?,?,?,?,?)", SCENE_TABLE, SCENE_DID, SCENE_STATUS, SCENE_MODE,SCENE_CAMERA_NAME,SCENE_USERID);

    //查询数据根据用户
    public static final String SELECT_SCENE_SQL = String.format("SELECT %s,%s,%s,%s,%s,%s FROM %s WHERE %s=?", SCENE_KEY_ID, SCENE_DID, SCENE_STATUS, SCENE_MODE,SCENE_CAMERA_NAME,SCENE_USERID, SCENE_TABLE, SCENE_USERID);

    //删除数据的sql语句
    public static final String DELETE_SCENE_SQL = String.format("DELETE FROM %s WHERE %s=?", SCENE_TABLE, SCENE_KEY_ID);
}
