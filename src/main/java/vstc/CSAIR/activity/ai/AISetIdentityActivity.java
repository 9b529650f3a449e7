/*
 * Lets the user set a face's name or remark by typing it or by picking one of a list of preset
 * strings, and returns the text to the calling screen. The int extra "flag" picks the mode: 0
 * means names, a 16-byte limit and result code 1012, and any other value means remarks, a 20-byte
 * limit and result code 1013. initBundleData must run before initView, because flag decides the
 * filter and the list, and initView must run before initData, which writes into et_name. Tapping a
 * preset copies it into the field and highlights its row, and the toolbar's right button returns
 * the trimmed text under "name".
 */
package vstc.CSAIR.activity.ai;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.R;
import com.common.base.BaseAbsActivity;
import com.common.view.recyclerview.LQRRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import com.syretro.sortlistview.ClearEditText;

public class AISetIdentityActivity extends BaseAbsActivity implements BaseQuickAdapter.OnItemClickListener {
    ClearEditText et_name;
    LQRRecyclerView aiset_identity_rlv;
    /**
     * Preset strings shown in the list; an index here equals the adapter position passed to
     * onItemClick.
     */
    List<String> list = new ArrayList<>();
    BaseQuickAdapter adapter;//列表
    /**
     * Index of the highlighted preset, or -1 when none is chosen; editing the text by hand leaves
     * it unchanged.
     */
    int position = -1;
    /**
     * Starting text for the field; it stays null when the intent has no "name" extra, which
     * initData checks.
     */
    private String name = "";
    private int flag = 0;
    /**
     * Presets used when flag is 0; remarkArray is used for any other flag.
     */
    int[] nameArray = new int[]{
            R.string.face_name_father,
            R.string.face_name_mom,
            R.string.face_name_grandfather,
            R.string.face_name_grandmother,
            R.string.face_name_grandfather1,
            R.string.face_name_grandmother1,
            R.string.face_name_myself,
            R.string.face_name_daughter,
            R.string.face_name_son};
    int[] remarkArray = new int[]{
            R.string.face_remark_family,
            R.string.face_remark_relative,
            R.string.face_remark_friend,
            R.string.face_remark_colleague,
            R.string.face_remark_classmate,
            R.string.face_remark_neighbor,
            R.string.face_remark_property,
            R.string.face_remark_assistant,
            R.string.face_remark_customer,
            R.string.face_remark_other,
            R.string.face_remark_stranger,

    };

    @Override
    protected void initBundleData(Intent savedInstanceState) {
        // getIntExtra falls back to 0, so a caller that sends no "flag" gets the name mode.
        name = savedInstanceState.getStringExtra("name");
        flag = savedInstanceState.getIntExtra("flag", 0);
    }

    @Override
    protected int getLayout() {
        return vstc.CSAIR.client.R.layout.activity_aiset_identity;
    }

    @Override
    protected void initView() {
        et_name = (ClearEditText) findViewById(vstc.CSAIR.client.R.id.et_name);
        // Limits count GB18030 bytes, not characters: common Chinese characters take 2 bytes and
        // ASCII 1, so 16 bytes allows 8 Chinese characters or 16 letters.
        if (flag == 0) {
            et_name.setFilters(new InputFilter[]{setInputFilter(16)});
        }else{
            et_name.setFilters(new InputFilter[]{setInputFilter(20)});

        }
        initListView();
    }

    public void initListView() {
        // Appends to list without clearing it, so it relies on being called once per activity.
        if (flag == 0){
            for (int i = 0; i < nameArray.length; i++) {
                list.add(getString(nameArray[i]));
            }
        }else{
            for (int i = 0; i < remarkArray.length; i++) {
                list.add(getString(remarkArray[i]));
            }
        }

        aiset_identity_rlv = (LQRRecyclerView) findViewById(vstc.CSAIR.client.R.id.aiset_identity_rlv);
        aiset_identity_rlv.setAdapter(adapter = new BaseQuickAdapter<String, BaseViewHolder>(vstc.CSAIR.client.R.layout.item_list_ai_set_identity, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, String str) {
                helper.setText(vstc.CSAIR.client.R.id.item_list_ai_set_identity_tv, str);
                // Compares each row with the selected index, so only that row is drawn white on
                // the blue background and every other row dark grey on the grey frame.
                helper.setTextColor(vstc.CSAIR.client.R.id.item_list_ai_set_identity_tv, position==helper.getPosition()?0xFFffffff:0xFF333333);
                helper.setBackgroundRes(vstc.CSAIR.client.R.id.item_list_ai_set_identity_tv, position==helper.getPosition()? R.drawable.common_bg_round_blue_18:R.drawable.common_frame_gray_18);
            }
        });
        adapter.setOnItemClickListener(this);


    }

    @Override
    protected void initData() {
        toolbar.setTitle(flag == 0? R.string.ai_discern_set_name:R.string.ai_discern_set_identity);
        // Passing this routes the button's click to onClickEvent, which matches it by the id
        // right_tv_btn.
        toolbar.setRightBt(getString(R.string.ok), this);
        if (name != null) et_name.setText(name);
    }

    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == com.pay.library.R.id.right_tv_btn) {
            Intent data = new Intent();
            // The trimmed text may be empty; the result code, not the extra, tells the caller
            // which mode produced it.
            data.putExtra("name", et_name.getText().toString().trim());
            if (flag == 0){
                setResult(1012,data);
            }else{
                setResult(1013,data);
            }
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.position = position;
        et_name.setText(list.get(position));
        // Redraws every row so the old highlight is cleared and the new one drawn by convert.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置名称过滤规则，按 GB18030 字节数限制长度
     */
    private InputFilter setInputFilter(int maxNum) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    // The limit counts the whole current text plus the incoming text, minus the
                    // span being replaced, so a replacement is accepted when the final text fits.
                    byte[] b = dest.toString().getBytes("GB18030");
                    // Example with maxNum 16: dest holds 15 bytes and nothing is replaced, so
                    // count is 15; typing one Chinese character adds 2 and loc 17 exceeds the
                    // limit.
                    int count = b.length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length; //当前字节个数
                    byte[] l = source.toString().getBytes("GB18030");
                    int loc = count + l.length; //输入后的字节个数
                    // Rejection is all-or-nothing: an over-long paste is dropped entirely rather
                    // than cut to fit.
                    if (loc > maxNum) {
                        // 字节超界，拒绝输入
                        source = "";
                        return source;
                    } else {
                        if (source.length() < 1 && dend - dstart >= 1) {
                            // 删除时移除整个被替换区间
                            return source;
                        }
                    }
                    return source;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        };
    }

}
