/*
 * Shows a bottom-anchored dialog listing faces to pick from: a fixed stranger entry first, then
 * the supplied people, then an optional add entry at the end. The constructor builds the list and
 * the addable flag. onCreate sizes the window, and initView binds the views, the adapter and the
 * scroll handling. MyAdapter reads the same list and flag to choose one of two item layouts.
 * Tapping an item cancels the dialog, then either opens the add-face route or hands the chosen
 * Person and this dialog to OnCloseListener. For lists longer than six, an arrow button scrolls
 * the list.
 */
package cn.dralenex.cloudstorage.feature.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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
public class FaceChoiceDialog extends Dialog implements View.OnClickListener, OnItemClickListener {

    private ImageView dialog_retrieve_face_iv_closed;
    private ImageView dialog_retrieve_face_iv_face;
    private TextView dialog_retrieve_face_tv_title;
    private LQRRecyclerView dialog_retrieve_face_lr_face;
    private Activity context;
    /**
     * Receives the picked Person; when null, item taps do nothing at all, not even closing the
     * dialog.
     */
    OnCloseListener mOnCloseListener;
    PararInfo info;
    /**
     * Decides whether an add entry sits at the end of the list; set in the constructor and read by
     * MyAdapter's view-type choice, so it must not change after the adapter is made.
     */
    boolean addable = true;

    private MyAdapter adapter;
    /**
     * Pixel value of R.dimen.dp, loaded in initView and used to scale the arrow button's scroll
     * step.
     */
    float dp;
    /**
     * Items shown: index 0 is always the stranger, then the passed people, then the add entry when
     * addable.
     */
    private List<Person> list = new ArrayList<Person>();


    /**
     * cameraType must be non-null, since equals is called on it. For example, camera_major with
     * two people gives [stranger, p1, p2] and no add entry; camera_major with none gives
     * [stranger, add]; camera_minor never gets an add entry; any other type always does.
     */
    public FaceChoiceDialog(final Activity context, PararInfo info, List<Person> list, String cameraType, OnCloseListener onCloseListener) {
        super(context, R.style.ButtomMenuDialogStyle);
        this.context = context;
        this.info = info;
        Person person = new Person();
        // ID "0" is not empty, so tapping the stranger reaches the listener rather than the
        // add-face route.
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
        setContentView(R.layout.cstorage_dialog_retrieve_face);
        getWindow().setGravity(Gravity.BOTTOM); //出现在底部
        // Full width and content height, so with bottom gravity the dialog sits as a sheet along
        // the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    public void initView() {
        dp = context.getResources().getDimension(R.dimen.dp);
        dialog_retrieve_face_iv_closed = (ImageView) findViewById(R.id.dialog_retrieve_face_iv_closed);
        dialog_retrieve_face_iv_closed.setOnClickListener(this);
        dialog_retrieve_face_iv_face = (ImageView) findViewById(R.id.dialog_retrieve_face_iv_face);
        dialog_retrieve_face_iv_face.setOnClickListener(this);
        dialog_retrieve_face_tv_title = (TextView) findViewById(R.id.dialog_retrieve_face_tv_title);
        // A size of two or less picks the no-face title; e.g. no people plus the add entry gives
        // [stranger, add], size 2.
        dialog_retrieve_face_tv_title.setText((list.size() <= 2) ? context.getString(R.string.cloud_storage_face_no_face_title) : context.getString(R.string.cloud_storage_face_select_face_title));

        //列表
        dialog_retrieve_face_lr_face = (LQRRecyclerView) findViewById(R.id.dialog_retrieve_face_lr_face);
        dialog_retrieve_face_lr_face.setAdapter(adapter = new MyAdapter(list));
        adapter.setOnItemClickListener(this);
        // With six or fewer items the arrow button is hidden, and the scroll-tracking listener
        // below is never added.
        if (list.size() <= 6)
            dialog_retrieve_face_iv_face.setVisibility(View.GONE);
        dialog_retrieve_face_lr_face.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i1) {

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        if (list.size() > 6) {
            // Hides the arrow once a downward scroll stops with the last item fully shown, and
            // shows it again after any other stop.
            dialog_retrieve_face_lr_face.addOnScrollListener(new RecyclerView.OnScrollListener() {
                boolean isSlidingToLast = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // isSlidingToLast holds the sign of the latest dy, so the arrow hides only
                        // when the last movement before going idle was downward.
                        if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1 && isSlidingToLast) {
                            dialog_retrieve_face_iv_face.setVisibility(View.INVISIBLE);
                        } else {
                            dialog_retrieve_face_iv_face.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) {
                        isSlidingToLast = true;
                    } else {
                        isSlidingToLast = false;
                    }
                }
            });
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_retrieve_face_iv_closed) {
            FaceChoiceDialog.this.cancel();
        }
        if (v.getId() == R.id.dialog_retrieve_face_iv_face) {
            // Scrolls down by 130 times dp pixels; e.g. with dp at 3.0 px this is 390 px.
            dialog_retrieve_face_lr_face.scrollBy(0, (int) (dp * 130));
        }
    }

    @Override
    public void onItemClick(View itemView, int viewType, int position) {
        if (mOnCloseListener != null) {
            // The dialog is cancelled before routing or notifying, so the listener receives an
            // already-cancelled dialog.
            cancel();
            // A null or empty ID opens the add-face route with the uid and pwd from info and
            // action 2, then calls ActivityUtil's removeAll. Any other ID passes the tapped Person
            // to the listener.
            if (TextUtils.isEmpty(list.get(position).getID())) {
                ARouter.getInstance().build("/ai/add_face").withString("did", info.uid).withString("pwd", info.pwd).withInt("action", 2).navigation();
                ActivityUtil.getInstance().removeAll();
            } else
                mOnCloseListener.onClick(list.get(position), this);
        }
    }

    public class MyAdapter extends SuperAdapter<Person> {
        public MyAdapter(List<Person> data) {
            super(context, data, new IMulItemViewType<Person>() {
                @Override
                public int getViewTypeCount() {
                    return 2;
                }

                @Override
                public int getItemViewType(int position, Person person) {
                    // When addable, only the last position gets type 1, the add-entry layout; data
                    // is the same list the dialog holds.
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
                        return R.layout.cstorage_item_choose_face;
                    return R.layout.cstorage_item_entry_face;
                }
            });
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Person person) {
            // Only type 0 gets data bound; the add entry keeps its layout as inflated.
            switch (viewType) {
                case 0:
                    // Position 0 is the stranger, which shows a built-in icon instead of a photo.
                    if (holder.getPosition() == 0)
                        Utils.dispaly(context, R.mipmap.cstorage_ic_strange_face, (ImageView) holder.getView(R.id.item_face_list_iv));
                    else
                        Utils.dispaly(context, person.getPhoto(), (ImageView) holder.getView(R.id.item_face_list_iv));
                    holder.setText(R.id.item_face_list_tv_name, person.getName());
                    break;
            }
        }
    }

    /**
     * Callback for a chosen face; receives the Person and the dialog, which is already cancelled
     * by the time of the call.
     */
    public interface OnCloseListener {
        void onClick(Person person, Dialog dialog);
    }
}
