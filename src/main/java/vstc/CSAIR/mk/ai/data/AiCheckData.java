/*
 * Reconciles locally stored face nameIds with the ones reported for a device (did). The static map
 * records, per did, each nameId passed to saveNameId, without duplicates. checkNameidAll then
 * walks the local nameIds from AiLocalData and deletes each one that is not recorded for that did.
 * The expected order is clear(did), then saveNameId for every current nameId, then
 * checkNameidAll(did). The map is a plain static HashMap with no synchronization.
 */
package vstc.CSAIR.mk.ai.data;

import java.util.ArrayList;
import java.util.HashMap;

import vstc.CSAIR.utils.LogTools;

public final class AiCheckData {

    //保存CheckNameId的表, 初始化设备登录:<did,nameid0><did,nameids...>
    private static HashMap<String,ArrayList<String>> checkNameIdList = new HashMap<>();

    /**
     * A null or empty did is ignored. Removing a did that has no entry changes nothing.
     */
    public static void clear(String did){
        if(did == null || did.isEmpty()){
            return;
        }
        try {
            if(checkNameIdList.containsKey(did)){
                checkNameIdList.remove(did);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty arguments are ignored, so stored nameIds are never null and the equals check
     * below cannot fail on one.
     */
    public static void saveNameId(String did, String nameId){
        if(did == null || did.isEmpty()){
            return;
        }
        if(nameId == null || nameId.isEmpty()){
            return;
        }
        try {
            if(checkNameIdList.containsKey(did)){
                ArrayList<String> downloadNameId = checkNameIdList.get(did);
                // Linear scan: a nameId already in the list returns early, so each did holds every
                // nameId at most once.
                for(int j=0; j<downloadNameId.size(); j++){
                    if(downloadNameId.get(j).equals(nameId)){
                        return;//数据相同
                    }
                }
                //新增数据
                downloadNameId.add(nameId);

            }else{
                ArrayList<String> downloadNameId = new ArrayList<>();
                downloadNameId.add(nameId);
                checkNameIdList.put(did,downloadNameId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every local nameId for did that saveNameId did not record. For example, local [a, b,
     * c] with recorded [a, c] deletes b. If nothing was recorded for did, every local nameId is
     * deleted, and a null local list does nothing.
     */
    public static void checkNameidAll(String did){
        if(did == null || did.isEmpty()){
            return;
        }
        try {
            ArrayList<String> getAiDiscernNameIdAll =  AiLocalData.getAiDiscernNameIdAll(did);
            if(getAiDiscernNameIdAll!=null) {
                for (int i = 0; i < getAiDiscernNameIdAll.size(); i++) {
                    String nameId = getAiDiscernNameIdAll.get(i);
                    if(checkNameIdList.containsKey(did)){
                        ArrayList<String> downloadNameId = checkNameIdList.get(did);
                        boolean isDownload = false;
                        for(int j=0; j<downloadNameId.size(); j++){
                            if(downloadNameId.get(j).equals(nameId)){
                                isDownload = true;
                                break;//已下载
                            }
                        }
                        if(!isDownload){
                            //本地数据没有下载
                            LogTools.debug("ai_camera_config","(5) check：delete nameId did="+did+", nameid="+nameId);
                            AiLocalData.deleteAiDiscernNameId(did, nameId);
                        }
                    }else {
                        //本地数据没有下载
                        LogTools.debug("ai_camera_config","(5) check：delete nameId did="+did+", nameid="+nameId);
                        AiLocalData.deleteAiDiscernNameId(did, nameId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
