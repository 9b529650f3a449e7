/*
 * Keeps the alarm-message filter lists, a table of addresses and a table of device uids, each row
 * with a check flag, plus the "all chosen", "changed" and red-point values in shared preferences.
 * getHelper must run first, because it sets the shared database handle and context that every
 * other method reads. The save methods add missing rows on a background thread. The getAll methods
 * join the checked or unchecked rows into comma-separated strings. Most preference keys begin with
 * the stored user id, so each user keeps separate values; allUid and allDz do not.
 */
package vstc.CSAIR.mvp.helper;

import android.content.Context;

import com.common.util.MySharedPreferenceUtil;

import java.util.List;

import vstc.CSAIR.bean.db.MsgFieareDz;
import vstc.CSAIR.bean.db.MsgFieareUid;
import vstc.CSAIR.bean.results.MsgCenterDeatilsBean;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

/**
 * 消息类型仓库
 */

public class MsgFireareHelper {
    /**
     * Set once by getHelper. myDBUtils and mContext come from the context passed on the first
     * call; later calls with another context reuse them.
     */
    public static MsgFireareHelper helper;
    private static MyDBUtils myDBUtils;
    public static Context mContext;

    /**
     * Double-checked locking: the outer null check keeps later calls lock-free, and the inner
     * check stops two threads that both saw null from each creating an instance.
     */
    public static MsgFireareHelper getHelper(Context context) {
        if (helper == null) {
            synchronized (MsgFireareHelper.class) {
                if (helper == null) {
                    helper = new MsgFireareHelper();
                    myDBUtils = MyDBUtils.getDbUtils(context);
                    mContext = context;
                }
            }
        }
        return helper;
    }

    /**
     * 添加未存在的地址
     */
    public void saveDZ(final List<MsgCenterDeatilsBean> datas) {

        // Runs on a new thread, so the method returns before any lookup or insert has happened.
        new Thread() {
            @Override
            public void run() {
                super.run();

                for (int i = 0; i < datas.size(); i++) {
                    // Only addresses with no row whose dz matches are inserted, so existing rows
                    // keep their check flag. New rows start checked and take the current time as
                    // their first field.
                    if (myDBUtils.findSingleBean(MsgFieareDz.class, "dz", datas.get(i).getDz()) == null) {
                        myDBUtils.save(new MsgFieareDz(System.currentTimeMillis(), datas.get(i).getDz(), true));
                    }
                }
            }
        }.start();
    }

    /**
     * 添加未被保存的设备
     */
    public void saveSS(List<String> uidArry) {

        new Thread() {
            @Override
            public void run() {
                super.run();

                for (int i = 0; i < uidArry.size(); i++) {
                    // Same rule for devices: a uid already stored is skipped, and a new one is
                    // inserted as checked.
                    if (myDBUtils.findSingleBean(MsgFieareUid.class, "uid", uidArry.get(i)) == null) {
                        myDBUtils.save(new MsgFieareUid(System.currentTimeMillis(), uidArry.get(i), true));
                    }
                }
            }
        }.start();
    }

    //获取设备状态，是否全部选中
    public String getUidState() {
        // Reads a global key with no user-id prefix, and returns "0" when nothing has been stored
        // yet.
        return MySharedPreferenceUtil.getString(mContext, "allUid", "0");
    }

    //获取地址状态，是否全部选中
    public String getDzState() {
        return MySharedPreferenceUtil.getString(mContext, "allDz", "0");
    }

    //更新地址状态
    public void updateDzState(String state) {
        MySharedPreferenceUtil.putString(mContext, "allDz", state);
    }

    //更新设备状态
    public void updateUidState(String state) {
        MySharedPreferenceUtil.putString(mContext, "allUid", state);
    }


    /**
     * 全部未勾选的设备
     */
    public String getAllUid() {
        StringBuilder uid = new StringBuilder();
        uid.append("");

        // Joins the uids of unchecked device rows with commas and no trailing comma: uids A and B
        // give "A,B", one row gives "A", and no rows give an empty string.
        List<MsgFieareUid> allUid = myDBUtils.findList(MsgFieareUid.class, "isCheck", false);
        if (allUid != null) {
            for (int i = 0; i < allUid.size(); i++) {
                uid.append(allUid.get(i).getUid());
                if (i != allUid.size() - 1) {
                    uid.append(",");
                }
            }
        }
        LogTools.print("getAllUid=" + uid.toString());
        return uid.toString();
    }

    /**
     * 已经选择的设备
     */
    public String getAllUidChoose() {
        StringBuilder uid = new StringBuilder();
        uid.append("");

        // Same join as getAllUid, but over device rows whose isCheck is true.
        List<MsgFieareUid> allUid = myDBUtils.findList(MsgFieareUid.class, "isCheck", true);
        if (allUid != null) {
            for (int i = 0; i < allUid.size(); i++) {
                uid.append(allUid.get(i).getUid());
                if (i != allUid.size() - 1) {
                    uid.append(",");
                }
            }
        }
        LogTools.print("getAllUid=" + uid.toString());

        return uid.toString();
    }

    /**
     * 未被选择的地址
     */
    public String getAllDz() {
        StringBuilder uid = new StringBuilder();
        uid.append("");

        // Same comma join over address rows with isCheck false, taking the dz field of each row.
        List<MsgFieareDz> allUid = myDBUtils.findList(MsgFieareDz.class, "isCheck", false);
        if (allUid != null) {
            for (int i = 0; i < allUid.size(); i++) {
                uid.append(allUid.get(i).getDz());
                if (i != allUid.size() - 1) {
                    uid.append(",");
                }
            }
        }
        LogTools.print("getAllDz=" + uid.toString());
        return uid.toString();
    }


    /**
     * 已被选择的地址
     */
    public String getAllDzChoose() {
        StringBuilder uid = new StringBuilder();
        uid.append("");

        List<MsgFieareDz> allUid = myDBUtils.findList(MsgFieareDz.class, "isCheck", true);
        if (allUid != null) {
            for (int i = 0; i < allUid.size(); i++) {
                uid.append(allUid.get(i).getDz());
                if (i != allUid.size() - 1) {
                    uid.append(",");
                }
            }
        }
        LogTools.print("getAllDz=" + uid.toString());
        return uid.toString();
    }


    //有修改的时候
    public void setChange(boolean isChange) {
        // The key is the stored user id followed by "msgFireare", so the flag is kept per user:
        // user id 7 writes key "7msgFireare".
        MySharedPreferenceUtil.putBoolean(mContext, getUserid() + "msgFireare", isChange);
    }

    //是否有修改
    public boolean getChange() {
        return MySharedPreferenceUtil.getBoolean(mContext, getUserid() + "msgFireare", false);
    }

    public boolean isAllDzChosen() {
        LogTools.print("isAllDzChosen:" + MySharedPreferenceUtil.getBoolean(mContext, getUserid() + "isAllDzChosen", false));
        // Returns true when nothing has been stored for this user, so all addresses count as
        // chosen until setAllDzChosen stores a value.
        return MySharedPreferenceUtil.getBoolean(mContext, getUserid() + "isAllDzChosen", true);
    }

    public void setAllDzChosen(boolean choosen) {
        LogTools.print("setAllDzChosen:" + choosen);
        MySharedPreferenceUtil.putBoolean(mContext, getUserid() + "isAllDzChosen", choosen);
    }

    public boolean isAllCameraChosen() {
        LogTools.print("isAllCameraChosen:" + MySharedPreferenceUtil.getBoolean(mContext, getUserid() + "isAllCameraChosen", false));
        // As with addresses, an unset per-user value returns true.
        return MySharedPreferenceUtil.getBoolean(mContext, getUserid() + "isAllCameraChosen", true);
    }

    public void setAllCameraChosen(boolean choosen) {
        LogTools.print("setAllCameraChosen:" + choosen);
        MySharedPreferenceUtil.putBoolean(mContext, getUserid() + "isAllCameraChosen", choosen);
    }

    public String getRedPointString() {
        LogTools.print("getRedPointString:" + MySharedPreferenceUtil.getString(mContext, getUserid() + "RedPointString", ""));
        // Stored per user; when unset it returns an empty string.
        return MySharedPreferenceUtil.getString(mContext, getUserid() + "RedPointString", "");
    }

    public void setRedPointString(String content) {
        LogTools.print("setRedPointString:" + content);
        MySharedPreferenceUtil.putString(mContext, getUserid() + "RedPointString", content);
    }

    private String getUserid() {
        // Supplies the prefix for every per-user key in this class, read from the global "userid"
        // preference.
        return MySharedPreferenceUtil.getString(mContext, "userid", "");
    }

    public void allSet(final boolean isChose) {
         // Posts the work to the main thread, so the database writes run after allSet has
         // returned.
         ThreadUtils.getIns().runOnMainThread(new Runnable() {
             @Override
             public void run() {
                 // Upserts the address row "45": if it is missing, it is created with the given
                 // flag; otherwise its flag is set and the row updated in place.
                 MsgFieareDz dz = MyDBUtils.getDbUtils(mContext).findSingleBean(MsgFieareDz.class, "dz", 45 + "");
                 if (dz == null) {
                     MsgFieareDz dzTempBo = new MsgFieareDz(System.currentTimeMillis(), 45 + "", isChose);
                     MyDBUtils.getDbUtils(mContext).save(dzTempBo);
                 } else {
                     dz.setCheck(isChose);
                     MyDBUtils.getDbUtils(mContext).update(dz);
                 }
                 // Same upsert for "44", so both rows end with the same flag.
                 MsgFieareDz dz1 = MyDBUtils.getDbUtils(mContext).findSingleBean(MsgFieareDz.class, "dz", 44 + "");
                 if (dz1 == null) {
                     MsgFieareDz dzTempBo = new MsgFieareDz(System.currentTimeMillis(), 44 + "", isChose);
                     MyDBUtils.getDbUtils(mContext).save(dzTempBo);
                 } else {
                     dz1.setCheck(isChose);
                     MyDBUtils.getDbUtils(mContext).update(dz1);
                 }
             }
         });
    }
}
