/*
 * Wraps one xUtils DbUtils handle for the message store, named from the current user id and held
 * in a static field behind a lazily created singleton. getDbUtils must run first, because it
 * creates the database and stores the context that deleteFromUid and the insert-time methods use.
 * The query helpers build a Selector from column names and values; on DbException they print it
 * and return null, so callers must treat null as failure, not as an empty result. Per-device
 * insert times and a list of deleted device ids are kept in shared preferences, not in the
 * database.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;

import com.common.util.MySharedPreferenceUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.insertdb.MsgDbHelper;

import java.util.List;

public class MsgDBUtils {
	/**
	 * Shared handle used by every instance method; createDb replaces it each time it runs.
	 */
	private static DbUtils db;
	public static MsgDBUtils dbUtils;
	/*DbUtils 可以存放 任意类型的对象列表，但实体类必须使用 DbUtils 提供的注解来映射字段：*/
	/*@Id 注解指示了表的主键。主键支持 int, long, String 类型的字段或属性。默认列名为 "id"，
	如果想自定义主键的列名还可以设置 @Id 注解的 "column" 属性。*/
	/*我们可以使用 @Column 注解对列名或类型进行自定义。为了增强兼容性，实体类中的属性必须有 getter 和 setter*/

	private static Context mContext;
	/**
	 * The context and user id are read only on the first call, so the database stays the one named
	 * for the user at that time.
	 */
	public static MsgDBUtils getDbUtils(Context context) {
		if (dbUtils == null) {
			synchronized (MsgDBUtils.class) {
				if (dbUtils == null) {
					mContext = context;
					createDb(context);
					dbUtils = new MsgDBUtils();
				}
			}
		}
		return dbUtils;
	}

	/**
	 * @Description create db
	 */
	public static DbUtils createDb(Context context) {
		/**
		 * @Description 第一个参数上下文参数，调用Activity的getApplicationContext()方法即可 第二个参数是数据库名字
		 *              第三个参数是数据库版本 第四个参数是DbUpgradeListener接口，用来更新数据库的
		 */
		db = DbUtils.create(context.getApplicationContext(), UserInfo.getUserInfo().getUserid() + "_msg_wsdk.db",
				1, new DbUtils.DbUpgradeListener() {
					// The listener body is empty; the database opens at version 1 under the user
					// id followed by "_msg_wsdk.db".
					@Override
					public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
						/**
						 * @Description 第一个参数：数据库 第二个参数：旧版本号 第三个参数：新版本号
						 */
					}
				});
		// The handle is also stored in the static field, so calling createDb directly switches
		// every instance to the new database.
		return db;
	}

	/**
	 * @Description save
	 */
	public void save(Object any) {
		// The success line is printed before save runs, so it appears even when the save then
		// fails; saveOrUpdate and update log the same way.
		try {
			MsgLog.print(any.toString() + "=保存成功");
			db.save(any);
		} catch (DbException e) {
			MsgLog.print("保存失败=" + e.getMessage());
			e.printStackTrace();
		}
	}

	public void saveOrUpdate(Object any) {
		try {
			MsgLog.print(any.toString() + "=saveOrUpdate成功");
			db.saveOrUpdate(any);
		} catch (DbException e) {
			MsgLog.print("saveOrUpdate失败=" + e.getMessage());
			e.printStackTrace();
		}
	}

	public void update(Object any) {
		try {
			MsgLog.print(any.toString() + "=update成功");
			db.update(any);
		} catch (DbException e) {
			MsgLog.print("update失败=" + e.getMessage());
			e.printStackTrace();
		}
	}


	public void save(Object any, int type) {
		// Unlike save(Object), this prints its success line only after db.save returns.
		try {
			db.save(any);
			MsgLog.print(any.toString() + "=save成功");
		} catch (DbException e) {
			MsgLog.print("save失败=" + e.getMessage());
			e.printStackTrace();
		}
	}

	public <T> void saveAll(List<T> l) {
		try {
			db.saveAll(l);
		} catch (DbException e) {
			MsgLog.print("DbUtil" + e.getMessage());
			e.printStackTrace();
		}
	}

	public <T> void dropTable(Class<T> clazz) {
		try {
			db.dropTable(clazz);
		} catch (DbException e) {
			MsgLog.print("DbUtil" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * @Description 根据 类名查 所有
	 */
	public <T> List<T> findAll(Class<T> clazz) {// 选择器
		/**
		 * @description 两个参数，第一个参数为类名，第二个参数是类中的一个成员变量 orderBy是对查找到的数据进行排序
		 */
		try {
			// Orders every row of the entity by its "id" column with the flag set to true, so the
			// entity needs that column.
			Selector selector = Selector.from(clazz).orderBy("id", true);
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @Description 根据 类名查 所有
	 */
	public <T> List<T> findAllOrderById(Class<T> clazz, String fristKey, String
			key, String orderKey, boolean flag) {// 选择器
		/**
		 * @description orderBy是对查找到的数据进行排序
		 */
		try {
			// Returns rows where fristKey equals key, ordered by orderKey with the caller's flag.
			Selector selector = Selector.from(clazz).where(fristKey, "=", key).orderBy(orderKey, flag);
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @Description 根据 类名查 所有
	 */
	public <T> List<T> findAllOrderById(Class<T> clazz, String orderKey, boolean flag) {// 选择器
		/**
		 * @description orderBy是对查找到的数据进行排序
		 */
		try {
			Selector selector = Selector.from(clazz).orderBy(orderKey, flag);
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	public <T> List<T> findAllOrderByIdOld(Class<T> clazz, String orderKey, boolean flag) {// 选择器
		/**
		 * @description orderBy是对查找到的数据进行排序
		 */
		try {
			// Matches rows by comparing the language column with null.
			Selector selector = Selector.from(clazz).where("language","=",null).orderBy(orderKey, flag);
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	public <T> List<T> findAllByKey(Class<T> clazz, String key) {// 选择器
		/**
		 * @description 两个参数，第一个参数为类名，第二个参数是类中的一个成员变量 orderBy是对查找到的数据进行排序
		 */
		try {
			Selector selector = Selector.from(clazz).orderBy(key, true);
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * @Description 根据 类名查 所有
	 */
	public <T> List<T> findAllByKey1(Class<T> clazz, String fristKey, String
			key, String orderKey) {// 选择器
		/**
		 * @description orderBy是对查找到的数据进行排序
		 */
		try {
			Selector selector = Selector.from(clazz).where(fristKey, "=", key).orderBy(orderKey, true);
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @description 根据某个key 查某些东西,比如：date
	 */
	public <T> List<T> findAll(Class<T> clazz, String key, boolean isUp, String date) {
		try {
			// A trailing "%" makes this a prefix match: "ab" finds "ab" and "abc" but not "xab".
			Selector selector = Selector.from(clazz).where(key, "like", date + "%").orderBy(key, isUp);
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @Description 根据 类名查 第一条数据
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

	/**
	 * @Description 根据 类名查 第一条数据
	 */
	public <T> T findSingleBean(Class<T> clazz, String key, Object value) {
		try {
			Selector selector = Selector.from(clazz).where(key, "=", value);
			return db.findFirst(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @Description 根据 类名查 第一条数据
	 */
	public <T> T findSingleBean(Class<T> clazz, String key, String value) {
		try {
			// Every occurrence of Constant.Db1Pic is removed from the value before the lookup. A
			// null value throws NullPointerException, which the DbException handler does not
			// catch. Calls with a String value resolve to this overload rather than the Object
			// one.
			value = value.replace(Constant.Db1Pic, "");
			Selector selector = Selector.from(clazz).where(key, "=", value);
			return db.findFirst(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @Description 根据 类名查 第一条数据
	 */
	public <T> T findSingleBean(Class<T> clazz, String key, Object value, String key1, Object value1) {
		try {
			Selector selector = Selector.from(clazz).where(key, "=", value).and(key1, "=", value1);
			return db.findFirst(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @Description 根据 类名查 第一条数据
	 */
	public <T> T findSingleBean(Class<T> clazz, String key, Object value, String key1, Object value1,
								String key2, Object vaue2) {
		try {
			// All three conditions must hold, and the first match in key order is returned.
			Selector selector = Selector.from(clazz).where(key, "=", value).and(key1, "=", value1)
					.and(key2, "=", vaue2).orderBy(key, true);
			return db.findFirst(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 查询所有信息
	public <T> List<T> findAllOnSure(Class<T> clazz, String key, String date) {
		try {
			Selector selector = Selector.from(clazz).where(key, "=", date).orderBy(key, true);
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 查询所有信息
	public <T> List<T> findAllOnSure2(Class<T> clazz, String key, String date) {
		try {
			Selector selector = Selector.from(clazz).where(key, "=", date);
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	public <T> List<T> findAll2(Class<T> clazz, String key, String date) {
		try {
			Selector selector = Selector.from(clazz).where(key, "like", date + "%").orderBy(key, true);
			// 查询以某个值开头的
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	public <T> List<T> findAll2(Class<T> clazz, String key, String date, boolean isorderBy) {
		try {
			// Uses the same prefix match as the findAll2 above, ordered by key with the flag set
			// to false.
			Selector selector = Selector.from(clazz).where(key, "like", date + "%").orderBy(key, false);
			// 查询以某个值开头的
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	public <T> List<T> findAll2(Class<T> clazz, String key, String date, String key2, Object value2,
								boolean isorderBy) {
		try {
			Selector selector = Selector.from(clazz).where(key, "like", date + "%").and(WhereBuilder.b(key2, "=", value2))
					.orderBy(key, false);
			// 查询以某个值开头的
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 按两个条件查询，第二个条件的运算符由 symbol 指定
	public <T> List<T> findAllbyContidition(Class<T> clazz, String key, String value, String key2, Object value2, String symbol) {
		try {
			// The operator for the second condition is used exactly as given, for example ">" or
			// "like".
			Selector selector = Selector.from(clazz).where(key, "=", value).and(WhereBuilder.b(key2, symbol, value2));
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 查询某个key等于某个值的所有信息
	public <T> List<T> findList(Class<T> clazz, String key, Object value) {
		try {
			Selector selector = Selector.from(clazz).where(key, "=", value);
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 查询 AllDetail
	public <T> List<T> findAllDetails(Class<T> clazz, String key, String value) {
		try {
			Selector selector = Selector.from(clazz).where(key, "=", value);
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	public MsgInfo findMsgCenterDeatilsBean(String date, String DeviceUid) {
		try {
			// Returns the first MsgInfo whose date and uid both equal the arguments.
			Selector selector = Selector.from(MsgInfo.class).where("date", "=", date)
					.and(WhereBuilder.b("uid", "=", DeviceUid));
			return db.findFirst(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 查询某个key等于某个值的所有信息
	public <T> List<T> findAllByClass(Class<T> clazz, String key, String value) {
		try {
			Selector selector = Selector.from(clazz).where(key, "=", value);
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 删
	public <T> void delete(List<T> list) {
		try {
			db.deleteAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public <T> void delete(T any) {
		try {
			db.delete(any);
			MsgLog.print("delete seccuss");
		} catch (Exception e) {
			e.printStackTrace();
			MsgLog.print("delete failed:" + e.getMessage());
		}
	}

	public void addUid(Context mContext, String uid) {
	}

	public void deleteMsgUidBean(Context context, String uid) {
		// Appends uid to the comma-separated "deleteUid" preference without checking for
		// duplicates: "a" then "b" gives "a,b", and adding "a" again gives "a,b,a".
		String mFalshJson = MySharedPreferenceUtil.getString(context, "deleteUid", "");
		if (mFalshJson.equals("")) {
			MySharedPreferenceUtil.putString(context, "deleteUid", uid);
		} else {
			MySharedPreferenceUtil.putString(context, "deleteUid", mFalshJson + "," + uid);
		}
	}

	public String getName() {
		return db.getDaoConfig().getDbName();
	}

	public <T> List<T> findAllMsgList(Class<T> clazz, String date) {
		Selector selector;
		try {
			selector = Selector.from(clazz).where("date", "like", "%" + date + "%")
					.and("type", "=", "D1");
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}


	public DbUtils getDb() {
		return db;
	}

	public void deleteFromUid(final String uid) {
		// Runs on a new thread and returns at once. It uses the context stored by the first
		// getDbUtils call and calls MsgDbHelper's msg_deleteUid, then mark_deleteUid, for the uid.
		new Thread() {
			@Override
			public void run() {
				super.run();
				MsgDbHelper helper = new MsgDbHelper(mContext);
				helper.msg_deleteUid(uid);
				helper.mark_deleteUid(uid);
			}
		}.start();
	}

	/**
	 * uid-时间
	 */
	public void forInsertTime(String uid, String time){
		// Stores the time under "insert_" plus uid in shared preferences, replacing any earlier
		// time for that uid.
		MsgLog.print("成功添加uid="+uid+"-------time:"+time);
		MySharedPreferenceUtil.putString(mContext,"insert_"+uid,time);
	}
	public long getInsertTime(String uid){
		// A missing entry and the stored text "0" both mean no insert time and return 0; any other
		// text is converted by MsgTimeUtils.time2string.
		String time_Long = MySharedPreferenceUtil.getString(mContext, "insert_" + uid, "0");
		if(time_Long.equals("0")){
			return 0;
		}
		return MsgTimeUtils.time2string(time_Long);
	}
}
