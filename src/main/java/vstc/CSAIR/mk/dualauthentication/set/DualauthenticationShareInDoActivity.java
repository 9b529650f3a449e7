/*
 * Builds a QR code that lets another user add a shared camera, and can save that code as a
 * captioned JPEG. On creation the activity reads the camera id, password and name from the
 * launching intent, and gets the user's auth key from memory or the local token database. Once the
 * image view has been laid out, getCode posts a share-code request on a worker thread. A
 * successful reply is passed through rHandler back to the UI thread, which wraps the code with the
 * camera id and a device type into a QR bitmap as wide as the view. The save button stamps a hint
 * onto a copy of that bitmap, writes it under DCIM/Camera and asks the media scanner to index it.
 */
package vstc.CSAIR.mk.dualauthentication.set;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.data.LoginData;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.fenletro.app.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.ResultDialog;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 *  设备共享：生成分享二维码
 */
public class DualauthenticationShareInDoActivity extends GlobalActivity implements CustomProgressDialog.OnTimeOutListener {

	public final String TAG = "WifiSingleGoodsDetailActivity";

	//消息接收
	protected Handler rHandler;
	//上下文
	private Context mContext;
	private ResultDialog resultDialog;

	//用户认证
	private String userid;
	private String authkey;
	//设备参数
	private String uid;
	private String pwd;
	private String name;

	private TextView dtdcs_hint_tv;

	/**
	 * Last QR bitmap built by rHandler; it stays null until the first code arrives, and saving
	 * does nothing while it is null.
	 */
	private Bitmap qrCodeBitmap;

	private ImageButton title_btn_left;

	private TextView dtdcs_shua;
	private Button atda_save_btn;

	private ImageView addlogo;
	private CustomProgressDialog cProgressDialog;
	private LoginTokenDB loginDB;

	/**
	 * Looks up the platform status_bar_height dimension by name and returns 0 when that resource
	 * is not found.
	 */
	public int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int height = 0;
		if (resourceId > 0) {
			height = context.getResources().getDimensionPixelSize(resourceId);
		}
		return height;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dualauthentication_camera_share_do_activity);
		//设置状态栏颜色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.smart_theme_blue));
		}
		//仅适用于 4.4 版本
		if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
			ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
			View statusBarView = new View(this);
			ViewGroup.LayoutParams params =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
			statusBarView.setBackgroundColor(getResources().getColor(R.color.smart_theme_blue));
			contentView.addView(statusBarView, params);
		}

		mContext = DualauthenticationShareInDoActivity.this;

		//获取设备参数及用户认证
		Intent intent = getIntent();
		uid = intent.getStringExtra("cameraid");
		pwd = intent.getStringExtra("camera_pwd");
		name = intent.getStringExtra("camera_name");
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		// The in-memory key is used unless it is null or equals "-1"; otherwise the database is
		// opened just for one query of the last token stored for the saved account name.
		if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
			authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;//判断是否有内存token
		} else {
			//内存无， 从本地数据库获取
			loginDB = new LoginTokenDB(getApplicationContext());
			loginDB.open();
			authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(mContext, "accountname", ""));
			loginDB.close();
		}
		LogTools.debug("set", "uid=" + uid + ", name=" + name + ", userid=" + userid);

		initView();
	}

	private void initView() {
		resultDialog = new ResultDialog(mContext);

		addlogo = findViewById(R.id.dtdcs_code_iv);

		title_btn_left = findViewById(R.id.title_btn_left);
		title_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		dtdcs_hint_tv = findViewById(R.id.dtdcs_hint_tv);

		dtdcs_shua = findViewById(R.id.dtdcs_shua);
		dtdcs_shua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startProgressDialog();
				getCode();
			}
		});

		atda_save_btn = findViewById(R.id.atda_save_btn);
		atda_save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				savePicToSDcard(qrCodeBitmap);
			}
		});

		// Posting to the image view defers this until after layout, so getWidth returns the real
		// size that later becomes the QR bitmap's side length.
		addlogo.post(new Runnable() {
			@Override
			public void run() {
				startProgressDialog();
				mWidth = addlogo.getWidth();
				mHeight = addlogo.getHeight();

				if (LanguageUtil.isJaLanguage()) {//是否为日本语
					dtdcs_hint_tv.setText("このデバイスを追加するには、APPホームページの“+”をタップして、”共有追加”でQRコードをスキャンして下さい。");
				} else if (LanguageUtil.isKRLanguage()) {//是否为韩国语
					dtdcs_hint_tv.setText("저장된 QR코드 이미지를 공유하여 다른 사용자가 등록할 수 있습니다.");
				} else {
					String text1 = "<font color=\"#999999\">" + mContext.getString(com.common.R.string.code_share_hint1) + "</font>";
					String text2 = "<font color=\"#999999\">" + "+" + "</font>";
					String text3 = "<font color=\"#999999\">" + mContext.getString(com.common.R.string.smart_code_share_hint3) + "</font>";
					String red = text1 + text2 + text3;
					dtdcs_hint_tv.setText(Html.fromHtml(red));
				}

				getCode();
			}
		});
	}

	/**
	 * Requests a new share code on a fresh thread. Only an HTTP 200 reply whose body parses as
	 * JSON reaches rHandler; failures and other status codes are only logged, and nothing here
	 * dismisses the progress dialog in those cases.
	 */
	private void getCode() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String rParams = ParamsForm.getDeviceShareParams(userid, authkey, "0", name, uid, pwd);
				LogTools.debug("set", "rParams uid=" + uid);

				VscamApi.L().runPost("https://api.camera-cloud.example/share/code/generate", rParams, new ApiCallBack() {
					@Override
					public void onFailure(String msg) {
						LogTools.debug("set", "onFailure msg=" + msg);
					}

					@Override
					public void onResponse(int code, String json) {
						LogTools.debug("set", "onResponse code=" + code + ", json=" + json);

						if (code == 200) {
							try {
								JSONObject result = new JSONObject(json);

								// optString does not throw when the field is missing, so the
								// handler still runs.
								String str = result.optString("code");
								LogTools.debug("set", "onResponse str=" + str);

								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("code", str);
								msg.setData(bundle);
								// what 1 is the only message kind rHandler acts on.
								msg.what = 1;
								rHandler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Set by the layout runnable in initView before its first getCode call; rHandler reads mWidth.
	 */
	private int mWidth = 0;
	private int mHeight = 0;

	{
		// The instance initializer creates the Handler while the activity is being constructed, so
		// its messages are handled on that thread's looper, the UI thread, which is what lets
		// dispatchMessage touch views.
		rHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				if (msg.what == 1) {
					Bundle bundle = msg.getData();
					String str = bundle.getString("code");

					// Example: a low-power uid that matches onlyBMG but not onlyBMW gets "DB1-4G";
					// any other low-power uid gets "DB1", and a uid that is not low-power gets
					// "IPC". On the next line, onlyLong4G overrides all of these with "4G".
					String type = LowPowerUtils.isLowPower(uid) ? (LowPowerUtils.onlyBMW(uid) ? "DB1" : (LowPowerUtils.onlyBMG(uid) ? "DB1-4G" : "DB1")) : "IPC";
					type = LowPowerUtils.onlyLong4G(uid) ? "4G" : type;

					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("id", uid);
						jsonObject.put("type", type);
						jsonObject.put("code", str);

						// The QR text is the "doubleCheck&" prefix followed by a JSON object
						// holding id, type and code.
						String strAuto = "doubleCheck&" + jsonObject.toString();
						LogTools.debug("set", "rHandler strAuto=" + strAuto);
						qrCodeBitmap = EncodingHandler.createQRCode(strAuto, mWidth);
						addlogo.setImageBitmap(qrCodeBitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Runs even when building the QR throws, so the dialog is always closed once a
					// code message arrives.
					stopProgressDialog();
				}
			}
		};
	}

	/**
	 * Runs on a worker thread with the bitmap that was current at click time, and returns silently
	 * when no QR has been built yet.
	 */
	private void savePicToSDcard(Bitmap bmp) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (bmp == null) {
					return;
				}

				Bitmap map = null;
				String str = getResources().getString(com.common.R.string.dualauthentication_share_rq1);

				LogTools.debug("set", "bmp=" + bmp.getWidth() + ", len=" + getStrWidth(str, 30));

				//文字宽度小于图片宽度时单行绘制，否则分两行绘制
				if (getStrWidth(str, 30) < bmp.getWidth()) {
					map = addTextWatermark(bmp, str, 30, getResources().getColor(R.color.smart_bg_grey), bmp.getWidth() / 2 - (getStrWidth(str, 30)) / 2, bmp.getHeight() - 30,
							false, false, null, 0F, 0F);
				} else {
					// The split is by character count, not by words or measured width; each half
					// is centred on its own.
					String str1 = str.substring(0, str.length() / 2);
					String str2 = str.substring(str.length() / 2);
					LogTools.debug("set", "bmp=" + bmp.getWidth() + ", len1=" + getStrWidth(str1, 12) + ", len2=" + getStrWidth(str2, 12));

					map = addTextWatermark(bmp, str1, 12, getResources().getColor(R.color.smart_bg_grey), bmp.getWidth() / 2 - (getStrWidth(str1, 12)) / 2, bmp.getHeight() - 50,
							false, true, str2, bmp.getWidth() / 2 - (getStrWidth(str2, 12)) / 2, bmp.getHeight() - 20);
				}

				Bitmap bitmap = map;
				FileOutputStream fos = null;
				try {
					// An exception from a directory that cannot be created, or from the write, is
					// caught below and only logged; the stream is closed in finally.
					File file = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");
					if (!file.exists()) {
						file.mkdirs();// 创建文件夹
					}//DCIM/Camera
					// The name joins "share_", the camera uid and a yyyyMMdd_HHmmss timestamp.
					File myCaptureFile = new File(file, "share_" + uid + "_" + getStrDate() + ".jpg");
					fos = new FileOutputStream(myCaptureFile);
					// JPEG at quality 100. The success dialog must be shown through runOnUiThread
					// because this is a worker thread, and the scanner broadcast makes the new
					// file visible to gallery apps.
					if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
						fos.flush();
						LogTools.debug("set", "保存图片成功");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								resultDialog.showDialog(2, true);
							}
						});
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + myCaptureFile.getAbsolutePath()));
						mContext.sendBroadcast(intent);
					} else {
						LogTools.debug("set", "保存图片成功");
					}
				} catch (Exception e) {
					LogTools.debug("set", "保存图片异常 e=" + e);
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Draws onto a mutable copy, so src is left unchanged and is recycled only when recycle is
	 * true. It returns src itself when that bitmap is null or has zero size, or when content is
	 * null. When isPager is set, content1 is drawn as a second line at x1, y1 with the same paint.
	 */
	private Bitmap addTextWatermark(Bitmap src, String content, int size, int color, float x, float y,
									boolean recycle, boolean isPager, String content1, float x1, float y1) {
		if (isEmptyBitmap(src) || content == null) {
			return src;
		}
		Bitmap ret = src.copy(src.getConfig(), true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Canvas canvas = new Canvas(ret);
		paint.setColor(color);
		paint.setTextSize(size);
		Rect bounds = new Rect();
		paint.getTextBounds(content, 0, content.length(), bounds);
		if (isPager) {
			canvas.drawText(content, x, y, paint);
			canvas.drawText(content1, x1, y1, paint);
		} else {
			canvas.drawText(content, x, y, paint);
		}
		//是否需要释放原图
		if (recycle && !src.isRecycled()) {
			src.recycle();
		}

		return ret;
	}

	//判断bitmap对象是否为空
	private boolean isEmptyBitmap(Bitmap src) {
		return src == null || src.getWidth() == 0 || src.getHeight() == 0;
	}

	/**
	 * 根据当前时间生成时间串 yyyyMMdd_HHmmss
	 *
	 * @return String 时间串
	 */
	private String getStrDate() {
		// SimpleDateFormat uses the default locale and time zone here.
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String time = format.format(date);
		return time;
	}

	// 根据字符串返回字符串像素长度数值
	private int getStrWidth(String str, int size) {
		// 定义画笔：
		Paint p = new Paint();
		// 设置字号：
		p.setTextSize(size);
		// 从画笔获取绘制字符串时所需要占用的绘图区域（也就是矩形框），由于计算是所有字符次序输出的累和，所以不存在换行等情况：
		Rect rect = new Rect();
		// Width of the glyphs' tight bounding box at this text size, in pixels, used for the fit
		// test and for centring in savePicToSDcard.
		p.getTextBounds(str, 0, str.length(), rect);
		return rect.width();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 开启进度圈
	 */
	private void startProgressDialog() {
		// The dialog is created once with a 30000 ms timeout and this activity as listener. It is
		// reused until stopProgressDialog clears it, and it is not shown while the activity is
		// finishing, so no window is attached to a closing activity.
		if (cProgressDialog == null) {
			cProgressDialog = CustomProgressDialog.createDialog(mContext, 30000, this);
		}
		if (!this.isFinishing()) {
			cProgressDialog.show();
		}
	}

	/**
	 * 停止进度圈
	 */
	private void stopProgressDialog() {
		// The reference is cleared so that the next startProgressDialog builds a new dialog.
		if (null != cProgressDialog && cProgressDialog.isShowing()) {
			cProgressDialog.dismiss();
			cProgressDialog = null;
		}
	}

	@Override
	public void onTimeOut(Dialog dialog) {

	}
}
