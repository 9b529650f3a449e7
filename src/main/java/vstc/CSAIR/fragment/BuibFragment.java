/*
 * Shows the bulb step of a scene being built in AddSceneActivity: open or close check boxes, plus
 * an optional colour picked from a gradient image. The colour is read from the background bitmap
 * of imgColor, at row 3 and a column proportional to the seek bar's progress, and kept in the
 * shared field color. OnMove turns touch drags into progress steps, and each new progress
 * recolours the preview through onChangeListener. When the activity fires its add action, OnClick
 * turns the check boxes and color into at most one SceneBean row in SceneDao.
 */
package vstc.CSAIR.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.syretro.dao.SceneDao;
import com.example.syretro.dao.SceneNameDao;
import com.example.syretro.util.SharedPreference;
import com.example.syretro.view.ColorSeekBar;

import vstc.CSAIR.bean.SceneBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.smart.AddSceneActivity;

@SuppressLint("ValidFragment")
public class BuibFragment extends Fragment implements AddSceneActivity.OnAddClickCallback {
	private ColorSeekBar seekBarColor;
	private ImageView imgColor;
	private TextView textBuib;

	private RelativeLayout sceneColor;
	private CheckBox closeBuib;
	private int screenHeigh;
	private int screenWidth;
	int lastX = 0;
	int lastY = 0;
	public int State = 0;
	private CheckBox openBuib;
	private int color;
	private int progress;
	private Bitmap mBitmap;
	private int bitmapWidth;
	private int bitmapHeigh;
	public String delayTime;
	private SharedPreference shared;
	private SceneDao dao;
	private String sceneName;
	private String mac;
	private String devname;
	private SceneNameDao daoName;

	public BuibFragment() {
	}

	public BuibFragment(String sceneName, String mac, String devname) {
		this.sceneName = sceneName;
		this.mac = mac;
		this.devname = devname;
		// The same three values are also stored as arguments so onCreate can read them again after
		// the system recreates the page.
		setArguments(AddSceneActivity.sceneArgs(sceneName, mac, devname));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A page that the system rebuilds (rotation, process restore) gets its scene and device
		// back from its arguments.
		sceneName = getArguments().getString("sceneName");
		mac = getArguments().getString("mac");
		devname = getArguments().getString("devname");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.buib_fragment, container, false);
		openBuib = (CheckBox) view.findViewById(R.id.checkbox_open_buib);
		closeBuib = (CheckBox) view.findViewById(R.id.checkbox_close_buib);
		textBuib = (TextView) view.findViewById(R.id.text_buib);

		imgColor = (ImageView) view.findViewById(R.id.img_point);
		seekBarColor = (ColorSeekBar) view.findViewById(R.id.seekbar_color);
		sceneColor = (RelativeLayout) view.findViewById(R.id.scene_color);
		sceneColor.setVisibility(View.GONE);
		imgColor.setVisibility(View.GONE);
		// The image background must be a BitmapDrawable, since drawableToBitamp casts to it; this
		// bitmap is the palette that every colour is sampled from.
		mBitmap = drawableToBitamp(imgColor.getBackground());
		// Must run after mBitmap and seekBarColor are set, since it samples the palette at the
		// bar's starting progress.
		setColor();

		dao = new SceneDao(getActivity());
		daoName = new SceneNameDao(getActivity());
		((AddSceneActivity) getActivity()).setOnAddClickCallback(this);

		// The activity's current scene name overrides the one read from the arguments in onCreate.
		sceneName = ((AddSceneActivity) getActivity()).getSceneName();

		View openSocket = view.findViewById(R.id.btn_blending_buib);
		openBuib.setOnClickListener(new onClick());
		closeBuib.setOnClickListener(new onClick());
		openSocket.setOnClickListener(new onClick());

		seekBarColor.setOnSeekBarChangeListener(new onChangeListener());
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeigh = wm.getDefaultDisplay().getHeight();
		bitmapWidth = mBitmap.getHeight();
		bitmapHeigh = mBitmap.getWidth();
		return view;
	}

	class onChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			switch (seekBar.getId()) {
			case R.id.seekbar_color:
				// Maps progress onto a palette column; with a 200 px wide bitmap and max 100,
				// progress 50 gives column 100.
				int pixel = (int) (mBitmap.getWidth() * ((float) progress / seekBarColor
						.getMax()));
				// progress equal to max gives a column equal to the width, which is outside the
				// bitmap, so color keeps its previous value.
				if (pixel >= mBitmap.getWidth()) {
				} else {
					// Samples row 3, so the palette must be at least 4 px tall.
					color = mBitmap.getPixel(pixel, 3);
					// The int is widened to long, so an opaque colour (a negative int) prints with
					// eight extra leading f digits.
					System.out.println("backgroundColor: "
							+ Long.toHexString(color));
				}
				// Runs even when no new pixel was read, re-applying the last colour.
				sceneColor.setBackgroundColor(color);
				break;

			default:
				break;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}

	// 将drawable 转 Bitampl
	private Bitmap drawableToBitamp(Drawable drawable) {
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bitmap = bd.getBitmap();
		return bitmap;
	}

	/** 设置颜色 */
	public void setColor() {
		// Also seeds the progress field that OnMove steps from.
		progress = seekBarColor.getProgress();
		int pixel = (int) (mBitmap.getWidth() * ((float) progress / seekBarColor
				.getMax()));
		if (pixel >= mBitmap.getWidth()) {
		} else {
			progress = seekBarColor.getProgress();
			pixel = (int) (mBitmap.getWidth() * ((float) progress / seekBarColor
					.getMax()));
			color = mBitmap.getPixel(pixel, 3);
			sceneColor.setBackgroundColor(color);
		}
	}

	/**
	 * Converts a drag into seek bar steps: a mostly horizontal drag moves 4 per step, a mostly
	 * vertical one moves 20.
	 */
	class OnMove implements AddSceneActivity.OnMoveCallback {

		@Override
		public void OnMoveClick(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Sets the reference point that later moves are measured against.
				lastX = (int) event.getX();
				lastY = (int) event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) event.getX();
				int dy = (int) event.getY();
				// 计算偏移量
				if (Math.abs(dx - lastX) > Math.abs(dy - lastY)) {

					// A step needs more than 1/50 of the screen width; on a 1080 px wide screen
					// that is over 21 px.
					if (Math.abs(dx - lastX) > screenWidth / 50) {

						if (dx > lastX) {
							// Going right adds 4 until progress reaches max, then the next step
							// wraps it to 0.
							if (progress < seekBarColor.getMax()) {
								progress = progress + 4;
							} else {
								if (progress >= seekBarColor.getMax()) {
									progress = 0;
								}
							}
						} else {
							// Going left subtracts while progress is at least 0, so from 0 it goes
							// to -4; the next left step jumps to max.
							if (progress >= 0) {
								progress = progress - 4;
							} else {
								progress = seekBarColor.getMax();
							}
						}
						// The 100×5 crop starts 50 px left of bitmapWidth, so it is only taken
						// when 50 px fit on each side. For example, bitmapWidth 120 on a 300 px
						// wide palette crops columns 70 to 169.
						if (bitmapWidth < 50) {
						} else if (bitmapWidth + 50 > mBitmap.getWidth()) {
						} else {
							Bitmap newBitmap = Bitmap.createBitmap(mBitmap,
									bitmapWidth - 50, 0, 100, 5);
							imgColor.setImageBitmap(newBitmap);

						}
						// The reference point moves only after a step, so small moves add up until
						// one passes the threshold.
						lastX = dx;
						lastY = dy;
					}
				} else {
					// Vertical steps need more than 1/30 of the screen height.
					if (Math.abs(dy - lastY) > screenHeigh / 30) {
						if (dy > lastY) {
							if (progress < seekBarColor.getMax()) {
								progress = progress + 20;
							} else {
								if (progress >= seekBarColor.getMax()) {
									progress = 0;
								}
							}
						} else {
							if (progress > 0) {
								progress = progress - 20;
							} else {
								progress = seekBarColor.getMax();
							}
						}
						imgColor.setImageBitmap(mBitmap);
						lastX = dx;
						lastY = dy;
					}
				}

				break;
			}
			// Runs for every event, including ACTION_DOWN, and hands the new value to the seek
			// bar.
			seekBarColor.setProgress(progress);
		}

	}

	/**
	 * Handles the colour button and the two check boxes, which uncheck each other.
	 */
	class onClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Bundle bundle = new Bundle();
			switch (view.getId()) {
			case R.id.btn_blending_buib:
				if (sceneColor.getVisibility() == View.VISIBLE) {
					sceneColor.setVisibility(View.GONE);
					imgColor.setVisibility(View.GONE);
					// Hiding the panel resets color to 0, so OnClick no longer saves a colour.
					color = 0;
				} else {
					sceneColor.setVisibility(View.VISIBLE);
					imgColor.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.checkbox_close_buib:
				openBuib.setChecked(false);
				sceneColor.setVisibility(View.GONE);
				imgColor.setVisibility(View.GONE);
				// Closing also drops any picked colour, so the row is saved as "close" rather than
				// "open".
				color = 0;
				break;

			case R.id.checkbox_open_buib:
				closeBuib.setChecked(false);
				break;
			}
		}

	}

	@Override
	public void OnClick() {
		// Each save uses its own DAO on the current activity.
		dao = new SceneDao(getActivity());
		SceneBean sceneBean = null;
		if (sceneName == null) {
			// Without a scene name, rows are saved under "demo".
			sceneName = "demo";
		}
		// A non-zero colour alone counts as "open". A sampled pixel equal to 0 (fully transparent
		// black) counts as no colour.
		if (openBuib.isChecked() || color != 0) {
			sceneBean = new SceneBean("bulb", sceneName, "open",
					dao.queryScene(sceneName).size(), mac, devname);
			// The colour is stored as its signed decimal int in the other field.
			sceneBean.other = "" + color;
		} else {
			if (closeBuib.isChecked()) {
				sceneBean = new SceneBean("bulb", sceneName, "close",
						dao.queryScene(sceneName).size(), mac, devname);
			}
		}
		// When neither box is checked and no colour is set, nothing is saved.
		if (sceneBean != null) {
			dao.insertData(sceneBean);
		}

	}

}
