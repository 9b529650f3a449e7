/*
 * Shows a face-choice dialog that builds its list by the same rules as the bottom version:
 * stranger first, then the supplied people, then an add entry unless the camera type rules it out.
 * The constructor fills the list and the addable flag. onCreate sizes the window and blocks
 * dismissal by outside touch, and initView sets the title and binds MyAdapter. Tapping an item
 * cancels the dialog, then either opens the add-face route or passes the Person to the listener.
 * The close button cancels the dialog and calls the listener's no-argument onClick.
 */
package cn.dralenex.cloudstorage.feature.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.ActivityUtil;
import cn.dralenex.cloudstorage.common.utils.Utils;
import cn.dralenex.cloudstorage.common.widget.LQRRecyclerView;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.Person;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.OnItemClickListener;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 弹出框-人脸选择
 */
public class FaceChoiceHDialog extends Dialog implements View.OnClickListener, OnItemClickListener {

    private ImageView dialog_retrieve_face_iv_closed;
    private TextView dialog_retrieve_face_tv_title;
    private LQRRecyclerView dialog_retrieve_face_lr_face;
    private Context context;
    OnCloseListener mOnCloseListener;
    PararInfo info;
    boolean addable = true;

    private MyAdapter adapter;
    private List<Person> list = new ArrayList<Person>();


    /**
     * cameraType must be non-null. camera_major with any people, or camera_minor, leaves out the
     * add entry; e.g. camera_major with one person gives [stranger, p1].
     */
    public FaceChoiceHDialog(final Context context, PararInfo info, List<Person> list, String cameraType, OnCloseListener onCloseListener) {
        super(context, R.style.dialog_bright);
        this.context = context;
        this.info = info;
        Person person = new Person();
        person.setID("0");
        person.setName(context.getString(R.string.cloud_storage_face_stranger_name));
        this.list.add(person);
        this.list.addAll(list);
        if (cameraType.equals("camera_major") && list.size() > 0) {
            addable = false;
        }
        if (cameraType.equals("camera_minor"))
            addable = false;
        if (addable)
            this.list.add(new Person());
        mOnCloseListener = onCloseListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cstorage_view_retrieve_face_h);
        // Outside touches do not close it, so it closes only through the close button, an item
        // tap, back, or calling code.
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    public void initView() {
        dialog_retrieve_face_tv_title = (TextView) findViewById(R.id.dialog_retrieve_face_tv_title);
        // Two or fewer items choose the no-face title, e.g. [stranger, add] when no people are
        // given.
        dialog_retrieve_face_tv_title.setText((list.size() <= 2) ? context.getString(R.string.cloud_storage_face_no_face_title) : context.getString(R.string.cloud_storage_face_select_face_title));

        dialog_retrieve_face_iv_closed = (ImageView) findViewById(R.id.dialog_retrieve_face_iv_closed);
        dialog_retrieve_face_iv_closed.setOnClickListener(this);

        //列表
        dialog_retrieve_face_lr_face = (LQRRecyclerView) findViewById(R.id.dialog_retrieve_face_lr_face);
        dialog_retrieve_face_lr_face.setAdapter(adapter = new MyAdapter(list));
        adapter.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(View itemView, int viewType, int position) {
        // Without a listener, taps neither close the dialog nor open any route.
        if (mOnCloseListener != null) {
            cancel();
            // A null or empty ID opens the add-face route with info's uid and pwd and action 2,
            // then calls ActivityUtil's removeAll. The stranger's ID "0" always reaches the
            // listener.
            if (TextUtils.isEmpty(list.get(position).getID())) {
                ARouter.getInstance().build("/ai/add_face").withString("did", info.uid).withString("pwd", info.pwd).withInt("action", 2).navigation();
                ActivityUtil.getInstance().removeAll();
            } else
                mOnCloseListener.onClick(list.get(position));
        }
    }

    @Override
    public void onClick(View v) {
        // The listener's no-argument onClick reports a close without a choice, and it runs after
        // the dialog is cancelled.
        if (v.getId() == R.id.dialog_retrieve_face_iv_closed) {
            cancel();
            if (mOnCloseListener != null) {
                mOnCloseListener.onClick();
            }
        }
    }

    public class MyAdapter extends SuperAdapter<Person> {
        public MyAdapter(List<Person> data) {
            super(context, data, new IMulItemViewType<Person>() {
                @Override
                public int getViewTypeCount() {
                    return 3;
                }

                @Override
                public int getItemViewType(int position, Person person) {
                    // Type 1 marks the last position as the add entry, and only when addable.
                    if (addable) {
                        if (position == data.size() - 1) {
                            return 1;
                        }
                        return 0;
                    }
                    return 0;
                }

                @Override
                public int getLayoutId(int viewType) {
                    if (viewType == 0)
                        return R.layout.cstorage_item_choose_face_h;

                    return R.layout.cstorage_item_entry_face_h;
                }
            });
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Person person) {
            switch (viewType) {
                case 0:
                    // Position 0 is the stranger, which gets a built-in icon instead of a photo.
                    if (holder.getPosition() == 0)
                        Utils.dispaly(context, R.mipmap.cstorage_ic_strange_face, (ImageView) holder.getView(R.id.item_face_list_iv));
                    else
                        Utils.dispaly(context, person.getPhoto(), (ImageView) holder.getView(R.id.item_face_list_iv));
                    holder.setText(R.id.item_face_list_tv_name, person.getName());
                    break;
                case 1:
                    // The add entry shows no person data; only the background of its image view is
                    // set.
                    holder.setBackgroundResource(R.id.item_face_list_iv, R.drawable.cstorage_common_not_bg_line_white);
                    break;
            }
        }
    }

    /**
     * Callback pair: onClick(Person) for a picked face, onClick() for a close through the close
     * button.
     */
    public interface OnCloseListener {
        void onClick(Person person);

        void onClick();
    }
}
