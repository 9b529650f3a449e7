/*
 * Lets the user pick a door sound from a list, plays a preview of each choice and returns the
 * chosen index to the caller. The item list, the start position and the device connection details
 * (mac, isRemote, port) all come from intent extras. A bound SmartHomeService binder is passed to
 * the model for playback. Both leaving the screen and saving return RESULT_OK with the selected
 * index; only saving also adds the saveFinish flag.
 */
package vstc.CSAIR.mk.door;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;

import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.ItemSeletActivity;
import vstc.CSAIR.mk.door.model.IPicDoorSoundSettingModel;
import vstc.CSAIR.mk.door.model.PicDoorSoundSettingModel;
import vstc.device.smart.service.SmartHomeService;

public class PicDoorSoundSettingActivity extends ItemSeletActivity {
	public static final String SOUND_STRING_ID = "soundId";
	public static final String SOUND_SAVE_FINISH = "saveFinish";
	private IPicDoorSoundSettingModel model;
	/**
	 * Binding is asynchronous, so the model has no binder until onServiceConnected runs, and gets
	 * null again if the service disconnects.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			model.setSmartHomeServiceAutoBinder((SmartHomeService.AutoBinder) service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			model.setSmartHomeServiceAutoBinder(null);
		}
	};
	@Override
	protected boolean isLand() {
		return false;
	}

	@Override
	protected int initSelectPosition() {
		// Falls back to the first row (0) when the caller passes no sound index.
		return getIntent().getIntExtra(SOUND_STRING_ID, 0);
	}

	@Override
	protected View initActivity() {
		// The model must exist before bindService, because the connection callback writes to it.
		model = new PicDoorSoundSettingModel(this);
		bindService(new Intent(this, SmartHomeService.class), connection, BIND_AUTO_CREATE);
		model.setMac(getIntent().getByteArrayExtra("mac"));
		model.setIsRemote(getIntent().getBooleanExtra("isRemote",false));
		// Missing extras leave mac null, isRemote false and port 0.
		model.setPort(getIntent().getIntExtra("port",0));
		return super.initActivity();
	}

	@Override
	protected String[] initItemData() {
		// Seven raw sound resources are registered with the model before the item labels are
		// returned; the labels come from the "sound_type" extra.
		model.initSoundData(new int[]{R.raw.door_sound_0,R.raw.door_sound_1,R.raw.door_sound_2,R.raw.door_sound_3,R.raw.door_sound_4,R.raw.door_sound_5,R.raw.door_sound_6});
		return getIntent().getStringArrayExtra("sound_type");
	}

	@Override
	public void selectItem(int position) {
		// The row position is shifted by one before playback, so tapping row 0 asks the model for
		// sound 1.
		model.playSound(position + 1);

	}

	@Override
	protected void onStart() {
		super.onStart();
		view.setTitle(getResources().getString(com.common.R.string.door_tone_type));
		view.setSubBtn(getResources().getString(com.common.R.string.smart_camera_defense_addsave));
	}


	@Override
	public void backAcitity() {
		Intent intent = new Intent();
		// The current selection is returned even when the user leaves without saving, so the
		// caller always gets RESULT_OK.
		intent.putExtra(SOUND_STRING_ID, view.getSelectItem());
		setResult(RESULT_OK, intent);
		super.backAcitity();

	}

	@Override
	public void subContent() {
		Intent intent = new Intent();
		intent.putExtra(SOUND_STRING_ID, view.getSelectItem());
		intent.putExtra(SOUND_SAVE_FINISH, true);
		setResult(RESULT_OK, intent);
		super.backAcitity();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handling the back key here routes it through backAcitity, so the result is set before
		// the screen closes; returning false stops the default back handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			backAcitity();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in initActivity.
		unbindService(connection);
	}
}
