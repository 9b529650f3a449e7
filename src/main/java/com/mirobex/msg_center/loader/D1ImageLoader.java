package com.mirobex.msg_center.loader;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.itf.Action2Call;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.utils.MsgDBUtils;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgPicIoIns;
import com.mirobex.msg_center.utils.MsgThreadUtils;

import java.util.List;

public class D1ImageLoader {

    private Error error;
    /**
     * Static state filled in by getInstance. The first call's context is kept for the life of the
     * process.
     */
    private static D1ImageLoader ins;
    private static Context mContext;
    private static D1MemoryCache cache;
    private static MsgDBUtils myDBUtils;




    private D1ImageLoader(Context context) {
        mContext = context;
        cache = D1MemoryCache.getInstance();
        myDBUtils = MsgDBUtils.getDbUtils(mContext);

    }


    /**
     * Lazily creates the singleton on the first call. Contexts passed on later calls are ignored
     * once ins is set.
     */
    public static D1ImageLoader getInstance(Context context) {
        if(ins == null) {
            synchronized (D1MemoryCache.class) {
                if(ins == null) {
                    mContext = context;
                    ins = new D1ImageLoader(mContext);
                    cache = D1MemoryCache.getInstance();
                    myDBUtils = MsgDBUtils.getDbUtils(mContext);
                }
            }
        }
        return ins;
    }

    private static List<String> list;
    public interface LoadCall{
        void ok();
        void error();
    }

    /**
     * Picks one of two downloads: dz "20" with type "10" uses getD005Pic and caches under fileid,
     * and anything else uses getD1Pic and caches under tfcard with Constant.Db1Pic removed. These
     * keys must match the ones display looks up, or every display downloads again. Failures reach
     * the listener as code 0 and an empty message.
     */
    private void loadFromNet(MsgInfo bean, Action2Call listenner) {
        // dz and type must be non-null here, since equals is called on them.
        if (bean.getDz().equals("20") && bean.getType().equals("10")) {
            MsgPicIoIns.getD005Pic(bean, new Action2Call() {
                @Override
                public void onSuccess(String arg) {
                    final String picPath = arg;
                    String fileid = bean.getFileid();
                    // The path is written to the cache on the download callback's thread, before
                    // the success is posted to the main thread.
                    cache.addBitmapToMemoryCache(myDBUtils, fileid, arg);
                    MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listenner.onSuccess(picPath);
                        }
                    });
                }
                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listenner.onFailed(0,"");
                        }
                    });
                }
            });
        }else{
            MsgPicIoIns.getD1Pic(bean, new Action2Call() {
                @Override
                public void onSuccess(String arg) {
                    final String picPath = arg;
                    cache.addBitmapToMemoryCache(myDBUtils, bean.getTfcard().replace(Constant.Db1Pic,""), arg);
                    MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listenner.onSuccess(picPath);
                        }
                    });
                }
                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listenner.onFailed(0,"");
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns the stored path for key, or "" when none is stored.
     */
    public String getPic(String key) {
        return cache.getPic(myDBUtils, key);
    }

    public void display(final MsgInfo bean, ImageView iv, final Action2Call listenner) {
        MsgLog.print(bean.toString());
        if (bean.getTfcard().contains("http://")) {
            String path = bean.getTfcard();
            listenner.onSuccess(path.replace("db1Pic***",""));
            return;
        }else if (bean.getTfcard().equals("0")&& bean.getFileid().equals("0")) {
            MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listenner.onFailed(0,"");
                }
            });
            return;
        }else if (bean.getTfcard().equals("")&& bean.getFileid().equals("")) {
            MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listenner.onFailed(0,"");
                }
            });
            return;
        }

        // Strips Constant.Db1Pic so the key equals the one loadFromNet stores for the getD1Pic
        // path: Constant.Db1Pic + "a.jpg" becomes "a.jpg".
        String tfcard = ((new StringBuilder()).append(bean.getTfcard().replace(Constant.Db1Pic,""))).toString();
        String cacheKey = tfcard;
       // For type "10" with dz "20" the key is fileid, which matches what the getD005Pic path
       // stores.
       if (bean.getType().equals("10") && bean.getDz().equals("20")) {
           cacheKey = bean.getFileid();
        }


        // The lookup calls back synchronously; null means no stored path, which starts a download.
        cache.getFilePathFromMemoryCache(myDBUtils, cacheKey, new ActionCall<String>() {
            @Override
            public void call(String s) {
                if (s == null) {
                    loadFromNet(bean, listenner);
                }else {
                    MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listenner.onSuccess(s);
                        }
                    });
                }
            }
        });



    }

    /**
     * Returns true when Build.MODEL contains any of the listed model codes. contains is
     * case-sensitive, which is why one code appears in both cases.
     */
    public static boolean isHuaWei() {
        boolean isHuawei = Build.MODEL.contains("VKY-AL00")
                || Build.MODEL.contains("BKL-AL20")
                || Build.MODEL.contains("TRT-AL00A")
                || Build.MODEL.contains("BLN-AL10")
                || Build.MODEL.contains("DLI-AL10")
                || Build.MODEL.contains("TRT-TL10")
                || Build.MODEL.contains("duk-al20")
                || Build.MODEL.contains("DUK-AL20")
                || Build.MODEL.contains("H60-L12")
                || Build.MODEL.contains("WAS-AL00")
                ;
        return isHuawei;
    }

}
