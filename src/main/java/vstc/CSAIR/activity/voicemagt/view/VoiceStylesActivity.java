/*
 * Shows a two-row list (female and male voice) with the row at the "position" extra highlighted,
 * and returns the tapped row's index as "position". Rows are drawn by an inline BaseQuickAdapter
 * that compares each row's index with the stored selection.
 */
package vstc.CSAIR.activity.voicemagt.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.R;
import com.common.base.BaseAbsActivity;
import com.common.util.IntentUtil;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 声音风格选择
 */
public class VoiceStylesActivity extends BaseAbsActivity implements BaseQuickAdapter.OnItemClickListener {

    private LQRRecyclerView voice_styles_rlv;
    private BaseQuickAdapter adapter;

    private List<String> list = new ArrayList<>();
    /**
     * Selected row index; a missing extra gives 0, highlighting the first row.
     */
    private int position;

    @Override
    protected void initBundleData(Intent intent) {
        position = intent.getIntExtra("position", 0);
    }

    @Override
    protected void initView() {
        initListView();
    }

    /**
     * 初始化列表
     */
    public void initListView() {
        list.add(getString(R.string.female_voice));
        list.add(getString(R.string.male_voice));
        voice_styles_rlv = findViewById(vstc.CSAIR.client.R.id.voice_styles_rlv);
        voice_styles_rlv.setAdapter(adapter = new BaseQuickAdapter<String, BaseViewHolder>(vstc.CSAIR.client.R.layout.item_list_voice_style, list) {
            // Context.getColor(int), used below, needs API level 23; the annotation silences the
            // lint check for it.
            @SuppressLint("NewApi")
            @Override
            protected void convert(@NonNull BaseViewHolder helper, String item) {
                helper.setText(vstc.CSAIR.client.R.id.item_list_voice_style_tv, item);
                // Both the check mark and the extra icon show only on the row whose index equals
                // position, and that row's text takes the highlight colour.
                helper.setVisible(vstc.CSAIR.client.R.id.item_list_voice_style_iv_selected, position == helper.getPosition());
                helper.setVisible(vstc.CSAIR.client.R.id.item_list_voice_style_tv_ic, position == helper.getPosition());
                helper.setTextColor(vstc.CSAIR.client.R.id.item_list_voice_style_tv, position == helper.getPosition() ? getColor(com.pay.library.R.color.color_2eC6f6) : getColor(R.color.main_font));
            }
        });
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The selection is stored and redrawn, then the index goes back to the caller at once.
        this.position = position;
        adapter.notifyDataSetChanged();
        IntentUtil.returnResult(VoiceStylesActivity.this, "position", position);
    }

    /**
     * 初始化布局
     */
    @Override
    protected int getLayout() {
        return vstc.CSAIR.client.R.layout.activity_voice_styles;
    }

}
