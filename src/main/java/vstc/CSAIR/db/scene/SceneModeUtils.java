/*
 * Keeps the scene modes of the current user's smart zones in memory and in the database.
 * initSceneMode builds three beans per zone (home 0, away 1, sleep 2) and loads the stored rows
 * for the account name from shared preferences. It merges the two by the key did_mode: matching
 * beans take the stored id and status, beans with no stored row are inserted, and stored rows with
 * no matching bean are deleted. It then sorts the fresh beans into three lists by mode, which
 * getSceneModes returns until the next initSceneMode clears them. updateSceneModeBean writes a
 * single bean's status back through the same SqlIteOperate.
 */
package vstc.CSAIR.db.scene;

import android.content.Context;

import com.common.bean.SmartZoneBean;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import vstc.CSAIR.bean.SceneModeBean;

/**
 * 当前用户所有的智能区的模式
 */
public class SceneModeUtils {
    //当前用户的家庭模式
    private ArrayList<SceneModeBean> listAtHomes = new ArrayList<>();
    //当前用户的离家模式
    private ArrayList<SceneModeBean> listAwayHomes = new ArrayList<>();
    //当前用户的睡眠模式
    private ArrayList<SceneModeBean> listSleeps = new ArrayList<>();

    /**
     * Created lazily by getSqliteOperate. It stays null if construction throws, and then
     * initSceneMode only clears the lists.
     */
    private SqlIteOperate sqlOperate;//数据库操作

    private Context mContext;

    public SceneModeUtils(Context context) {
        mContext = context;
        getSqliteOperate();
    }

    private void clearLists() {
        listAtHomes.clear();
        listAwayHomes.clear();
        listSleeps.clear();
    }

    /**
     * Builds the operator only once. Later calls reuse it even when initSceneMode passes a
     * different context.
     */
    private SqlIteOperate getSqliteOperate() {
        if (sqlOperate == null) {
            try {
                sqlOperate = new SqlIteOperate(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sqlOperate;
    }

    /**
     * Appends each bean by mode 0, 1 or 2 and drops any other mode. It does not clear the lists
     * first, so callers clear them before grouping.
     */
    private void quickGroup(ArrayList<SceneModeBean> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            SceneModeBean bean = list.get(i);
            switch (bean.mode) {
                case 0:
                    listAtHomes.add(bean);
                    break;
                case 1:
                    listAwayHomes.add(bean);
                    break;
                case 2:
                    listSleeps.add(bean);
                    break;
            }
        }
    }

    private SceneModeBean quickNewSceneModeBean(SmartZoneBean cameraMsg, String userName, int status, int mode) {
        SceneModeBean modeBean = new SceneModeBean();
        modeBean.setDid(cameraMsg.getId());
        modeBean.setStatus(status);
        modeBean.setMode(mode);
        modeBean.setUser(userName);
        modeBean.setCameraName(cameraMsg.getName());
        return modeBean;
    }

    private ArrayList<SceneModeBean> handlerCameraMsg(String userName, ArrayList<SmartZoneBean> list) {
        //生成当前用户新的智能区信息
        ArrayList<SceneModeBean> listNew = new ArrayList<>();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                SmartZoneBean cameraMsg = list.get(i);
                //每个智能区生成三种模式：家庭(0)、离家(1)、睡眠(2)
                listNew.add(quickNewSceneModeBean(cameraMsg, userName, 0, 0));
                listNew.add(quickNewSceneModeBean(cameraMsg, userName, 1, 1));
                listNew.add(quickNewSceneModeBean(cameraMsg, userName, 1, 2));
            }
        }

        return listNew;
    }

    public void initSceneMode(Context context, ArrayList<SmartZoneBean> list) {
        mContext = context;
        getSqliteOperate();
        clearLists();

        if (list == null) {
            return;
        }
        if (sqlOperate == null) {
            return;
        }

        // With no stored account name this is an empty string. selectSceneMode then returns
        // nothing, so every new bean is inserted.
        String userName = MySharedPreferenceUtil.getString(context, "accountname", "");
        //生成当前用户新的智能区的信息
        ArrayList<SceneModeBean> listNew = handlerCameraMsg(userName, list);

        //从本地查询对应当前用户所有对应老的智能区信息
        HashMap<String, SceneModeBean> hashMapOld = new HashMap<>();
        ArrayList<SceneModeBean> listOld = sqlOperate.selectSceneMode(userName, hashMapOld);

        // With an empty store, insertSceneModeBean writes each new bean's row id into its _sId.
        if (listOld.size() == 0) {
            //本地空的，直接存储到数据库
            insertSceneModeBean(listNew);
        } else {
            ArrayList<SceneModeBean> listInsert = new ArrayList<>();
            ArrayList<SceneModeBean> listDel = new ArrayList<>();

            int size = listNew.size();
            for (int i = 0; i < size; i++) {
                SceneModeBean newBean = listNew.get(i);
                // The key must match the one selectSceneMode puts in the map, did + "_" + mode.
                // For example, zone abc in sleep mode gives abc_2.
                String key = newBean.did + "_" + newBean.mode;

                SceneModeBean oldBean = hashMapOld.get(key);
                if (oldBean != null) {
                    //存在的
                    newBean._sId = oldBean._sId;
                    if (!newBean.isStatus(oldBean.status)) {
                        //与本地保存的状态保持一致
                        newBean.toggleStatus();
                    }

                    // Removing matched entries leaves only stored rows whose zone no longer
                    // appears. Example: stored abc and xyz rows, new zones abc and def. The abc
                    // beans take the stored ids, the three def beans are inserted, and the three
                    // xyz rows are deleted.
                    hashMapOld.remove(key);
                } else {//新增的
                    listInsert.add(newBean);
                }
            }

            if (listInsert.size() != 0) {
                insertSceneModeBean(listInsert);
            }

            //剩下的都是删除的
            for (SceneModeBean bean : hashMapOld.values()) {
                listDel.add(bean);
            }

            if (listDel.size() != 0) {
                deleteSceneModeBean(listDel);
            }

        }

        // The lists hold the freshly built beans, not the stored ones, so their ids and statuses
        // come from the merge above.
        quickGroup(listNew);
    }


    //插入
    public void insertSceneModeBean(ArrayList<SceneModeBean> sceneModeBeanList) {
        // Exceptions are dropped without logging.
        try {
            getSqliteOperate().insertSceneMode(sceneModeBeanList);
        } catch (Exception e) {
        }
    }

    //删除
    public void deleteSceneModeBean(ArrayList<SceneModeBean> sceneModeBeanList) {
        try {
            getSqliteOperate().deleteSceneMode(sceneModeBeanList);
        } catch (Exception e) {
        }
    }

    public boolean updateSceneModeBean(SceneModeBean bean) {
        // This default form flips the status before saving.
        return updateSceneModeBean(bean, true);
    }

    //更新
    public boolean updateSceneModeBean(SceneModeBean bean, boolean isToggle) {
        try {
            if (isToggle) {
                // The flip changes the caller's bean before the write, so its in-memory status
                // changes even when updateSceneMode returns false.
                bean.toggleStatus();
            }
            return getSqliteOperate().updateSceneMode(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns the list held here, not a copy, for mode 0, 1 or 2. Any other mode gives null.
     */
    public ArrayList<SceneModeBean> getSceneModes(int mode) {
        ArrayList<SceneModeBean> list = null;

        switch (mode) {
            case 0:
                list = listAtHomes;
                break;
            case 1:
                list = listAwayHomes;
                break;
            case 2:
                list = listSleeps;
                break;

        }
        return list;
    }


}
