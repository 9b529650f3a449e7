/*
 * Full-screen dialog that shows a picture and a tip line chosen from its type string, and reports
 * a confirm or a cancel tap as true or false through onSelectListennner. Both constructors build
 * the whole view, but the two buttons do nothing until setOnSelectListenner is called. "D1", "D2"
 * and "D3" currently produce identical content.
 */
package vstc.CSAIR.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.common.util.LocaleUtils;

import java.util.ArrayList;

import vstc.CSAIR.bean.BindSmartBean;
import vstc.CSAIR.client.R;

public class BindWifiDialog extends Dialog implements OnClickListener{
	private static final String TAG = "BindWifiDialog";
	private Context mContext;
	private LinearLayout idbs_index_container;
	private ArrayList<BindSmartBean> doorBellLists;
	private ImageView iv_dialog_cancle;
	private Button btn_onselect;
	/**
	 * With the one-argument constructor this default gives the doorbell picture and tip.
	 */
	private String type="D1";
	private TextView bind_tips;
	private ImageView imageView1;
	public BindWifiDialog(Context context) {
		super(context,R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LocaleUtils.initLan(context);
		setContentView(R.layout.dialog_bind_wifi);
		this.mContext = context;
		initViews();
		initValues();
		initListener();
	}
	public BindWifiDialog(Context context,String type) {
		super(context,R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LocaleUtils.initLan(context);
		setContentView(R.layout.dialog_bind_wifi);
		this.mContext = context;
		this.type=type;
		initViews();
		initValues();
		initListener();
	}
	private void initViews() {
		iv_dialog_cancle=(ImageView) this.findViewById(R.id.iv_dialog_cancle);
		btn_onselect=(Button) this.findViewById(R.id.btn_onselect);
		bind_tips=(TextView) this.findViewById(R.id.bind_tips);
		imageView1=(ImageView) this.findViewById(R.id.imageView1);
	}
	/**
	 * For each type, isLunarSetting true selects the drawable without the _en suffix and false the
	 * _en one. Any type other than "D1" to "D3" leaves the image unset and title empty, so the tip
	 * line is blank.
	 */
	private void initValues() {
		String title="";
		if(type.equals("D1")){
			if(LanguageUtil.isLunarSetting()){
				imageView1.setBackgroundResource(R.drawable.dev_check_img_d1);
			}else{
				imageView1.setBackgroundResource(R.drawable.dev_check_img_en_d1);
			}
			// String.format inserts "DoorBell." into the bind_wif_tips_new resource text.
			title=String.format(getContext().getString(com.common.R.string.bind_wif_tips_new),"DoorBell.");
		}else if(type.equals("D2")){
			if(LanguageUtil.isLunarSetting()){
				imageView1.setBackgroundResource(R.drawable.dev_check_img_d1);
			}else{
				imageView1.setBackgroundResource(R.drawable.dev_check_img_en_d1);
			}
			title=String.format(getContext().getString(com.common.R.string.bind_wif_tips_new),"DoorBell.");
		}else if(type.equals("D3")){
			if(LanguageUtil.isLunarSetting()){
				imageView1.setBackgroundResource(R.drawable.dev_check_img_d1);
			}else{
				imageView1.setBackgroundResource(R.drawable.dev_check_img_en_d1);
			}
			title=String.format(getContext().getString(com.common.R.string.bind_wif_tips_new),"DoorBell.");
		}
		bind_tips.setText(title);
	}
	private void initListener() {
		
	}
	public void cancelDialog(){
		if (isShowing()) {
			cancel();
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		default:
			break;
		}
	}
	/**
	 * Sets new click listeners on each call, so only the last listener passed is used; a null
	 * listener makes both taps no-ops.
	 */
	public void setOnSelectListenner(final onSelectListennner listenner){

		btn_onselect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only notifies the listener; the dialog stays open until the caller dismisses it,
				// for example with cancelDialog.
				if(listenner!=null)listenner.onFinsh(true);
			}
		});
		iv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(listenner!=null)listenner.onFinsh(false);
			}
		});
	}
	/**
	 * onFinsh receives true from btn_onselect and false from iv_dialog_cancle.
	 */
	public interface onSelectListennner{
		public void onFinsh(boolean isOk);
	}
}
