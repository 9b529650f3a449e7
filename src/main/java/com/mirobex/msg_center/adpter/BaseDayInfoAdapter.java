/*
 * Base for expandable-list adapters that gives subclasses shared helpers. Background and label
 * lookups are passed straight to MsgDzUtils with the same context, dz and type. A rule decides
 * whether a message row shows a picture, and an int tag can be stored and read back.
 */
package com.mirobex.msg_center.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.BaseExpandableListAdapter;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.utils.MsgDzUtils;

public abstract  class BaseDayInfoAdapter extends BaseExpandableListAdapter
{
    private int Tag;





    protected Drawable getBG(Context context, String dz , String type)
    {
        return MsgDzUtils.getBG(context , dz  , type);
    }


    protected String getDZ(Context context,String dz, String type)
    {
       return  MsgDzUtils.getDZ(context , dz  , type);
    }



    /**
     * Tests the branches top to bottom and stops at the first match, so their order settles
     * overlapping cases. For example, dz "2" with type "10" hits an earlier false branch, while dz
     * "20" with type "10" returns true. A null dz or type throws NullPointerException at the first
     * equals call. mImageName is only read from the Db1Pic branch onward.
     */
    protected boolean isShowPicType(MsgInfo mMsgInfo , String mImageName)
    {
        boolean isShowPic = false;
        String mdz = mMsgInfo.getDz();
        String mytpe = mMsgInfo.getType();

        if(mdz.equals("lowPower")   && mytpe.equals("doorbell"))
        {
            isShowPic = false;
        }
     else if(mdz.equals("2")   && mytpe.equals("DoorBell"))
        {
            isShowPic = false;
        }

       else if(mdz.equals("2")   && mytpe.equals("SmokeAlarm"))
        {
            isShowPic = false;
        }

       else if(mdz.equals("2")   && mytpe.equals("1"))
        {
            isShowPic = false;
        }


       else if(mdz.equals("2")   && mytpe.equals("10"))
        {
            isShowPic = false;
        }

        else if(mdz.equals("2")   && (mytpe.equals("2")))
        {

            isShowPic = false;
        }
        else if(mdz.equals("2")   && (mytpe.equals("VoiceBell")))
        {

            isShowPic = false;
        }

        else if(!mdz.equals("lowPower")   && mytpe.equals("D1"))
        {

            isShowPic = true;
        }

        else if(mdz.equals("20")  && mytpe.equals("10"))
        {

            isShowPic = true;
        }


        else if( mImageName.startsWith(Constant.Db1Pic)
                && !mdz.equals("offline")
                &&  !mImageName.equals("db1Pic***0")
                && !mdz.equals("39" )
                && !mdz.equals("45")
                && !mdz.equals("lowPower"))
        {
            isShowPic = true;
        }
        else if(mdz.equals("38") ||  mdz.equals("40") || mdz.equals("41") || mdz.equals("42") || mdz.equals("43") || mdz.equals("44"))
        {
            isShowPic = true;
        }


        return isShowPic;

    }
    protected int getTag()
    {
        return  Tag;
    }

    protected void setTag(int mTag)
    {
        Tag = mTag;
    }



}
