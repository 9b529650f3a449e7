/*
 * Shows a searchable, letter-indexed list of brands for one infrared remote type and matches a
 * picked brand to the user's real remote by learning its keys. onCreate reads the device id,
 * password and type from the intent and starts a brand-list request through InfraTcpClient; its
 * callback fills mLists and mLists2 and installs the adapter. Typing in the filter box narrows the
 * list, and when exactly one supported brand remains, its model list is requested. Picking a brand
 * through the adapter's select callback opens a learning dialog and puts the device into study
 * mode. Each StudyCallback then sends the captured code to the service, which asks for another
 * key, reports a fuzzy match or a failure, or returns an id that is stored locally, posted through
 * NewApi and downloaded. Callbacks and worker threads hand UI work to mHandle by message code, and
 * nameSelect, mutil_Key_Num, mutil_study and contentSkip carry the learning state from one round
 * to the next.
 */
package vstc.CSAIR.rzi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.util.LanguageUtil;
import com.example.syretro.util.AirJson;
import com.example.syretro.util.Fileservice;
import com.example.syretro.util.FirstLetterUtil;
import com.syretro.sortlistview.CharacterParser;
import com.syretro.sortlistview.ClearEditText;
import com.syretro.sortlistview.PinyinComparator;
import com.syretro.sortlistview.SideBar;
import com.syretro.sortlistview.SortAdapter;
import com.syretro.sortlistview.SortModel;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.InfraTcpClient;
import com.mirobex.infrasevercheck.KeysUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.net.common.NewApi;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.LoadRemoteLib;

import vstc2.nativecaller.Native_CGI;

/**
 * Receives three kinds of callbacks: a timeout from the progress dialog, show/dismiss/select
 * events from SortAdapter, and learned infrared codes from BridgeService once OneKeyStudy has
 * registered this activity.
 */
public class RomoteControlMListActivity extends GlobalActivity implements CustomProgressDialog.OnTimeOutListener,
		SortAdapter.OnShowDialogCallback, BridgeService.StudyInterface {
	private ClearEditText mClearEditText;
	private TextView titleView;

	private CharacterParser characterParser;
	/**
	 * Brands whose sort letter is not a digit; they are sorted and then have mLists2 appended, so
	 * digit-led brands always come last.
	 */
	private List<SortModel> mLists = new ArrayList<SortModel>();
	/**
	 * Brands whose name starts with a digit, relabelled "#" so they group under one side-bar
	 * entry.
	 */
	private List<SortModel> mLists2 = new ArrayList<SortModel>();
	/**
	 * Current filter result shown by the adapter; findModel appends model rows to it after
	 * filterData has emptied it.
	 */
	private List<SortModel> filterDateList;
	private List<SortModel> filterDateList2;
	private SortAdapter mAdapter;
	private PinyinComparator pinyinComparator;
	private ListView mListView;
	private SideBar mSideBar;
	private TextView dialog, diy, mutil_add;
	/**
	 * Read from the intent with a default of 0 and passed unchanged to every adapter setDate call.
	 */
	private long mac;
	AirJson airJson;
	AlertDialog oneKeyDialog;

	private String did, pwd, remoteType;
	private CustomProgressDialog progressDialog;
	JSONObject cmd2;

	/**
	 * Message codes understood by mHandle; the cases 1, 2, 4 and 5 use bare literals.
	 */
	final int fail_return_msg = 3;
	final int mutil_do_msg = 6;
	final int dismiss_onkey_msg = 7;
	final int onekey_fail_msg = 8;
	/**
	 * Number of the key currently being learned; select and the retry button reset it to 6 for Air
	 * and Tv and to 1 for the other types, and getOtherMutilDate replaces it with the next key the
	 * server asks for.
	 */
	Integer mutil_Key_Num = new Integer(6);
	/**
	 * Learned codes keyed by key number. Because it is a HashMap, the KeyNum1..n entries built
	 * from it follow hash order, not learning order.
	 */
	HashMap<Integer, String> mutil_study = new HashMap<Integer, String>();
	/**
	 * Skipped key numbers, each followed by a comma, for example "6,3,"; the trailing comma is cut
	 * off before the list is sent.
	 */
	StringBuffer contentSkip = new StringBuffer(10);
	String typeSelect, nameSelect;
	/**
	 * Set once the brand list has been parsed; findChildModel's worker thread polls it before it
	 * asks for supported brands.
	 */
	private boolean isFinish;

	private Handler mHandle = new Handler() {
		// Every UI step triggered from network callbacks and worker threads passes through here by
		// message code.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Posted by findModel after model rows have been appended to filterDateList.
				mAdapter.setDate(filterDateList, mac);
				stopProgressDialog();
				break;
			case fail_return_msg:
				if (oneKeyDialog != null) {
					oneKeyDialog.dismiss();
					;
				}
				stopProgressDialog();
				// Sent by the cancel buttons of the fail and fuzzy-match dialogs, so cancelling
				// closes the whole activity.
				finish();
				break;

			case mutil_do_msg:
				if (oneKeyDialog != null) {
					oneKeyDialog.dismiss();
					;
				}
				stopProgressDialog();
				LogTools.rzi("msg.obj" + (String) msg.obj);
				// obj carries the display label of the next key and arg1 the number from the
				// server's Content field; a value other than -1 makes OneKeyStudy show that number
				// in the dialog title.
				OneKeyStudy((String) msg.obj, msg.arg1);
				break;
			case dismiss_onkey_msg:
				stopProgressDialog();

				// arg1 holds the CurId of a fuzzy match, which the user then confirms or rejects.
				showLikeDialog(msg.arg1);
				break;
			// StudyCallback reaches this case by sending fail_return_msg + 1, that is 4, so the
			// spinner shows while the server matches the code.
			case 4:
				startProgressDialog();
				break;
			case 2:
				if (oneKeyDialog != null) {
					oneKeyDialog.dismiss();
					;
				}
				stopProgressDialog();
				// Result code 2000 tells the caller that a remote was added; onActivityResult
				// passes the same code up from child screens.
				setResult(2000);
				finish();
				break;
			case 5:
				if (oneKeyDialog != null) {
					oneKeyDialog.dismiss();
					;
				}
				stopProgressDialog();
				Toast.makeText(RomoteControlMListActivity.this,
						R.string.rzi_have_add, Toast.LENGTH_SHORT).show();
				setResult(2000);
				finish();
				break;
			case onekey_fail_msg:
				stopProgressDialog();
				showFailDialog();
				break;

			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(vstc.CSAIR.client.R.layout.activity_remotecontrol_mlist_list);
		BaseApplication.getInstance().addActivity(this);
		// The progress dialog is created inside startProgressDialog, so setActivity on the next
		// line depends on this call coming first.
		startProgressDialog();
		progressDialog.setActivity(this);
		// initDatas must run before initViews, because initViews branches on remoteType, which
		// initDatas reads from the intent.
		initDatas();
		initViews();
		activity = this;
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		// The brand request is already running at this point; its callback reads mac and mAdapter
		// only when the response arrives.
		mac = getIntent().getLongExtra("mac", 0);
		mAdapter = new SortAdapter(this, this);
		mAdapter.isRZI(did, pwd, remoteType);
		mAdapter.setOnShowDialogCallback(this);
		util = new DatabaseUtil(this);
	}

	/**
	 * Only the seven listed type strings lead to a brand request; any other value leaves the list
	 * empty.
	 */
	private void initDatas() {
		Intent intent = this.getIntent();
		did = intent.getStringExtra("did");
		pwd = intent.getStringExtra("pwd");
		remoteType = intent.getStringExtra("type");
		if (remoteType == null) {
			finish();
		}
		if (remoteType.equals("Air")) {
			initDatas("Air");
		} else if (remoteType.equals("Fan")) {
			initDatas("Fan");
		} else if (remoteType.equals("Tv")) {
			initDatas("Tv");
		} else if (remoteType.equals("Projector")) {
			initDatas("Projector");
		} else if (remoteType.equals("Switch")) {
			initDatas("Switch");
		} else if (remoteType.equals("Box")) {
			initDatas("Box");
		} else if (remoteType.equals("STB")) {
			initDatas("STB");
		}
		LogTools.e("info", did);
	}

	/**
	 * A device language ending in "zh" selects Chinese brand names; every other language asks for
	 * English names.
	 */
	private void initDatas(String deviceType) {
		airJson = new AirJson("userTest", "userTest");
		String cmdName;
		if (getResources().getConfiguration().locale.getLanguage().endsWith(
				"zh")) {
			cmdName = "GetBrandListCh";
		} else {
			cmdName = "GetBrandListEn";
		}
		// The request runs asynchronously and the result comes back through the callback set in
		// findGroup.
		InfraTcpClient client = findGroup(deviceType, cmdName);
		client.start();
		if (deviceType.equals("Projector")
				|| deviceType.equals("Air")) {
		}
	}

	private InfraTcpClient findGroup(final String deviceType,
			final String cmdName) {
		// Builds the brand-list command. Each comma-separated name in the reply becomes one
		// SortModel whose sort letter is the uppercase pinyin of its first character.
		JSONObject cmd = airJson.getBrandList(did, deviceType, cmdName);
		InfraTcpClient infraTcpClient = new InfraTcpClient("infrared.example");
		infraTcpClient.setCmd(cmd, new InfraTcpClient.InfraCallback() {
			@Override
			public void getData(JSONObject data) {
				stopProgressDialog();
				LogTools.rzi("brand" + data.toString());
				// A null parse result leaves both lists untouched, with the progress dialog
				// already dismissed.
				String content = airJson.parse(data);
				if (null == content)
					return;
				String[] str = content.split(",");
				for (int i = 0; i < str.length; i++) {
					SortModel mSortModel = new SortModel();
					mSortModel.setName(str[i]);

					mSortModel.setSortLetters(FirstLetterUtil.cn2py(
							str[i].substring(0, 1)).toUpperCase());
					if (mSortModel.getSortLetters().equals("\u00ba\u00a3")) {
						mSortModel.setSortLetters("H");
					}

					char[] sletter = mSortModel.getSortLetters().toCharArray();
					// Characters 48 to 57 are the ASCII digits '0' to '9'; a brand such as "3M" is
					// relabelled "#" and goes to mLists2 instead of mLists.
					if (sletter[0] >= 48 && sletter[0] <= 57) {
						LogTools.i("info", "" + sletter[0]);
						mSortModel.setSortLetters("#");
						mLists2.add(mSortModel);
					} else {
						mLists.add(mSortModel);
					}
				}
				isFinish = true;
				// Both type groups do the same thing: on the UI thread they sort the letter-led
				// brands with SortChineseName, append the digit-led ones and install the adapter.
				if (deviceType.equals("Fan")
						|| deviceType.equals("STB")
						|| deviceType.equals("Switch")
						|| deviceType.equals("Box")) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Collections.sort(mLists, new SortChineseName());
							mLists.addAll(mLists2);
							mAdapter.setDate(mLists, mac);
							mListView.setAdapter(mAdapter);
						}
					});
				}
				if (deviceType.equals("Projector")
						|| deviceType.equals("Air")||deviceType.equals("Tv")) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Collections.sort(mLists, new SortChineseName());
							mLists.addAll(mLists2);
							mAdapter.setDate(mLists, mac);
							mListView.setAdapter(mAdapter);
						}
					});
				}
			}
		});
		return infraTcpClient;
	}

	/**
	 * Returns at once for Fan, STB and Air. For the other types, a worker thread waits in 50 ms
	 * steps until the brand list is parsed, because it marks entries of mLists in place.
	 */
	private void findChildModel(final String deviceType, final String cmdName) {
		if (deviceType.equals("Fan")
				|| deviceType.equals("STB")
				|| deviceType.equals("Air")) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (!isFinish) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				cmd2 = airJson.getSupportBrandList(did, deviceType, cmdName);
				InfraTcpClient infraTcpClient = new InfraTcpClient("infrared.example");
				infraTcpClient.setCmd(cmd2,
						new InfraTcpClient.InfraCallback() {
							@Override
							public void getData(JSONObject data) {
								LogTools.e("info", "cmd2" + data.toString());
								try {
									String content = data.getString("Content");
									String[] str = content.split(",");
									for (int i = 0; i < str.length; i++) {
										// Only the first entry whose name matches gets the support
										// flag; filterData later uses this flag to decide whether
										// to fetch a brand's models.
										for (int j = 0; j < mLists.size(); j++) {
											if (str[i].equals(mLists.get(j)
													.getName())) {
												mLists.get(j)
														.setSupport(true);
												break;
											}
										}
									}
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Collections.sort(mLists,
													new SortChineseName());
											mLists.addAll(mLists2);
											mAdapter.setDate(mLists, mac);
											mListView.setAdapter(mAdapter);
										}
									});
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				infraTcpClient.start();
			}
		}).start();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen after it was stopped closes it instead of showing the list
		// again.
		finish();
	}

	/**
	 * Tests only for ASCII letters, so a name starting with a Chinese character or a digit returns
	 * false; an empty string throws StringIndexOutOfBoundsException from charAt(0).
	 */
	public static boolean startsWithLetter(String s) {
		char c = s.charAt(0);

		return (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z');// 判断为英文字母
	}

	private void initViews() {
		titleView = (TextView) findViewById(vstc.CSAIR.client.R.id.title_bar_text);
		mClearEditText = (ClearEditText) findViewById(vstc.CSAIR.client.R.id.filter_edit);
		// Sets the title and builds the search hint by formatting syretro_infra_hint6 with the
		// localized device name; an unknown type gets a generic title and no hint.
		if (remoteType.equals("Tv")) {
			titleView.setText(getString(R.string.img_device_tv));
			mClearEditText.setHint(String.format(
					getString(R.string.syretro_infra_hint6),
					getString(R.string.img_device_tv)));
		} else if (remoteType.equals("Air")) {
			titleView.setText(getString(R.string.syretro_infra_hint5));
			mClearEditText.setHint(String.format(
					getString(R.string.syretro_infra_hint6),
					getString(R.string.img_device_air_condition)));
		} else if (remoteType.equals("Fan")) {
			titleView.setText(getString(R.string.img_device_fan));
			mClearEditText.setHint(String.format(
					getString(R.string.syretro_infra_hint6),
					getString(R.string.img_device_fan)));
		} else if (remoteType.equals("Projector")) {
			titleView.setText(getString(R.string.projector));
			mClearEditText.setHint(String.format(
					getString(R.string.syretro_infra_hint6),
					getString(R.string.projector)));
		} else if (remoteType.equals("Switch")) {
			titleView.setText(getString(R.string.img_device_light));
			mClearEditText.setHint(String.format(
					getString(R.string.syretro_infra_hint6),
					getString(R.string.img_device_light)));
		} else if (remoteType.equals("Box")) {
			titleView.setText(getString(R.string.img_device_box));
			mClearEditText.setHint(String.format(
					getString(R.string.syretro_infra_hint6),
					getString(R.string.img_device_box)));
		} else if (remoteType.equals("STB")) {
			titleView.setText(getString(R.string.img_device_stb));
			mClearEditText.setHint(String.format(
					getString(R.string.syretro_infra_hint6),
					getString(R.string.img_device_stb)));
		} else {
			titleView.setText(getString(R.string.syretro_infra_hint5));
		}
		mListView = (ListView) findViewById(vstc.CSAIR.client.R.id.infralist);
		mSideBar = (SideBar) findViewById(vstc.CSAIR.client.R.id.sidrbar);
		dialog = (TextView) findViewById(vstc.CSAIR.client.R.id.dialog);
		mSideBar.setTextView(dialog);
		// mAdapter is still null here because onCreate creates it after initViews; the brand-list
		// callback installs it again once data has arrived.
		mListView.setAdapter(mAdapter);
		diy = (TextView) findViewById(vstc.CSAIR.client.R.id.diy);
		// Both buttons open the manual learning screen with request code 2001; a 2000 result from
		// it closes this screen as well.
		diy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(RomoteControlMListActivity.this,
						DiyStudyActivity.class);
				it.putExtra("did", did);
				it.putExtra("pwd", pwd);
				it.putExtra("pos", 0);
				it.putExtra("type", remoteType);
				startActivityForResult(it, 2001);
			}
		});
		mutil_add = (TextView) findViewById(vstc.CSAIR.client.R.id.mutil_add);
		mutil_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(RomoteControlMListActivity.this,
						DiyStudyActivity.class);
				it.putExtra("did", did);
				it.putExtra("pwd", pwd);
				it.putExtra("pos", 0);
				it.putExtra("type", remoteType);
				startActivityForResult(it, 2001);
			}
		});
		if (remoteType.equals("Tv") || remoteType.equals("Fan")
				|| remoteType.equals("Box")) {
			mutil_add.setVisibility(View.GONE);
		} else {
			mutil_add.setVisibility(View.GONE);
		}

		mSideBar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = mAdapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							mListView.setSelection(position);
						}
					}
				});

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Cache of the model rows from the last findModel reply, kept so that typing brand plus model
	 * text can filter models without a new request.
	 */
	private List<SortModel> filterDateList3 = new ArrayList<SortModel>();
	private int inputModelCount;
	private String inputModelName;

	/**
	 * Matches a name when the filter text occurs anywhere in it or when its pinyin starts with the
	 * text. inputModelCount counts the supported matches and inputModelName keeps the last one.
	 */
	private void filterData(String filterStr) {
		filterDateList = new ArrayList<SortModel>();
		filterDateList2 = new ArrayList<SortModel>();
		inputModelCount = 0;
		if (TextUtils.isEmpty(filterStr)) {
			// With an empty filter the full mLists itself is sorted with pinyinComparator and
			// shown, and the cached models are dropped.
			filterDateList = mLists;
			filterDateList3.clear();
			Collections.sort(filterDateList, pinyinComparator);
		} else {
			filterDateList.clear();
			for (SortModel sortModel : mLists) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					if (sortModel.isSupport() == true) {
						inputModelCount++;
						inputModelName = sortModel.getName();

					}
					filterDateList.add(sortModel);
				}
			}
			// More than one brand matching means no model search is active, so the cached models
			// are discarded.
			if (filterDateList.size() > 1) {
				filterDateList3.clear();
			}
			// No brand matches, so the input is checked for a brand name followed by model text.
			// For example, brand "Sony" and input "SonyKd" give inputModelName "KD", and with one
			// such brand the cached models containing "KD" are shown.
			if (filterDateList.size() == 0) {
				for (int i = 0; i < mLists.size(); i++) {
					if (filterStr.startsWith(mLists.get(i).getName())) {
						inputModelCount++;
						inputModelName = filterStr.replaceFirst(mLists.get(i)
								.getName(), "").toUpperCase();
					}
				}
				if (inputModelCount == 1) {
					for (SortModel sortModel : filterDateList3) {
						if (sortModel.getName().indexOf(inputModelName) != -1) {
							filterDateList2.add(sortModel);
						}
					}
					Collections.sort(filterDateList2, pinyinComparator);
					mAdapter.setDate(filterDateList2, mac);
					return;
				}
			}
			// A single supported brand triggers a model lookup; the list is emptied first so
			// findModel fills it with that brand's models alone.
			if (filterDateList.size() == 1) {

				if (filterDateList.get(0).isSupport() == true) {
					filterDateList.clear();
					LogTools.e("info", "filterData" + inputModelName);
					findModel(inputModelName);
					return;
				}
			}
		}
		mAdapter.setDate(filterDateList, mac);
	}

	/**
	 * The reply's Content alternates model name and library number separated by ';', so
	 * "A1;101;B2;102" yields two model rows, A1 with library 101 and B2 with library 102.
	 */
	void findModel(final String brandname) {

		startProgressDialog();
		JSONObject cmd2 = airJson.getSupportBrandModelList(did, remoteType,
				"GetInfraProductModelList", brandname);
		InfraTcpClient infraTcpClient = new InfraTcpClient("infrared.example");
		infraTcpClient.setCmd(cmd2, new InfraTcpClient.InfraCallback() {
			@Override
			public void getData(JSONObject data) {
				try {
					String content = data.getString("Content");
					String[] str = content.split(";");
					for (int i = 0; i < str.length; i += 2) {
						SortModel mSortModel = new SortModel();
						mSortModel.setName(str[i]);
						mSortModel.setLibNumber(str[i + 1]);
						mSortModel.setModel(true);
						mSortModel.setFactoryName(brandname);
						filterDateList.add(mSortModel);
						mSortModel.setSortLetters(FirstLetterUtil.cn2py(
								str[i].substring(0, 1)).toUpperCase());

					}
					// The model rows are also copied into filterDateList3, so filterData can
					// narrow them later without asking the service again.
					if (filterDateList.size() > 0) {
						filterDateList3.clear();
						filterDateList3.addAll(filterDateList);
						LogTools.e("info", "getData"
								+ filterDateList.size());
						mHandle.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		infraTcpClient.start();
	}

	public void doExit(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes a successful add from DiyStudyActivity back to this screen's caller and closes
		// this screen.
		if (resultCode == 2000) {
			setResult(2000);
			finish();
		}
	}

	/**
	 * Creates the dialog on first use with a 20000 timeout that calls onTimeOut; any exception
	 * from show() is swallowed.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this, 20000,
					this);
		}
		try {
			progressDialog.show();
			if (progressDialog.isShowing()) {
				LogTools.e("info", "startProgressDialog");
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Setting the field to null makes the next startProgressDialog build a fresh dialog; nothing
	 * is dismissed once the activity is finishing.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()
				&& !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onTimeOut(Dialog dialog) {
		Toast.makeText(RomoteControlMListActivity.this,
				R.string.smart_login_time_timeout, Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Orders rows by sort letter with a China-locale Collator. When isLunarSetting() is true, a
	 * tie puts a name starting with a Latin letter first, so "Haier" comes before a Chinese-named
	 * brand that shares the letter H.
	 */
	class SortChineseName implements Comparator<SortModel> {

		Collator cmp = Collator.getInstance(java.util.Locale.CHINA);

		public int compare(SortModel o1, SortModel o2) {
			if (cmp.compare(o1.getSortLetters(), o2.getSortLetters()) > 0)
				return 1;
			if (cmp.compare(o1.getSortLetters(), o2.getSortLetters()) < 0)
				return -1;
			if(!LanguageUtil.isLunarSetting()){
				return 0;
			}
			if (RomoteControlMListActivity.startsWithLetter(o1.getName()))
				return -1;
			if (RomoteControlMListActivity.startsWithLetter(o2.getName()))
				return 1;
			else
				return 0;
		}
	}

	@Override
	public void OnShow() {
		startProgressDialog();
	}

	@Override
	public void dismiss(boolean isMultiStudy) {
		if(isMultiStudy) {
			Toast.makeText(this, R.string.smart_sensor_add_sucess, Toast.LENGTH_SHORT).show();
		}
		stopProgressDialog();

	}


	/**
	 * Static handle to the last instance created, set in onCreate.
	 */
	public static Activity activity;


	/**
	 * Opens the learning dialog for one key. hint names the key to press, and keyNum -1 keeps the
	 * number out of the title. The back key and outside touches are ignored, so the dialog can
	 * only be closed through its cancel button or by the handler.
	 */
	private void OneKeyStudy(final String hint,final int keyNum) {
		final View rzi_study_tip = LayoutInflater.from(this).inflate(vstc.CSAIR.client.R.layout.activity_rzi_i_study_tip, null);
		rzi_study_tip.findFocus();
		oneKeyDialog = new AlertDialog.Builder(this).create();;
		
		oneKeyDialog.show();
		// The custom layout is set after show(), so it replaces the default content the
		// AlertDialog builds when it is shown.
		oneKeyDialog.getWindow().setContentView(rzi_study_tip);
		
		oneKeyDialog.setCanceledOnTouchOutside(false);
		oneKeyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		// Registers for StudyCallback before Native_CGI.studyCgi puts the device into study mode,
		// so the learned code reaches this activity.
		BridgeService.setStudyInterface(this);
		Native_CGI.studyCgi(did, pwd);

		
		ImageView cencle_bind_bulb = (ImageView) rzi_study_tip.findViewById(vstc.CSAIR.client.R.id.cencle_bind_bulb);
		TextView bulb_id = (TextView) rzi_study_tip.findViewById(vstc.CSAIR.client.R.id.bulb_id);
		// An empty hint shows the generic instruction; otherwise the key name is set in red
		// between two blue instruction strings built as HTML.
		if(hint.equals("")) {
			bulb_id.setText(getString(R.string.diy_study_todo));
		}else {
			String str00=  "<font color='#0099FF'>" + getString(R.string.rzi_mutil_study_todo) + "</font> ";
			String str01 = str00+ "<font color='red'>" + hint + "</font> ";
			String str02 = str01 + "<font color='#0099FF'>" + getString(R.string.rzi_mutil_avoidlight) + "</font>";
			bulb_id.setText(Html.fromHtml(str02));
		}
		TextView title = (TextView)rzi_study_tip.findViewById(R.id.title);
		if(keyNum != -1) {
			title.setText(getString(R.string.diy_study_tip) + " " + keyNum);
		}
		TextView bulb_skip = (TextView) rzi_study_tip.findViewById(vstc.CSAIR.client.R.id.bulb_skip);


		// The skip button is shown for Tv on any key but 6, and for Fan, Projector and STB on any
		// key but 1, so it is never shown for the first key of a round; Air keeps the layout's own
		// visibility.
		if(remoteType.equals("Tv")){

			if (!(mutil_Key_Num==6)){
				bulb_skip.setVisibility(View.VISIBLE);
			}
		}else if(remoteType.equals("Fan") || remoteType.equals("Projector")||remoteType.equals("STB")) {
			if(!(mutil_Key_Num==1)) {
				bulb_skip.setVisibility(View.VISIBLE);
			}
		}


		bulb_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipKeyToOther(String.valueOf(mutil_Key_Num));
			}
		});
		cencle_bind_bulb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancelling takes the device out of study mode and drops the codes learned so
				// far.
				Native_CGI.outStudyCgi(did, pwd);

				mutil_study.clear();
				LogTools.rzi("mut num" + mutil_study.size());
				oneKeyDialog.dismiss();
			}
		});
	}

	@Override
	public void StudyCallback(String devId, String oldpwd, String doublecode, String paramTmp, String json) {
		LogTools.rzi("StudyCallback json" + json);
		if (did.equals(devId)) {
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(json);
			} catch (JSONException e) {

			}
			if (jsonObj != null) {
				String studyCMD = jsonObj.optString("cmd");
				if(studyCMD.equals("-1")){
					mHandle.sendEmptyMessage(onekey_fail_msg);
					return ;
				}
				String content = InfraProtocol.unpackInfraStudyData(studyCMD);
				if (content.endsWith(",")) {
					content.substring(0, content.length()-1);
				}
				
				LogTools.rzi("before remote rzi lib" + content);
				if (oneKeyDialog != null && oneKeyDialog.isShowing() == true) {
					// Air sends one code straight to the library matcher; every other type adds
					// the code to the multi-key match.
					if(remoteType.equals("Air")) {
						getAirDate(content);
					}else {
						LogTools.rzi("mutil_Key_Num***" + mutil_Key_Num + "*** content" + "*");
						LogTools.rzi("mutil_study.size()" + mutil_study.size());
						// Stores the new code under the key number being learned. A later code for
						// the same key number replaces the earlier one.
						mutil_study.put(mutil_Key_Num, content);
						JSONObject xjson = new JSONObject();
						try {
							// Example payload: with codes for keys 6 and 3 and contentSkip "2,",
							// KeyCount is "2", SkipKey is "2" and Skip is "Yes", followed by
							// KeyNum1/KeyContent1 and KeyNum2/KeyContent2 in map order.
							xjson.put("KeyCount",String.valueOf(mutil_study.size()));
							if(!contentSkip.toString().equals("")) {
								String containStr = contentSkip.toString();
								xjson.put("SkipKey",containStr.substring(0, containStr.length() - 1));
								xjson.put("Skip","Yes");
							}else {
								xjson.put("Skip","no");
							}

							int i = 0;
							for(HashMap.Entry<Integer, String> entry : mutil_study.entrySet()) {
								Integer mapKey = entry.getKey();
								String mapValue = entry.getValue();
								i++;
								xjson.put("KeyNum" + i,String.valueOf(mapKey));
								xjson.put("KeyContent" + i,mapValue);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogTools.rzi("xjson" + xjson);
						getOtherMutilDate(remoteType,xjson);
					}
					mHandle.sendEmptyMessage(fail_return_msg + 1);
				}
			}

		}
	}
	/**
	 * Offers three choices after a failed match: cancel closes the activity, custom opens the
	 * manual learning screen, and retry clears the learned codes and starts again from the first
	 * key, as select does.
	 */
	private void showFailDialog() {
		new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.rzi_study_formweb))
		.setPositiveButton(getResources().getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mHandle.sendEmptyMessage(fail_return_msg);
				dialog.dismiss();
			}
		}).setNegativeButton(getResources().getString(R.string.the_custom), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(oneKeyDialog != null) {
					oneKeyDialog.dismiss();
					;
				}
				Intent it = new Intent(RomoteControlMListActivity.this, DiyStudyActivity.class);
				it.putExtra("did", did);
				it.putExtra("pwd", pwd);
				it.putExtra("pos", 0);
				it.putExtra("type", remoteType);
				startActivityForResult(it, 2001);

				dialog.dismiss();
			}
		}).setNeutralButton(getResources().getString(R.string.smart_rzi_one_again), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mutil_study.clear();
				if(oneKeyDialog != null) {
					oneKeyDialog.dismiss();
					;
				}
				if(remoteType.equals("Air")) {
					mutil_Key_Num = new Integer(6);
					OneKeyStudy(getString(R.string.rzi_mutiltv_poweron) , -1);
				}else if(remoteType.equals("Tv")) {
					mutil_Key_Num = new Integer(6);
					OneKeyStudy(getString(R.string.boot) , -1);
				}else if (remoteType.equals("Fan")){
					mutil_Key_Num = new Integer(1);
					OneKeyStudy(getString(R.string.smart_life_light_openclose) , -1);
				}else if(remoteType.equals("Projector")) {
					mutil_Key_Num = new Integer(1);
					OneKeyStudy(getString(R.string.smart_life_light_openclose) , -1);
				}else if (remoteType.equals("STB")){
					mutil_Key_Num = new Integer(1);
					OneKeyStudy(getString(R.string.smart_life_light_openclose) , -1);
				}else{
					mutil_Key_Num = new Integer(1);
					OneKeyStudy(getString(R.string.rzi_mutiltv_poweron) , -1);
				}
				dialog.dismiss();

			}
		}).show();
	}

	/**
	 * num is the CurId of a fuzzy match. Confirming stores a local row named type:brand:num, for
	 * example "Tv:Sony:12", then posts it on a worker thread and starts the library download.
	 */
	private void showLikeDialog(final int num) {
		new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.rzi_mutiltv_liketip))
				.setPositiveButton(getResources().getString(R.string.rzi_mutil_likedown), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						String[] rziData = {did,remoteType+":"+nameSelect + ":" + num,remoteType,"null","m"};
						util.open();
						util.insertRZIData(rziData);
						util.close();
						final int key = num;
						LogTools.rzi("brand***"+typeSelect +":"+nameSelect + ":" + key);
						new Thread(new Runnable() {

							@Override
							public void run() {
								String result = NewApi.partAdd2New(remoteType + ":" + nameSelect + ":" + num, remoteType
										,num+"", "-1","0", did);
								if (result != null) {
									try {
										JSONObject json = new JSONObject(result);
										int ret = json.optInt("ret");
										int errcode = json.optInt("errcode");
										// Only a reply with ret 1 and errcode 0 closes the screen
										// with result 2000; any other reply or exception leaves
										// the screen open.
										if (ret == 1 && errcode == 0) {
											mHandle.sendEmptyMessage(2);
										}

									} catch (Exception e) {
									}
								}

							}
						}).start();
						LoadRemoteLib.downLib(did,remoteType,nameSelect,key+"");
					}

				}).setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mHandle.sendEmptyMessage(fail_return_msg);
				dialog.dismiss();
			}
		}).setNeutralButton(getResources().getString(R.string.the_custom), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(oneKeyDialog != null) {
					oneKeyDialog.dismiss();
					;
				}
				Intent it = new Intent(RomoteControlMListActivity.this, DiyStudyActivity.class);
				it.putExtra("did", did);
				it.putExtra("pwd", pwd);
				it.putExtra("pos", 0);
				it.putExtra("type", remoteType);
				startActivityForResult(it, 2001);

				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Marks the current key as skipped and sends the multi-match request without a new code; for
	 * example, skipping key 3 after key 6 makes contentSkip "6,3," and SkipKey "6,3".
	 */
	private void skipKeyToOther(String skipKeyName) {
		contentSkip.append(skipKeyName + ",");
		String containStr = contentSkip.toString();
		String skipKey = containStr.substring(0,containStr.length() -1);
		JSONObject xjson = new JSONObject();
		try {
			xjson.put("KeyCount",String.valueOf(mutil_study.size()));
			xjson.put("SkipKey",skipKey);
			xjson.put("Skip","Yes");

			int i = 0;
			for(HashMap.Entry<Integer, String> entry : mutil_study.entrySet()) {
				Integer mapKey = entry.getKey();
				String mapValue = entry.getValue();
				i++;
				xjson.put("KeyNum" + i,String.valueOf(mapKey));
				xjson.put("KeyContent" + i,mapValue);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.rzi("skip json" + xjson);
		getOtherMutilDate(remoteType,xjson);
	}

	/**
	 * Runs the multi-key match for the selected brand. An "ok" result yields a CurId to save, any
	 * other Succeed result names the next key to learn, "fuzzy" asks the user to confirm, and
	 * everything else shows the failure dialog.
	 */
	private void getOtherMutilDate(final String deviceType,JSONObject xjson) {
		airJson = new AirJson("userTest", "userTest");
		JSONObject cmd3 = airJson.getMultipleMatchBrandCMD(did, deviceType,
				"MultipleMatch", nameSelect, xjson);

		LogTools.rzi("getOtherMutilDate" + xjson);
		InfraTcpClient infraTcpClient = new InfraTcpClient("infrared.example");
		infraTcpClient.setCmd(cmd3, new InfraTcpClient.InfraCallback() {
			@Override
			public void getData(JSONObject data) {
				LogTools.rzi("web study json" + data);
				try {
					String status = data.getString("Status");

					if (status.equals("Succeed")) {

						String result = data.getString("Result");
						if(result.equalsIgnoreCase("ok")){
							String curId = data.getString("CurId");
							LogTools.rzi("web Succeed tv****curid" + curId);
							// An id already stored locally only shows the "already added" toast. A
							// new id is inserted, posted on a worker thread whose reply is
							// ignored, downloaded, and the screen closes with 2000 without waiting
							// for the post.
							if(getRemoteControlList(did, remoteType + ":" + nameSelect + ":" + curId)){
								mHandle.sendEmptyMessage(5);
							}else{
								String rziID = remoteType + ":" + nameSelect + ":" + curId;
								String[] rziData = {did,rziID,remoteType,"null","m"};
								util.open();
								util.insertRZIData(rziData);
								util.close();
								final int index = Integer.valueOf(curId);
								LogTools.rzi("brand***"+typeSelect +":"+nameSelect + ":" + curId);
								new Thread(new Runnable() {

									@Override
									public void run() {
										String result = NewApi.partAdd2New(remoteType + ":" + nameSelect + ":" + index, remoteType
												,index+"", "-1","0", did);
										if (result != null) {
											try {
												JSONObject json = new JSONObject(result);
												int ret = json.optInt("ret");
												int errcode = json.optInt("errcode");
											} catch (Exception e) {
											}
										}

									}
								}).start();
								LoadRemoteLib.downLib(did,remoteType,nameSelect,index+"");
								mHandle.sendEmptyMessage(2);
								LogTools.rzi("did***" + did + "***remoteType***"+ remoteType + "***nameSelect*" + nameSelect + "***index***" + index);
							}
						}else{
							String content = data.getString("Content");
							String diffKey = data.getString("DiffKey");
							LogTools.rzi("****DiffKey***" + diffKey + "***" + content);
							// The first DiffKey entry becomes the next key to learn; its label
							// comes from the type's own mapping, and types without a mapping fall
							// back to the Tv one. Content must be numeric, because it is parsed
							// into arg1.
							String[] pp = diffKey.split(",");

							Message msg = new Message();
							msg.what = mutil_do_msg;
							msg.arg1= Integer.parseInt(content);
							if(remoteType.equals("Tv")) {
								msg.obj = MyStringUtils.tvNumchangeKey(RomoteControlMListActivity.this, pp[0]);
							}else if(remoteType.equals("Projector")) {
								msg.obj = MyStringUtils.projectNumchangeKey(RomoteControlMListActivity.this, pp[0]);
							}else if(remoteType.equals("Fan")) {
								msg.obj = MyStringUtils.fanNumchangeKey(RomoteControlMListActivity.this, pp[0]);
							}else if(remoteType.equals("STB")) {
								msg.obj = MyStringUtils.stbNumchangeKey(RomoteControlMListActivity.this, pp[0]);
							}else {
								msg.obj = MyStringUtils.tvNumchangeKey(RomoteControlMListActivity.this, pp[0]);
							}
							mutil_Key_Num = new Integer(pp[0]);
							LogTools.rzi("pp[0]" + pp[0]);
							mHandle.sendMessage(msg);
						}
					} else {
						LogTools.rzi("web fail fuzzy");
						if (data.getString("Result").equalsIgnoreCase("fuzzy")) {
							String curId = data.getString("CurId");
							Message msg = new Message();
							msg.what = dismiss_onkey_msg;
							msg.arg1 = Integer.parseInt(curId);
							mHandle.sendMessage(msg);
						} else {
							mHandle.sendEmptyMessage(onekey_fail_msg);
						}
						return;
					}
				} catch (Exception e) {
					LogTools.rzi("web json2222");
					mHandle.sendEmptyMessage(onekey_fail_msg);
					return;
				}

				LogTools.rzi("mutil---- wirte finish");
			}
		});
		infraTcpClient.start();
	}
	/**
	 * Sends one raw Air code to the library matcher. The reply must carry Status, Content, CurId
	 * and Unique, or the resulting exception brings up the failure dialog.
	 */
	private void getAirDate(String content) {
		airJson = new AirJson("userTest", "userTest");
		JSONObject cmd3 = airJson.getMyStudyBrandCMD(did, "Air",
				"MatchingInfraLib", nameSelect, content);
		LogTools.rzi("studyCmd" + content);
		InfraTcpClient infraTcpClient = new InfraTcpClient("infrared.example");
		infraTcpClient.setCmd(cmd3, new InfraTcpClient.InfraCallback() {
			@Override
			public void getData(JSONObject data) {
				LogTools.rzi("web study json" + data);
				try {
					String status = data.getString("Status");
					String data2 = data.getString("Content");
					int num = data.getInt("CurId");
					String unique = data.getString("Unique");
					LogTools.e("num***"+num + "****Unique***" + unique + "***"+status);
					if (status.equals("Succeed")) {

							LogTools.rzi("web Succeed");
						
						if(content == null) {
							LogTools.rzi("content == null");
							return ;
						}
						// A new match is inserted, posted, closes the screen with 2000, and its
						// Content is saved to the SD card encrypted with the key did::pwd, under
						// the name typeSelect:brand:num.
						if(!getRemoteControlList(did, remoteType + ":" + nameSelect + ":" + num)){
							String rziID = remoteType + ":" + nameSelect + ":" + num;
							String[] rziData = {did,rziID,remoteType,"null","m"};
							util.open();
							util.insertRZIData(rziData);
							util.close();
							LogTools.rzi("brand***"+typeSelect +":"+nameSelect + ":" + num);
							new Thread(new Runnable() {

								@Override
								public void run() {
									String result = NewApi.partAdd2New(remoteType + ":" + nameSelect + ":" + num, remoteType
											,num+"", "-1","0", did);
									if (result != null) {
										try {
											JSONObject json = new JSONObject(result);
											int ret = json.optInt("ret");
											int errcode = json.optInt("errcode");
										} catch (Exception e) {
										}
									}

								}
							}).start();
							mHandle.sendEmptyMessage(2);
							try {
								Fileservice.saveContentTosdCard(typeSelect + ":" + nameSelect + ":" + num,
										KeysUtil.desEncrypt(data2, did + "::" + pwd));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						LogTools.rzi("web json3333");
						mHandle.sendEmptyMessage(onekey_fail_msg);
						return;
					}
				} catch (Exception e) {
					LogTools.rzi("web Exception");
					mHandle.sendEmptyMessage(onekey_fail_msg);
					return;
				}

				LogTools.rzi("content---- wirte finish");
			}
		});
		infraTcpClient.start();
	}

	@Override
	public void select(String typeSelect, String nameSelect) {
		this.typeSelect=typeSelect;
		this.nameSelect = nameSelect;
		if(remoteType.equals("Air")) {
			mutil_Key_Num = new Integer(6);
			OneKeyStudy(getString(R.string.rzi_mutiltv_poweron) , -1);
		}else if(remoteType.equals("Tv")) {
			mutil_Key_Num = new Integer(6);
			OneKeyStudy(getString(R.string.boot) , -1);
		}else if (remoteType.equals("Fan")){
			mutil_Key_Num = new Integer(1);
			OneKeyStudy(getString(R.string.smart_life_light_openclose) , -1);
		}else if (remoteType.equals("Projector")) {
			mutil_Key_Num = new Integer(1);
			OneKeyStudy(getString(R.string.smart_life_light_openclose) , -1);
		}else if (remoteType.equals("STB")){
			mutil_Key_Num = new Integer(1);
			OneKeyStudy(getString(R.string.smart_life_light_openclose) , -1);
		}else{
			mutil_Key_Num = new Integer(1);
			OneKeyStudy(getString(R.string.rzi_mutiltv_poweron) , -1);
		}
	}
	/**
	 * Opened and closed around each local insert or lookup; it is created in onCreate, so it
	 * exists before any study reply can arrive.
	 */
	DatabaseUtil util;

	/**
	 * Scans the stored rows for this device and returns true when one row's name equals pid
	 * ignoring case, for example "Tv:Sony:12"; false means the id is not yet saved.
	 */
	private boolean getRemoteControlList(String did, String pid) {
		util.open();
		String did1, name = "", type = "";
		Cursor cursor = util.findRZIDev(did);
		while (cursor.moveToNext()) {
			did1 = cursor.getString(cursor.getColumnIndex("did"));
			type = cursor.getString(cursor.getColumnIndex("type"));
			name = cursor.getString(cursor.getColumnIndex("name"));
			if(did.equalsIgnoreCase(did1)){
				if(pid.equalsIgnoreCase(name)){
					return true;
				}
			}
		}
		util.close();
		return false;
	}

}
