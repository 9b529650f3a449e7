/*
 * Shows a door device's current firmware version and runs a firmware update, linking a view and a
 * model through callbacks. The view's update request goes to model.updateFirmware. The model
 * reports the server version, which is posted to the UI thread before it reaches the view, and
 * reports success, which ends the screen with RESULT_OK. A bound SmartHomeService binder is given
 * to the model, which needs it to talk to the device.
 */
package vstc.CSAIR.mk.door;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import vstc.CSAIR.mk.AbsBaseActivity;
import vstc.CSAIR.mk.door.model.IPicDoorUpdateActivityModel;
import vstc.CSAIR.mk.door.model.PicDoorUpdateActivityModel;
import vstc.CSAIR.mk.door.view.IPicDoorUpdateActivityView;
import vstc.CSAIR.mk.door.view.PicDoorUpdateActivityView;
import vstc.device.smart.service.SmartHomeService;

public class PicDoorUpdateActivity extends AbsBaseActivity implements IPicDoorUpdateActivityView.IPicDoorUpdateActivityViewCallBack,IPicDoorUpdateActivityModel.IPicDoorUpdateActivityModelCallBack{
	public static final String UPDATE_CURRENT_VERSION="current_version";
	private IPicDoorUpdateActivityView view;
	private IPicDoorUpdateActivityModel model;
	@Override
	protected boolean isLand() {
		return false;
	}

	@Override
	protected View initActivity() {
		// The view and model each get this activity as their callback, so user actions and model
		// results both come back through the overridden methods below.
		view=new PicDoorUpdateActivityView(this);
		view.setIPicDoorUpdateActivityViewCallBack(this);
		model=new PicDoorUpdateActivityModel(this);
		model.setIPicDoorUpdateActivityModelCallBack(this);
		// The same version string goes to the model for comparison and to the view for display; it
		// is null if the caller omits the extra.
		String version=getIntent().getStringExtra(UPDATE_CURRENT_VERSION);
		model.setLocationVersion(version);
		model.setMac(getIntent().getByteArrayExtra("mac"));
		model.setIsRemote(getIntent().getBooleanExtra("isRemote",false));
		model.setPort(getIntent().getIntExtra("port",0));
		view.setCurrentVersion(version);
		// The connection field is set when the object is constructed, so it is already non-null
		// here even though it is declared further down.
		bindService(new Intent(this,SmartHomeService.class),connection,BIND_AUTO_CREATE);
		return (View)view;
	}

	@Override
	public void backActivity() {
		finish();

	}

	@Override
	public void updateSucess() {
		// Tells the caller the update finished; leaving through backActivity sets no result.
		setResult(RESULT_OK);
		finish();

	}
	private ServiceConnection connection=new ServiceConnection() {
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
	public void update() {
		model.updateFirmware();
	}

	@Override
	public void updateServerVersion(final String version) {
		// Posting to the UI thread lets the model call this from any thread while the view is
		// still only updated on the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.setServerVersion(version);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in initActivity.
		unbindService(connection);
	}
}
