/*
 * A picker for the alert sound of a door or smoke device. Whenever the selection changes it plays
 * the chosen sound through a model that talks to SmartHomeService. The device's mac, remote flag
 * and port come from the launching Intent, and so do the sound labels and the current choice. On
 * leaving, it returns the selected index under "soundId" as RESULT_OK. Saving also adds
 * "saveFinish" = true, which lets the caller tell a save from a plain back.
 */
package vstc.device.smart.activity.smoke;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;

import vstc.device.smart.R;
import vstc.device.smart.able.IPicDoorSoundSettingModel;
import vstc.device.smart.able.PicDoorSoundSettingModel;
import vstc.device.smart.service.SmartHomeService;

public class SmartSmokeSettingSoundActivity  extends SmartSmokeItemSeletActivity{
	public  static  final  String SOUND_STRING_ID="soundId";
	public  static  final  String SOUND_SAVE_FINISH="saveFinish";
	private IPicDoorSoundSettingModel model;
	/**
	 * The service binder arrives asynchronously after bindService, so the model may briefly have
	 * no binder; it is cleared again on disconnect.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			model.setSmartHomeServiceAutoBinder(((SmartHomeService.AutoBinder) service));
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			model.setSmartHomeServiceAutoBinder(null);
		}

	};
	@Override
	protected View initActivity() {
		// The model must exist before bindService and before super.initActivity. The connection
		// callback writes into it, and super.initActivity calls initItemData, which uses it.
		model=new PicDoorSoundSettingModel(this);
		bindService(new Intent(this, SmartHomeService.class), connection, BIND_AUTO_CREATE);
		model.setMac(getIntent().getByteArrayExtra("mac"));
		model.setIsRemote(getIntent().getBooleanExtra("isRemote",false));
		model.setPort(getIntent().getIntExtra("port",0));
		return super.initActivity();
	}
	@Override
	protected String[] initItemData() {
		// Seven raw sounds are handed to the model in order; the labels returned come separately
		// from the "sound_type" extra.
		int[] soundId={R.raw.door_sound_0, R.raw.door_sound_1, R.raw.door_sound_2, R.raw.door_sound_3, R.raw.door_sound_4, R.raw.door_sound_5,R.raw.door_sound_6};
		model.initSoundData(soundId);
		return getIntent().getStringArrayExtra("sound_type");
	}
	@Override
	protected int initSelectPosition() {
		return getIntent().getIntExtra(SOUND_STRING_ID,0);
	}
	@Override
	protected void onStart() {
		super.onStart();
		view.setTitle(getResources().getString(R.string.smart_door_tone_type));
		view.setSubBtn(getResources().getString(R.string.smart_camera_defense_addsave));
	}
	@Override
	public void selectItem(int i) {
		// The model is called with the list position plus one, so row 0 plays sound 1 and row 6
		// plays sound 7.
		model.playSound(i+1);
	}
	@Override
	public void backAcitity() {
		// The current selection is returned even without saving. There is no "saveFinish" flag, so
		// the caller can tell a plain back from a save.
		Intent intent=new Intent();
		intent.putExtra(SOUND_STRING_ID,view.getSelectItem());
		setResult(RESULT_OK,intent);
		super.backAcitity();
	}
	@Override
	public void subContent() {
		Intent intent=new Intent();
		intent.putExtra(SOUND_STRING_ID,view.getSelectItem());
		// The flag marks this result as an explicit save; otherwise it matches backAcitity.
		intent.putExtra(SOUND_SAVE_FINISH,true);
		setResult(RESULT_OK,intent);
		super.backAcitity();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through backAcitity so that the result is set before the activity
		// finishes. The framework's default back handling is not reached.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				backAcitity();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding pairs with the bindService in initActivity.
		unbindService(connection);
	}
}
