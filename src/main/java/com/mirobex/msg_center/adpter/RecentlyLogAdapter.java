/*
 * Feeds an ExpandableListView with recent messages grouped by day. Each MsgRecentlyBean is a
 * group, and its getList() supplies the MsgInfo children. Group rows show the day label, plus a
 * message count while the group is collapsed. Child rows are inflated fresh on each call and use
 * one of two layouts chosen by isShowPicType: a picture row, whose image and text arrive through
 * D1ImageLoader's callback, or a plain row that is filled at once. Labels and icons come from
 * MsgDzUtils through getDZ and getBG, and clicks are wired by MsgItemClickUtils with the Tag value
 * set by the owner. A swipe delete removes the item from the shared list and calls
 * notifyDataSetChanged.
 */
package com.mirobex.msg_center.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.content.ContentCommon;
import com.common.util.LanguageUtil;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.mirobex.msg_center.R;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.MsgRecentlyBean;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.itf.Action2Call;
import com.mirobex.msg_center.loader.D1ImageLoader;
import com.mirobex.msg_center.utils.MsgDzUtils;
import com.mirobex.msg_center.utils.MsgItemClickUtils;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.RecentStringUtils;
import com.mirobex.msg_center.view.widget.MsgCircularImage;

import java.util.List;

import vstc.device.smart.able.RxOnFinishListenner;
import vstc.device.smart.utils.okhttp.JSONUtils;

public class RecentlyLogAdapter extends BaseExpandableListAdapter {


    /**
     * Static, so every instance and the static getDZ share the context passed to the most recently
     * constructed adapter.
     */
    private static Context mContext;
    /**
     * Compared against MsgInfo.getType() to pick the doorbell text from MsgDzUtils.getD2C; the
     * comparison is case-sensitive.
     */
    private static String DOORBELL = "DoorBell";
    private LayoutInflater inflater = null;
    /**
     * Held by reference: the owner and this adapter see the same groups, and the delete callbacks
     * remove children from this list directly.
     */
    private List<MsgRecentlyBean> nRecentlyBean;
    /**
     * Opaque value set by the owner through setTag and forwarded unchanged to every
     * MsgItemClickUtils listener.
     */
    private int Tag;

    /**
     * The inflater is obtained once here and reused for every group and child row.
     */
    public RecentlyLogAdapter(Context context, List<MsgRecentlyBean> nRecentlyBean) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.nRecentlyBean = nRecentlyBean;
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        return nRecentlyBean.size();
    }



    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getList() must be non-null; its size is the child count.
        return nRecentlyBean.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return nRecentlyBean.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return nRecentlyBean.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so after a deletion the same id refers to a different item;
        // hence ids are reported as not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            // The holder is stored in the view's tag so a recycled group view skips the
            // findViewById lookups.
            convertView = inflater.inflate(R.layout.fragment_recently_parent, null);
            groupViewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            groupViewHolder.tv_msg_size = (TextView) convertView.findViewById(R.id.tv_msg_size);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Guards against a position past the end of the list; a recycled view then keeps the text
        // it already had.
        if (nRecentlyBean != null && nRecentlyBean.size() > groupPosition) {
            String data = nRecentlyBean.get(groupPosition).getDate();
            // Keeps only the last two characters of the date, the day number: a value ending in
            // "07" becomes "07". A string shorter than two characters makes substring throw.
            data = data.substring(data.length() - 2, data.length());
            // With the lunar setting the day word follows the number; in English it comes first
            // with a space (day word + " 07"); any other language shows the bare number.
            if (LanguageUtil.isLunarSetting() ){
                data += mContext.getResources().getString(R.string.cameraplay_text_day);
                groupViewHolder.tv_day.setText(data);
            }else if ( LanguageUtil.isEnLanguage()){
                String date = mContext.getResources().getString(R.string.cameraplay_text_day) + " " + data;
                groupViewHolder.tv_day.setText(date);
            }else {
                groupViewHolder.tv_day.setText(data);
            }

            // The child count is passed as a string into the format resource; the count is hidden
            // while the group is expanded.
            groupViewHolder.tv_msg_size.setText(mContext.getResources().getString(R.string.msg_data_num, nRecentlyBean.get(groupPosition).getList().size() + ""));
            if (isExpanded) {
                groupViewHolder.tv_msg_size.setVisibility(View.GONE);
            }else {
                groupViewHolder.tv_msg_size.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Three nested checks: group in range, child in range, item not null. If any of them
        // fails, the incoming convertView is returned without binding.
        if (groupPosition < nRecentlyBean.size()) {
            if (childPosition < nRecentlyBean.get(groupPosition).getList().size()) {
                if (nRecentlyBean.get(groupPosition).getList().get(childPosition) != null) {
                    final MsgInfo ra = nRecentlyBean.get(groupPosition).getList().get(childPosition);
                    // convertView is not reused here: both branches inflate a new layout on every
                    // call, because the two row types use different layouts and holders.
                    if (isShowPicType(ra, ra.getTfcard())) {
                        final String dz = ra.getDz();
                        final DChildViewHolder finalDchildHolder ;
                        finalDchildHolder= new DChildViewHolder();

                        // dz "43" and "44" use the second picture layout, which also holds
                        // tv_d2_title; every other picture row uses fragment_d1_log.
                        if (dz.equals("43") || dz.equals("44") ) {
                            convertView = inflater.inflate(R.layout.fragment_d1_log2, null);
                        }else {
                            convertView = inflater.inflate(R.layout.fragment_d1_log, null);
                        }
                        finalDchildHolder.iv_d1_icon = ((ImageView) convertView.findViewById(R.id.iv_d1_icon));
                        finalDchildHolder.iv_d1_image = ((ImageView) convertView.findViewById(R.id.iv_d1_image));
                        finalDchildHolder.tv_d1_title = ((TextView) convertView.findViewById(R.id.tv_d1_title));
                        finalDchildHolder.tv_d1_time = ((TextView) convertView.findViewById(R.id.tv_d1_time));
                        finalDchildHolder.iv_play = ((ImageView) convertView.findViewById(R.id.iv_play));
                        finalDchildHolder.ll_d1_content = ((LinearLayout) convertView.findViewById(R.id.ll_d1_content));
                        finalDchildHolder.tv_default_icon = ((ImageView) convertView.findViewById(R.id.tv_default_icon));
                        //删除部分
                        finalDchildHolder.rl_delete_item = ((RelativeLayout) convertView.findViewById(R.id.rl_delete_item));
                        finalDchildHolder.swl_main_d1 = ((SwipeMenuLayout) convertView.findViewById(R.id.swl_main_d1));
                        convertView.setTag(finalDchildHolder);

                        // Starting state before any image arrives: the placeholder is shown and
                        // the content block is hidden. The loader callback changes this later.
                        finalDchildHolder.tv_default_icon.setBackgroundResource(R.drawable.default_d1_log);
                        finalDchildHolder.iv_d1_icon.setBackground(getBG(ra.getDz(), ra.getType()));
                        finalDchildHolder.ll_d1_content.setVisibility(View.GONE);
                        finalDchildHolder.tv_default_icon.setVisibility(View.VISIBLE);

                        // The play icon appears only when isManMove accepts dz.
                        if (isManMove(ra.getDz())) {
                            finalDchildHolder.iv_play.setVisibility(View.VISIBLE);
                        } else {
                            finalDchildHolder.iv_play.setVisibility(View.GONE);
                        }

                        //特殊情况
                        if (dz.equals("43") || dz.equals("44") ) {
                            // getFileid() is read as JSON when it contains fullName. The value
                            // "stranger" is replaced by the localized stranger string before being
                            // formatted into the description resource.
                            if (ra.getFileid().contains("fullName")){
                                String name = JSONUtils.getString(ra.getFileid(), "fullName");
                                String nameText;
                                if (name.equals("stranger")) {
                                    String nm = mContext.getResources().getString(R.string.ai_stranger);
                                    nameText =  mContext.getResources().getString(R.string.alarm_message_center_cell_face_identification_des, nm);
                                }else {
                                    nameText =  mContext.getResources().getString(R.string.alarm_message_center_cell_face_identification_des, name);
                                }
                                TextView tv_d2_title = ((TextView) convertView.findViewById(R.id.tv_d2_title));
                                if (nameText == null) {
                                    nameText = "null";
                                }
                                tv_d2_title.setText(nameText);
                            }
                        }


                        // Rows with a null tfcard get no loader call, so they keep the placeholder
                        // and receive no click or delete listeners.
                        if (ra.getTfcard() != null) {
                            D1ImageLoader.getInstance(mContext).display(ra, finalDchildHolder.iv_d1_image, new Action2Call() {
                                @Override
                                public void onSuccess(String picUrl) {
                                    // Title, time, icon and listeners are bound only here, after
                                    // the loader reports a URL; the picture is shown and the
                                    // placeholder hidden.
                                    Glide.with(mContext).load(picUrl).crossFade().into(finalDchildHolder.iv_d1_image);
                                    finalDchildHolder.ll_d1_content.setVisibility(View.VISIBLE);
                                    finalDchildHolder.tv_default_icon.setVisibility(View.GONE);
                                    String name = RecentStringUtils.getCameraName(mContext, ra.getUid());
                                    String content = getDZ(ra.getDz(), ra.getType());
                                    //当门铃的js06dz标签发生变化的时候
                                    if (ra.getType().equals(DOORBELL) && (ra.getDz().equals("0") || ra.getDz().equals("1") || ra.getDz().equals("2"))) {
                                        content = MsgDzUtils.getD2C(mContext, ra.getDz(), ra.getType());
                                    }
                                    // dz 43 and 44 already carry their description in tv_d2_title,
                                    // so their title is just the camera name; other rows get name
                                    // + " " + content.
                                    if (dz.equals("43") || dz.equals("44") ) {
                                        finalDchildHolder.tv_d1_title.setText(name);
                                    }else {
                                        finalDchildHolder.tv_d1_title.setText(name + " " + content);
                                    }
                                    // Shows the second space-separated token of getDate(), the
                                    // time part, so the date must contain a space or index 1 is
                                    // out of bounds.
                                    finalDchildHolder.tv_d1_time.setText(ra.getDate().split(" ")[1]);
                                    finalDchildHolder.iv_d1_icon.setBackground(getBG(ra.getDz(), ra.getType()));
                                    MsgLog.print("time=" + ra.getDate() + ", dz=" + ra.getDz() + ", pic=" + picUrl + ", type=" + ra.getType());
                                    // The same picture click handler goes on the image, the
                                    // content block and the play icon, each given picUrl, both
                                    // positions and the Tag value.
                                    MsgItemClickUtils.setPicListenner(mContext, finalDchildHolder.iv_d1_image, ra, picUrl, groupPosition, childPosition, getTag());
                                    MsgItemClickUtils.setPicListenner(mContext, finalDchildHolder.ll_d1_content, ra, picUrl, groupPosition, childPosition, getTag());
                                    MsgItemClickUtils.setPicListenner(mContext, finalDchildHolder.iv_play, ra, picUrl, groupPosition, childPosition, getTag());
                                   //添加删除按钮事件
                                    MsgItemClickUtils.setDeleteListenner(mContext, ra, finalDchildHolder.rl_delete_item, finalDchildHolder.swl_main_d1, new RxOnFinishListenner<String>() {
                                        @Override
                                        public void onFinish(String s) {
                                            nRecentlyBean.get(groupPosition).getList().remove(childPosition);
                                            notifyDataSetChanged();
                                        }
                                    });
                                }

                                @Override
                                public void onFailed(int stateCode, String message) {
                                    // On failure only the image gets a click handler, with an
                                    // empty URL. The content and placeholder are both left
                                    // visible; title, time, icon and delete are bound as in
                                    // onSuccess.
                                    MsgItemClickUtils.setPicListenner(mContext, finalDchildHolder.iv_d1_image, ra, "", groupPosition, childPosition, getTag());
                                    finalDchildHolder.ll_d1_content.setVisibility(View.VISIBLE);
                                    finalDchildHolder.tv_default_icon.setVisibility(View.VISIBLE);
                                    String name = RecentStringUtils.getCameraName(mContext, ra.getUid());
                                    String content = getDZ(ra.getDz(), ra.getType());
                                    if (dz.equals("43") || dz.equals("44") ) {
                                        finalDchildHolder.tv_d1_title.setText(name );
                                    }else {
                                        finalDchildHolder.tv_d1_title.setText(name + " " + content);
                                    }
                                    finalDchildHolder.tv_d1_time.setText(ra.getDate().split(" ")[1]);
                                    finalDchildHolder.iv_d1_icon.setBackground(getBG(ra.getDz(), ra.getType()));
                                    //添加删除按钮事件
                                    MsgItemClickUtils.setDeleteListenner(mContext, ra, finalDchildHolder.rl_delete_item, finalDchildHolder.swl_main_d1, new RxOnFinishListenner<String>() {
                                        @Override
                                        public void onFinish(String s) {
                                            nRecentlyBean.get(groupPosition).getList().remove(childPosition);
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                        }
                    }else {
                        // Plain row: everything is filled at once, with no loader step.
                        final ChildViewHolder childViewHolder = new ChildViewHolder();
                        convertView = inflater.inflate(R.layout.fragment_recently_child, null);
                        childViewHolder.iv_recently_icon = ((ImageView) convertView.findViewById(R.id.iv_recently_icon));
                        childViewHolder.iv_alarminfo_log = (MsgCircularImage) convertView.findViewById(R.id.iv_alarminfo_log);
                        childViewHolder.tv_title = ((TextView) convertView.findViewById(R.id.tv_title));
                        childViewHolder.tv_content = ((EditText) convertView.findViewById(R.id.tv_content));
                        childViewHolder.tv_recently_data = ((TextView) convertView.findViewById(R.id.tv_recently_data));
                        childViewHolder.ll_recently_all = ((RelativeLayout) convertView.findViewById(R.id.ll_recently_all));
                        //删除部分
                        childViewHolder.rl_delete_item = ((RelativeLayout) convertView.findViewById(R.id.rl_delete_item));
                        childViewHolder.swl_main_d1 = ((SwipeMenuLayout) convertView.findViewById(R.id.swl_main_d1));
                        convertView.setTag(childViewHolder);
                        String name = RecentStringUtils.getCameraName(mContext, ra.getUid());
                        childViewHolder.tv_title.setText(name);
                        // The avatar path is ContentCommon.BASE_SDCARD_IMAGES with the uid
                        // appended, loaded by Glide into the circular image.
                        final String imgPath = ContentCommon.BASE_SDCARD_IMAGES + ra.getUid();
                        Glide.with(mContext).load(imgPath).crossFade().into(childViewHolder.iv_alarminfo_log);
                        String content = getDZ(ra.getDz(), ra.getType());
                        childViewHolder.tv_content.setText(content);
                        String time = ra.getDate();
                        // Same time extraction as the picture rows: the second space-separated
                        // token of the date.
                        time = time.split(" ")[1];
                        childViewHolder.tv_recently_data.setText(time);
                        childViewHolder.iv_recently_icon.setBackground(getBG(ra.getDz(), ra.getType()));
                        // The row container, the title and the content field all get the same item
                        // click handler.
                        MsgItemClickUtils.setListenner(mContext, childViewHolder.ll_recently_all, ra, groupPosition, childPosition, getTag());
                        MsgItemClickUtils.setListenner(mContext, childViewHolder.tv_title, ra, groupPosition, childPosition, getTag());
                        MsgItemClickUtils.setListenner(mContext, childViewHolder.tv_content, ra, groupPosition, childPosition, getTag());
                        //添加删除按钮事件
                        MsgItemClickUtils.setDeleteListenner(mContext, ra, childViewHolder.rl_delete_item, childViewHolder.swl_main_d1, new RxOnFinishListenner<String>() {
                            @Override
                            public void onFinish(String s) {
                                nRecentlyBean.get(groupPosition).getList().remove(childPosition);
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
        return convertView;
    }


    /**
     * True selects the picture row, false the plain row. Checks run in order, the first match
     * wins, and comparisons are case-sensitive, so "doorbell" and "DoorBell" are different types.
     */
    private boolean isShowPicType(MsgInfo recentlyInfo, String tfCard) {
        String dz = recentlyInfo.getDz();
        String type = recentlyInfo.getType();
        // Excluded first: lowPower on type doorbell, and dz "2" on the listed types. For example,
        // dz "2" with type "10" returns false here.
        if ((dz.equals("lowPower") && type.equals("doorbell")) ||
                (dz.equals("2") && type.equals("DoorBell") ||
                        dz.equals("2") && type.equals("SmokeAlarm") ||
                        dz.equals("2") && type.equals("1") ||
                        dz.equals("2") && type.equals("10") ||
                        dz.equals("2") && type.equals("2") ||
                        dz.equals("2") && type.equals("VoiceBell")
                )) {

            return false;
        } else if (!dz.equals("lowPower") && type.equals("D1")) {
            return true;
        } else if ((dz.equals("20") && type.equals("10")) || dz.equals("39")
                || dz.equals("45")
                ) {
            return true;
        }else if (tfCard.startsWith(Constant.Db1Pic) &&
                !dz.equals("offline") && !tfCard.equals("db1Pic***0")
                && !dz.equals("lowPower")) {
            return true;
        } else if (dz.equals("38") || dz.equals("40") || dz.equals("41") || dz.equals("42") ||
                dz.equals("43") || dz.equals("44")
                ){
            return true;
        }
        return false;
    }



    /**
     * Holder for picture rows; a new one is built for every row, since getChildView never reuses
     * views.
     */
    private class DChildViewHolder {
        ImageView iv_d1_icon;
        ImageView iv_d1_image;
        TextView tv_d1_title;
        TextView tv_d1_time;
        ImageView iv_play;
        ImageView tv_default_icon;
        LinearLayout ll_d1_content;
        //删除部分
        RelativeLayout rl_delete_item;
        SwipeMenuLayout swl_main_d1;
    }

    private class GroupViewHolder {
        TextView tv_day;
        TextView tv_msg_size;
    }

    /**
     * Holder for plain rows; tv_content is an EditText looked up from the layout.
     */
    private class ChildViewHolder {
        ImageView iv_recently_icon;
        TextView tv_title;
        TextView tv_recently_data;
        EditText tv_content;
        MsgCircularImage iv_alarminfo_log;

        RelativeLayout ll_recently_all;
        //删除部分
        RelativeLayout rl_delete_item;
        SwipeMenuLayout swl_main_d1;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable; taps are handled by the listeners that
        // MsgItemClickUtils puts on inner views.
        return false;
    }

    //最近消息
    public static String getDZ(String dz, String type) {
        // Static and reads the static mContext, so text is resolved with whichever context the
        // latest adapter was built with.
        return MsgDzUtils.getDZ(mContext, dz, type);
    }


    /**
     * Icon drawable for a dz/type pair, resolved by MsgDzUtils with the shared context.
     */
    public Drawable getBG(String dz, String type) {
        return MsgDzUtils.getBG(mContext, dz, type);
    }

    public String timestamp2StrTime(String time) {
        return "";
    }

    /**
     * The adapter's own field, not a View tag; it is forwarded to the click handlers.
     */
    public int getTag() {
        return Tag;
    }

    public void setTag(int Tag) {
        this.Tag = Tag;
    }


    private boolean isManMove(String dz) {
        // An exact, case-sensitive match on two dz values; any other value hides the play icon.
        if (dz.equals("100") || dz.equals("handmove")) {
            return true;
        }
        return false;
    }
}
