/*
 * Lets the user pick one of three video doorbell models and, when next is pressed, opens the
 * matching add screen. initData fills the row list from parallel arrays and builds the adapter.
 * onItemClick records the tapped row in index and the model code in selectType, and toAct maps
 * that code to a target screen with its extras. initData relies on toolbar and addTakepicTypeRl
 * having already been looked up by initView.
 */
package vstc.CSAIR.smart;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.OnClick;

import com.common.R;
import com.common.adapter.QuickAdapter;
import com.common.base.BaseAbsActivity;
import com.common.util.IntentUtil;
import com.common.view.BaseTitle;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vstc.CSAIR.activity.AAddNetCameraActivity;
import vstc.CSAIR.mk.addvideodoor.AddVideoDoorTip;

/**
 * 可视门铃-选择机型
 */
public class VisualDoorbelTypeActivity extends BaseAbsActivity implements QuickAdapter.ItemClickListeners<HashMap> {


    LQRRecyclerView addTakepicTypeRl;

   /**
    * toAct switches on this string, which throws NullPointerException while it is still null;
    * initData sets it to "C95" to match row 0, where index starts.
    */
   private String selectType;

    private QuickAdapter mQuickAdapter;
    Button nextBtn;

    /**
     * Parallel arrays indexed by row; the loop in initData runs over c_name.length, so both icon
     * arrays must be at least that long.
     */
    int[] c_name = new int[]{R.string.door_video_genius_type1, R.string.door_video_genius_type2, R.string.door_video_genius_type3};
    int[] c_icon = new int[]{vstc.CSAIR.client.R.drawable.door_video_c95, vstc.CSAIR.client.R.drawable.door_video_db1, vstc.CSAIR.client.R.drawable.icon_m8_grid};
    int[] c_icon_select = new int[]{vstc.CSAIR.client.R.drawable.door_video_c95_1, vstc.CSAIR.client.R.drawable.door_video_db1_1, vstc.CSAIR.client.R.drawable.icon_m8_blue};

    /**
     * Holds one map per row with the lowercase keys "name", "icon" and "icon_select", which
     * convert must read with the same spelling.
     */
    private List<HashMap> list = new ArrayList<HashMap>();

    int index = 0;

    @Override
    protected int getLayout() {
        return vstc.CSAIR.client.R.layout.activity_visual_doorbel_type;
    }

    @Override
    protected void initView() {
        toolbar = (BaseTitle) findViewById(com.pay.library.R.id.toolbar);
        addTakepicTypeRl= (LQRRecyclerView) findViewById(vstc.CSAIR.client.R.id.add_takepic_type_rl);
        nextBtn= (Button) findViewById(vstc.CSAIR.client.R.id.next_btn);
        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        toolbar.setTitle(R.string.rzi_setting_device);
        selectType = "C95";
        for (int i = 0; i < c_name.length; i++) {
            HashMap hashMap = new HashMap();
            hashMap.put("name", getString(c_name[i]));
            hashMap.put("icon", c_icon[i]);
            hashMap.put("icon_select", c_icon_select[i]);
            list.add(hashMap);
        }
        // Called only after the loop, so the adapter starts with all three rows.
        initListView();
    }

    protected void initListView() {
        mQuickAdapter = new QuickAdapter<HashMap>(VisualDoorbelTypeActivity.this, vstc.CSAIR.client.R.layout.item_takepic_type, list, this) {
            @Override
            public void convert(ViewHolder helper, HashMap item, int position) {
                // The row at index shows its icon_select drawable and all other rows show icon;
                // the casts unbox the stored Integers.
                helper.setBackgroundRes(vstc.CSAIR.client.R.id.item_other_add_iv, index == position ? (int) item.get("icon_select") : (int) item.get("icon"));
                helper.setText(vstc.CSAIR.client.R.id.item_other_add_tv, (String) item.get("name"));
            }
        };
        addTakepicTypeRl.setAdapter(mQuickAdapter);
    }

    @Override
    public void onItemClick(View view, HashMap model, int position) {
        // For example, tapping row 1 sets index to 1 and selectType to "DB1", and the rebind moves
        // the highlight to that row.
        index = position;
        mQuickAdapter.notifyDataSetChanged();
        switch (position) {
            case 0:
                selectType = "C95";
                break;
            case 1:
                selectType = "DB1";
                break;
            case 2:
                selectType = "DB2";
                break;
        }
    }

    public void toAct() {

        // "DB1" and "DB2" both open AddVideoDoorTip, and only "DB2" adds the boolean extra "V3"
        // set to true. "C95" opens AAddNetCameraActivity with "camera_type" set to 1.
        switch (selectType) {
            case "DB1":
                IntentUtil.startActivity(this,  AddVideoDoorTip.class);
                break;
            case "DB2":
                IntentUtil.startActivity(this,  AddVideoDoorTip.class,"V3",true);
                break;
            case "C95":
                IntentUtil.startActivity(this,  AAddNetCameraActivity.class,"camera_type",1);
                break;
        }
    }

    /**
     * Reached through the debounced listener that the binding class attaches to next_btn.
     */
    @Override
    @OnClick({vstc.CSAIR.client.R.id.next_btn})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case vstc.CSAIR.client.R.id.next_btn:
                toAct();
                break;
        }
    }

    @Override
    protected void initBundleData(Intent intent) {

    }
}
