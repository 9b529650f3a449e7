/*
 * Shows a list of picture-doorbell models, tracks which one the user taps, and when the next
 * button is pressed opens the add flow for that model. init builds one map per row from the
 * parallel name and icon arrays. initListView gives that list to an adapter that draws the tapped
 * row with its highlighted icon. onItemClick updates both the highlighted index and the selectType
 * code that toAct later reads; the back button just finishes the screen.
 */
package vstc.CSAIR.smart;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.R;
import com.common.adapter.QuickAdapter;
import com.common.util.IntentUtil;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.device.smart.activity.search.SmartPromptActivity;

/**
 * 添加图传门铃-选择机型
 */
public class TakePicDoorAddSelectTypeActivity extends GlobalActivity implements View.OnClickListener, QuickAdapter.ItemClickListeners<HashMap> {

    /**
     * Set by ButterKnife.bind in onCreate, so it must not be used before that call.
     */
    @BindView(vstc.CSAIR.client.R.id.add_takepic_type_rl)
    LQRRecyclerView addTakepicTypeRl;

    /**
     * Model code read by toAct. It starts as "D1" to match row 0, where index also starts, so
     * pressing next without tapping continues with the first model.
     */
    private String selectType = "D1";

    private String doorType = "D1";

    public static String DOORTYPE = "type";

    QuickAdapter mQuickAdapter;

    /**
     * Parallel arrays where entry i of name, icon and icon_select describes row i; init loops over
     * name.length, so the two icon arrays must be at least as long.
     */
    int[] name = new int[]{R.string.door_type1, R.string.door_type2, R.string.smart_picdoor};
    int[] icon = new int[]{vstc.CSAIR.client.R.drawable.add_picdoor_type1, vstc.CSAIR.client.R.drawable.add_picdoor_type2, vstc.CSAIR.client.R.drawable.add_picdoor_type2};
    int[] icon_select = new int[]{vstc.CSAIR.client.R.drawable.add_picdoor_type1_select, vstc.CSAIR.client.R.drawable.add_picdoor_type2_select, vstc.CSAIR.client.R.drawable.add_picdoor_type2_select};

    /**
     * Holds one map per row with the keys "NAME", "ICON" and "ICON_H", which convert reads with
     * the same spelling; a map's place in this list is the row position used by index and
     * onItemClick.
     */
    List<HashMap> list = new ArrayList<HashMap>();

    /**
     * Position of the row drawn highlighted; it starts at 0, in step with selectType "D1".
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_add_takepic_typel);
        ButterKnife.bind(this);
        BaseApplication.getInstance().addActivity(this);
        selectType = "D1";
        // init must run before initListView, because the adapter is built over list and would show
        // no rows if list were still empty.
        init();
        initListView();
        findViewById(vstc.CSAIR.client.R.id.next_btn).setOnClickListener(this);
        findViewById(vstc.CSAIR.client.R.id.aatd_back_ib).setOnClickListener(this);

        findViewById(vstc.CSAIR.client.R.id.type1).setOnClickListener(this);
        findViewById(vstc.CSAIR.client.R.id.type2).setOnClickListener(this);
        findViewById(vstc.CSAIR.client.R.id.type3).setOnClickListener(this);
    }


    public void init() {
        for (int i = 0; i < name.length; i++) {
            HashMap hashMap = new HashMap();
            hashMap.put("NAME", getString(name[i]));
            hashMap.put("ICON", icon[i]);
            hashMap.put("ICON_H", icon_select[i]);
            list.add(hashMap);
        }
    }


    protected void initListView() {
        mQuickAdapter = new QuickAdapter<HashMap>(TakePicDoorAddSelectTypeActivity.this, vstc.CSAIR.client.R.layout.item_takepic_type, list, this) {
            @Override
            public void convert(ViewHolder helper, HashMap item, int position) {
                // The row whose position equals index gets its ICON_H drawable and every other row
                // gets ICON; the map stores boxed Integers, so the casts unbox them.
                helper.setBackgroundRes(vstc.CSAIR.client.R.id.item_other_add_iv, index == position ? (int) item.get("ICON_H") : (int) item.get("ICON"));
                helper.setText(vstc.CSAIR.client.R.id.item_other_add_tv, (String) item.get("NAME"));
            }
        };
        addTakepicTypeRl.setAdapter(mQuickAdapter);
    }

    @Override
    public void onItemClick(View view, HashMap model, int position) {
        // index and selectType change together, and notifyDataSetChanged rebinds every row so the
        // old highlight clears. For example, tapping position 2 sets index to 2 and selectType to
        // "D2C".
        index = position;
        mQuickAdapter.notifyDataSetChanged();
        switch (position) {
            case 0:
                selectType = "D1";
                break;
            case 1:
                selectType = "D2";
                break;
            case 2:
                selectType = "D2C";
                break;
            case 3:
                selectType = "D3";
                break;
        }
    }

    public void toAct() {
        // "D1" and "D2" share one target and pass the code under the key "door_type"; "D2C" opens
        // SmartPromptActivity with the same key.
        switch (selectType) {
            case "D2":
            case "D1":
                IntentUtil.startActivity(this, TAddTakePicDoorBellActivity.class, "door_type", selectType);
                break;
            case "D3":

                break;
            case "D2C":
                IntentUtil.startActivity(this, SmartPromptActivity.class, "door_type", "D2C");
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back and next ids act here; any other view routed to this listener falls
        // through with no effect.
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.aatd_back_ib:
                finish();
                break;
            case vstc.CSAIR.client.R.id.next_btn:
                toAct();
                break;
        }
    }
}
