/*
 * Lists message types as rows of a label and a checkbox, where each checkbox shows whether that
 * type's newdz code is in the filter held by MsgDzFilter. A click disables the box, then stores
 * the new state and checks the chosen-versus-total counts on MsgThreadUtils' background thread. It
 * then redraws and re-enables the box on the main thread. AllChoose and AllNotChoose set every
 * code at once and report to chooseAction before redrawing. The context is kept in a static field
 * so the static getDZ can build labels.
 */
package com.mirobex.msg_center.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirobex.msg_center.R;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.UidDzSize;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.utils.MsgDzFilter;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgNewDzUtils;
import com.mirobex.msg_center.utils.MsgThreadUtils;

import java.util.HashMap;
import java.util.List;

public abstract class MessageDzAdapter extends BaseAdapter
{
    private List<MsgInfo> list;
    private LayoutInflater inflater;
    /**
     * Static, so it is shared by all instances; each constructor replaces it with a map of false
     * for every list position.
     */
    private static HashMap<Integer, Boolean> isSelected;


    /**
     * Set by every constructor and read by the static getDZ, so all label lookups use the context
     * of the most recently built adapter.
     */
    private static Context mContext;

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

    public MessageDzAdapter(Context context, List<MsgInfo> list)
    {
        this.mContext = context;
        this.list = list;

        inflater = LayoutInflater.from(MessageDzAdapter.mContext);
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }

    private void initDate() {
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i,false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.activity_message_dz_adapter, null);
            holder = new ViewHolder();

            holder.tv_meaagee_dz = (TextView)convertView.findViewById(R.id.tv_meaagee_dz);
            holder.cb_meaasge_choose = (CheckBox)convertView.findViewById(R.id.cb_meaasge_choose);



            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        final MsgInfo mMsgInfo = list.get(position);
        holder.tv_meaagee_dz.setText(MessageDzAdapter.this.getDZ(mMsgInfo.getNewdz(), mMsgInfo.getType()));
        final ViewHolder holder0 = holder;
        final CheckBox checkBox = holder0.cb_meaasge_choose;
        holder.cb_meaasge_choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Disabling the box until the background work finishes keeps a second tap from
                // starting another update for the same row before the redraw.
                holder0.cb_meaasge_choose.setEnabled(false);
                MsgThreadUtils.getIns().runSingleThread(new Runnable() {
                    @Override
                    public void run() {


                        MsgLog.print("onCheckedChanged:"+checkBox.isChecked()+"__dz:"+mMsgInfo.getDz()+"___type:"+ (mMsgInfo.getType()));

                        // CheckBox has already toggled before onClick, so isChecked is the state
                        // the user just chose.
                        MsgDzFilter.updateDz(mContext, mMsgInfo.getNewdz(), checkBox.isChecked());


                        // justAll queues its own background task, so the all-chosen check is a
                        // separate step from this update.
                        justAll();
                        MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                MessageDzAdapter.this.notifyDataSetChanged();
                                holder0.cb_meaasge_choose.setEnabled(true);
                            }
                        });

                    }
                });







            }
        });

        // Checked state is read back from MsgDzFilter on every bind, which also sets the right
        // state on recycled rows.
        boolean isChecked = MsgDzFilter.isContainDz(mContext,mMsgInfo.getNewdz() );
        holder.cb_meaasge_choose.setChecked(isChecked);



        // Rows after the first report chooseAction(false) whenever the chosen count differs from
        // the total.
        if (position>0) {

            UidDzSize bean = MsgDzFilter.getChooseDzBeean(mContext);
            if (bean.getChooseSize()!=bean.getActionSize()) {
                chooseAction(false);
            }

        }


        return convertView;
    }
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        MessageDzAdapter.isSelected = isSelected;
    }
    public class ViewHolder
    {

        public TextView tv_meaagee_dz;
        public CheckBox cb_meaasge_choose;
    }



    /**
     * Builds the row label from newdz alone through MsgNewDzUtils and the static context; the type
     * argument is not used.
     */
    public static String getDZ(String newdz  , String type)
    {

        return  MsgNewDzUtils.getNewDz(mContext ,newdz);
    }

    /**
     * Marks every code as chosen and calls chooseAction(true) on the background thread. It then
     * posts the redraw and the finishListenner call to the main thread.
     */
    public void AllChoose(final ActionCall<String> finishListenner)
    {

        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {



                MsgDzFilter.setDzAllChoose(mContext);
                chooseAction(true);

                MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageDzAdapter.this.notifyDataSetChanged();
                        if (finishListenner != null) {
                            finishListenner.call("");
                        }
                    }
                });
            }
        });


    }

    public abstract void chooseAction(boolean isCheckeds);

    /**
     * Same order as AllChoose: clear all codes, call chooseAction(false) off the main thread, then
     * redraw and call back on the main thread.
     */
    public void AllNotChoose(final ActionCall<String> finishListenner)
    {

        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                MsgDzFilter.setDzAllnotChoose(mContext);
                chooseAction(false);

                MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageDzAdapter.this.notifyDataSetChanged();
                        if(finishListenner != null)
                        {
                            finishListenner.call("");
                        }
                    }
                });


            }
        });

    }
    /**
     * Calls chooseAction(true) from the background thread only when the chosen and total counts
     * match; a mismatch reports nothing here.
     */
    private void justAll() {
        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {

                UidDzSize bean = MsgDzFilter.getChooseDzBeean(mContext);
                if (bean.getActionSize() == bean.getChooseSize()) {
                    MessageDzAdapter.this.chooseAction(true);
                }
            }
        });


    }


}
