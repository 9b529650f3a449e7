/*
 * Shows a preset picker. show() or update() copies the given list of preset maps and inflates a
 * layout whose grid is sized by the given width; each map holds an "index" entry, and the
 * single-picture case also reads "filePath". A single preset appears as one large picture, while
 * any other count uses a grid with a cruise button. Tapping a picture goes to that preset, or
 * deletes it in the edit mode toggled by the edit label, always passing the map's "index" value to
 * TakePresetViewCallBack. Cancel removes the layout and hides the view.
 */
package vstc.CSAIR.mk.cameraplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.CSAIR.client.R;
import vstc.CSAIR.utilss.MyGridView;
import vstc.device.smart.utils.ScreenUtil;

public class TakePresetView extends RelativeLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Context ctxt;
    private View showView;
    private MyGridView prete_list;
    private PreserAdapter mOtherCameraAdapter;
    private List<Map<String, Object>> data = new ArrayList<>();
    private TextView tv_edit;
    private FrameLayout fl_first;
    private ImageView img_first, delete_first;
    private Button bt_preset_cruise;
    private TakePresetViewCallBack mCallBack;
    /**
     * Preset index shown in single-picture mode, or -1 when the grid is used. onClick uses -1 to
     * tell the two modes apart.
     */
    private int firstPreset = -1;
    /**
     * Total width available to the grid, split evenly between its columns in initView.
     */
    private int itemWidth;
    private boolean isEdit = false;

    public TakePresetView(Context context) {
        super(context);
    }

    public TakePresetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TakePresetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilds the panel from data on each call, which also turns edit mode off.
     */
    View initView(Context ctxt) {
        this.ctxt = ctxt;
        View view = LayoutInflater.from(ctxt).inflate(R.layout.cameraplay_preset_view, null);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        bt_preset_cruise = (Button) view.findViewById(R.id.bt_preset_cruise);
        fl_first = (FrameLayout) view.findViewById(R.id.fl_first);
        img_first = (ImageView) view.findViewById(R.id.img_first);
        delete_first = (ImageView) view.findViewById(R.id.delete_first);
        img_first.setOnClickListener(this);
        prete_list = (MyGridView) view.findViewById(R.id.prete_list);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        prete_list.setOnItemClickListener(this);
        tv_edit.setOnClickListener(this);
        bt_preset_cruise.setOnClickListener(this);
        isEdit = false;
        // Exactly one preset: it is shown as a single picture with its own delete badge and the
        // grid adapter is dropped, so edit toggling goes to delete_first instead.
        if (data.size() == 1) {
            fl_first.setVisibility(VISIBLE);
            prete_list.setVisibility(GONE);
            bt_preset_cruise.setVisibility(GONE);

            String filePath = (String) data.get(0).get("filePath");
            firstPreset = (int) data.get(0).get("index");
            try {
                ImageLoader.getInstance().displayImage("file://" + filePath, img_first);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mOtherCameraAdapter != null) {
                mOtherCameraAdapter = null;
            }
        } else {
            firstPreset = -1;
            // Two columns are used for up to two presets and for exactly four (a 2x2 block), three
            // otherwise; an empty list also takes this branch with two columns. Each item is
            // itemWidth / col minus 10dp. For example, a width of 600 px with 3 columns gives 200
            // px minus 10dp in pixels.
            int col = 2;
            if (data.size() > 2 && data.size() != 4) {
                col = 3;
            }
            fl_first.setVisibility(GONE);
            prete_list.setVisibility(VISIBLE);
            bt_preset_cruise.setVisibility(VISIBLE);
            mOtherCameraAdapter = new PreserAdapter(ctxt, data, itemWidth / col - ScreenUtil.dipConvertPx(ctxt, 10));
            prete_list.setAdapter(mOtherCameraAdapter);
            prete_list.setNumColumns(col);
        }

        return view;
    }

    public void setmTakePresetViewCallBack(TakePresetViewCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * 清除布局
     */
    public void clearView() {
        if (showView != null) {
            removeView(showView);
        }
    }

    /**
     * 刷新布局
     */
    public void show(List<Map<String, Object>> data, int itemWidth) {
        this.itemWidth = itemWidth;
        // The caller's list is copied into this.data, so later changes to that list do not reach
        // the view until the next show or update.
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.clear();
        this.data.addAll(data);
        showView = initView(getContext());
        addView(showView);
        this.setVisibility(VISIBLE);
    }
    /**
     * 刷新布局
     */
    public void update(List<Map<String, Object>> data, int itemWidth) {
        // Same as show(), but the previous layout is detached first, so only the newly inflated
        // panel stays attached.
        this.itemWidth = itemWidth;
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.clear();
        this.data.addAll(data);
        removeView(showView);
        showView = initView(getContext());
        addView(showView);
        this.setVisibility(VISIBLE);
    }

    /**
     * 销毁对话框
     */
    public void dismiss() {
        // Only detaches the layout; callers hide this view themselves.
        if (showView != null) {
            removeView(showView);
        }
    }

    @Override
    public void onClick(View v) {
        if (mCallBack != null) {
            switch (v.getId()) {
                case R.id.cancel_btn:
                    this.dismiss();
                    this.setVisibility(GONE);
                    if (mCallBack != null) {
                        mCallBack.cancelPreset();
                    }
                    break;
                case R.id.img_first://图片
                    // In edit mode, a tap on the single picture deletes that preset and closes the
                    // panel at once, reporting cancelPreset as the cancel button does. Otherwise
                    // the tap moves to the preset.
                    if (isEdit) {
                        if (mCallBack != null) {
                            mCallBack.presetDeletResetCruise(firstPreset);
                        }
                        this.dismiss();
                        this.setVisibility(GONE);
                        if (mCallBack != null) {
                            mCallBack.cancelPreset();
                        }
                    } else {
                        if (mCallBack != null) {
                            mCallBack.presetSetResetCruise(firstPreset);
                        }
                    }
                    break;

                case R.id.tv_edit://编辑
                    // Edit toggles between the edit and done labels. With a single picture only
                    // its delete badge changes; with the grid, the adapter is told the new mode.
                    if (isEdit) {
                        isEdit = false;
                        tv_edit.setText(com.common.R.string.main_edit);
                        if (firstPreset != -1) {
                            delete_first.setVisibility(	View.GONE);
                        }else{
                            if (mOtherCameraAdapter != null) {
                                mOtherCameraAdapter.notifyDataSetChanged(isEdit);
                            }
                        }
                    } else {
                        isEdit = true;
                        tv_edit.setText(com.common.R.string.sensor_add_done);
                        if (firstPreset != -1) {
                            delete_first.setVisibility(	View.VISIBLE);
                        }else{
                            if (mOtherCameraAdapter != null) {
                                mOtherCameraAdapter.notifyDataSetChanged(isEdit);
                            }
                        }
                    }

                    break;
                case R.id.bt_preset_cruise://重置巡航
                    if (mCallBack != null) {
                        mCallBack.presetRresetCruise(true);
                    }
                    break;
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The grid position is used directly as an index into data. A missing or non-Integer
        // "index" raises an exception that is caught and printed, and the tap then does nothing.
        if (isEdit) {
            try {
                if (mCallBack != null) {
                    int preset = (int) data.get(position).get("index");
                    mCallBack.presetDeletResetCruise(preset);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (mCallBack != null) {
                    int preset = (int) data.get(position).get("index");
                    mCallBack.presetSetResetCruise(preset);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
