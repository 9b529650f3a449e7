/*
 * Lets the user pick one air-conditioner setting and saves it as a new row. The setting can be the
 * switch, a cold or hot key, a mode, a fan speed, a swing direction, or a cold or hot temperature.
 * The OnClick listener only toggles the visibility of option rows and check-mark images, and those
 * visibility flags are the selection state the submit listener later reads in a fixed priority
 * order. The submit handler turns the chosen option into type and action strings and into the
 * modeTmp, rateTmp and flowTmp fields; getByte then hands these, with the temperature and the
 * source bytes, to InfraNative.getAirComand. Each result is appended to a DbUtils database named
 * after the name extra, ordered by orderId.
 */
package vstc.CSAIR.client;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.syretro.view.CustomRelativeLayout;
import com.example.syretro.view.PickerView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import elle.homegenius.infrajni.InfraNative;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.bean.CustomInfraAirBean;
import vstc.CSAIR.utils.LogTools;

/**
 * Started with the extras data, mac, name and source: mac, name and data end up in the saved bean,
 * while source is only passed to the native encoder.
 */
public class InfraAirCustomActivity extends GlobalActivity {

	/**
	 * The custom_* rows are section headers that expand or collapse the option rows under them;
	 * hot and cold open the temperature panels.
	 */
	private RelativeLayout customSwitch, customMode, customC, customCold,
			customHot, customSpeed, customDirection, modeCold, modeHot,
			modeDry, modeAuto, windLow, windIn, windHigh, windAuto, wind0,
			wind45, wind90, windClose,windCAuto, cold, hot;;
	/**
	 * Check marks: a VISIBLE flag on one of these is what marks an option as chosen when submit
	 * runs.
	 */
	private ImageView imgSwitch, imgCold, imgHot, imgModeCold, imgModeHot,
			imgModeDry, imgModeAuto, imgLow, ImgIn, ImgHigh, imgAuto,
			imgWind0, imgWind45, ImgWind90, imgWindClose, Kcold, Khot,
			imgWindCAuto;
	private TextView imgMode, imgC, imgSpeed, imgDirection;
	private PickerView pickHot, pickCold;
	private CustomRelativeLayout myCold, myHot;
	/**
	 * strC holds the last temperature text reported by either picker; type and action are filled
	 * by the submit handler, and data may arrive already filled from the intent.
	 */
	private String strC, action, type, data;
	private long mac;
	private byte[] source;
	private List<CustomInfraAirBean> listInfo;
	private DbUtils mDbUtils;
	private String name;
	/**
	 * Codes indexed by the submit handler: auto gives mode 1, cold 2, hot 5 and dry 3; fan auto
	 * gives rate 1, low 2, mid 3 and high 4.
	 */
	private int modes[] = { 1, 2, 5, 4, 3 };
	private int rates[] = { 1, 2, 3, 4 };
	private int onoff[] = { 1, 0 };
	/**
	 * Direction codes: 0 gives 3, 45 gives 2, 90 gives 1, auto gives 1 and close gives 0. onoff
	 * and flowAuto are only read through their first entries.
	 */
	private int flowManual[] = { 3, 2, 1, 1, 0 };
	private int flowAuto[] = { 1, 0 };
	/**
	 * Starting values that getByte uses when the chosen option sets none of them; for example, a
	 * mode choice leaves rateTmp at 1 and flowTmp at 3.
	 */
	private int modeTmp = modes[0];
	private int rateTmp = rates[0];
	private int onoffTmp = onoff[0];
	private int flowTmp = flowManual[0];
	private int flowAutoTmp = flowAuto[0];
	/**
	 * Picker entries "16" to "30" inclusive, fifteen strings filled in onCreate.
	 */
	List<String> temperatures = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infraair_custom);
		BaseApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		data = intent.getStringExtra("data");
		mac = intent.getLongExtra("mac", 0);
		name = intent.getStringExtra("name");
		source = intent.getByteArrayExtra("source");
		// init must run before the picker calls below, since it is what assigns pickCold and
		// pickHot.
		init();
		for (int i = 16; i <= 30; i++) {
			temperatures.add("" + i);
		}
		pickCold.setData(temperatures);
		pickHot.setData(temperatures);
		// Hides every mark in the four exclusive groups, so the submit handler sees no choice from
		// them until the user taps one.
		unCpress();
		unKPress();
		unModePress();
		unWindPress();
		// Both pickers write the same strC, so whichever picker reported last supplies the
		// temperature.
		pickCold.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				strC = text;
			}
		});
		pickHot.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				strC = text;
			}
		});
	}
	/**
	 * mDbUtils is only created when submit is pressed, so it is still null if the screen is left
	 * by the back button.
	 */
	protected void onDestroy() {
		if(mDbUtils != null)
			mDbUtils.close();
		super.onDestroy();
	};
	public void init() {
		customSwitch = (RelativeLayout) findViewById(R.id.custom_switch);
		customMode = (RelativeLayout) findViewById(R.id.custom_mode);
		customC = (RelativeLayout) findViewById(R.id.custom_c);
		customCold = (RelativeLayout) findViewById(R.id.custom_cold);
		customHot = (RelativeLayout) findViewById(R.id.custom_hot);
		customSpeed = (RelativeLayout) findViewById(R.id.custom_speed);
		customDirection = (RelativeLayout) findViewById(R.id.custom_direction);
		modeCold = (RelativeLayout) findViewById(R.id.mode_cold);
		modeHot = (RelativeLayout) findViewById(R.id.mode_hot);
		modeDry = (RelativeLayout) findViewById(R.id.mode_dry);
		modeAuto = (RelativeLayout) findViewById(R.id.mode_auto);
		windLow = (RelativeLayout) findViewById(R.id.wind_low);
		windIn = (RelativeLayout) findViewById(R.id._wind_in_the);
		windHigh = (RelativeLayout) findViewById(R.id.wind_high);
		windAuto = (RelativeLayout) findViewById(R.id.wind_auto);
		wind0 = (RelativeLayout) findViewById(R.id.wind0);
		wind45 = (RelativeLayout) findViewById(R.id.wind45);
		wind90 = (RelativeLayout) findViewById(R.id.wind90);
		windClose = (RelativeLayout) findViewById(R.id.wind_close);
		windCAuto = (RelativeLayout) findViewById(R.id.wind_c_auto);
		imgSwitch = (ImageView) findViewById(R.id.custom_switch_img);
		imgCold = (ImageView) findViewById(R.id.custom_cold_img);
		imgHot = (ImageView) findViewById(R.id.custom_hot_img);
		imgModeCold = (ImageView) findViewById(R.id.mode_cold_img);
		imgModeHot = (ImageView) findViewById(R.id.mode_hot_img);
		imgModeDry = (ImageView) findViewById(R.id.mode_dry_img);
		imgModeAuto = (ImageView) findViewById(R.id.mode_auto_img);
		imgLow = (ImageView) findViewById(R.id.wind_low_img);
		ImgIn = (ImageView) findViewById(R.id.wind_in_img);
		ImgHigh = (ImageView) findViewById(R.id.wind_high_img);
		imgAuto = (ImageView) findViewById(R.id.wind_auto_img);
		imgWind0 = (ImageView) findViewById(R.id.wind0_img);
		imgWind45 = (ImageView) findViewById(R.id.wind45_img);
		imgWindCAuto = (ImageView) findViewById(R.id.wind_c_auto_img);
		imgWindClose = (ImageView) findViewById(R.id.wind60_img);
		ImgWind90 = (ImageView) findViewById(R.id.wind90_img);
		imgMode = (TextView) findViewById(R.id.custom_mode_img);
		imgC = (TextView) findViewById(R.id.custom_c_img);
		imgSpeed = (TextView) findViewById(R.id.custom_speed_img);
		imgDirection = (TextView) findViewById(R.id.custom_direction_img);
		View submit = findViewById(R.id.infra_air_submit);
		hot = (RelativeLayout) findViewById(R.id.hot);
		cold = (RelativeLayout) findViewById(R.id.cold);
		Khot = (ImageView) findViewById(R.id.hot_img);
		Kcold = (ImageView) findViewById(R.id.cold_img);
		pickHot = (PickerView) findViewById(R.id.pick_hot);
		pickCold = (PickerView) findViewById(R.id.pick_cold);
		myCold = (CustomRelativeLayout) findViewById(R.id.myviewcold);
		myHot = (CustomRelativeLayout) findViewById(R.id.myviewhot);

		customSwitch.setOnClickListener(new OnClick());
		customMode.setOnClickListener(new OnClick());
		customC.setOnClickListener(new OnClick());
		customCold.setOnClickListener(new OnClick());
		customHot.setOnClickListener(new OnClick());
		customSpeed.setOnClickListener(new OnClick());
		customDirection.setOnClickListener(new OnClick());
		modeCold.setOnClickListener(new OnClick());
		modeHot.setOnClickListener(new OnClick());
		modeDry.setOnClickListener(new OnClick());
		modeAuto.setOnClickListener(new OnClick());
		windLow.setOnClickListener(new OnClick());
		windIn.setOnClickListener(new OnClick());
		windHigh.setOnClickListener(new OnClick());
		windAuto.setOnClickListener(new OnClick());
		wind0.setOnClickListener(new OnClick());
		wind45.setOnClickListener(new OnClick());
		windClose.setOnClickListener(new OnClick());
		wind90.setOnClickListener(new OnClick());
		windCAuto.setOnClickListener(new OnClick());
		hot.setOnClickListener(new OnClick());
		cold.setOnClickListener(new OnClick());
		// Submit finds one chosen option, builds the command bytes if needed, appends a row and
		// closes the screen.
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A visible temperature mark comes first: it makes the row a customCold or
				// customHot entry, with the picked text as its action and mode code 2 or 5.
				if (Kcold.getVisibility() == View.VISIBLE) {
					type = "customCold";
					action = strC;
					modeTmp = modes[1];//cold 

				} else if (Khot.getVisibility() == View.VISIBLE) {
					type = "customHot";
					action = strC;
					modeTmp = modes[2];//hot
				}
				// Every later branch needs type to still be null, so only the first match counts,
				// in this order: temperature, cold or hot key, switch, mode, speed, direction.
				if (imgCold.getVisibility() == View.VISIBLE && type == null) {
					type = "key";
					action = "cold";
				} else if (imgHot.getVisibility() == View.VISIBLE
						&& type == null) {
					type = "key";
					action = "hot";
				}
				// getVisibility returns each view's own flag, so a mark left VISIBLE still counts
				// here even when its section has been collapsed.
				if (imgSwitch.getVisibility() == View.VISIBLE && type == null) {
					type = "on";
					action = "open";
				} else if (imgModeCold.getVisibility() == View.VISIBLE
						&& type == null) {
					type = "mode";
					action = "cold";
					modeTmp = modes[1];
				} else if (imgModeHot.getVisibility() == View.VISIBLE
						&& type == null) {
					type = "mode";
					action = "hot";
					modeTmp = modes[2];
				} else if (imgModeDry.getVisibility() == View.VISIBLE
						&& type == null) {
					type = "mode";
					action = "dry";
					// Dry reads modes[4], which holds 3.
					modeTmp = modes[4];
				} else if (imgModeAuto.getVisibility() == View.VISIBLE
						&& type == null) {
					type = "mode";
					action = "auto";
					modeTmp = modes[0];
				} else if (imgLow.getVisibility() == View.VISIBLE && type == null) {
					type = "speed";
					action = "low";
					rateTmp = rates[1];
				} else if (ImgIn.getVisibility() == View.VISIBLE && type == null) {
					type = "speed";
					action = "mid";
					rateTmp = rates[2];
				} else if (ImgHigh.getVisibility() == View.VISIBLE
						&& type == null) {
					type = "speed";
					action = "high";
					rateTmp = rates[3];
				} else if (imgAuto.getVisibility() == View.VISIBLE
						&& type == null) {
					type = "speed";
					action = "auto";
					rateTmp = rates[0];
				} else if (imgWind0.getVisibility() == View.VISIBLE
						&& type == null) {
					// Direction choices only change flowTmp; rateTmp and modeTmp keep their
					// starting values of 1.
					type = "c";
					action = "0";
					flowTmp = flowManual[0];
				} else if (imgWind45.getVisibility() == View.VISIBLE
						&& type == null) {
					type = "c";
					action = "45";
					flowTmp = flowManual[1];
				} else if (imgWindClose.getVisibility() == View.VISIBLE
						&& type == null) {
					type = "c";
					action = "close";
					flowTmp = flowManual[4];
				} else if (ImgWind90.getVisibility() == View.VISIBLE
						&& type == null) {
					type = "c";
					action = "90";
					flowTmp = flowManual[2];
				} else if (imgWindCAuto.getVisibility() == View.VISIBLE
						&& type == null) {
					type = "c";
					action = "auto";
					flowTmp = flowManual[3];
				}
				// Nothing is checked, so the screen closes without writing a row.
				if (type == null) {
					InfraAirCustomActivity.this.finish();
					return;
				}
				// data is only built here when the intent supplied none; it is encoded after the
				// option fields above are set, because getByte reads them.
				if (data == null) {
					// With no picker report yet, 26 is used as the temperature for encoding.
					if(strC == null)
						strC = "26";
					if (strC != null) {

						// Joins the command bytes as signed decimals separated by single spaces:
						// bytes {1, -2, 3} give "1 -2 3". Each getByte call in this loop runs the
						// native encoder again.
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < getByte(Integer.parseInt(strC)).length; i++) {
							if (i != getByte(Integer.parseInt(strC)).length-1)
							sb.append(getByte(Integer.parseInt(strC))[i] + " ");
							else sb.append(getByte(Integer.parseInt(strC))[i]);
						}
						data = sb.toString();
					}
				}
				listInfo = new ArrayList<CustomInfraAirBean>();
				// The new orderId is one more than the number of rows already stored, so 3 saved
				// rows give 4; if the query throws, it stays 1.
				int size = 1;
				// The database is named by the name extra, so each name keeps its own list of
				// entries.
				mDbUtils = DbUtils.create(InfraAirCustomActivity.this,name);
				try {
					size += mDbUtils.findAll(
							Selector.from(CustomInfraAirBean.class).orderBy(
									"orderId", false)).size();
				} catch (DbException e) {
					e.printStackTrace();
				}
				LogTools.e("info", "size:" + size);
				// The same count goes to the constructor and to setOrderId, and the bean's other
				// field carries name.
				CustomInfraAirBean customInfraAirBean = new CustomInfraAirBean(
						mac, type, action, data, size);
				customInfraAirBean.setOrderId(size);
				customInfraAirBean.other = name;
				try {
					listInfo.add(customInfraAirBean);
					mDbUtils.saveAll(listInfo);
				} catch (DbException e) {
					e.printStackTrace();
				}

				InfraAirCustomActivity.this.finish();
			}
		});

		// The title-bar left button closes the screen without saving anything.
		findViewById(R.id.title_btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						InfraAirCustomActivity.this.finish();
					}
				});
	}

	/**
	 * Passes the temperature as the action argument, together with the current rateTmp, flowTmp,
	 * flowAutoTmp, onoffTmp and modeTmp fields and a fixed 1. Callers must set those fields first.
	 * The returned array is what submit turns into the data string.
	 */
	public byte[] getByte(int action) {
		LogTools.e("info", action + ":" + rateTmp + ":" + flowTmp + ":"
				+ flowAutoTmp + ":" + onoffTmp+":"+modeTmp);
		return InfraNative.getAirComand(source, action, rateTmp, flowTmp, flowAutoTmp, 1, onoffTmp, modeTmp);
	}

	/**
	 * One handler is shared by every section and option row. It only changes visibility, and the
	 * codes are read later at submit time.
	 */
	class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// The switch, cold key and hot key toggle on their own, so several can be checked at
			// once; submit then keeps only the first in its priority order.
			case R.id.custom_switch:
				if (imgSwitch.getVisibility() == View.GONE) {
					imgSwitch.setVisibility(View.VISIBLE);
				} else {
					imgSwitch.setVisibility(View.GONE);
				}
				break;
			case R.id.custom_mode:
				// A header uses the visibility of its first option row as its open or closed state
				// and swaps the arrow to match.
				if (modeCold.getVisibility() == View.GONE) {
					modeCold.setVisibility(View.VISIBLE);
					modeHot.setVisibility(View.VISIBLE);
					modeDry.setVisibility(View.VISIBLE);
					modeAuto.setVisibility(View.VISIBLE);
					imgMode.setCompoundDrawables(null, null,
							setDrawable(R.drawable.arrows_up), null);
				} else {
					modeCold.setVisibility(View.GONE);
					modeHot.setVisibility(View.GONE);
					modeDry.setVisibility(View.GONE);
					modeAuto.setVisibility(View.GONE);
					imgMode.setCompoundDrawables(null, null,
							setDrawable(R.drawable.arrows_down), null);
				}
				break;
			case R.id.custom_c:
				if (hot.getVisibility() == View.GONE) {
					hot.setVisibility(View.VISIBLE);
					cold.setVisibility(View.VISIBLE);
					imgC.setCompoundDrawables(null, null,
							setDrawable(R.drawable.arrows_up), null);
				} else {
					// Collapsing the temperature section also hides both picker panels.
					hot.setVisibility(View.GONE);
					cold.setVisibility(View.GONE);
					myCold.setVisibility(View.GONE);
					myHot.setVisibility(View.GONE);
					imgC.setCompoundDrawables(null, null,
							setDrawable(R.drawable.arrows_down), null);
				}
				break;
			case R.id.custom_cold:
				if (imgCold.getVisibility() == View.GONE) {
					imgCold.setVisibility(View.VISIBLE);
				} else {
					imgCold.setVisibility(View.GONE);
				}
				break;
			case R.id.custom_hot:
				if (imgHot.getVisibility() == View.GONE) {
					imgHot.setVisibility(View.VISIBLE);
				} else {
					imgHot.setVisibility(View.GONE);
				}
				break;
			case R.id.custom_speed:
				if (windLow.getVisibility() == View.GONE) {
					windLow.setVisibility(View.VISIBLE);
					windIn.setVisibility(View.VISIBLE);
					windHigh.setVisibility(View.VISIBLE);
					windAuto.setVisibility(View.VISIBLE);
					imgSpeed.setCompoundDrawables(null, null,
							setDrawable(R.drawable.arrows_up), null);
				} else {
					windLow.setVisibility(View.GONE);
					windIn.setVisibility(View.GONE);
					windHigh.setVisibility(View.GONE);
					windAuto.setVisibility(View.GONE);
					imgSpeed.setCompoundDrawables(null, null,
							setDrawable(R.drawable.arrows_down), null);
				}
				break;
			case R.id.custom_direction:
				if (wind0.getVisibility() == View.GONE) {
					wind0.setVisibility(View.VISIBLE);
					wind45.setVisibility(View.VISIBLE);
					windClose.setVisibility(View.VISIBLE);
					wind90.setVisibility(View.VISIBLE);
					windCAuto.setVisibility(View.VISIBLE);
					imgDirection.setCompoundDrawables(null, null,
							setDrawable(R.drawable.arrows_up), null);
				} else {
					wind0.setVisibility(View.GONE);
					wind45.setVisibility(View.GONE);
					windClose.setVisibility(View.GONE);
					wind90.setVisibility(View.GONE);
					windCAuto.setVisibility(View.GONE);
					imgDirection.setCompoundDrawables(null, null,
							setDrawable(R.drawable.arrows_down), null);
				}
				break;
			case R.id.mode_cold:
				// Clearing the whole group first hides this mark too, so the test below always
				// sees GONE and the tap leaves this option as the only one checked in its group.
				unModePress();
				if (imgModeCold.getVisibility() == View.GONE) {
					imgModeCold.setVisibility(View.VISIBLE);
				} else {
					imgModeCold.setVisibility(View.GONE);
				}
				break;
			case R.id.mode_hot:
				unModePress();
				if (imgModeHot.getVisibility() == View.GONE) {
					imgModeHot.setVisibility(View.VISIBLE);
				} else {
					imgModeHot.setVisibility(View.GONE);
				}
				break;
			case R.id.mode_dry:
				unModePress();
				if (imgModeDry.getVisibility() == View.GONE) {
					imgModeDry.setVisibility(View.VISIBLE);
				} else {
					imgModeDry.setVisibility(View.GONE);
				}
				break;
			case R.id.mode_auto:
				unModePress();
				if (imgModeAuto.getVisibility() == View.GONE) {
					imgModeAuto.setVisibility(View.VISIBLE);
				} else {
					imgModeAuto.setVisibility(View.GONE);
				}
				break;
			case R.id.wind_low:
				// Fan speeds follow the same clear-then-show rule as the modes, so at most one
				// speed is checked.
				unWindPress();
				if (imgLow.getVisibility() == View.GONE) {
					imgLow.setVisibility(View.VISIBLE);
				} else {
					imgLow.setVisibility(View.GONE);
				}
				break;
			case R.id._wind_in_the:
				unWindPress();
				if (ImgIn.getVisibility() == View.GONE) {
					ImgIn.setVisibility(View.VISIBLE);
				} else {
					ImgIn.setVisibility(View.GONE);
				}
				break;
			case R.id.wind_high:
				unWindPress();
				if (ImgHigh.getVisibility() == View.GONE) {
					ImgHigh.setVisibility(View.VISIBLE);
				} else {
					ImgHigh.setVisibility(View.GONE);
				}
				break;
			case R.id.wind_auto:
				unWindPress();
				if (imgAuto.getVisibility() == View.GONE) {
					imgAuto.setVisibility(View.VISIBLE);
				} else {
					imgAuto.setVisibility(View.GONE);
				}
				break;
			case R.id.wind0:
				// Directions follow the same clear-then-show rule, so at most one direction is
				// checked.
				unCpress();
				if (imgWind0.getVisibility() == View.GONE) {
					imgWind0.setVisibility(View.VISIBLE);
				} else {
					imgWind0.setVisibility(View.GONE);
				}
				break;
			case R.id.wind45:
				unCpress();
				if (imgWind45.getVisibility() == View.GONE) {
					imgWind45.setVisibility(View.VISIBLE);
				} else {
					imgWind45.setVisibility(View.GONE);
				}
				break;
			case R.id.wind_close:
				unCpress();
				if (imgWindClose.getVisibility() == View.GONE) {
					imgWindClose.setVisibility(View.VISIBLE);
				} else {
					imgWindClose.setVisibility(View.GONE);
				}
				break;
			case R.id.wind90:
				unCpress();
				if (ImgWind90.getVisibility() == View.GONE) {
					ImgWind90.setVisibility(View.VISIBLE);
				} else {
					ImgWind90.setVisibility(View.GONE);
				}
				break;
			case R.id.wind_c_auto:
				unCpress();
				if (imgWindCAuto.getVisibility() == View.GONE) {
					imgWindCAuto.setVisibility(View.VISIBLE);
				} else {
					imgWindCAuto.setVisibility(View.GONE);
				}
				break;
			case R.id.cold:
				// unKPress hides both temperature marks, but the open or closed test uses the
				// panel myCold, so tapping an open panel closes it along with its mark and picker.
				unKPress();
				if (myCold.getVisibility() == View.GONE) {
					// Opening the cold panel hides the hot panel and its mark, so at most one
					// temperature mark is visible at submit.
					myCold.setVisibility(View.VISIBLE);
					Kcold.setVisibility(View.VISIBLE);
					pickCold.setVisibility(View.VISIBLE);
					myHot.setVisibility(View.GONE);
					Khot.setVisibility(View.GONE);
				} else {
					myCold.setVisibility(View.GONE);
					Kcold.setVisibility(View.GONE);
					pickCold.setVisibility(View.GONE);
				}
				break;
			case R.id.hot:
				unKPress();
				// Mirrors the cold case: opening the hot panel hides the cold panel and its mark.
				if (myHot.getVisibility() == View.GONE) {
					myHot.setVisibility(View.VISIBLE);
					Khot.setVisibility(View.VISIBLE);
					myCold.setVisibility(View.GONE);
					Kcold.setVisibility(View.GONE);
					pickHot.setVisibility(View.VISIBLE);
				} else {
					myHot.setVisibility(View.GONE);
					Khot.setVisibility(View.GONE);
					pickHot.setVisibility(View.GONE);
				}
				break;
			}
		}

	}

	/**
	 * Hides the four fan-speed marks; it is called before a speed is shown and once at start.
	 */
	public void unWindPress() {
		imgLow.setVisibility(View.GONE);
		ImgIn.setVisibility(View.GONE);
		ImgHigh.setVisibility(View.GONE);
		imgAuto.setVisibility(View.GONE);
	}

	/**
	 * Hides both temperature marks; the panels and pickers are left as they are.
	 */
	public void unKPress() {
		Khot.setVisibility(View.GONE);
		Kcold.setVisibility(View.GONE);
	}

	/**
	 * Hides all five direction marks.
	 */
	public void unCpress() {
		imgWind0.setVisibility(View.GONE);
		imgWind45.setVisibility(View.GONE);
		imgWindClose.setVisibility(View.GONE);
		ImgWind90.setVisibility(View.GONE);
		imgWindCAuto.setVisibility(View.GONE);
	}

	/**
	 * Hides all four mode marks.
	 */
	public void unModePress() {
		imgModeCold.setVisibility(View.GONE);
		imgModeHot.setVisibility(View.GONE);
		imgModeDry.setVisibility(View.GONE);
		imgModeAuto.setVisibility(View.GONE);
	}

	/**
	 * 加载图片并设置边界，用作文字右侧的三角图标
	 */
	public Drawable setDrawable(int id) {
		// setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
		// before it is returned.
		Drawable drawable = getResources().getDrawable(id);
		drawable
				.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
		return drawable;
	}
}
