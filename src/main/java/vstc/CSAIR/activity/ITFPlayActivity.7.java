package vstc.CSAIR.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.R;
import java.util.ArrayList;
import java.util.Map;
import vstc.CSAIR.bean.PlayBackBean;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.cameraplay.model.MediaPlayerModel;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.widgets.SurfaceViewLayout;

/**
 * 回放界面
 */
public class ITFPlayActivity extends Activity
        implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener,

        BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack, BridgeService.SDCardInterface {

    private Context mContext;

    private ImageView atp_leftarrow_iv;//左箭头
    private TextView atp_leftarrow_tv;//左箭头日期

    private TextView atp_title_center_tv;//中间日期
    private ImageView atp_rightarrow_iv;//右箭头
    private TextView atp_rightarrow_tv;//右箭头日期

    private ListView atp_listview;//时间段listView

    private TFPlayListViewAdapter tfPlayListViewAdapter;

    private TFPlayRecoderCache mTFPlayRecoderCache;//回放记录缓存

    private int currentIndex = 0;//当前选择索引

    private ArrayList<String> groupList ;
    private Map<String, ArrayList<PlayBackBean>> childMap ;
    private ArrayList<PlayBackBean> currentMapValue ;

    private String deleteTimeName; // 删除的日期名

    /**
     * 左右箭头的处理
     */
    private void refreshArrowCent() {
        // Every branch below runs inside this try, so an index outside groupList is caught and
        // printed, leaving the arrows partly updated and currentIndex unchanged.
        try {
            // setCandaterLinear gets true only when exactly two dates exist; any other count,
            // including null, passes false.
            if(groupList != null && groupList.size() == 2) {
                setCandaterLinear(true);
            }else {
                setCandaterLinear(false);
            }

            // With two dates, this branch expects currentIndex to be 1. It shows that date on the
            // left, shows index 0 in the centre and then moves currentIndex to 0, which leaves the
            // right arrow empty and disabled.
            if (groupList != null && groupList.size() == 2) {
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                // Each entry is cut at character 4 and at character 6 and the two parts are joined
                // with "-", so an entry "ABCD1234" shows as "12-34". Entries shorter than 6
                // characters throw here.
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) +
                        "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) +
                        "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                atp_title_center_tv.setEnabled(false);

                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                // The decrement comes after the labels so that they can be read from the old
                // index. After it, currentIndex points at the centre date.
                currentIndex = currentIndex - 1;
            } else {
                // This branch needs at least three dates, because it reads index currentIndex - 2.
                // The left label keeps the old index, and currentIndex then steps back by one to
                // the centre date.
                if (currentIndex == groupList.size() - 1) {//最后一个item
                    atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) +
                            "-" + groupList.get(currentIndex).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                    atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) +
                            "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                    atp_title_center_tv.setEnabled(false);

                    atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) +
                            "-" + groupList.get(currentIndex - 2).substring(6));
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                    atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow);
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                    currentIndex = currentIndex - 1;
                }else if (currentIndex == 0) {
                    atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) +
                            "-" + groupList.get(currentIndex + 2).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                    atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) +
                            "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                    atp_title_center_tv.setEnabled(false);

                    atp_rightarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) +
                            "-" + groupList.get(currentIndex).substring(6));
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                    atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow);
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                    currentIndex = currentIndex + 1;
                }
            }

            // From here on, currentIndex is the date shown in the centre. The list, the highlight
            // and the scroll all follow it.
            String date = groupList.get(currentIndex);
            // The highlight flag is true only when the centre date equals the date last clicked in
            // the cache.
            if (date.equals(mTFPlayRecoderCache.currentClickData)) {
                mTFPlayRecoderCache.showBlueFlag = true;
            } else {
                mTFPlayRecoderCache.showBlueFlag = false;
            }

            // When no key in childMap matches the centre date, currentMapValue keeps the list from
            // the previous call.
            for (Map.Entry<String,ArrayList<PlayBackBean>> entry:childMap.entrySet()){
                if (groupList.get(currentIndex).equals(entry.getKey())){
                    currentMapValue = entry.getValue();
                }
            }

            // A new adapter is built on every call, so the list always shows the records of the
            // centre date.
            tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();
            // The length check guards substring(0, 8). The list scrolls to the cached position
            // only when the cached name starts with the centre date.
            if ((mTFPlayRecoderCache.cacheName.length() >=8) && (date.equals(mTFPlayRecoderCache.cacheName.substring(0, 8)))) {//有缓存数据
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 中间显示查询结果日期，更新左右日期
     */
    private void refreshArrowResult(String date) {
        // As in refreshArrowCent, exceptions are caught and printed. This method never changes
        // currentIndex; it only reflects where the result already sits.
        try {
            if(groupList != null && groupList.size() == 2) {
                setCandaterLinear(true);
            }else {
                setCandaterLinear(false);
            }

            // Here date is shown as passed in, without the "-" formatting used for list entries.
            if (groupList.size() == 1) {//size如果为1那么除了时间其他的全部不可以点击
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText("");

                atp_title_center_tv.setText(date);
                atp_title_center_tv.setEnabled(false);
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));

                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
            } else {
                // Labels run from larger indices on the left to smaller ones on the right, so
                // index 0 sits at the right-hand end.
                if (currentIndex == 0) { //查询结果是第一个
                    // With two dates, the result stays in the centre and the other date appears on
                    // the left. The left image is the gray one, yet the left arrow stays enabled.
                    if (groupList != null && groupList.size() == 2) {
                        atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
                        atp_leftarrow_iv.setEnabled(true);
                        atp_leftarrow_tv.setEnabled(true);
                        atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) +
                                "-" + groupList.get(currentIndex + 1).substring(6));
                        atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                        atp_title_center_tv.setText(date);
                        atp_title_center_tv.setEnabled(false);
                        atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));

                        atp_rightarrow_tv.setText(" ");
                        atp_rightarrow_iv.setEnabled(false);
                        atp_rightarrow_tv.setEnabled(false);
                        atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                    } else {    //左箭头为currentIndex+2，中间为currentIndex+1，右箭头显示查询结果
                        atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                        atp_leftarrow_iv.setEnabled(true);
                        atp_leftarrow_tv.setEnabled(true);
                        atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) +
                                "-" + groupList.get(currentIndex + 2).substring(6));
                        atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                        atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) +
                                "-" + groupList.get(currentIndex + 1).substring(6));
                        atp_title_center_tv.setEnabled(true);
                        atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                        // The result appears in the disabled right slot, and the centre stays
                        // enabled so that it can be tapped.
                        atp_rightarrow_tv.setText(date);
                        atp_rightarrow_iv.setEnabled(false);
                        atp_rightarrow_tv.setEnabled(false);
                        atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                        atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                    }

                } else if (currentIndex == groupList.size() - 1) { //查询结果是最后一个
                    // With two dates, the result fills the disabled left slot and index 0 is shown
                    // in the centre. No right image is set in this path.
                    if (groupList != null && groupList.size() == 2) {
                        atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
                        atp_leftarrow_iv.setEnabled(false);
                        atp_leftarrow_tv.setEnabled(false);
                        atp_leftarrow_tv.setText(date);
                        atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                        atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) +
                                "-" + groupList.get(currentIndex - 1).substring(6));
                        atp_title_center_tv.setEnabled(true);
                        atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                        atp_rightarrow_tv.setText(" ");
                        atp_rightarrow_iv.setEnabled(false);
                        atp_rightarrow_tv.setEnabled(false);
                    } else { //左箭头为灰色，点击不可以翻页
                        atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
                        atp_leftarrow_iv.setEnabled(false);
                        atp_leftarrow_tv.setEnabled(false);
                        atp_leftarrow_tv.setText(date);
                        atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                        atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) +
                                "-" + groupList.get(currentIndex - 1).substring(6));
                        atp_title_center_tv.setEnabled(true);
                        atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                        atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) +
                                "-" + groupList.get(currentIndex - 2).substring(6));
                        atp_rightarrow_iv.setEnabled(true);
                        atp_rightarrow_tv.setEnabled(true);
                        atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                        atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow);
                    }

                } else { //查询结果是正常情况
                    atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) +
                            "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                    atp_title_center_tv.setText(date);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                    atp_title_center_tv.setEnabled(false);

                    atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow);
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                    atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) +
                            "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新初始日期显示
     */
    private void refreshFirstArrow() {
        try {
        	// A null or empty list returns before any view or currentIndex is touched, so the
        	// previous display stays.
        	if(groupList == null) {
        		return;
        	}

            if (groupList.isEmpty() ) {
                return;
            }
            if(groupList != null && groupList.size() == 2) {
                setCandaterLinear(true);
            }else {
                setCandaterLinear(false);
            }

            // Every reload starts at the first entry. The size-based branches below then decide
            // which slot shows it.
            currentIndex = 0;//默认展示第1项
            // With a single date, both arrows are disabled and only index 0 is shown, in the
            // centre.
            if (groupList != null && groupList.size() == 1) {//只有一天，左右都不可点
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText(" ");

                atp_title_center_tv.setText(groupList.get(0).substring(4, 6) +
                        "-" + groupList.get(0).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                atp_title_center_tv.setEnabled(false);

                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(" ");

            } else if(groupList != null && groupList.size() == 2){
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(1).substring(4,6) +
                        "-" + groupList.get(1).substring(6));

                atp_title_center_tv.setText(groupList.get(0).substring(4, 6) +
                        "-" + groupList.get(0).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                atp_title_center_tv.setEnabled(false);

                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(" ");

            } else {
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(2).substring(4,6) +
                        "-" + groupList.get(2).substring(6));

                atp_title_center_tv.setText(groupList.get(1).substring(4, 6) +
                        "-" + groupList.get(1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);

                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(0).substring(4, 6) +
                        "-" + groupList.get(0).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回与当前索引相邻的日期名，只有一天时保持原值
     */
    private String refreshDelateArrow() {
        // With one date, deleteTimeName keeps whatever it held before, which is null if it was
        // never set.
        try {
            if (groupList.size() !=1) {
                // At index 0, the only neighbour is index 1. Otherwise the entry just below
                // currentIndex is picked.
                if (currentIndex == 0) {
                    deleteTimeName = groupList.get(currentIndex + 1);
                } else {
                    deleteTimeName = groupList.get(currentIndex - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field is both updated and returned, so callers and later reads of deleteTimeName see
        // the same value.
        return deleteTimeName;
    }

}
