/*
 * Base activity that gives subclasses shared plumbing: a Handler that routes messages to
 * handleMessage, a binding to BridgeService, one reusable progress dialog and toast, and helpers
 * for dialogs and fragments. bindBridgeService binds at most once. When the connection arrives,
 * mBridgeService is set and the onBridgeServiceConnected hook runs, and onDestroy unbinds if a
 * bind succeeded. onCreate lets pads follow the sensor orientation and registers the activity with
 * BaseApplication. onStart shows the up arrow, and choosing it finishes the activity.
 */
package vstc.CSAIR.sdvideo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.client.R;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;

@SuppressLint("InflateParams")
public class SdBaseActivity extends Activity implements Handler.Callback, DialogInterface.OnCancelListener{
	protected final static String TAG = "SdBaseActivity";
	/**
	 * Created with the looper of the thread that builds the activity, normally the main thread.
	 * Every message goes to handleMessage, which subclasses override.
	 */
	protected Handler mBaseHandler = new Handler(this);
	protected BridgeService mBridgeService;
	/**
	 * True only after a successful bind call and until onDestroy unbinds. It stops a second bind,
	 * and an unbind when nothing was bound.
	 */
	private boolean mBridgeBound;

	protected ProgressDialog mProgressDialog;
	private Toast mToast;

	public static int dip2px(Context context, float dpValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 15 dp at density
		// 1.5 gives 22.5 + 0.5 = 23.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int parseInt(Object obj)
	{
		try
		{
			// Null, or text that Integer.valueOf rejects (including text with spaces), gives -1,
			// which cannot be told apart from a real -1. Numbers are truncated by intValue, so 3.9
			// becomes 3.
			if (obj == null)
			{
				return -1;
			}
			else if (obj instanceof Number)
			{
				return ((Number) obj).intValue();
			}
			else
			{
				return Integer.valueOf(obj.toString());
			}
		}
		catch (Exception e)
		{
		}
		return -1;
	}

	public static long parseLong(Object obj)
	{
		try
		{
			// Same rules as parseInt, but widened to long, so a value such as 25000000000
			// survives. Null or text that cannot be parsed gives -1.
			if (obj == null)
			{
				return -1;
			}
			else if (obj instanceof Number)
			{
				return ((Number) obj).longValue();
			}
			else
			{
				return Long.valueOf(obj.toString());
			}
		}
		catch (Exception e)
		{
		}
		return -1;
	}

	public static int px2dip(Context context, float pxValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest dp. For example, 100 px at density 3 gives 33.33 + 0.5, truncated
		// to 33.
		return (int) (pxValue / scale + 0.5f);
	}

	public void bindBridgeService()
	{
		Intent intent = new Intent();
		intent.setClass(this, BridgeService.class);
		if (!mBridgeBound)
		{
			// The bind goes through the application context, and onDestroy unbinds through the
			// same context. The result records whether binding started.
			mBridgeBound = getApplicationContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	public EditText findEditText(int id)
	{
		return (EditText) findViewById(id);
	}

	public GridView findGridView(int id)
	{
		return (GridView) findViewById(id);
	}

	public ListView findListView(int id)
	{
		return (ListView) findViewById(id);
	}

	public TextView findTextView(int id)
	{
		return (TextView) findViewById(id);
	}

	/**
	 * EditText is a TextView, so both branches read text the same way. Returns null when the id is
	 * missing or the view is not a TextView.
	 */
	public String getViewText(int id)
	{
		View view = findViewById(id);
		if (view instanceof EditText)
		{
			return ((EditText) view).getText().toString();
		}
		else if (view instanceof TextView)
		{
			return ((TextView) view).getText().toString();
		}
		return null;
	}

	public void hideProgress()
	{
		if (mProgressDialog != null)
		{
			// The reference is dropped after dismissing, so the next showProgress builds a fresh
			// dialog.
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	protected Message obtainMessage()
	{
		return mBaseHandler.obtainMessage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only pads rotate with the sensor; phones keep the orientation set elsewhere.
		if (AndroidUtils.isPad(this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		BaseApplication.getInstance().addActivity(this);
	}

	@Override
	public void onCancel(DialogInterface di)
	{
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The up arrow finishes the activity, and the item still goes to super.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		ActionBar actionBar = getActionBar();
		if (actionBar != null)
		{
			// The mask covers both flags but the value sets only the up flag, so the arrow is
			// shown and the home icon is hidden.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP,
					ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Unlike hideProgress, this dismisses only a dialog that is currently showing. The
		// reference is cleared either way if it was showing.
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	protected void onDestroy()
	{
		if (mBridgeBound)
		{
			// The flag is reset before unbinding, so a second onDestroy pass will not unbind
			// again.
			mBridgeBound = false;
			getApplicationContext().unbindService(mServiceConnection);
		}
		super.onDestroy();
	}

	public void replaceFragment( Fragment fragment)
	{
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// replace Fragment
		transaction.replace(R.id.container, fragment);
		transaction.commit();
	}

	protected void sendEmptyMessage(int what)
	{
		mBaseHandler.sendEmptyMessage(what);
	}

	protected void sendMessage(Message msg)
	{
		mBaseHandler.sendMessage(msg);
	}

	public void setClickListener(int id, View.OnClickListener listener)
	{
		View view = findViewById(id);
		if (view != null)
		{
			view.setOnClickListener(listener);
		}
	}

	public void setOnCheckedChangeListener(int id, CompoundButton.OnCheckedChangeListener listener) {
		CheckBox checkBox = (CheckBox) findViewById(id);

		if (checkBox != null) {
			checkBox.setOnCheckedChangeListener(listener);
		}
	}

	public void setViewText(int id, String text)
	{
		AndroidUtils.setViewText(this, id, text);
	}

	public void showAlertDialog(String msg)
	{
		Builder builder = new AlertDialog.Builder(this);
		if (msg != null)
		{
			builder.setTitle(msg);
		}
		builder.setPositiveButton("ok", null);
		builder.show();
	}

	public void showConfirmDialog(int titleId, int msgId, BaseDialogListener listener)
	{
		// titleId is passed to listener.setType before building the dialog. The title and message
		// are set only for positive resource ids.
		listener.setType(titleId);
		Builder builder = new AlertDialog.Builder(this);
		if (msgId > 0)
		{
			builder.setMessage(msgId);
		}
		if (titleId > 0)
		{
			builder.setTitle(titleId);
		}
		builder.setPositiveButton("确定", listener);
		builder.setNeutralButton("取消", null);
		builder.show();
	}

	public void showEditDialog(int titleId, String text, BaseDialogListener listener)
	{
	}

	public void showEditDialog(int titleId, String text, BaseDialogListener listener, int hintId)
	{
	}

	public void showTextViewDialog(int titleId, String text, BaseDialogListener listener, int hintId)
	{
		// Uses the five-argument form with the dialog_text_view layout in place of the edit
		// layout.
		showEditDialog(titleId, text, listener, hintId, R.layout.dialog_text_view);
	}

	public void showEditDialog(int titleId, String text, BaseDialogListener listener, int hintId, int layoutId)
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(layoutId, null);
		EditText editText = (EditText) layout.findViewById(R.id.edit_text);
		if (editText != null)
		{
			editText.setText(text);
			editText.setSelectAllOnFocus(true);
			// The text is selected on focus, and the cursor is placed after the last character.
			editText.setSelection(editText.getText().length());
			if (hintId > 0)
			{
				editText.setHint(hintId);
			}
		}
		// The inflated layout goes to the listener along with the type, so its click handling can
		// reach the dialog's views.
		listener.setType(titleId);
		listener.setView(layout);
		Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleId);
		builder.setView(layout);
		builder.setPositiveButton("ok", listener);
		builder.setNegativeButton("cancel", null);
		builder.show();
	}

	public void showDialActivity(String phone)
	{
		if (TextUtils.isEmpty(phone))
		{
			return;
		}
		else
		{
			phone = phone.trim();
		}
		// The input is split on commas. A single entry is dialled straight away, while two or more
		// open a picker listing each entry.
		String[] items = phone.split(",");
		if (items.length <= 1)
		{
			AndroidUtils.startDialActivity(getActivity(), phone);
			return;
		}
		BaseDialogListener listener = new BaseDialogListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Guards against negative or out-of-range button codes before indexing items.
				if (which >= 0 && which < items.length)
				{
					String item = items[which];
					AndroidUtils.startDialActivity(SdBaseActivity.this.getActivity(), item);
				}
			}
		};
		showSelectDialog(0, items, listener);
	}

	public void showFragment(Fragment fragment)
	{
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// add to stack
		transaction.addToBackStack(fragment.getClass().getSimpleName());

		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.add(R.id.container, fragment);
		transaction.commit();
	}

	public void showMenuDialog(int titleId, CharSequence[] items, BaseDialogListener listener)
	{
		Builder builder = new AlertDialog.Builder(this);
		if (titleId > 0)
			builder.setTitle(titleId);
		builder.setItems(items, listener);
		builder.show();
	}

	public void showProgress()
	{
		// One dialog is reused across calls, and its message is reset each time.
		if (mProgressDialog == null)
			mProgressDialog = new ProgressDialog(this);

		mProgressDialog.setMessage("loading");
		// Any error from showing the dialog is swallowed, so callers never see it. Cancelling the
		// dialog calls onCancel.
		try
		{
			mProgressDialog.setOnCancelListener(this);
			mProgressDialog.show();
		}
		catch (Throwable ex)
		{
		}
	}

	public void showSelectDialog(int titleId, CharSequence[] items, BaseDialogListener listener) {
		Builder builder = new AlertDialog.Builder(this);
		if (titleId > 0) {
			builder.setTitle(titleId);
		}
		builder.setItems(items, listener);
		builder.setNegativeButton("ok", null);
		builder.show();
	}

	public void showSelectDialog(int titleId, CharSequence[] items, int checkedItem, BaseDialogListener listener) {
		Builder builder = new AlertDialog.Builder(this);
		if (titleId > 0) {
			builder.setTitle(titleId);
		}
		builder.setSingleChoiceItems(items, checkedItem, listener);
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	public void showToast(int titleId)
	{
		String msg = getResources().getString(titleId);
		// Reusing one toast makes new text replace the visible message instead of queuing another
		// toast.
		if (mToast == null)
		{
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		}
		else
		{
			mToast.setText(msg);
		}
		mToast.show();
	}

	public void showToast(String msg)
	{
		if (mToast == null)
		{
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		}
		else
		{
			mToast.setText(msg);
		}
		mToast.show();
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// The default leaves every message unhandled. Subclasses override this to act on messages
		// sent with sendMessage or sendEmptyMessage.
		return false;
	}

	protected void onBridgeServiceConnected()
	{
	}

	protected ServiceConnection mServiceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			LogTools.i(TAG, "onServiceConnected: " + name);
			// The binder is cast to BridgeService.ControllerBinder, so the service must return
			// that type.
			BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
			mBridgeService = binder.getBridgeService();
			onBridgeServiceConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			// A disconnect is only logged; mBridgeService keeps its last value.
			LogTools.i(TAG, "onServiceDisconnected: " + name);
		}
	};

	/**
	 * Returns the activity itself, so code written in fragment style can call getActivity here.
	 */
	public Activity getActivity()
	{
		return this;
	}
}
