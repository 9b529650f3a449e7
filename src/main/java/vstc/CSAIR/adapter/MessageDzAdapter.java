/*
 * Shows a list of message codes (dz), each with a checkbox whose state is stored in a MsgFieareDz
 * database row looked up by its dz value. getView binds each row's stored state, and a click
 * writes the new state on a worker thread, mirrors code 39 to 45 and 43 to 44, then calls justAll
 * to check whether every stored row is checked before redrawing on the main thread. AllChoose and
 * AllNotChoose set all listed rows at once, update MsgFireareHelper and call the subclass hook
 * chooseAction. The selection map and the context are static, so every instance shares the values
 * set by the most recent constructor.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import vstc.CSAIR.bean.db.MsgFieareDz;
import vstc.CSAIR.bean.results.MsgCenterDeatilsBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mvp.helper.MsgFireareHelper;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utils.msg.MsgDzUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

public abstract   class  MessageDzAdapter extends BaseAdapter {
    /**
     * Replaced by each constructor and filled with one false entry per position, so it describes
     * the list of the adapter built last.
     */
    private static  HashMap<Integer, Boolean> isSelected;
 
    private List<MsgCenterDeatilsBean> list;
    private LayoutInflater inflater = null;
 
    /**
     * Assigned by the constructor even though it is static, so the static getDZ and every instance
     * use the context passed last.
     */
    private static Context mContext;

	public MessageDzAdapter(Context mContext , List<MsgCenterDeatilsBean> list) {
		this.mContext=mContext;
		this.list=list;
		inflater =LayoutInflater.from(mContext);
		 // Must exist before initDate runs, because initDate writes through getIsSelected.
		 isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}

    @Override
    public int getCount() {
        return list.size();
    }
 

    
 
	private void initDate(){
        // Keys are positions 0 to size-1; an empty list leaves the map empty.
        for(int i=0; i<list.size();i++) {
            getIsSelected().put(i,false);
        }
	} 
	
 
        
    public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		MessageDzAdapter.isSelected = isSelected;
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public class ViewHolder {
		public TextView tv_meaagee_dz;
 
		public CheckBox cb_meaasge_choose;
	}
	/**
	 * Starts true, so the first row compared (position 1) is checked only against row 0's stored
	 * state.
	 */
	private boolean previousRowChecked = true;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		final	ViewHolder holder;
        if (convertView == null) {
        	//1.引入布局
            convertView = inflater.inflate(R.layout.activity_message_dz_adapter, null);
            holder = new ViewHolder();
             ///2.从布局中获取组件
            holder.tv_meaagee_dz=(TextView) convertView.findViewById(R.id.tv_meaagee_dz);
            holder.cb_meaasge_choose=(CheckBox) convertView.findViewById(R.id.cb_meaasge_choose);
            ///3.设置给view的缓存
            convertView.setTag(holder);
        } else {
        	
            holder = (ViewHolder) convertView.getTag();
			  
        }
        final MsgCenterDeatilsBean mMsgCenterDeatilsBean = list.get(position);
        holder.tv_meaagee_dz.setText(getDZ(mMsgCenterDeatilsBean.getDz(),mMsgCenterDeatilsBean.getType()));
		LogTools.e("dzlist","****"+mMsgCenterDeatilsBean.getDz()+"____type:"+mMsgCenterDeatilsBean.getType());
		///4.根据数据库记录设置勾选状态
		final MsgFieareDz msgFieareDz = MyDBUtils.getDbUtils(mContext).findSingleBean(MsgFieareDz.class,"dz",list.get(position).getDz()  );
 		final CheckBox checkBox =holder.cb_meaasge_choose;
        // A code with no stored row has no click listener and keeps the check state the recycled view had.
        if (msgFieareDz!=null)	{
			holder.cb_meaasge_choose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Runs on the worker thread; checkBox.isChecked() already holds the state
					// after the click toggled it.
					ThreadUtils.getIns().runSingleThread(new Runnable() {
						@Override
						public void run() {
							LogTools.print("onCheckedChanged:" + checkBox.isChecked() + "__dz:" + mMsgCenterDeatilsBean.getDz() + "___type:" + mMsgCenterDeatilsBean.getType());
							msgFieareDz.setCheck(checkBox.isChecked());
							MyDBUtils.getDbUtils(mContext).update(msgFieareDz);

							/**
							 * 39 的勾选状态同步到 45
							 */
							if (msgFieareDz.getDz().equals("39")) {
								// If code 45 has no row yet, one is saved using the current time,
								// "45" and the new state; otherwise the existing row is updated.
								MsgFieareDz msgFieareDz45 = MyDBUtils.getDbUtils(mContext).findSingleBean(MsgFieareDz.class, "dz", "45");
								if (msgFieareDz45 == null) {
									msgFieareDz45 = new MsgFieareDz(System.currentTimeMillis(), "45", checkBox.isChecked());
									MyDBUtils.getDbUtils(mContext).save(msgFieareDz45);
								} else {
									msgFieareDz45.setCheck(checkBox.isChecked());
									MyDBUtils.getDbUtils(mContext).update(msgFieareDz45);
								}
							}

							// 43 的勾选状态同步到 44
							if (msgFieareDz.getDz().equals("43")) {
								// Same mirroring as 39 to 45: code 44 gets a new row or an updated
								// one with 43's new state.
								MsgFieareDz msgFieareDz2 = MyDBUtils.getDbUtils(mContext).findSingleBean(MsgFieareDz.class, "dz", "44");
								if (msgFieareDz2 == null) {
									msgFieareDz2 = new MsgFieareDz(System.currentTimeMillis(), "44", checkBox.isChecked());
									MyDBUtils.getDbUtils(mContext).save(msgFieareDz2);
								} else {
									msgFieareDz2.setCheck(checkBox.isChecked());
									MyDBUtils.getDbUtils(mContext).update(msgFieareDz2);
								}
							}
							justAll();
							ThreadUtils.getIns().runOnMainThread(new Runnable() {
								@Override
								public void run() {
									// Redraw on the main thread; this rebinds every row and
									// re-evaluates the previousRowChecked comparison.
									MessageDzAdapter.this.notifyDataSetChanged();
								}
							});

						}
					});
				}
            });
			// setChecked does not fire an OnClickListener, so binding a row never writes to the
			// database.
			holder.cb_meaasge_choose.setChecked(msgFieareDz.isCheck());

			if (position>0){
				// Example: rows 0, 1 and 2 stored as true, false, true. Binding row 1 compares
				// true with false and calls chooseAction(false). Binding row 2 follows an
				// unchecked row and calls it again. Only chooseAction(false) is ever called from
				// here.
				if (previousRowChecked != msgFieareDz.isCheck()||!previousRowChecked){
					chooseAction(false);
				}
			}
			// previousRowChecked carries the check state of the last bound row into the next getView
			// call, so the result depends on the order in which rows are bound.
			previousRowChecked =msgFieareDz.isCheck();
        } else {
			// Clearing the listener stops a recycled view from writing to the row of the code it
			// showed before.
			holder.cb_meaasge_choose.setOnClickListener(null);
        }
        ///5.返回布局
        return convertView;
    }

    /**
     * Takes its context from the static field, so the text follows the adapter built last.
     */
    public 	static   String getDZ(String DZ ,String type  ){
		return MsgDzUtils.getDZ(mContext,DZ,type);
	}

	/**
	 * Called from getView on the main thread and from worker tasks in AllChoose and justAll.
	 */
	public abstract void chooseAction(boolean isChoose);

	/**
	 * Only codes that already have a stored row are set; codes without one get no new row. The
	 * helper flag and chooseAction(true) come after the loop, and the redraw and callback run on
	 * the main thread.
	 */
	public void AllChoose(final RxOnFinishListenner<String> finishListenner) {
		ThreadUtils.getIns().runSingleThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < list.size(); i++) {
					MsgFieareDz msgFieareDz = MyDBUtils.getDbUtils(mContext).findSingleBean(MsgFieareDz.class,"dz",list.get(i).getDz());
					if (msgFieareDz!=null) {
						msgFieareDz.setCheck(true);
						MyDBUtils.getDbUtils(mContext).update(msgFieareDz);
					}
				}
				MsgFireareHelper.getHelper(mContext).allSet(true);
				chooseAction(true);
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageDzAdapter.this.notifyDataSetChanged();
                        if (finishListenner!=null){finishListenner.onFinish("");}
                    }
                });
			}
		});
	}

	public void AllNotChoose(final RxOnFinishListenner<String> finishListenner) {
		// Unlike AllChoose, this sets the helper flag on the calling thread before the worker task
		// starts.
		MsgFireareHelper.getHelper(mContext).allSet(false);
		ThreadUtils.getIns().runSingleThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < list.size(); i++) {
					MsgFieareDz msgFieareDz = MyDBUtils.getDbUtils(mContext).findSingleBean(MsgFieareDz.class,"dz",list.get(i).getDz());
					if (msgFieareDz!=null) {
						msgFieareDz.setCheck(false);
						MyDBUtils.getDbUtils(mContext).update(msgFieareDz);
					}
				}
				chooseAction(false);
				ThreadUtils.getIns().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						MessageDzAdapter.this.notifyDataSetChanged();
						if (finishListenner!=null){finishListenner.onFinish("");}
					}
				});
			}
		});
	}

	/**
	 * Scans every stored row, not only the listed codes. A null or empty table leaves check true,
	 * so chooseAction(true) runs. chooseAction(false) is never called from here.
	 */
	private void justAll() {
		ThreadUtils.getIns().runSingleThread(new Runnable() {
			@Override
			public void run() {
				boolean check =true;
				List<MsgFieareDz> msgFieareDz = MyDBUtils.getDbUtils(mContext).findAll(MsgFieareDz.class);
				if (msgFieareDz!=null) {
					for (int i = 0; i < msgFieareDz.size(); i++) {
						if (!msgFieareDz.get(i).isCheck()){
							check=false;
						}
					}
				}
				if (check){
					chooseAction(true);
				}
				MsgFireareHelper.getHelper(mContext).setAllDzChosen(check);
			}
		});
	}
}
