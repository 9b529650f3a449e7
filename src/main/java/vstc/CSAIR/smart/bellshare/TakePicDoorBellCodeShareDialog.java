/*
 * Shows a full-screen dialog with a QR code that encodes device-sharing parameters, and lets the
 * user save that code as a JPEG. A caller picks one of the showDialog variants; each builds the
 * qrCodeParams string and then calls show(). The overridden show() turns that string into a
 * 900-pixel bitmap and puts it in the image view. A long press on the code opens a two-choice
 * dialog, and confirming it writes the stored bitmap on a background thread, then shows a result
 * dialog on the UI thread. The hint text is chosen by device language when the dialog is built.
 */
package vstc.CSAIR.smart.bellshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.google.zxing.WriterException;
import com.fenletro.app.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vstc.CSAIR.able.TwoChoiceCallBack;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.ResultDialog;
import vstc.CSAIR.widgets.TwoChoiceDialog;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

public class TakePicDoorBellCodeShareDialog extends Dialog implements
		View.OnClickListener {
	private Context mContext;
	private ImageView dtdcs_cancel_iv, dtdcs_code_iv;
	private Bitmap qrCodeBitmap;
	private String qrCodeParams;
	private String userid;
	private String pwdNew;
	private String did;
	private String uid;
	private String takepicName;
	private TwoChoiceDialog twoChoiceDialog; // 提示保存在本地的dialog
	private ResultDialog resultDialog; // 保存二维码图片后的结果dialog
	private TextView dtdcs_bell_name_tv,dtdcs_hint_tv;
	private final static String TAG = "TakePicDoorBellCodeShareDialog";

	/**
	 * The layout must be set before initViews runs, since the lookups use findViewById on that
	 * content. initValues then needs those views, and initListener needs the two helper dialogs
	 * that initValues creates.
	 */
	public TakePicDoorBellCodeShareDialog(Context context,String name) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_takepic_doorbell_code_share);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER); // 设置居中显示
		window.getAttributes().alpha = 1f; // 设置透明度
		mContext = context;
		takepicName = name;
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		dtdcs_bell_name_tv = (TextView) findViewById(R.id.dtdcs_bell_name_tv);
		dtdcs_hint_tv = (TextView) findViewById(R.id.dtdcs_hint_tv);
		dtdcs_cancel_iv = (ImageView) findViewById(R.id.dtdcs_cancel_iv);
		dtdcs_code_iv = (ImageView) findViewById(R.id.dtdcs_code_iv);
	}

	private void initValues() {
		twoChoiceDialog = new TwoChoiceDialog(mContext);
		resultDialog = new ResultDialog(mContext);

		dtdcs_bell_name_tv.setText(takepicName);
		if(LanguageUtil.isJaLanguage()) {
			if ("VSTC".equalsIgnoreCase("genius")) {
				dtdcs_hint_tv.setText("このデバイスを追加するには、APPホームページの“+”をタップして、”共有追加”でQRコードをスキャンして下さい。");
			} else {
				dtdcs_hint_tv.setText("このデバイスを追加するには、Eye4ホームページの“+”をタップして、”共有追加”でQRコードをスキャンして下さい。");
			}
		} else {
			// Builds an HTML string that greys the hint fragments with #999999 and colours the "+"
			// and scan-add parts with the theme colour string; Html.fromHtml turns the font tags
			// into styled spans.
			String text = "<font color=\"#999999\">" + mContext.getString(com.common.R.string.code_share_hint1) + "</font>"
					+ "<font color=\"" + getContext().getResources().getString(com.common.R.string.theme_color_font) + "\">"
					+ "+" + "</font>"
					+ "<font color=\"#999999\">" + mContext.getString(com.common.R.string.smart_code_share_hint2) + "</font>"
					+ "<font color=\"" + getContext().getResources().getString(com.common.R.string.theme_color_font) + "\">"
					+ mContext.getString(com.common.R.string.smart_go_scan_add) + "</font>"
					+ "<font color=\"#999999\">" + mContext.getString(com.common.R.string.smart_code_share_hint3) + "</font>";
			dtdcs_hint_tv.setText(Html.fromHtml(text));
		}
	}

	private void initListener() {
		dtdcs_cancel_iv.setOnClickListener(this);
		dtdcs_code_iv
				.setOnLongClickListener(new android.view.View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						twoChoiceDialog.showDialog();
						// Returning false leaves the long press unconsumed, so the view does not
						// treat the gesture as handled.
						return false;
					}
				});

		twoChoiceDialog.setTwoChoiceCallBack(new TwoChoiceCallBack() {
			@Override
			public void twoChoiceSure() {
				// Saving runs off the UI thread because compressing and writing the file is
				// blocking I/O. It uses the bitmap from the latest show(), and savePicToSDcard
				// returns at once if that is null.
				new Thread(new Runnable() { // 开一个子线程保存二维码图片到手机
					@Override
					public void run() {
						savePicToSDcard(qrCodeBitmap);
					}
				}).start();
			}
		});

	}

	/**
	 * Calls cancel only when the dialog is visible, so a cancel on a hidden dialog does nothing.
	 */
	public void cancelDialog() {
		if (isShowing())
			cancel();
	}

	/**
	 * 老版本分享二维码接口
	 *
	 * @param userid
	 * @param did
	 * @param name
	 */
	public void showDialog(String userid, String did, String name) {
		this.userid = userid;
		this.uid = did;
		this.takepicName = name;
		// For example, userid "u1", did "d1" and name "bell" give "dralenex-u1-d1-bell". A '-'
		// inside any value adds extra separators to the string.
		this.qrCodeParams = "dralenex-" + userid + "-"+ did + "-" + name;
		// show() must come after qrCodeParams is set, because it encodes that field.
		show();
	}

    public void showDialog(String userid, String did, String name, String wifi_name, Byte etype) {
        this.userid = userid;
        this.uid = did;
        this.takepicName = name;
        // etype 0x43 adds the smart type to qrCodeParams. Other values use the old-version format.
        // A smart type other than D2 or D3 is encoded as D1.
        if(etype == 0x43){
            String type = SmartSharedPreferenceDefine.getSmartType(mContext, wifi_name);
            if(type.equals("D2")){
                this.qrCodeParams = "dralenex-" + userid + "-"+ did + "-D2-" + name;
            }else if(type.equals("D3")){
                this.qrCodeParams = "dralenex-" + userid + "-"+ did + "-D3-" + name;
            }else {
                this.qrCodeParams = "dralenex-" + userid + "-"+ did + "-D1-" + name;
            }
        } else {
            this.qrCodeParams = "dralenex-" + userid + "-"+ did + "-" + name;
        }
        show();
    }

    /**
     * 新版本分享二维码接口
	 *
	 * @param userid
	 * @param did
	 * @param pwdNew
	 */
	public void showDialogNew(String userid, String did, String pwdNew) {
		this.userid = userid;
		this.did = did;
		this.pwdNew = pwdNew;
		// Builds a JSON object by string concatenation. For example, did "d1", pwdNew "p" and
		// userid "u1" give
		// {"ACT":"Share","ID":"d1","DT":"WS01","WiFi":"4","PASS":"p","FROM":"u1"}. Quotes inside a
		// value are not escaped.
		qrCodeParams = "{\"ACT\":\"Share\",\"ID\":\"" + did
				+ "\",\"DT\":\"WS01\",\"WiFi\":\"4\",\"PASS\":\"" + pwdNew
				+ "\",\"FROM\":\""+userid+"\"}";
		show();
	}

	@Override
	public void show() {
		super.show();
		try {
			// Encoding runs after super.show() on every call, so each showDialog variant replaces
			// the previous bitmap. If encoding throws, qrCodeBitmap and the image view keep their
			// earlier contents.
			qrCodeBitmap = EncodingHandler.createQRCode(qrCodeParams, 900);
			dtdcs_code_iv.setImageBitmap(qrCodeBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dtdcs_cancel_iv:
			cancelDialog();
			break;
		}
	}

	/**
	 * Runs on a worker thread. UI work is posted through runOnUiThread, which needs mContext to be
	 * an Activity; otherwise the cast throws, and the catch below logs it.
	 */
	private void savePicToSDcard(Bitmap bitmap) {
		if(bitmap == null){
			return;
		}
		FileOutputStream fos = null;
		try {
			File dir = new File(Environment.getExternalStorageDirectory(),
					"/DCIM/Camera");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The millisecond timestamp in the file name keeps repeated saves from overwriting
			// each other.
			File file = new File(dir, "doorbell_" + System.currentTimeMillis()
					+ ".jpg");
			fos = new FileOutputStream(file);
			boolean isCompress = bitmap.compress(Bitmap.CompressFormat.JPEG,
					100, fos);
			if (isCompress) {
				fos.flush();
				LogTools.d(TAG, "成功");
				((Activity) (mContext)).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resultDialog.showDialog(2, true);
					}
				});
				// The media-scanner broadcast with a file URI asks the system to index the new
				// image, so gallery apps can list it.
				mContext.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+file.getAbsolutePath())));
			} else {
				LogTools.d(TAG, "失败");
			}
		} catch (Exception e) {
			// Any failure here, such as missing storage or a write error, is only logged. No
			// result dialog is shown in that case or when compress returns false.
			LogTools.d(TAG, "保存图片异常了" + e.toString());
			e.printStackTrace();
		}finally{
			if(null!=fos)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
}
