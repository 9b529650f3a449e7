/*
 * Shows face retrieval results in a list and opens video playback for a tapped entry. The rows
 * arrive as a sticky EventBus list, and the query parameters (uid and license key) come from the
 * launching intent's "info" extra. Tapping a row records its index, parses its JSON payload and
 * asks the presenter for group info on that row's day while a waiting dialog shows. onSuccesInfo,
 * given group info, builds video info off the main thread and then starts VideoPlayActivity or
 * shows a failure message. When the activity starts again, onStart marks the tapped row read.
 */
package cn.dralenex.cloudstorage.feature.view.face;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.base.BaseActivity;
import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.common.utils.TimeUtil;
import cn.dralenex.cloudstorage.common.utils.Utils;
import cn.dralenex.cloudstorage.common.widget.LQRRecyclerView;
import cn.dralenex.cloudstorage.common.widget.WaitingDialog;
import cn.dralenex.cloudstorage.entity.FaceInfo;
import cn.dralenex.cloudstorage.entity.GroupInfo;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.PayLoad;
import cn.dralenex.cloudstorage.feature.contract.FaceListContract;
import cn.dralenex.cloudstorage.feature.presenter.FaceListPresenter;
import cn.dralenex.cloudstorage.feature.view.VideoPlayActivity;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceListActivity extends BaseActivity<FaceListContract.Presenter> implements FaceListContract.View, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private ImageButton btn_back;
    private TextView tv_title;
    private LQRRecyclerView face_list_lr;
    private BaseQuickAdapter adapter;
    private List<FaceInfo> list = new ArrayList<FaceInfo>();
    private PararInfo pi;
    /**
     * Stays -1 until a row is tapped, so onStart skips the read marking on the first start.
     */
    int position = -1;//被点击的item
    WaitingDialog mWaitingDialog;
    /**
     * Payload of the last tapped row, carried from onItemClick to the background thread in
     * onSuccesInfo.
     */
    PayLoad pl;


    @Override
    protected int attachLayoutRes() {
        return R.layout.cstorage_activity_face_list;
    }

    @Override
    protected void initSystemParams() {
        setTheme(CSM.theme());
        super.initSystemParams();
    }


    @Override
    protected void initData() {

    }

    @Override
    @SuppressLint("StringFormatInvalid")
    protected void initInjector() {
        // Registration comes first because EventBus delivers a sticky list posted earlier to
        // onEvent during register, directly on the main thread. That fills the list before
        // initListView sorts it and writes its size into the title.
        EventBus.getDefault().register(this);
        // Its uid and mLicenseKey are read on every tap, so this extra must be a PararInfo.
        pi = (PararInfo) getIntent().getSerializableExtra("info");
        mPresenter = new FaceListPresenter(this);
        tv_title = findViewById(R.id.tv_title);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        initListView();

    }

    @SuppressLint({"NewApi", "StringFormatInvalid"})
    public void initListView() {
        // The row order comes from FaceInfo's own ordering, which Collections.sort requires.
        Collections.sort(list);
        // The count is passed as a string into the title format. For 5 rows the placeholder
        // receives "5".
        tv_title.setText(String.format(getString(R.string.cloud_storage_face_retrieval_result_title), "" + list.size()));
        face_list_lr = findViewById(R.id.face_list_lr);
        // The adapter holds this same list object, so later changes to list show after a notify.
        face_list_lr.setAdapter(adapter = new BaseQuickAdapter<FaceInfo, BaseViewHolder>(R.layout.cstorage_item_face_video_list, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, FaceInfo item) {
                Utils.dispaly(FaceListActivity.this,item.getCover(), (ImageView) helper.getView(R.id.item_face_list_iv));
                String time = TimeUtil.timeToString(item.getDate(), "HH:mm");
                helper.setText(R.id.item_face_list_iv_time, time);
                String date = TimeUtil.timeToString(item.getDate(), "yyyy-MM-dd");
                helper.setText(R.id.item_face_list_iv_date, date);
                helper.setVisible(R.id.item_face_list_tv_read, item.isRead());
            }
        });
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This also runs when returning from VideoPlayActivity. The last tapped row is flagged
        // read and the whole list is redrawn so its read marker appears.
        if (position >= 0) {
            list.get(position).setRead(true);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.position = position;
        // The payload is a JSON string that fastjson maps to PayLoad for use in onSuccesInfo.
        pl = JSON.parseObject(list.get(position).getPayload(), PayLoad.class);
        String time = TimeUtil.timeToString(list.get(position).getDate(), "yyyy-MM-dd");
        // The presenter gets the tapped row's calendar day formatted as yyyy-MM-dd, together with
        // the uid and license key from the intent.
        mPresenter.queryGroupInfo(pi.uid, pi.mLicenseKey, time);
        // Each tap creates a new dialog; only the latest one is held for dismissal.
        mWaitingDialog = new WaitingDialog(FaceListActivity.this, "");
        mWaitingDialog.show();
    }

    @Override
    public void onSuccesInfo(List<GroupInfo> data) {
        // getVideoInfoInfo runs on a plain thread so its work stays off the main thread.
        // Dismissing the dialog and navigating go back through runOnUiThread because views may
        // only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This combines the payload of the last tapped row with the returned group list.
                GroupVideoInfo gv = mPresenter.getVideoInfoInfo(pl, data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWaitingDialog != null) {
                            mWaitingDialog.dismiss();
                        }
                        // A null result shows the failure message instead of opening playback.
                        if (gv != null) {
                            Intent in = new Intent(FaceListActivity.this, VideoPlayActivity.class);
                            in.putExtra("groupVideoInfo", gv);
                            in.putExtra("licenseKey", pi.mLicenseKey);
                            in.putExtra("ish265", false);
                            in.putExtra("volume_bool", true);
                            startActivity(in);
                        } else {
                            Utils.showMessage(FaceListActivity.this, R.string.cloud_storage_face_data_acquisition_failure);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * Because this is sticky, a list posted before this activity registered still arrives. Items
     * are appended to the existing rows, not swapped in.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(List<FaceInfo> list) {
        this.list.addAll(list);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription that initInjector registered.
        EventBus.getDefault().unregister(this);
    }
}
