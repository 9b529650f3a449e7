/*
 * Lets the user pick one action for an appliance and returns it to the caller as an activity
 * result. The device type from the intent sets the title and decides which action rows are
 * visible. For air conditioners, a list of 15 mode and temperature labels replaces the open row.
 * Choosing an action finishes the screen with result code 0x7d5 and the extras index, a
 * device-specific number, and statue, the shown label; back finishes with 0x7d1 and no data.
 */
package vstc.CSAIR.rzi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.adapter.AirTimeListAdapter;
import vstc.CSAIR.utils.LogTools;

@SuppressLint("NewApi")
public class CameraTimeActionActivity extends GlobalActivity implements AdapterView.OnItemClickListener {
	LinearLayout line_open;
	LinearLayout line_close;
	LinearLayout line_nosound;
	LinearLayout line_hight;
	LinearLayout line_low;
	ListView airlist;
	private String did;
	private String devicetype;
	private ScrollView whole_scrollview;
	/**
	 * Labels for the air conditioner list. A row's position is returned as index, so this order
	 * fixes the numbers sent back; e.g. position 0 returns 0 with the cool_24 text.
	 */
	private int[] flowString = {R.string.cool_24, R.string.cool_28, R.string.cool_30,
			R.string.hot_24, R.string.hot_28, R.string.hot_30, R.string.auto_24,
			R.string.auto_28, R.string.auto_30, R.string.dehumidification_24,
			R.string.dehumidification_28, R.string.dehumidification_30,
			R.string.blast_24, R.string.blast_28, R.string.blast_30,};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.CSAIR.client.R.layout.camera_time_action);
		BaseApplication.getInstance().addActivity(this);
		// devicetype must be present, since initView and most click branches compare it.
		did = getIntent().getStringExtra("did");
		devicetype = getIntent().getStringExtra("devicetype");
		initView();
	}

	private void initView() {
		line_open=(LinearLayout) findViewById(vstc.CSAIR.client.R.id.line_open);
		line_close=(LinearLayout) findViewById(vstc.CSAIR.client.R.id.line_close);
		line_nosound=(LinearLayout) findViewById(vstc.CSAIR.client.R.id.line_nosound);
		line_hight=(LinearLayout) findViewById(vstc.CSAIR.client.R.id.line_highwind);
		line_low=(LinearLayout) findViewById(vstc.CSAIR.client.R.id.line_lowwind);
		airlist=(ListView) findViewById(vstc.CSAIR.client.R.id.airlist);
		whole_scrollview=(ScrollView) findViewById(vstc.CSAIR.client.R.id.whole_scrollview);
		
		line_open.setOnClickListener(new onClick());
		line_close.setOnClickListener(new onClick());
		line_nosound.setOnClickListener(new onClick());
		line_hight.setOnClickListener(new onClick());
		line_low.setOnClickListener(new onClick());
		back=(ImageButton) findViewById(vstc.CSAIR.client.R.id.title_btn_left);
		back.setOnClickListener(new onClick());
		title=(TextView) findViewById(vstc.CSAIR.client.R.id.title_bar_text);
		
			// A switch on a null String throws NullPointerException. No case hides the close row,
			// and an unknown type only sets a title, leaving every row as the layout declares it.
			switch (devicetype) {	
			case "Air":
				title.setText(R.string.img_device_air_condition);
				line_hight.setVisibility(View.GONE);
				line_low.setVisibility(View.GONE);
				line_nosound.setVisibility(View.GONE);
				airlist.setVisibility(View.VISIBLE);
				AirTimeListAdapter adapter = new AirTimeListAdapter(this, flowString);
				airlist.setAdapter(adapter);
				airlist.setOnItemClickListener(this);
				line_open.setVisibility(View.GONE);
				// Half a second after setup, the outer scroll view is moved back to the top, after
				// the list has been filled.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						 
						whole_scrollview.scrollTo(0, 0);
					}
				}, 500);
				break;
			case "Switch":
				title.setText(R.string.img_device_light);
				line_hight.setVisibility(View.GONE);
				line_low.setVisibility(View.GONE);
				line_nosound.setVisibility(View.GONE);
				airlist.setVisibility(View.GONE);
				line_open.setVisibility(View.VISIBLE);
				break;

			case "Tv":
				title.setText(R.string.img_device_tv);
				line_hight.setVisibility(View.GONE);
				line_low.setVisibility(View.GONE);
				airlist.setVisibility(View.GONE);
				line_open.setVisibility(View.GONE);
				break;
				
			case "Fan":
				title.setText(R.string.img_device_fan);
				line_nosound.setVisibility(View.GONE);
				airlist.setVisibility(View.GONE);
				line_open.setVisibility(View.GONE);
				break;
			case "Projector":
				title.setText(R.string.img_device_projector);
				line_hight.setVisibility(View.GONE);
				line_low.setVisibility(View.GONE);
				line_open.setVisibility(View.VISIBLE);
				airlist.setVisibility(View.GONE);
				break;
			case "STB":
				title.setText(R.string.img_device_stb);
				line_hight.setVisibility(View.GONE);
				line_low.setVisibility(View.GONE);
				airlist.setVisibility(View.GONE);
				line_open.setVisibility(View.GONE);
				break;
			case "Box":
				title.setText(R.string.img_device_box);
				line_hight.setVisibility(View.GONE);
				line_low.setVisibility(View.GONE);
				airlist.setVisibility(View.GONE);
				line_open.setVisibility(View.GONE);
				break;
			default:
				title.setText(R.string.img_device_tv);
				break;
			}

	}
	/**
	 * A new instance is created per view. It keeps no state and branches only on the clicked
	 * view's id.
	 */
	class onClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			final int id=v.getId();
			Intent intent=new Intent();
			switch (id) {
			case vstc.CSAIR.client.R.id.title_btn_left:
				// 0x7d1 is 2001; no intent is attached to the result.
				setResult(0x7d1);
				finish();
				break;
			case vstc.CSAIR.client.R.id.line_close:

				// The off action's index depends on the device type: Tv 5, STB 0, Air 1000, and 1
				// for Switch, Projector and any other type.
				if (devicetype.equals("Tv")) {
					intent.putExtra("index", 5);
				}else if (devicetype.equals("Switch")) {
					intent.putExtra("index", 1);
				}else if (devicetype.equals("STB")) {
					intent.putExtra("index", 0);
				}else if (devicetype.equals("Projector")) {
					intent.putExtra("index", 1);
				}else if (devicetype.equals("Air")) {
					intent.putExtra("index", 1000);
				}	else {
					intent.putExtra("index", 1);
				}
							
				intent.putExtra("statue", getString(R.string.smart_off));
				// 0x7d5 is 2005, the result code used by every chosen action.
				setResult(0x7d5, intent);
				finish();

				break;
			case vstc.CSAIR.client.R.id.line_open:

				// For open, Switch and Projector send 0 and every other type sends 1.
				if (devicetype.equals("Switch")) {
					intent.putExtra("index", 0);
				}else if (devicetype.equals("Projector")) {
					intent.putExtra("index", 0);
				}else {
					intent.putExtra("index", 1);
				}	
				intent.putExtra("statue", getString(R.string.syretro_plug_timing_open));
				setResult(0x7d5, intent);
				finish();
				break;

			case vstc.CSAIR.client.R.id.line_lowwind:
				
				intent.putExtra("index", 19);
				intent.putExtra("statue", getString(R.string.wind_low));
				setResult(0x7d5, intent);
				finish();
				break;
			case vstc.CSAIR.client.R.id.line_highwind:
				
				intent.putExtra("index", 21);
				intent.putExtra("statue", getString(R.string.wind_high));
				setResult(0x7d5, intent);
				finish();
				break;
			case vstc.CSAIR.client.R.id.line_nosound:
				
				// Mute sends 6 for Tv, 18 for Projector and 1 for any other type.
				if (devicetype.equals("Tv")) {
					intent.putExtra("index", 6);
				}else if (devicetype.equals("Projector")) {
					intent.putExtra("index", 18);
				}else {
					intent.putExtra("index", 1);
				}
				intent.putExtra("statue", getString(R.string.diy_tv_nosound));
				setResult(0x7d5, intent);
				finish();
				break;
			default:
				// Any other id only shows a not-supported message and keeps the screen open.
				Toast.makeText(CameraTimeActionActivity.this, R.string.camera_function_notsupport, Toast.LENGTH_SHORT).show();
				
				break;
			}
			
		}

	}
	
	
	/**
	 * Both are assigned and used in initView.
	 */
	private ImageButton back;
	private TextView title;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent();
		// The row position in the air list is returned directly as index, from 0 to 14.
		intent.putExtra("index", position);
		intent.putExtra("statue", ""+getString(flowString[position]));
		LogTools.e("flowString[position]" + getString(flowString[position]));
		setResult(0x7d5, intent);
		finish();
		
	}

}
