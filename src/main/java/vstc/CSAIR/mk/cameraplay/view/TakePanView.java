/*
 * Shows a camera pan panel: show() inflates a layout with cruise, privacy, laser and cancel
 * controls plus a five-slot preset grid, adds it to this layout and makes it visible, and
 * dismiss() removes it again. Each control forwards to the TakePanViewCallBack set beforehand, and
 * control clicks are ignored while none is set. The inner adapter asks that callback for each
 * slot's picture path, records the slots that hold a preset in positionList, and marks the privacy
 * watch slot. The fields privatePosition and positionList are shared by the adapter, the
 * long-press dialog and a delayed fallback. In privacy mode, a long press on a slot with a preset
 * goes through ExitLoginDialog before that slot becomes the new watch position.
 */
package vstc.CSAIR.mk.cameraplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.utils.PictureUtils;
import vstc.CSAIR.widgets.common.ExitLoginDialog;

public class TakePanView extends RelativeLayout implements View.OnClickListener {
    private ToggleButton laserTb;
    private ImageView privacyIv;
    private Context ctxt;
    private View showView;
    /**
     * Local toggle states. The two cruise flags start false and are flipped on each click, so they
     * reflect only the clicks made on this instance.
     */
    private boolean isVerticalCruise = false,//初始化水平、垂直巡航状态
            isHorizontalCruise = false,
            isPrivacy = false,
            isEditAble = false,
            showDelete = false,
            isShowLaserView = false,
            isOpenLaser = false;
    private View editBtn;
    private GridView preserView;
    private FinePresetAdapter mFinePresetAdapter;
    /**
     * privatePosition is the zero-based grid slot marked as the privacy watch position, and -1
     * counts as unset in getView. tempPrivatePosition holds a long-pressed slot until the dialog
     * callback applies it.
     */
    private int privatePosition = 0, tempPrivatePosition = 0;
    /**
     * Zero-based slots that currently hold a preset picture, rebuilt by getView on each pass over
     * the grid.
     */
    private ArrayList<Integer> positionList = new ArrayList<>();
    private TakePanViewCallBack mCallBack;
    private ExitLoginDialog mExitLoginDialog;

    public TakePanView(Context context) {
        super(context);
    }

    public TakePanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TakePanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates and wires a fresh panel. show() calls it every time and it reads isPrivacy and
     * isOpenLaser, so those fields must be assigned first. The edit button's visibility set here
     * is only a starting value, because getView resets it once the last slot is bound.
     */
    View initView(Context ctxt) {
        this.ctxt = ctxt;
        View view = LayoutInflater.from(ctxt)
                .inflate(R.layout.cameraplay_pan_presetview, null);
        editBtn = view.findViewById(R.id.edit_delete);
        if (isEditAble) {
            editBtn.setVisibility(View.VISIBLE);
        } else {
            editBtn.setVisibility(View.GONE);
        }
        editBtn.setOnClickListener(this);
        preserView = (GridView) view.findViewById(R.id.preset_view);
        mFinePresetAdapter = new FinePresetAdapter(ctxt);
        preserView.setAdapter(mFinePresetAdapter);
        preserView.setNumColumns(5);
        // Grid positions are zero-based but the callback gets one-based preset numbers. Tapping
        // the third slot (position 2) sets or deletes preset 3, depending on whether delete mode
        // is on.
        preserView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (mCallBack != null) {
                    if (showDelete) {
                        mCallBack.panDeletResetCruise(position + 1);
                    } else {
                        mCallBack.panSetResetCruise(position + 1);
                    }
                }
            }
        });

        mExitLoginDialog = new ExitLoginDialog(getContext());
        mExitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int flag, int position) {
                // Only flag 2 applies the long-pressed slot as the watch position. The grid then
                // redraws its watch icon and the host is told the new zero-based slot.
                if (flag == 2) {
                    privatePosition = tempPrivatePosition;
                    notifyDataSetChanged();
                    if (mCallBack != null) {
                        mCallBack.setWatchPosition(privatePosition);
                    }
                }
            }
        });
        preserView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long presses only matter in privacy mode and on a slot that holds a preset.
                // Returning true consumes the press in every case, so no item click follows it.
                if (isPrivacy) {
                    if (positionList.contains(position)) {
                        tempPrivatePosition = position;
                        mExitLoginDialog.showDialog(11, position + 1);
                    }
                }
                return true;
            }
        });
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.vertical_frame).setOnClickListener(this);
        view.findViewById(R.id.horizontal_frame).setOnClickListener(this);
        view.findViewById(R.id.cruise_frame).setOnClickListener(this);
        view.findViewById(R.id.privacy_frame).setOnClickListener(this);

        laserTb = (ToggleButton) view.findViewById(R.id.laser_tb);
        laserTb.setOnClickListener(this);
        laserTb.setChecked(isOpenLaser);
        view.findViewById(R.id.laser_rl).setVisibility(GONE);
        privacyIv = (ImageView) view.findViewById(R.id.privacy_iv);
        // Without privacy support the privacy control is removed from the layout, so its case in
        // onClick cannot be reached.
        if (!isPrivacy) {
            view.findViewById(R.id.privacy_frame).setVisibility(View.GONE);
        }
        return view;
    }

    public void setmTakePanDialogCallBackCallBackCallBack(TakePanViewCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * 显示对话框
     */
    public void show(boolean isPrivacy, int privatePosition, boolean privacySelected, boolean isShowLaserView, boolean isOpenLaser) {
        // These fields are stored before initView because the inflated controls take their initial
        // visibility and checked state from them. privacyIv is set afterwards because it only
        // exists once the layout is inflated.
        this.privatePosition = privatePosition;
        this.isPrivacy = isPrivacy;
        this.isShowLaserView = isShowLaserView;
        this.isOpenLaser = isOpenLaser;
        showView = initView(getContext());
        addView(showView);
        this.setVisibility(VISIBLE);
        privacyIv.setSelected(privacySelected);
    }

    /**
     * 销毁对话框
     */
    public void dismiss() {
        // Only detaches the inflated layout and leaves this view's visibility alone, which is why
        // the cancel case also sets GONE.
        if (showView != null) {
            removeView(showView);
        }
    }

    @Override
    public void onClick(View v) {
        if (mCallBack != null) {
            switch (v.getId()) {
                case R.id.vertical_frame:
                    // Flip the local flag and send the new state, so the first click sends true
                    // and the second sends false.
                    isVerticalCruise = !isVerticalCruise;
                    mCallBack.panVerticalCruise(isVerticalCruise);
                    break;

                case R.id.cruise_frame:
                    mCallBack.panRresetCruise(true);
                    break;
                case R.id.cancel_btn:
                    // The panel is removed and this view hidden before the host's cancelDismiss
                    // runs.
                    this.dismiss();
                    this.setVisibility(GONE);
                    mCallBack.cancelDismiss();
                    break;
                case R.id.horizontal_frame:
                    isHorizontalCruise = !isHorizontalCruise;
                    mCallBack.panHorizontalCruise(isHorizontalCruise);
                    break;
                case R.id.privacy_frame:
                    // The icon's selected state is the privacy switch itself: it is flipped first
                    // and the new value is reported.
                    privacyIv.setSelected(!privacyIv.isSelected());
                    mCallBack.privacy(privacyIv.isSelected());
                    break;
                case R.id.laser_tb:
                    // A ToggleButton flips its own checked state before its click listener runs,
                    // so this reports the state the user just chose.
                    mCallBack.setLaserState(laserTb.isChecked());
                    break;
                case R.id.edit_delete:
                    // Delete mode only changes which overlay the adapter shows; the delete itself
                    // happens on a later slot tap.
                    showDelete = !showDelete;
                    mFinePresetAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Syncs only when the value differs and the toggle exists, so before show() has inflated the
     * panel the call is ignored and the value passed to show() applies. setChecked does not fire
     * the click listener, so nothing is echoed back to setLaserState.
     */
    public void setOpenLaser(boolean isOpenLaser) {
        if (this.isOpenLaser != isOpenLaser && laserTb != null) {
            this.isOpenLaser = isOpenLaser;
            laserTb.setChecked(this.isOpenLaser);
        }
    }


    /**
     * isEditAble is cleared after requesting a redraw. The grid binds its items in a later layout
     * pass, where getView sets the flag again if any slot has a picture.
     */
    public void notifyDataSetChanged() {
        if (mFinePresetAdapter != null) {
            mFinePresetAdapter.notifyDataSetChanged();
        }
        isEditAble = false;
    }

    /**
     * Same refresh, after moving the privacy watch marker to the given zero-based slot.
     */
    public void notifyDataSetChanged(int privatePosition) {
        this.privatePosition = privatePosition;
        notifyDataSetChanged();
    }

    /**
     * Backs the preset grid with exactly five slots, each identified by its position. The per-slot
     * data comes from the callback at the moment an item is bound.
     */
    public class FinePresetAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;


        public FinePresetAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            View v;
            // View recycling: a new item caches its three image views in a ViewHolder tag, and a
            // recycled item reuses them.
            if (convertView == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.v_preset_item, viewGroup, false);
                holder.mImg = (ImageView) v.findViewById(R.id.id_index_gallery_item_image);
                holder.ic_delete = (ImageView) v.findViewById(R.id.ic_delete);
                holder.ic_watch = (ImageView) v.findViewById(R.id.ic_watch);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            // The watch icon is hidden first because a recycled item view may still show it from a
            // previous slot.
            holder.ic_watch.setVisibility(View.GONE);
            // positionList is rebuilt within one pass: it is cleared when slot 0 binds and read
            // when slot 4 binds, so it relies on the slots being bound in that order.
            if (position == 0) {
                positionList.clear();
            }

            String items = null;
            if (mCallBack != null) {
                // A non-null path means the slot holds a saved preset, and one such slot is enough
                // to enable the edit button.
                items = mCallBack.getPresetBitmapFilePath(position + 1);
                if (items != null) {
                    positionList.add(position);
                    isEditAble = true;
                    if (isPrivacy && position == privatePosition) {
                        holder.ic_watch.setVisibility(View.VISIBLE);
                    }
                }
                holder.mImg.setImageBitmap(PictureUtils.getScaledBitmap(items, 100, 100));
            }
            // Binding the last slot completes the pass. If slot 0 has a preset but the watch
            // position is unset or points at an empty slot, the watch falls back to slot 0 after
            // one second. For example, with presets in slots 0 and 1 and privatePosition 3,
            // privatePosition becomes 0 and setWatchPosition(0) is called.
            if (position == 4) {
                if (positionList.contains(0) && (privatePosition == -1 || !positionList.contains(privatePosition))) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallBack != null) {
                                privatePosition = 0;
                                mCallBack.setWatchPosition(privatePosition);
                            }
                            if (mFinePresetAdapter != null) {
                                mFinePresetAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                }
                // With no saved preset, delete mode is switched off and the edit button is made
                // invisible while keeping its space.
                if (!isEditAble) {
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
            // The delete overlay shows only in delete mode and only on slots that hold a preset.
            if (showDelete && items != null) {
                holder.ic_delete.setVisibility(View.VISIBLE);
            } else {
                holder.ic_delete.setVisibility(View.GONE);
            }
            return v;
        }

        private class ViewHolder {
            ImageView mImg;
            ImageView ic_delete;
            ImageView ic_watch;
        }
    }
}
