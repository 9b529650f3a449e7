/*
 * Keeps picture paths as MsgD1PicDbBean rows looked up by the "Key" column, all through the
 * MsgDBUtils each call passes in. The singleton itself holds no data.
 */
package com.mirobex.msg_center.loader;

import com.mirobex.msg_center.bean.MsgD1PicDbBean;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.utils.MsgDBUtils;

public class D1MemoryCache {

    private D1MemoryCache() {
    }

    private static D1MemoryCache instance;

    public static D1MemoryCache getInstance() {
        if (instance == null) {
            synchronized (D1MemoryCache.class) {
                if (instance == null) {
                    instance = new D1MemoryCache();
                }
            }
        }
        return instance;
    }

    /**
     * Removes Constant.Db1Pic from the key before saving, so prefixed and plain keys address the
     * same row. The row is written through saveOrUpdate.
     */
    public  void addBitmapToMemoryCache(MsgDBUtils myDBUtils, String key, String bitmap) {
        MsgD1PicDbBean bean = new MsgD1PicDbBean(key.replace(Constant.Db1Pic,""), bitmap);
        myDBUtils.saveOrUpdate(bean);
    }


    /**
     * Calls back synchronously with the stored value, or with null when no row matches. The key is
     * not stripped here, so callers pass it already stripped.
     */
    public void getFilePathFromMemoryCache(MsgDBUtils myDBUtils, String key, ActionCall<String> call) {

        MsgD1PicDbBean bean = myDBUtils.findSingleBean(MsgD1PicDbBean.class, "Key", key);
        if (bean == null) {//查询本地数据库为空，从网络下载
            call.call(null);
        }else {
            call.call(bean.getValue());
        }
    }


    /**
     * Same lookup as above, but returns "" instead of null when nothing is stored.
     */
    public String getPic(MsgDBUtils myDBUtils, String key) {
        MsgD1PicDbBean bean = myDBUtils.findSingleBean(MsgD1PicDbBean.class, "Key", key);
        if (bean != null) {
            return bean.getValue();
        }
        return "";
    }
}
