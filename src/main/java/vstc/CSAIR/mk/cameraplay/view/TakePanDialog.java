/*
 * Shows a full-screen popup at the bottom of the window for camera pan controls: toggles for
 * horizontal and vertical cruise, a cruise start, an optional privacy switch and a five-cell grid
 * of presets. Every action goes to a TakePanViewCallBack, which also supplies each preset's
 * snapshot path. Grid positions 0 to 4 map to preset numbers 1 to 5. A long press flips the grid
 * into delete mode, where a tap deletes the preset instead of setting it, and dismissing the popup
 * leaves delete mode. The showAtLocation overload rebuilds the whole content view so that the
 * privacy settings passed to it take effect.
 */
package vstc.CSAIR.mk.cameraplay.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.util.LocaleUtils;

import vstc.CSAIR.client.R;

public class TakePanDialog extends PopupWindow implements View.OnClickListener {

    private TakePanViewCallBack mCallBack;
    private Context ctxt;
    /**
     * Each click flips the flag and sends the new value; the state lives only as long as this
     * popup object.
     */
    private boolean isVerticalCruise = false;
    private boolean isHorizontalCruise = false;
    /**
     * isPrivacy decides whether the privacy button appears and whether the watch icon is drawn.
     * isSHowPrivacy tracks whether privacy is on; while it is, the preset grid is hidden.
     */
    private boolean isPrivacy = false;
    private boolean isSHowPrivacy = false;
    /**
     * Recomputed during each grid pass: it is cleared in notifyDataSetChanged, set when any cell
     * has a snapshot, and then read at the last cell to choose the edit button's visibility.
     */
    private boolean isEditAble = false;
    private View editBtn;
    private GridView preserView;
    private FinePresetAdapter mFinePresetAdapter;
    private boolean showDelete=false;
    /**
     * Zero-based grid cell that shows the watch icon when privacy is enabled and that cell has a
     * snapshot.
     */
    private int privatePosition = 0;
    public TakePanDialog(Context context) {
        LocaleUtils.initLan(context);
        // initView runs here while isPrivacy is still false, so the privacy button stays hidden
        // until the showAtLocation overload rebuilds the view.
        this.setContentView(initView(context));

        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        // A transparent background lets the full-screen popup show what lies behind it.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.update();
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup always ends delete mode, so it reopens in select mode.
                showDelete=false;
            }
        });
        this.setAnimationStyle(R.style.AnimationPreview);

    }

    public TakePanDialog(Context context, TakePanViewCallBack mCallBack) {
        this(context);
        // The callback is assigned after initView has built the grid. This works because the
        // adapter reads mCallBack when it binds cells, not when it is created.
        this.mCallBack = mCallBack;

    }

    View initView(Context context) {
        ctxt = context;
        View pickerView = LayoutInflater.from(context).inflate(R.layout.cameraplay_pan_presetview_land, null);

        preserView = ((GridView) pickerView.findViewById(R.id.preset_view));
         // A new adapter is built on every initView call, so preset state is read again from the
         // callback each time the view is rebuilt.
         mFinePresetAdapter = new FinePresetAdapter(ctxt);
        preserView.setAdapter(mFinePresetAdapter);
        preserView.setNumColumns(5);
        preserView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position + 1 turns the zero-based cell into preset numbers 1 to 5. With no
                // callback set, a tap does nothing.
                if (mCallBack != null) {
                    if (showDelete){
                        mCallBack.panDeletResetCruise(position + 1);
                    }else {
                        mCallBack.panSetResetCruise(position + 1);
                    }
                }
            }
        });
        preserView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Each long press flips delete mode and rebinds the grid so the delete markers
                // appear or vanish. Returning true stops a normal click from following.
                showDelete=!showDelete;
                notifyDataSetChanged();
                return true;
            }
        });

        pickerView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        pickerView.findViewById(R.id.vertical_frame).setOnClickListener(this);
        pickerView.findViewById(R.id.horizontal_frame).setOnClickListener(this);
        pickerView.findViewById(R.id.cruise_frame).setOnClickListener(this);
        pickerView.findViewById(R.id.privacy_frame).setOnClickListener(this);
        // Reads isPrivacy at build time, which is why the showAtLocation overload assigns it
        // before calling initView.
        if (!isPrivacy) {
            pickerView.findViewById(R.id.privacy_frame).setVisibility(View.GONE);
        }
        return pickerView;
    }

    public void setmTakePanDialogCallBackCallBackCallBack(TakePanViewCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void onClick(View view) {
        // Every button, cancel included, is ignored while no callback is set.
        if (mCallBack != null) {
            switch (view.getId()) {
                case R.id.horizontal_frame:
                    isHorizontalCruise = !isHorizontalCruise;
                    mCallBack.panHorizontalCruise(isHorizontalCruise);
                    break;
                case R.id.vertical_frame:
                    isVerticalCruise = !isVerticalCruise;
                    mCallBack.panVerticalCruise(isVerticalCruise);
                    break;
                case R.id.cruise_frame:
                    // Always sends true; unlike the two direction toggles, it keeps no state.
                    mCallBack.panRresetCruise(true);
                    break;
                case R.id.cancel_btn:
                    dismiss();
                    break;
                case R.id.privacy_frame:
                    // Turning privacy on hides the preset grid, and turning it off shows the grid
                    // again.
                    isSHowPrivacy = !isSHowPrivacy;
                    mCallBack.privacy(isSHowPrivacy);
                    preserView.setVisibility(isSHowPrivacy ? View.GONE : View.VISIBLE);
                    break;
                case R.id.edit_delete:
                    showDelete = !showDelete;
                    mFinePresetAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    public void showAtLocation(boolean showPrivacy, View up, int privatePosition, boolean isHidePresetView) {
        // The flags are stored before initView runs because initView reads isPrivacy. The popup is
        // then anchored to the bottom of the window that holds up.
        this.privatePosition = privatePosition;
        isPrivacy = showPrivacy;
        isSHowPrivacy = isHidePresetView;
        setContentView(initView(ctxt));
        update();
        preserView.setVisibility(isHidePresetView ? View.GONE : View.VISIBLE);
        this.showAtLocation(up, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Rebinds the grid and clears isEditAble, which the following getView pass sets again if any
     * preset has a snapshot.
     */
    public void notifyDataSetChanged() {
        if (mFinePresetAdapter!=null)
        mFinePresetAdapter.notifyDataSetChanged();
        isEditAble = false;
    }

    public void notifyDataSetChanged(int privatePosition) {
        this.privatePosition = privatePosition;
        notifyDataSetChanged();
    }

    public class FinePresetAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context _context;

        public FinePresetAdapter(Context context) {
            _context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.cameraplay_pan_iten_land, parent, false);
                TextView index_tv= (TextView) convertView.findViewById(R.id.index_tv);
                index_tv.setText(getindex(position));
                holder.mImg = (ImageView) convertView
                        .findViewById(R.id.id_index_gallery_item_image);
                holder.ic_delete= (ImageView) convertView.findViewById(R.id.ic_delete);
                holder.ic_watch= (ImageView) convertView.findViewById(R.id.ic_watch);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String bitPath = null;
            // Each bind hides the watch icon first because a recycled cell may still show it from
            // an earlier bind.
            holder.ic_watch.setVisibility(View.GONE);
            if (mCallBack != null) {
                bitPath = mCallBack.getPresetBitmapFilePath(position + 1);
                // A non-null path means the preset is stored. It marks the grid as editable and,
                // in privacy mode, shows the watch icon on the cell at privatePosition.
                if (bitPath != null){
                    isEditAble = true;
                    if (isPrivacy && position == privatePosition){
                        holder.ic_watch.setVisibility(View.VISIBLE);
                    }
                }
                holder.mImg.setImageBitmap(BitmapFactory.decodeFile(bitPath));
            }

            // The last cell sets the edit button's visibility from isEditAble, which relies on
            // cells 0 to 3 having been bound earlier in the same pass. When no preset is stored,
            // delete mode is also switched off.
            if (position == 4) {
                if (isEditAble == false) {
                    showDelete = false;
                    if (editBtn != null) {
                        editBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (editBtn != null) {
                        editBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Delete markers appear only on cells that have a stored snapshot.
            if (showDelete &&bitPath!=null){
                holder.ic_delete.setVisibility(View.VISIBLE);
            }else {
                holder.ic_delete.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView mImg;
            ImageView ic_delete;
            ImageView ic_watch;
        }
    }
    /**
     * Maps cell positions 0 to 4 to their label strings; any other position gives an empty label.
     */
    private  String getindex(int position) {
        String s="";
        switch (position){
            case 0:s=ctxt.getResources().getString(com.common.R.string.get1);break;
            case 1:s=ctxt.getResources().getString(com.common.R.string.get2);break;
            case 2:s=ctxt.getResources().getString(com.common.R.string.get3);break;
            case 3:s=ctxt.getResources().getString(com.common.R.string.get4);break;
            case 4:s=ctxt.getResources().getString(com.common.R.string.get5);break;
        }
        return s;
    }
}
