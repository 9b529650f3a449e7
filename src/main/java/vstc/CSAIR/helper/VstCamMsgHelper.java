/*
 * Lazily created singleton that passes message refresh, deletion by uid, logout and single-message
 * deletion straight to MSG.l(). The arguments are forwarded unchanged.
 */
package vstc.CSAIR.helper;

import android.content.Context;

import com.mirobex.msg_center.MSG;
import com.mirobex.msg_center.bean.MsgInfo;

public class VstCamMsgHelper {
    /**
     * Returns the instance created when InstanceHolder first loads. The helper holds no state of
     * its own.
     */
    public static VstCamMsgHelper l(){
        return InstanceHolder.helper;
    }

    public void refrashMsg(Context context){
        MSG.l().refrashMsgList(context);
    }

    public void deleteFromUid(Context context,String uid){
        MSG.l().deleteUid(context,uid);
    }
    /**
     * 注销
     * @param context
     */
    public void logout(Context context){
        MSG.l().logout(context);
    }

    private static class InstanceHolder{
        private static VstCamMsgHelper helper = new VstCamMsgHelper();
    }

    /**
     * 删除单个消息
     * @param context
     * @param _info
     * @param uidItem
     * @param page
     * @param limit
     */
    public void msg_deleteSingle(Context context,final MsgInfo _info,int uidItem,int page,int limit) {
        // uidItem, page and limit are forwarded exactly as given, with no checks here.
        MSG.l().msg_deleteSingle(context,_info,uidItem,page,limit);
    }


}
