/*
 * Lists cameras from a MsgInfo list, one row per entry with a name and a checkbox. The checkbox
 * marks whether that camera's UID is in the message filter kept by MsgDzFilter. Each click writes
 * the new state through MsgDzFilter.updateUid and redraws the list. Then, on MsgThreadUtils'
 * background thread, it reports chooseAction(true) once the chosen count equals the total count.
 * AllChoose and AllNotChoose change every UID in the filter off the main thread and redraw on the
 * main thread. Subclasses supply chooseAction, which is called from either thread depending on the
 * path.
 */
package com.mirobex.msg_center.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.common.data.LocalCameraData;
import com.mirobex.msg_center.R;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.UidDzSize;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.utils.MsgDzFilter;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgThreadUtils;

import elle.home.database.HelperBenond;

import java.util.HashMap;
import java.util.List;

public abstract class MessageCameraAdapter extends  BaseAdapter
{

    private LayoutInflater inflater;

    private Context context;

    /**
     * Shared by all instances because it is static; each constructor replaces it with a map
     * holding false for every list position.
     */
    private static  HashMap<Integer,Boolean> isCselected;
    private boolean temp = true;

    private List<MsgInfo> list;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public  MessageCameraAdapter(Context context, List<MsgInfo> list)
    {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        isCselected = new HashMap<Integer, Boolean>();
        initCdate();
    }

    private void initCdate() {
        for (int i = 0; i < list.size(); i++) {
            getIsCselected().put(i,false);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.activity_message_camera_adapter, null);
            holder = new ViewHolder();


            holder.tv_camera_mname = (TextView)convertView.findViewById(R.id.tv_camera_mname);
            holder.cb_choose_camera = (CheckBox) convertView.findViewById(R.id.cb_choose_camera);


            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        String Uid = list.get(position).getUid();

        // UIDs with a numeric prefix or a length of 32+ take their name from the database
        boolean asciiYes = true;
        // The prefix is only read when the UID has at least 4 characters.
        if((Uid.length() >= 32 || (Uid.length() >= 4 && Uid.substring(0,4).matches("[0-9]+"))))
        {
            asciiYes = true;
        }else
        {
            asciiYes = false;
        }
        // For example "1234abcd" (digit prefix) and any 32-character UID take the database name,
        // while "abc" or "ab12cd" take the LocalCameraData name.
        if(asciiYes)
        {
            String  nickName = new HelperBenond(context).getDataName(list.get(position).getUid());
            holder.tv_camera_mname.setText(nickName);
        }else
        {
            holder.tv_camera_mname.setText(LocalCameraData.getCameraName(list.get(position).getUid()));
            MsgLog.print("");
        }
        final CheckBox checkBox = holder.cb_choose_camera;
        // A new listener is attached on every bind so a recycled row always writes to the UID of
        // its current position. CheckBox toggles before onClick runs, so isChecked here is the new
        // state.
        holder.cb_choose_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MsgLog.print("onCheckedChanged:"+checkBox.isChecked());
                MsgDzFilter.updateUid(context, list.get(position).getUid(), checkBox.isChecked());
                MessageCameraAdapter.this.notifyDataSetChanged();
                justAll();
            }
        });





        // The checkbox is set from the stored filter rather than from isCselected, so a recycled
        // row shows what MsgDzFilter holds for its UID.
        boolean isContain = MsgDzFilter.isContainUid(context,list.get(position).getUid() );
        holder.cb_choose_camera.setChecked(isContain);

        // For rows after the first, a mismatch between the filter's chosen and total UID counts
        // tells the subclass that not all cameras are chosen.
        if (position>0) {

            UidDzSize bean = MsgDzFilter.getChooseUidBean(context);
            if (bean.getActionSize()!=bean.getChooseSize()) {
                chooseAction(false);
            }

        }


        return convertView;
    }

    /**
     * Reads the counts off the main thread and calls chooseAction(true) from that background
     * thread when every camera is chosen; nothing is reported when the counts differ.
     */
    private void justAll() {
        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                UidDzSize bean = MsgDzFilter.getChooseUidBean(context);
                if (bean.getChooseSize() == bean.getActionSize()) {
                    chooseAction(true);
                }
            }
        });

    }


    public static  HashMap<Integer,Boolean> getIsCselected() {

        return isCselected;

    }

    public static void setIsCselected(HashMap<Integer, Boolean> isCselected) {
        MessageCameraAdapter.isCselected = isCselected;
    }

    public static class  ViewHolder {
        public TextView tv_camera_mname;
        public CheckBox cb_choose_camera;
    }


    /**
     * Marks every UID as chosen off the main thread, then posts the redraw and the finishListenner
     * call to the main thread. chooseAction(true) is called on the background thread after that
     * post.
     */
    public void AllChoose(final ActionCall<String> finishListenner) {
        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                MsgDzFilter.setUidAllChoose(context);
                MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageCameraAdapter.this.notifyDataSetChanged();
                        if (finishListenner != null) {
                            finishListenner.call("");
                        }
                    }
                });
                chooseAction(true);
            }
        });

    }

    public abstract void chooseAction(boolean isCheck);

    /**
     * Unlike AllChoose, chooseAction(false) runs on the main thread, after the redraw and the
     * callback.
     */
    public void AllNotChoose(final ActionCall<String> finishListenner) {

        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {

                MsgDzFilter.setUidAllnotChoose(context);
                MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageCameraAdapter.this.notifyDataSetChanged();
                        if (finishListenner != null) {
                            finishListenner.call("");
                        }
                        chooseAction(false);
                    }
                });

            }
        });




    }




}
