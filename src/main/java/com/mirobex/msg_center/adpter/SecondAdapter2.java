/*
 * Feeds an expandable list of alarm messages for one month: each group is a day taken from
 * dataList, and each child is a MsgInfo in that day's list. Group rows show the day number, worded
 * by the language setting. Child rows use either a picture layout, whose image, title and time are
 * filled by D1ImageLoader's callbacks, or a plain row with a local thumbnail. Camera names come
 * from HelperBenond, falling back to LocalCameraData, and the event text and icons come from the
 * base adapter's getDZ and getBG. Deleting a child removes it from dataList in place and calls
 * notifyDataSetChanged.
 */
package com.mirobex.msg_center.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.util.ImageLoder;
import com.common.util.LanguageUtil;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.mirobex.msg_center.R;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.SecondModel;
import com.mirobex.msg_center.bean.ShowModel;
import com.mirobex.msg_center.itf.Action2Call;
import com.mirobex.msg_center.loader.D1ImageLoader;
import com.mirobex.msg_center.utils.MsgDzUtils;
import com.mirobex.msg_center.utils.MsgItemClickUtils;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.view.widget.MsgCircularImage;

import elle.home.database.HelperBenond;

import java.util.List;

import vstc.device.smart.able.RxOnFinishListenner;
import vstc.device.smart.utils.okhttp.JSONUtils;

public class SecondAdapter2 extends BaseDayInfoAdapter {

    private Context mContext;
    /**
     * Index of the month this adapter was built for; getGroupCount compares it against 0, 1 and 2.
     */
    private int monthPosition=0;

    /**
     * Each entry supplies one group's date string and its list of MsgInfo children.
     */
    private List<SecondModel> dataList;//记录有多少组天


    /**
     * dataList is stored by reference and not checked, so delete callbacks change the caller's
     * list, and a null list fails at the first getGroupCount call.
     */
    public SecondAdapter2(Context context, int monthPosition, List<SecondModel> dataList) {
        this.mContext = context;
        this.dataList = dataList;
        this.monthPosition = monthPosition;
    }


    @Override
    public int getGroupCount() {
        MsgLog.print("getChild 2:" + dataList.size());
        if (monthPosition == 0) {
            ShowModel.getInstance().getFristMonthDaySize();
        } else if (monthPosition == 1) {
            ShowModel.getInstance().getSencodMonthDaySize();
        } else if (monthPosition == 2) {
            ShowModel.getInstance().getThreeMonthDaySize();
        }
        // This count is at most four and never more than dataList holds, because
        // getChildrenCount, getGroup and getGroupView index dataList by group position.
        return Math.min(4, dataList.size());

    }

    /**
     * The size includes any null entries, which getChildView skips by returning convertView
     * untouched.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList.get(groupPosition).getThirdDataList().size();
    }

    /**
     * Returns the day's date string, not the SecondModel itself.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition).getDate();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getThirdDataList().get(childPosition);
    }

    /**
     * Group and child ids are plain positions, so after a delete, the later children of that day
     * take ids one lower.
     */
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
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder = null;

        // Group rows are recycled: a row is inflated only when none is passed in, and the holder
        // kept in the tag spares later findViewById calls.
        if (convertView == null) {

            // Inflated without a parent, so layout params on the root of fragment_recently_parent
            // are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_recently_parent, null);
            holder = new GroupViewHolder();
            holder.tv_day = convertView.findViewById(R.id.tv_day);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        String date = dataList.get(groupPosition).getDate();
        // Takes the last two characters as the day, so a date ending in "07" shows "07" with its
        // zero kept. A date shorter than two characters throws StringIndexOutOfBoundsException.
        String day = date.substring(date.length() - 2, date.length());


        // The lunar setting is checked before language: it puts the localized day word after the
        // number. English puts the word before the number with a space, and any other language
        // shows the bare number.
        if (LanguageUtil.isLunarSetting()) {
            holder.tv_day.setText(day + mContext.getResources().getString(R.string.cameraplay_text_day));
        } else {
            if (LanguageUtil.isEnLanguage()) {
                holder.tv_day.setText(mContext.getResources().getString(R.string.cameraplay_text_day) + " " + day);
            } else {
                holder.tv_day.setText(day);
            }
        }

        return convertView;
    }


    private class GroupViewHolder {
        TextView tv_day;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The bounds check guards positions that do not match the current data. Any position
        // past the end of dataList, or past the end of that day's list, falls through and hands
        // back convertView unchanged.
        if (groupPosition < dataList.size() && childPosition < dataList.get(groupPosition).getThirdDataList().size()) {
            // A null MsgInfo at a valid position also skips all binding and returns the incoming
            // convertView.
            if (dataList.get(groupPosition).getThirdDataList().get(childPosition) != null) {
                MsgInfo msgInfo = dataList.get(groupPosition).getThirdDataList().get(childPosition);
                // isShowPicType, from the base adapter, judges the message and its tfcard value to
                // choose between the picture layouts and the plain row in the else branch.
                boolean isPicData = isShowPicType(msgInfo, msgInfo.getTfcard());
                if (isPicData) {//有图有视频
                    String dz = msgInfo.getDz();


                    View view;

                    // This branch makes a fresh view and holder on every call and ignores
                    // convertView, so the async callbacks below write only into this row's own
                    // views.
                    DChildViewHolder finalDchildHolder = new DChildViewHolder();

                    // face recognition events use their own layout
                    if (dz.equals("43") || dz.equals("44")) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.fragment_d1_log2, null);
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.fragment_d1_log, null);
                    }

                    finalDchildHolder.iv_d1_icon = (ImageView) view.findViewById(R.id.iv_d1_icon);
                    finalDchildHolder.iv_d1_image = (ImageView) view.findViewById(R.id.iv_d1_image);
                    finalDchildHolder.tv_d1_title = (TextView) view.findViewById(R.id.tv_d1_title);
                    finalDchildHolder.tv_d1_time = (TextView) view.findViewById(R.id.tv_d1_time);
                    finalDchildHolder.ll_d1_content = (LinearLayout) view.findViewById(R.id.ll_d1_content);
                    finalDchildHolder.tv_default_icon = (ImageView) view.findViewById(R.id.tv_default_icon);
                    finalDchildHolder.rl_delete_item = view.findViewById(R.id.rl_delete_item);
                    finalDchildHolder.swl_main_d1 = view.findViewById(R.id.swl_main_d1);

                    view.setTag(finalDchildHolder);

                    // Until the loader answers, the row shows the default placeholder with the
                    // content block hidden; the icon background is set here and again in each
                    // callback.
                    finalDchildHolder.tv_default_icon.setBackgroundResource(R.drawable.default_d1_log);
                    finalDchildHolder.iv_d1_icon.setBackground(getBG(mContext, msgInfo.getDz(), msgInfo.getType()));
                    finalDchildHolder.ll_d1_content.setVisibility(View.GONE);
                    finalDchildHolder.tv_default_icon.setVisibility(View.VISIBLE);
                    if ((dz.equals("43") || dz.equals("44"))) {
                        // The fullName check is a substring test on the raw cnum text before it is
                        // parsed as JSON. A name of "stranger" becomes the localized stranger
                        // label. The result fills tv_d2_title, which is looked up on the view
                        // rather than kept in the holder.
                        if (msgInfo.getCnum().contains("fullName")) {
                            String faceName = JSONUtils.getString(msgInfo.getCnum(), "fullName");
                            String faceDes = "";
                            if (faceName.equals("stranger")) {
                                faceDes = mContext.getResources().getString(R.string.alarm_message_center_cell_face_identification_des, mContext.getResources().getString(R.string.ai_stranger));
                            } else {
                                faceDes = mContext.getResources().getString(R.string.alarm_message_center_cell_face_identification_des, faceName);
                            }
                            ((TextView) view.findViewById(R.id.tv_d2_title)).setText(faceDes == null ? "null" : faceDes);
                        }
                    }

                    // With a null tfcard no load starts, so the row keeps its placeholder, title
                    // and time are never set, and no click or delete listener is attached.
                    if (msgInfo.getTfcard() != null)
                        D1ImageLoader.getInstance(mContext).display(msgInfo, finalDchildHolder.iv_d1_image, new Action2Call() {
                            @Override
                            public void onSuccess(String pic) {
                                // pic is the path the loader hands back; once it is shown, the
                                // content block replaces the placeholder.
                                ImageLoder.getLoder().dispaly(mContext, pic, finalDchildHolder.iv_d1_image);
                                finalDchildHolder.ll_d1_content.setVisibility(View.VISIBLE);
                                finalDchildHolder.tv_default_icon.setVisibility(View.GONE);

                                // The saved device name is looked up by uid. When it is null,
                                // LocalCameraData's camera name is used instead, and either name
                                // is joined to the event text with a space.
                                HelperBenond helperBenond = new HelperBenond(mContext);
                                String name = helperBenond.getDataName(msgInfo.getUid());

                                String content = getDZ(mContext, msgInfo.getDz(), msgInfo.getType());
                                // DoorBell messages with dz 0, 1 or 2 take their text from
                                // MsgDzUtils.getD2C; every other type and dz pair keeps the getDZ
                                // text.
                                if (msgInfo.getType().equals("DoorBell") && (msgInfo.getDz().equals("0") || msgInfo.getDz().equals("1") || msgInfo.getDz().equals("2"))) {
                                    content = MsgDzUtils.getD2C(mContext, msgInfo.getDz(), msgInfo.getType());
                                }

                                if (name == null) {
                                    finalDchildHolder.tv_d1_title.setText(LocalCameraData.getCameraName(msgInfo.getUid()) + " " + content);
                                } else {
                                    finalDchildHolder.tv_d1_title.setText(name + " " + content);
                                }
                                // Shows only the part after the first space, so a value like "X
                                // 12:30:05" shows "12:30:05". A date with no space throws
                                // ArrayIndexOutOfBoundsException.
                                finalDchildHolder.tv_d1_time.setText(msgInfo.getDate().split(" ")[1]);
                                finalDchildHolder.iv_d1_icon.setBackground(getBG(mContext, msgInfo.getDz(), msgInfo.getType()));

                                MsgLog.print("time=" + msgInfo.getDate() + ", dz=" + msgInfo.getDz() + ", pic=" + pic + ", type=" + msgInfo.getType());

                                // Image taps go to MsgItemClickUtils with the loaded path, both
                                // positions and the base adapter's tag.
                                MsgItemClickUtils.setPicListenner(mContext, finalDchildHolder.iv_d1_image, msgInfo, pic, groupPosition, childPosition, getTag());
                                MsgItemClickUtils.setDeleteListenner(mContext, msgInfo, finalDchildHolder.rl_delete_item, finalDchildHolder.swl_main_d1, new RxOnFinishListenner<String>() {

                                    @Override
                                    public void onFinish(String uid) {
                                        // Removes the child at the position captured when this row
                                        // was bound, then notifyDataSetChanged makes the list
                                        // refresh from the changed data.
                                        dataList.get(groupPosition).getThirdDataList().remove(childPosition);
                                        notifyDataSetChanged();
                                    }


                                });

                            }

                            @Override
                            public void onFailed(int stateCode, String errorMessage) {
                                // On failure the image still gets a tap listener, but with an
                                // empty path, and both the content block and the placeholder stay
                                // visible.
                                MsgItemClickUtils.setPicListenner(mContext, finalDchildHolder.iv_d1_image, msgInfo, "", groupPosition, childPosition, getTag());
                                finalDchildHolder.ll_d1_content.setVisibility(View.VISIBLE);
                                finalDchildHolder.tv_default_icon.setVisibility(View.VISIBLE);
                                HelperBenond helperBenond = new HelperBenond(mContext);


                                String name = helperBenond.getDataName(msgInfo.getUid());


                                // Unlike onSuccess, this path has no DoorBell override, so the
                                // title always uses the getDZ text.
                                String content = getDZ(mContext, msgInfo.getDz(), msgInfo.getType());

                                if (name == null) {
                                    finalDchildHolder.tv_d1_title.setText(LocalCameraData.getCameraName(msgInfo.getUid()) + " " + content);
                                } else {
                                    finalDchildHolder.tv_d1_title.setText(name + " " + content);
                                }
                                finalDchildHolder.tv_d1_time.setText(msgInfo.getDate().split(" ")[1]);
                                finalDchildHolder.iv_d1_icon.setBackground(getBG(mContext, msgInfo.getDz(), msgInfo.getType()));
                                MsgItemClickUtils.setDeleteListenner(mContext, msgInfo, finalDchildHolder.rl_delete_item, finalDchildHolder.swl_main_d1, new RxOnFinishListenner<String>() {
                                    @Override
                                    public void onFinish(String uid) {
                                        // Same removal as on success, so a message can be deleted
                                        // whether or not its picture loaded.
                                        dataList.get(groupPosition).getThirdDataList().remove(childPosition);
                                        notifyDataSetChanged();
                                    }

                                });
                            }
                        });
                    // The new view is returned in place of convertView; the loader callbacks may
                    // fill it after this method has returned.
                    convertView = view;
                } else {
                    ChildViewHolder holder = new ChildViewHolder();

                    // The plain row is also inflated anew on every call rather than reusing
                    // convertView.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_recently_child, null);
                    holder.iv_recently_icon = convertView.findViewById(R.id.iv_recently_icon);

                    holder.iv_alarminfo_log = (MsgCircularImage) convertView.findViewById(R.id.iv_alarminfo_log);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_content = (EditText) convertView.findViewById(R.id.tv_content);
                    holder.tv_recently_data = convertView.findViewById(R.id.tv_recently_data);
                    holder.ll_recently_all = (RelativeLayout) convertView.findViewById(R.id.ll_recently_all);
                    holder.rl_delete_item = convertView.findViewById(R.id.rl_delete_item);
                    holder.swl_main_d1 = convertView.findViewById(R.id.swl_main_d1);

                    convertView.setTag(holder);

                    HelperBenond helperBenond = new HelperBenond(mContext);
                    String name = helperBenond.getDataName(msgInfo.getUid());
                    if (name == null) {
                        holder.tv_title.setText(LocalCameraData.getCameraName(msgInfo.getUid()));
                    } else {
                        holder.tv_title.setText(name);
                    }


                    // The thumbnail path is ContentCommon's image directory with the uid appended,
                    // so all messages from one device show the same picture.
                    String pic = ContentCommon.BASE_SDCARD_IMAGES + msgInfo.getUid();
                    ImageLoder.getLoder().dispaly(mContext, pic, holder.iv_alarminfo_log);

                    String content = getDZ(mContext, msgInfo.getDz(), msgInfo.getType());


                    holder.tv_content.setText(content);

                    String date = msgInfo.getDate();
                    holder.tv_recently_data.setText(date.split(" ")[1]);
                    holder.iv_recently_icon.setBackground(getBG(mContext, msgInfo.getDz(), msgInfo.getType()));

                    // The same click handler is bound to the row, the title and the content, so a
                    // tap on any of them reaches MsgItemClickUtils with this message and its
                    // positions.
                    MsgItemClickUtils.setListenner(mContext, holder.ll_recently_all, msgInfo, groupPosition, childPosition, getTag());
                    MsgItemClickUtils.setListenner(mContext, holder.tv_title, msgInfo, groupPosition, childPosition, getTag());
                    MsgItemClickUtils.setListenner(mContext, holder.tv_content, msgInfo, groupPosition, childPosition, getTag());

                    // Delete is wired at once here, because this layout waits on no async load.
                    MsgItemClickUtils.setDeleteListenner(mContext, msgInfo, holder.rl_delete_item, holder.swl_main_d1, new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String uid) {
                            dataList.get(groupPosition).getThirdDataList().remove(childPosition);
                            notifyDataSetChanged();
                        }

                    });
                }
            }
        }
        // Returns the newly built row, or, when binding was skipped, the convertView that was
        // passed in.
        return convertView;
    }

    /**
     * Views of the plain fragment_recently_child row, stored as the row's tag.
     */
    private class ChildViewHolder {
        ImageView iv_recently_icon;
        MsgCircularImage iv_alarminfo_log;
        TextView tv_title;
        EditText tv_content;
        TextView tv_recently_data;
        RelativeLayout ll_recently_all;
        RelativeLayout rl_delete_item;
        SwipeMenuLayout swl_main_d1;
    }


    /**
     * Views found in both picture layouts; the loader callbacks capture this holder to update the
     * row once loading ends.
     */
    private class DChildViewHolder {
        ImageView iv_d1_icon;
        ImageView iv_d1_image;
        TextView tv_d1_title;
        TextView tv_d1_time;
        LinearLayout ll_d1_content;
        ImageView tv_default_icon;
        RelativeLayout rl_delete_item;
        SwipeMenuLayout swl_main_d1;
    }
}
