/*
 * Wraps one xUtils DbUtils database, named after the stored user id, behind a lazily created
 * singleton, and offers save, update, delete and query helpers over it. getDbUtils must run first:
 * it keeps the context and opens the database into the static db field that the database methods
 * read. Each query builds a Selector from the entity class, adds equality, LIKE or caller-chosen
 * conditions and an optional ordering, then returns a list or the first row. Database errors are
 * caught inside each method and printed, so callers get null from queries, or simply no effect,
 * instead of an exception. A few methods forward to shared preferences or to message helpers using
 * the stored context.
 */
package vstc.CSAIR.widgets.recordsliderview.utils;

import android.content.Context;

import com.common.util.MySharedPreferenceUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.mirobex.msg_center.MSG;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.common.Constant;

import java.util.List;

import vstc.CSAIR.bean.results.D1PicResults;
import vstc.CSAIR.bean.results.MsgRecordBean;
import vstc.CSAIR.bean.results.MsgRecordDateBean;
import vstc.CSAIR.bean.results.MsgUidBean;
import vstc.CSAIR.helper.VstCamMsgHelper;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.bean.VideoDbBean;

public class  MyDBUtils {
 public static MyDBUtils dbUtils;
 /**
  * Shared handle set by createDb; it stays null until getDbUtils or createDb has run, so database
  * methods called earlier throw a NullPointerException.
  */
 private static DbUtils db;
 /**
  * Context kept from the first getDbUtils call; deleteFromUid, forInsertTime and getInsertTime
  * reuse it.
  */
 private static Context mContext;


 /**
  * Double-checked lazy creation: only the first call stores the context and opens the database.
  * Later calls return the same instance and ignore their context, so the file stays tied to the
  * user id read on that first call.
  */
 public static MyDBUtils getDbUtils(Context context) {
  if (dbUtils == null) {
   synchronized (MyDBUtils.class) {
    if (dbUtils == null) {
     mContext = context;
     createDb(context);
     dbUtils = new MyDBUtils();
    }
   }
  }
  return dbUtils;
 }

 /**
  * Opens or creates "<userid>_wsdk.db" at schema version 1 with an upgrade listener that does
  * nothing. Each call replaces the shared handle, so every later query goes to the file named by
  * the user id read now.
  */
 public static DbUtils createDb(Context context) {
  db = DbUtils.create(context.getApplicationContext(), MySharedPreferenceUtil.getString(context, "userid", "") + "_wsdk.db",
    1, new DbUtils.DbUpgradeListener() {
     @Override
     public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
     }
    });
  return db;
 }

 /**
  * The success line is logged before the insert, so a failing insert logs both that line and the
  * failure message.
  */
 public void save(Object o) {
  try {
   LogTools.print(o.toString() + "=保存成功");

   db.save(o);
  } catch (DbException e) {
   LogTools.print("保存失败=" + e.getMessage());
   e.printStackTrace();
  }
 }

 /**
  * Insert-or-update as xUtils' saveOrUpdate decides it; any DbException is logged, not thrown.
  */
 public void saveOrUpdate(Object o) {
  try {
   LogTools.print(o.toString() + "=saveOrUpdate成功");

   db.saveOrUpdate(o);
  } catch (DbException e) {
   LogTools.print("saveOrUpdate失败=" + e.getMessage());
   e.printStackTrace();
  }
 }

 public void update(Object o) {
  try {
   LogTools.print(o.toString() + "=update成功");

   db.update(o);
  } catch (DbException e) {
   LogTools.print("update失败=" + e.getMessage());
   e.printStackTrace();
  }
 }

 /**
  * Same insert as save(Object), but success is logged only after the insert returns.
  */
 public void save(Object o, int times) {
  try {
   db.save(o);
   LogTools.print(o.toString() + "=save成功");

  } catch (DbException e) {
   LogTools.print("save失败=" + e.getMessage());
   e.printStackTrace();
  }
 }

 /**
  * Batch insert of the whole list in one call; a failure is logged under the "DbUtil" tag.
  */
 public <T> void saveAll(List<T> list) {
  try {
   db.saveAll(list);
  } catch (DbException e) {
   LogTools.d("DbUtil", e.getMessage());
   e.printStackTrace();
  }
 }

 public <T> void dropTable(Class<T> clazz) {
  try {
   db.dropTable(clazz);
  } catch (DbException e) {
   LogTools.d("DbUtil", e.getMessage());
   e.printStackTrace();
  }
 }

 /**
  * Whole table ordered by the "id" column; orderBy's true flag means descending, so the newest ids
  * come first. Returns null if the query fails.
  */
 public <T> List<T> findAll(Class<T> clazz) {

  try {
   Selector selector = Selector.from(clazz);
   selector.orderBy("id", true);
   List<T> list = db.findAll(selector);
   return list;
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  * Rows whose clumnsName equals clumnsValue, sorted by clumnsId; isDecs true gives descending
  * order.
  */
 public <T> List<T> findAllOrderById(Class<T> clazz, String clumnsId, String clumnsName, String clumnsValue, boolean isDecs) {
  try {
   Selector selector = Selector.from(clazz);
   selector.where(clumnsName, "=", clumnsValue);
   selector.orderBy(clumnsId, isDecs);
   List<T> list = db.findAll(selector);
   return list;
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }
 public <T> List<T> findAllOrderById(Class<T> clazz, String clumnsId,  boolean isDecs) {
  try {
   Selector selector = Selector.from(clazz);
   selector.orderBy(clumnsId, isDecs);
   List<T> list = db.findAll(selector);
   return list;
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }
 /**
  * Comparing language with null becomes an IS NULL test in xUtils, so only rows with no language
  * value are returned.
  */
 public <T> List<T> findAllOrderByIdOld(Class<T> clazz, String clumnsId, boolean isDecs) {
  try {
   Selector selector = Selector.from(clazz);
   selector.where("language", "=", null);
   selector.orderBy(clumnsId, isDecs);
   List<T> list = db.findAll(selector);
   return list;
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  * Whole table sorted descending by the key column.
  */
 public <T> List<T> findAllByKey(Class<T> clazz, String key) {
  try {
   Selector selector = Selector.from(clazz);
   selector.orderBy(key, true);
   List<T> list = db.findAll(selector);
   return list;
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  * Rows where key equals value, sorted descending by key1.
  */
 public <T> List<T> findAllByKey1(Class<T> clazz, String key, String value, String key1) {
  try {
   Selector selector = Selector.from(clazz);
   selector.where(key, "=", value);
   selector.orderBy(key1, true);
   List<T> list = db.findAll(selector);
   return list;
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  * Finds rows whose column starts with the given prefix.
  *
  * @param clazz  表
  * @param key    字段名
  * @param time   排序方向
  * @param status 字段值前缀
  * @param <T>
  * @return
  */
 public <T> List<T> findAll(Class<T> clazz, String key, boolean time, String status) {
  // Prefix match: status "ab" becomes LIKE 'ab%'. Any % or _ inside status also act as wildcards.
  // The same column sets the order, and time true means descending.
  try {
   Selector selector = Selector.from(clazz);
   selector.where(key,"like",status+"%");
   selector.orderBy(key, time);
   List<T> list = db.findAll(selector);
   return list;
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  * First row of the table with no ordering, so which row comes back is left to SQLite.
  */
 public <T> T findSingleBean(Class<T> clazz) {
  try {
   Selector selector = Selector.from(clazz);
   return db.findFirst(selector);
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 public <T> T findSingleBean(Class<T> clazz, String columnClumn, Object columnValue) {
  try {
   Selector selector = Selector.from(clazz);
   selector.where(columnClumn, "=", columnValue);
   return db.findFirst(selector);
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }
 /**
  * Java picks this overload over the Object one whenever the argument's static type is String. It
  * removes every occurrence of Constant.Db1Pic from the value before matching, so a value carrying
  * that marker finds the row stored without it.
  */
 public <T> T findSingleBean(Class<T> clazz, String columnClumn, String columnValue) {
  try {
   Selector selector = Selector.from(clazz);
   selector.where(columnClumn, "=", columnValue.replace(Constant.Db1Pic, ""));
   return db.findFirst(selector);
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  * Both equality conditions are joined with AND; only the first matching row is returned.
  */
 public <T> T findSingleBean(Class<T> clazz, String columnClumn, Object columnValue,
                             String columnClumn2, Object columnValue2) {
  try {
   Selector selector = Selector.from(clazz);
   selector.where(columnClumn, "=", columnValue);
   selector.and(columnClumn2, "=", columnValue2);
   return db.findFirst(selector);
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  * Three equality conditions joined with AND, ordered descending by columnClumn, and only the
  * first row returned.
  */
 public <T> T findSingleBean(Class<T> clazz, String columnClumn, Object columnValue,
                             String columnClumn2, Object columnValue2, String order, Object isAyes) {
  try {
   Selector selector = Selector.from(clazz);
   selector.where(columnClumn, "=", columnValue);
   selector.and(columnClumn2, "=", columnValue2);
   selector.and(order, "=", isAyes);
   selector.orderBy(columnClumn,true);
   return db.findFirst(selector);
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 public <T> List<T> findAllOnSure(Class<T> clazz, String columnClumn, String columnValue) {
  try {
   Selector selector = Selector.from(clazz);
   selector.where(columnClumn, "=", columnValue);
   selector.orderBy(columnClumn,true);
   return db.findAll(selector);
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  * Same filter as findAllOnSure but with no ordering.
  */
 public <T> List<T> findAllOnSure2(Class<T> clazz, String columnClumn, String columnValue) {
  try {
   Selector selector = Selector.from(clazz);
   selector.where(columnClumn, "=", columnValue);
   return db.findAll(selector);
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  *
  * @param clazz 表
  * @param key 字段名
  * @param value 字段值前缀
  * @return
  */
 public <T> List<T> findAll2(Class<T> clazz, String key, String value) {
  // Prefix LIKE on key, sorted descending.
  try {
   Selector selector = Selector.from(clazz);
   selector.where(key,"like",value+"%");
   selector.orderBy(key, true);
   List<T> list = db.findAll(selector);
   return list;
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }
 /**
  *
  * @param clazz 表
  * @param key 字段名
  * @param value 字段值前缀
  * @return
  */
 public <T> List<T> findAll2(Class<T> clazz, String key, String value,boolean a) {
  // Same prefix match, sorted ascending.
  try {
   Selector selector = Selector.from(clazz);
   selector.where(key,"like",value+"%");
   selector.orderBy(key, false);
   List<T> list = db.findAll(selector);
   return list;
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  *
  * @param clazz 表
  * @param key 字段名
  * @param value 字段值前缀
  * @param key1 字段名1
  * @param value1 字段1的值
  * @return
  */
 public <T> List<T> findAll2(Class<T> clazz, String key, String value,String key1, Object value1,boolean a) {
  // Prefix LIKE on key AND key1 equal to value1, sorted ascending by key.
  try {
   Selector selector = Selector.from(clazz);
   selector.where(key,"like",value+"%")
           .and(WhereBuilder.b(key1, "=", value1));
   selector.orderBy(key, false);
   List<T> list = db.findAll(selector);
   return list;
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  *
  * @param clazz 表
  * @param key 字段名
  * @param value 字段的值
  * @param key1 字段名1
  * @param value1 字段1的值
  * @param condition 字段1的比较运算符
  * @return
  */
 public <T> List<T> findAllbyContidition(Class<T> clazz, String key, String value,String key1, Object value1,String condition) {
  try {
   Selector selector = Selector.from(clazz);
   // The condition string goes straight in as the operator: with ">" this reads key = value AND
   // key1 > value1.
   selector.where(key, "=", value).and(WhereBuilder.b(key1, condition, value1));
   List<T> list = db.findAll(selector);
   return list;
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  *
  * @param clazz 表
  * @param key 字段名
  * @param value 字段的值
  * @return
  */
 public <T> List<T> findList(Class<T> clazz, String key, Object value) {
  // Equality filter with no ordering; null if the query fails.
  try {
   Selector selector = Selector.from(clazz);
   selector.where(key, "=", value);
   List<T> list = db.findAll(selector);
   return list;
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 public <T> List<T> findAllDetails(Class<T> clazz, String foregin, String id) {
  try {
   Selector selector = Selector.from(clazz);
   selector.where(foregin, "=", id);
   List<T> list = db.findAll(selector);
   return list;
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  * The result is cast to MsgUidBean inside this method, so clazz must map to that type or a
  * ClassCastException escapes, since only DbException is caught.
  */
 public MsgUidBean findSingleObject(Class clazz, String field, String uid) {
  try {
   Selector selector = Selector.from(clazz);
   selector.where(field, "=", uid);
   return db.findFirst(selector);
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  * Looks up by the "name" column and catches every Exception, not just DbException.
  */
 public D1PicResults findSingleD1RequestBean(String uid) {
  try {
   Selector selector = Selector.from(D1PicResults.class);
   selector.where("name", "=", uid);
   return db.findFirst(selector);
  } catch (Exception e) {
   e.printStackTrace();
  }
  return null;
 }

 public MsgRecordBean findSingleMsgRecordBean(String uid, String dateBean, int number) {
  try {
   Selector selector = Selector.from(MsgRecordBean.class);
   // All three conditions must hold: uid, date and num.
   selector.where("uid", "=", uid).and(WhereBuilder.b("date", "=", dateBean))
           .and(WhereBuilder.b("num", "=", number));
   return db.findFirst(selector);
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 public MsgInfo findMsgInfo(String uid, String type) {
  try {
   // The first argument is compared with the "date" column and the second with the "uid" column.
   Selector selector = Selector.from(MsgInfo.class).where("date", "=", uid).and(WhereBuilder.b("uid", "=", type));
   return db.findFirst(selector);
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 public MsgRecordDateBean findSingleMsgRecordDateBean(String uid) {
  try {
   Selector selector = Selector.from(MsgRecordDateBean.class);
   // The argument is matched against the "date" column.
   selector.where("date", "=", uid);
   return db.findFirst(selector);
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }


 public void delete(String fileName) {
  try {
   // Deletes every VideoDbBean row with that fileName; errors are printed only.
   db.delete(VideoDbBean.class, WhereBuilder.b("fileName", "=", fileName));
  } catch (Exception e) {
   e.printStackTrace();
  }
 }

 public VideoDbBean findSingleVideo(String fileName) {
  try {
   // A DbException is dropped without logging, and the method returns null.
   return db.findFirst(Selector.from(VideoDbBean.class).where("fileName", "=", fileName));
  } catch (DbException e) {
  }
  return null;
 }


 public <T> List<T> findAllByClass(Class<T> clazz, String field, String value) {
  try {
   Selector selector = Selector.from(clazz);
   selector.where(field, "=", value);
   List<T> list = db.findAll(selector);
   return list;
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 /**
  * Deletes the listed entities in one call.
  */
 public <T> void delete(List<T> list) {
  try {
   db.deleteAll(list);
  } catch (Exception e) {
   e.printStackTrace();
  }

 }

 public <T> void delete(T object) {
  try {
   db.delete(object);
   LogTools.print("delete seccuss");
  } catch (Exception e) {
   e.printStackTrace();
   LogTools.print("delete failed:" + e.getMessage());
  }
 }

 public void addUid(Context context, String uid) {
 }

 /**
  * Adds the uid to a comma-separated "deleteUid" preference: the first uid is stored alone, and
  * "a" followed by "b" gives "a,b". The same uid is appended again if repeated.
  */
 public void deleteMsgUidBean(Context context, String uid) {
  String str = MySharedPreferenceUtil.getString(context, "deleteUid", "");
  if (str.equals("")) {
   MySharedPreferenceUtil.putString(context, "deleteUid", uid);
  } else {
   MySharedPreferenceUtil.putString(context, "deleteUid", str + "," + uid);
  }
 }

 public String getName() {
  // Name of the database file the handle was opened with.
  return db.getDaoConfig().getDbName();

 }


 public <T> List<T> findAllMsgList(Class<T> clazz,String uid){
  try {
   Selector selector = Selector.from(clazz);
   // date LIKE '%uid%' AND type = 'D1', so the date column only needs to contain the uid
   // somewhere.
   selector.where("date","like","%"+uid+"%")
           .and("type","=","D1");
   List<T> list = db.findAll(selector);
   return list;
  } catch (DbException e) {
   e.printStackTrace();
  }
  return null;
 }

 public DbUtils getDb(){
  return db;
 }
 public void deleteFromUid(String uid){
  // Uses the context captured by the first getDbUtils call.
  VstCamMsgHelper.l().deleteFromUid(mContext,uid);
 }

 public void forInsertTime(String uid, String time) {
  LogTools.print("成功添加uid="+uid+"-------time:"+time);
  // Forwards to MSG with the stored context after logging the pair.
  MSG.l().saveInsertTime(mContext, uid, time);
 }
 public long getInsertTime(String uid) {
  return MSG.l().getInsertTime(mContext, uid);
 }
}
