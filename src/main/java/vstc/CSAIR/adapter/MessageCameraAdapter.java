/*
 * Lists cameras from message-center entries, each row showing a camera name and a check box whose
 * state is stored in the MsgFieareUid table by uid. Clicking a box saves the new state, refreshes
 * the list, then checks on a worker thread whether every stored record is checked. AllChoose and
 * AllNotChoose update all matching records off the main thread and refresh on it. Subclasses
 * implement chooseAction to learn whether all cameras are chosen.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.common.data.LocalCameraData;

import elle.home.database.HelperBenond;

import java.util.HashMap;
import java.util.List;

import vstc.CSAIR.bean.db.MsgFieareUid;
import vstc.CSAIR.bean.results.MsgCenterDeatilsBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mvp.helper.MsgFireareHelper;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

public abstract class MessageCameraAdapter extends BaseAdapter {
    private Context context;
    private List<MsgCenterDeatilsBean> list;
    private LayoutInflater inflater;
    /**
     * Static, so all instances share one map, and each new adapter replaces it with a fresh map
     * keyed by its own list positions.
     */
    private static HashMap<Integer, Boolean> isCselected;
    /**
     * Starts true, and position 0 is never compared, so the first bound row only sets the
     * baseline.
     */
    private boolean previousRowChecked = true;

    public MessageCameraAdapter(Context context, List<MsgCenterDeatilsBean> list) {
        super();
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        isCselected = new HashMap<>();
        initCdate();
    }

    private void initCdate() {
        for (int i = 0; i < list.size(); i++) {
            getIsCselected().put(i, false);
        }
    }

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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_message_camera_adapter, null);
            holder = new ViewHolder();
            holder.tv_camera_mname = (TextView) convertView.findViewById(R.id.tv_camera_mname);
            holder.cb_choose_camera = (CheckBox) convertView.findViewById(R.id.cb_choose_camera);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String uid = list.get(position).getUid();
        // If the first four characters are digits, or the uid is 32 or more characters long, the
        // name is read from the HelperBenond database. Otherwise it comes from LocalCameraData.
        boolean isRemark = uid.length() >= 4 && uid.substring(0, 4).matches("[0-9]+");
        if (!isRemark && uid.length() < 32) isRemark = false;
        else isRemark = true;
        if (isRemark) {
            HelperBenond mn = new HelperBenond(context);
            String name = mn.getDataName(list.get(position).getUid());
            holder.tv_camera_mname.setText(name);
        } else {
            holder.tv_camera_mname.setText(LocalCameraData.getCameraName(list.get(position).getUid()));
            LogTools.print("");
        }
        // The record is looked up on every bind; with no record for the uid the else branch
        // removes the listener, so clicks on that box are not saved.
        final MsgFieareUid msgFieareUid = MyDBUtils.getDbUtils(context).findSingleBean(MsgFieareUid.class, "uid", list.get(position).getUid());
        if (msgFieareUid != null) {
            final CheckBox checkBox = holder.cb_choose_camera;
            holder.cb_choose_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogTools.print("onCheckedChanged:" + checkBox.isChecked());
                    // By the time onClick runs the CheckBox has already toggled itself, so
                    // isChecked is the new state to store.
                    msgFieareUid.setCheck(checkBox.isChecked());
                    MyDBUtils.getDbUtils(context).update(msgFieareUid);
                    // The refresh rebinds rows, which can call chooseAction(false); justAll then
                    // decides on a worker thread whether to report true.
                    MessageCameraAdapter.this.notifyDataSetChanged();
                    justAll();
                }
            });
            // setChecked does not fire an OnClickListener, so restoring the saved state here
            // writes nothing back to the database.
            holder.cb_choose_camera.setChecked(msgFieareUid.isCheck());
            // previousRowChecked holds the check state of the previously bound row. If two rows
            // differ, not all cameras are chosen, so chooseAction(false) runs. This depends on rows
            // being bound in order.
            if (position > 0 && previousRowChecked != msgFieareUid.isCheck()) {
                chooseAction(false);
            }
            previousRowChecked = msgFieareUid.isCheck();
        } else {
            holder.cb_choose_camera.setOnClickListener(null);
        }
        return convertView;
    }

    private void justAll() {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                List<MsgFieareUid> all = MyDBUtils.getDbUtils(context).findAll(MsgFieareUid.class);
                boolean isAll;
                // A null result counts as all chosen, as does an empty table, since the loop then
                // finds no unchecked record.
                if (all != null) {
                    isAll = true;
                    for (int i = 0; i < all.size(); i++) {
                        // Every record in the table is checked, not only those for this list, so a
                        // record for a camera outside the list can keep isAll false.
                        if (!all.get(i).isCheck()) isAll = false;
                    }
                } else isAll = true;
                if (isAll) {
                    chooseAction(true);
                }
                // The helper receives the result in both cases, while chooseAction is called only
                // when all are chosen.
                MsgFireareHelper.getHelper(context).setAllCameraChosen(isAll);
            }
        });
    }

    public static HashMap<Integer, Boolean> getIsCselected() {
        return isCselected;
    }

    public static void setIsCselected(HashMap<Integer, Boolean> isCselected) {
        MessageCameraAdapter.isCselected = isCselected;
    }

    public void AllChoose(final RxOnFinishListenner<String> finishListenner) {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    // Uids without a record are skipped, and each updated record posts its own
                    // refresh and onFinish call, so onFinish runs once per updated record and not
                    // at all if none is found.
                    final MsgFieareUid temp = MyDBUtils.getDbUtils(context).findSingleBean(MsgFieareUid.class, "uid", list.get(i).getUid());
                    if (temp != null) {
                        temp.setCheck(true);
                        MyDBUtils.getDbUtils(context).update(temp);
                        ThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                                if (finishListenner != null) finishListenner.onFinish("");
                            }
                        });
                    }
                }
                // This runs on the worker thread after the loop, while the posted refreshes may
                // still be waiting on the main thread.
                chooseAction(true);
            }
        });

    }

    public void AllNotChoose(final RxOnFinishListenner<String> finishListenner) {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    final MsgFieareUid temp = MyDBUtils.getDbUtils(context).findSingleBean(MsgFieareUid.class, "uid", list.get(i).getUid());
                    if (temp != null) {
                        temp.setCheck(false);
                        MyDBUtils.getDbUtils(context).update(temp);
                    }
                }
                // Here, unlike AllChoose, the refresh and onFinish are posted once, after all
                // records are cleared.
                chooseAction(false);
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                        if (finishListenner != null) {
                            finishListenner.onFinish("");
                        }
                    }
                });
            }
        });
    }

    /**
     * Called with true when every camera is chosen and with false when binding finds mixed states
     * or after AllNotChoose; the call may come on the main thread or a worker thread.
     */
    public abstract void chooseAction(boolean allQuan);


    public static class ViewHolder {
        public TextView tv_camera_mname;
        public CheckBox cb_choose_camera;

    }


}
