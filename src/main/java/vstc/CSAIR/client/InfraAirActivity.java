/*
 * Controls an infrared air conditioner through a networked device identified by its MAC, sending
 * every command as an InfraControlPacket handed to the bound AutoService binder. Device details
 * come from the launching intent, and a stored byte table (source) is read from preferences under
 * the device name. When source exists, the picker, power, mode, speed and direction controls
 * update shared state fields (temp, modeTmp, rateTmp, flowManualTmp, flowAutoTmp, onoffTmp) and
 * build a full command through the native generator. Without source, grid buttons replay learned
 * codes, and the custom button starts a learning session. Button order lives in a per-device
 * database that is loaded on create and restart and saved on pause and back.
 */
package vstc.CSAIR.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.syretro.view.InfraAirPickerView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.dralenex.crossView.OnAddOrDeletePage;
import com.dralenex.crossView.OnEditModeListener;
import com.dralenex.crossView.OnItemClickCallback;
import com.dralenex.crossView.OnPageChangedListener;
import com.dralenex.crossView.ScrollAdapter;
import com.dralenex.crossView.ScrollLayout;

import elle.home.database.OneDev;
import elle.home.protocol.InfraControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;
import elle.home.utils.SaveDataPreferences;
import elle.homegenius.infrajni.InfraNative;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.bean.CustomInfraAirBean;
import vstc.CSAIR.bean.CustomInfraAirBean2;
import vstc.CSAIR.utils.LogTools;
import vstc.device.smart.service.AutoService;

public class InfraAirActivity extends GlobalActivity implements
		OnItemClickCallback, OnAddOrDeletePage, OnEditModeListener,
		OnPageChangedListener {

	private static final String KEYCOLD = "1001";
	private static final String KEYHOT = "1002";
	private static final String DIRECTION_WIND = "1003";
	private static final String SPEED_WIND = "1004";
	private static final String CUSTOM = "1005";
	private ImageView layoutImg;
	private ScrollLayout mContainer;
	/**
	 * Filled in onCreate with the strings "16" to "30", 15 entries, which are the picker's
	 * choices.
	 */
	List<String> temperature = new ArrayList<String>();
	private RelativeLayout layout;
	private InfraAirPickerView mTemperaturePick;
	private TextView imgSwitch;
	private TextView imgMode;	
	private TextView miniC;
	private TextView miniRate;
	private TextView miniSpeed;
	private TextView textc;
	private TextView textTitle;
	private RelativeLayout infraParentLayout;
	private PopupWindow popupWindow;
	private AutoService.AutoBinder autoBinder;
	public InetAddress conip;
	public int conport;		
	private long devmac; //设备mac
	/**
	 * Null when nothing is stored for this device. Many branches test it to choose between
	 * generated commands and learned codes, and to hide the status widgets.
	 */
	private byte source[]; //设备二进制存储数据
	/**
	 * Learned data string taken from the learning-mode reply and passed on to the custom screen.
	 */
	private String data; //学习数据
	private String CStr;
	/**
	 * Last picked temperature. It stays 0 until the picker fires, so commands built before that
	 * carry 0.
	 */
	private int temp; // 温度
	private OneDev dev = new OneDev();
	private int idBrand = 0;
	private int id = 1;
	protected static final String TAG = null;
	/**
	 * index, indexRate and indexWindFlow are cursors into the parallel arrays below, and the cycle
	 * methods advance them.
	 */
	private int index=0;
	private int indexRate=0;
	private int indexWindFlow=0;
	/**
	 * strings, modeImg and modes are parallel, so position i gives a mode's label, icon and
	 * protocol code. For example, position 1 is the cold label, the cold icon and code 2.
	 */
	private int[] strings={R.string.mode_auto,R.string.mode_cold,R.string.mode_hot,R.string.mode_wind,R.string.mode_dry};
	private int[] modeImg={R.drawable.infra_air_mini_auto,R.drawable.infra_air_mini_cold,R.drawable.infra_air_mini_hot,R.drawable.infra_air_mini_hiht,R.drawable.infra_air_mini_dry};
	/**
	 * rateImg, rateString and rates are parallel four-entry arrays: high, mid, low and auto map to
	 * codes 1, 2, 3 and 4.
	 */
	private int[] rateImg={R.drawable.infra_air_mini_hiht,R.drawable.infra_air_mini_mid,R.drawable.infra_air_mini_low,R.drawable.infra_air_mini_auto};
	/**
	 * Only two icons. Entry 0 is used for the manual swing positions and entry 1 for the auto and
	 * close positions.
	 */
	private int[] flowImg={R.drawable.upanddown,R.drawable.infra_air_mini_auto};
	private int[] rateString={R.string.wind_high,R.string.wind_in_the,R.string.wind_low,R.string.mode_auto};
	private int[] flowString={R.string.upanddown0_wind_direction,R.string.upanddown45_wind_direction,R.string.upanddown90_wind_direction,R.string.upanddown_close_wind_direction,R.string.automatic_wind_direction};

	/**
	 * A value of 2 selects remote sending through the device's remote address. Any other value
	 * broadcasts on the local network.
	 */
	public int connectStatus;// 连接类型
	private int[] modes={1, 2, 5, 4, 3};
	private int[] rates={1, 2, 3, 4};
	/**
	 * Index 0 is the "on" state, sent as 1, and index 1 is "off", sent as 0.
	 */
	private int[] onoff={1, 0};
	/**
	 * Manual direction code for each flowString position. Positions 2 and 3 both carry 1.
	 */
	private int[] flowManual= {3,2,1,1,0};
	private int[] flowAuto= {1,0};
	private int modeTmp;
	private int rateTmp;
	private int flowManualTmp;
	private int flowAutoTmp;
	private int onoffTmp;
	private int funid;
	/**
	 * Cleared by the power-off button. While false, the mode button and all grid clicks are
	 * ignored.
	 */
	private boolean isOpen=true;
	private TextView blackSwitch;
	private DbUtils mDbUtils; // 数据库
	private ScrollAdapter mAdapter;
	/**
	 * Grid buttons, loaded from the database or built as defaults in addData, and also handed to
	 * the custom screen.
	 */
	private List<CustomInfraAirBean> listInfo; // 按钮列表
	private ArrayList<CustomInfraAirBean> windList;
	private String devname;
	 OnRecvListener listener = new OnRecvListener() {
			@Override
			public void OnRecvData(PacketCheck pk) {
				LogTools.d(TAG, "发送数据成功："+funid);
			}
		};
		
		  /**
		   * Each call builds a fresh packet to conip/conport with importance 2. The learning entry
		   * and exit paths raise this to 3 afterwards.
		   */
		  protected InfraControlPacket getInfraPacket()
		  {
			  	  InfraControlPacket packet = new InfraControlPacket(conip, conport);
		    	  packet.setImportance(2);
		    	  //局域网内还是远程连接
		    	  if(connectStatus == 2)
		    		  packet.setPacketRemote(true);
		    	  return packet;
		  }
		//绑定服务
		private void userBindService() {
	        Intent intent = new Intent(this, AutoService.class);
	        bindService(intent, connection, Context.BIND_AUTO_CREATE);
	    }
	     //取消绑定服务
	    private void userUnbindService(){
	      unbindService(connection);
	    }
	    
	    /**
	     * Holds the binder while connected and clears it on disconnect.
	     */
	    private ServiceConnection connection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				autoBinder = (AutoService.AutoBinder)service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				autoBinder = null;
			}
	    	
	    };
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			userBindService();
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_infra_air);		
			// Views must exist before addData hides or labels them. setAirData must run before
			// getDataFromCache, because it sets devname, which names the database.
			findViewById(); // 初始化
			setAirData();
			BaseApplication.getInstance().addActivity(this);

			// 温度
			for (int i = 16; i <= 30; i++)
			{
				temperature.add("" + i);
			}
	        // Initial state: mode auto (1), rate high (1), manual flow 3, auto flow 1 and power on
	        // (1). The labels below show entry 0 of each array to match.
	        modeTmp=modes[0];
			rateTmp=rates[0];
			flowManualTmp=flowManual[0];
			flowAutoTmp=flowAuto[0];
			onoffTmp=onoff[0];
					
					
					
			miniRate.setText(rateString[0]);
			miniRate.setCompoundDrawables(getDrawable(getResources().getDrawable(rateImg[0])), null, null, null);
			miniC.setText(strings[0]);
			miniC.setCompoundDrawables(getDrawable(getResources().getDrawable(modeImg[0])), null, null, null);
			miniSpeed.setText(flowString[0]);
			miniSpeed.setCompoundDrawables(getDrawable(getResources().getDrawable(flowImg[0])), null, null, null);
			mTemperaturePick.setData(temperature);
			mTemperaturePick.setOnSelectListener(new InfraAirPickerView.onSelectListener() {

				@Override
				public void onSelect(String mText) {
					// Picker changes are ignored without source, because the native generator
					// needs the stored table.
					if(source==null)
					{
						return;
	                 }
					// The picker text is a number, for example "24", which becomes temp 24.
					// getByte then encodes the whole current state with it.
					int Temp = Integer.parseInt(mText);
				    temp=Temp;
					LogTools.i("info", Temp+":");
					
					// 控制命令  temp:温度  rate:风速 flowManual：手动风向  flowAuto：自动风向   onoff: 开关  modeTmp:模式
					byte[] btArrays = getByte();
					InfraControlPacket packet = getInfraPacket();	
					packet.sendCommand(DataExchange.longToEightByte(dev.mac), new OnRecvListener() {
						@Override
						public void OnRecvData(PacketCheck pk) {
						}
								
					},btArrays);	
					autoBinder.addPacketToSend(packet);
					}
					
			});
			// Loads saved buttons first, so addData builds defaults only when the database has
			// none.
			getDataFromCache();
			addData();
		}
		@Override
		protected void onRestart() {
			super.onRestart();
			// Reopens the device database and rebinds a new adapter, so the grid reflects whatever
			// the database holds now.
			getDataFromCache();
			if (listInfo == null || listInfo.size() == 0) {
				addData();
			}
			mAdapter = new ScrollAdapter(this, listInfo, imgSwitch,blackSwitch, imgMode,devname);
			mAdapter.setOnItemClickCallback(this);
			mContainer.setOnAddPage(this);
			mContainer.setOnPageChangedListener(this);
			mContainer.setOnEditModeListener(this);
			mContainer.setSaAdapter(mAdapter);
			// The grid shows 3 columns by 2 rows, six buttons per page.
			mContainer.setColCount(3);
			mContainer.setRowCount(2);
			mContainer.refreView();
		}
		/**
		 * With source there are five defaults (cold, hot, direction "c", speed, custom). Without
		 * it there is only custom. The list is saved and rebound every time, and the power buttons
		 * call this too, which rebuilds the grid.
		 */
		private void addData() {
			if (listInfo == null || listInfo.size() == 0) {
				listInfo = new ArrayList<CustomInfraAirBean>();
				if(source!=null)
				{
				listInfo.add(new CustomInfraAirBean(0, "key", "cold", "", 1));
				listInfo.add(new CustomInfraAirBean(0, "key", "hot", "", 2));
				listInfo.add(new CustomInfraAirBean(0, "c", "", "", 3));
				listInfo.add(new CustomInfraAirBean(0, "speed", "", "", 4));
				listInfo.add(new CustomInfraAirBean(0, "custom", "", "", 5));
				}
				else
				{
					listInfo.add(new CustomInfraAirBean(0, "custom", "", "", 1));
				}
				
				for (int i = 0; i < listInfo.size(); i++) {
					// orderId follows list position, 1 to n, so loading sorted by orderId restores
					// this order.
					listInfo.get(i).setOrderId(i + 1);
			}
			}			
			
			// Without source there is no generated state to show, so the mode, rate and direction
			// indicators are hidden.
			if(source==null)
			{
				miniC.setVisibility(View.GONE);
				miniRate.setVisibility(View.GONE);
				miniSpeed.setVisibility(View.GONE);
				imgMode.setVisibility(View.GONE);
				textc.setVisibility(View.GONE);
			}
			try {
				mDbUtils.saveOrUpdateAll(listInfo);
			} catch (DbException e) {
				e.printStackTrace();
			}
			mAdapter = new ScrollAdapter(this, listInfo, imgSwitch,blackSwitch, imgMode,devname);
			mAdapter.setOnItemClickCallback(this);
			mContainer.setOnAddPage(this);
			mContainer.setOnPageChangedListener(this);
			mContainer.setOnEditModeListener(this);
			mContainer.setSaAdapter(mAdapter);
			mContainer.setColCount(3);
			mContainer.setRowCount(2);
			mContainer.refreView();
			mContainer.setDevname(devname);

		}

		// 当Activity对用户不可见应该保存到数据库的东西,把数据保存到数据库
		@Override
		protected void onPause() {
			super.onPause();
			// Saves the grid's current items so rearranged positions survive. The table is created
			// first in case it does not exist yet.
			List<CustomInfraAirBean> moveItems = mContainer.getAllMoveItems();
			try {
				mDbUtils.createTableIfNotExist(CustomInfraAirBean.class);
				mDbUtils.saveOrUpdateAll(moveItems);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		public Drawable getDrawable(Drawable mDrawable) {
			// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
			// set to its minimum size.
			mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
			return mDrawable;
		}
		public byte[]  getByte() 
		{
			 // Returns null when no table is stored. Otherwise it passes the table plus
			 // temperature, rate, manual flow, auto flow, on/off, a fixed 1 and the mode to the
			 // native generator.
			 if(source ==null)
				 return null;
			LogTools.e("info", rateTmp+":"+flowManualTmp+":"+flowAutoTmp+":"+onoffTmp+":"+modeTmp);
			byte[] btArrays = InfraNative.getAirComand(source, temp, rateTmp, flowManualTmp, flowAutoTmp,onoffTmp, 1, modeTmp);
			return btArrays;
		}
        private void setAirData()
        {
        	Intent intent = getIntent();
    		// Missing extras default to 0, and devname is null when it is absent.
    		dev.mac = intent.getLongExtra("mac", 0);
    		dev.type = intent.getByteExtra("type", (byte) 0);
            dev.ver=intent.getByteExtra("ver", (byte) 0);
            dev.devname = intent.getStringExtra("devname");
            connectStatus = intent.getIntExtra("connect", 0);

            // The preference holds space-separated decimal values. For example, "12 200 3" becomes
            // the bytes 12, -56, 3, because 200 is narrowed to a signed byte.
            String str=SaveDataPreferences.getString(this, dev.devname);
            if(str!=null&&str.length()!=0)
            {
            	System.out.println("str"+str.length());
            	String[] str1 = str.split(" ");
                source = new byte[str1.length];
                for(int i = 0; i < str1.length; i++)
                {
                	LogTools.e("info", ""+str1[i]);
                    source[i] = (byte) Integer.parseInt(str1[i]);
                }
                System.out.println(source.toString());
            }
            devname=dev.devname;
            if(connectStatus == 2)
    		{
            	conip = dev.remoteip;
            	conport = dev.remoteport;
    		}
    		else
    		{
    			try {
    				conip = InetAddress.getByName("255.255.255.255");//广播地址
    				conport = PublicDefine.LOCAL_PORT;
    			} catch (UnknownHostException e) {
    				e.printStackTrace();
    			}
    		}
        }
		// 当Activity退出把数据库关闭
		@Override
		protected void onDestroy() {
			// Closes the database opened by getDataFromCache and releases the service binding.
			mDbUtils.close();
			super.onDestroy();
			userUnbindService();
		}

		public void findViewById() {
			layoutImg = (ImageView) findViewById(R.id.layout_img);
			layout = (RelativeLayout) findViewById(R.id.layout);
			infraParentLayout=(RelativeLayout) findViewById(R.id.infra_parent);					
			blackSwitch=(TextView) findViewById(R.id.black_switch);
			miniC = (TextView) findViewById(R.id.mini_c);
			miniRate =(TextView) findViewById(R.id.mini_rate);
			miniSpeed =(TextView) findViewById(R.id.mini_speed);		
			textc =(TextView) findViewById(R.id.text_c);
			
			textTitle=(TextView) findViewById(R.id.title_bar_text);
			imgSwitch = (TextView) findViewById(R.id.infra_air_switch);
			imgMode = (TextView) findViewById(R.id.infra_air_mode);

			mContainer = (ScrollLayout) findViewById(R.id.container);

			// The temperature picker is built in code rather than inflated. It is added to the
			// layout centered horizontally, 400 px wide, 20 px below the top.
			mTemperaturePick = new InfraAirPickerView(this,300,40,0xffffff);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					400, LayoutParams.MATCH_PARENT);
			lp.topMargin =20 ;
			 lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layout.addView(mTemperaturePick, lp);

			// All three buttons share OnClick, which dispatches on the clicked view's id.
			imgSwitch.setOnClickListener(new OnClick());
			imgMode.setOnClickListener(new OnClick());
			blackSwitch.setOnClickListener(new OnClick());
			findViewById(R.id.title_btn_left).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							InfraAirActivity.this.finish();
						}
					});

		}

		class OnClick implements OnClickListener {

			@Override
			public void onClick(View arg0) {
				System.out.println("onclick");
				switch (arg0.getId()) {
				case R.id.infra_air_switch:
					doOffClick();					
					break;
				case R.id.black_switch:
					doOnClick();
					break;
				case R.id.infra_air_mode:					
				// The mode button is ignored while the unit is switched off.
				if(isOpen==true)
				{
					changeMode();
				}					
					break;
				default:
					break;
				}
			}
		}
		/**
		 * Switching off hides the temperature and status controls and swaps the switch for
		 * blackSwitch. It sets the on/off code to 0 and sends a full-state command only when a
		 * table is stored.
		 */
		public void doOffClick() {

			// 空调关
			isOpen = false;
			layoutImg.setBackgroundColor(Color.TRANSPARENT);
			textTitle.setBackgroundColor(Color.TRANSPARENT);
			layoutImg.setBackgroundColor(R.color.infra_black);
			textTitle.setBackgroundColor(R.color.infra_black);
			imgSwitch.setVisibility(View.GONE);
			blackSwitch.setVisibility(View.VISIBLE);
			mTemperaturePick.setVisibility(View.GONE);
			miniC.setVisibility(View.GONE);
			miniRate.setVisibility(View.GONE);
			miniSpeed.setVisibility(View.GONE);
			textc.setVisibility(View.GONE);					
			// The off code goes into the shared state, so any later generated command also carries
			// "off" until doOnClick resets it.
			onoffTmp=onoff[1];
			 byte[] btArrays = getByte();
			 if(btArrays!=null)
			 {
			 InfraControlPacket packet = getInfraPacket();
			 packet.sendCommand(DataExchange.longToEightByte(dev.mac), new OnRecvListener() {
				@Override
				public void OnRecvData(PacketCheck pk) {}
					
					}, btArrays);	
				autoBinder.addPacketToSend(packet);
			 }
			addData();
		}
		
		public void doOnClick() 
		{
			isOpen = true;
			layoutImg.setBackgroundColor(Color.TRANSPARENT);
			textTitle.setBackgroundColor(Color.TRANSPARENT);
			// Color.red(0xbbff) is 0, green is 0xbb (187) and blue is 0xff (255), so the bar
			// becomes rgb(0, 187, 255).
			layoutImg.setBackgroundColor(Color.rgb(Color.red(0xbbff), Color.green(0xbbff),Color.blue(0xbbff)));
			textTitle.setBackgroundColor(Color.rgb(Color.red(0xbbff), Color.green(0xbbff),Color.blue(0xbbff)));
			imgSwitch.setVisibility(View.VISIBLE);
			blackSwitch.setVisibility(View.GONE);
			mTemperaturePick.setVisibility(View.VISIBLE);
			// The status widgets come back only when a table exists, mirroring what addData hides.
			if(source!=null)
			{
				miniC.setVisibility(View.VISIBLE);
				miniRate.setVisibility(View.VISIBLE);
				miniSpeed.setVisibility(View.VISIBLE);
				textc.setVisibility(View.VISIBLE);
							
			}
			onoffTmp=onoff[0];
			byte[] btArrays = getByte();
			 if(btArrays!=null)
			 {
			 InfraControlPacket packet = getInfraPacket();
			 packet.sendCommand(DataExchange.longToEightByte(dev.mac), new OnRecvListener() {
				@Override
				public void OnRecvData(PacketCheck pk) {}
					
					}, btArrays);	
				autoBinder.addPacketToSend(packet);
			 }
			addData();
		}
		
		/**
		 * Cycles index 0 to 4 and wraps. For example, from 4 (dry) index becomes 5, which is at
		 * least 5, so it returns to 0 (auto) and modeTmp becomes 1.
		 */
		private void changeMode() {		
		index++;
		if(index>=modes.length)
			index=0;
		modeTmp=modes[index];
		miniC.setText(strings[index]);
		miniC.setCompoundDrawables(getDrawable(getResources().getDrawable(modeImg[index])), null, null, null);								
		byte[] btArrays = getByte();
		 InfraControlPacket packet = getInfraPacket();
		 packet.sendCommand(DataExchange.longToEightByte(dev.mac), new OnRecvListener() {
			@Override
			public void OnRecvData(PacketCheck pk) {}
				
				}, btArrays);	
			autoBinder.addPacketToSend(packet);
		}
		/**
		 * Cycles indexRate 0 to 3 and wraps. From 3 (auto) it returns to 0, high, code 1.
		 */
		private void changeWindRATE() {		
		indexRate++;
		if(indexRate>=rates.length)
			indexRate=0;
	    rateTmp =rates[indexRate];
	    miniRate.setText(rateString[indexRate]);
	    miniRate.setCompoundDrawables(getDrawable(getResources().getDrawable(rateImg[indexRate])), null, null, null);								
		byte[] btArrays = getByte();
		 InfraControlPacket packet = getInfraPacket();
		 packet.sendCommand(DataExchange.longToEightByte(dev.mac), new OnRecvListener() {
			@Override
			public void OnRecvData(PacketCheck pk) {}
				
				}, btArrays);	
			autoBinder.addPacketToSend(packet);
		}
		/**
		 * Cycles the five direction positions. Positions 0 to 2 set a manual code and auto flag 0.
		 * Position 3 sets the auto flag to 1 and keeps the previous manual code. Position 4 sets
		 * it to 0, again keeping the manual code.
		 */
		private void changeWindFlow() {		
		indexWindFlow++;
		if(indexWindFlow>=flowManual.length)
			indexWindFlow=0;
		// For example, moving from 2 to 3 leaves flowManualTmp at 1 (from position 2) and sets
		// flowAutoTmp to 1 with the auto icon.
		if(indexWindFlow==3)
		{
			flowAutoTmp=flowAuto[0];
			miniSpeed.setCompoundDrawables(getDrawable(getResources().getDrawable(flowImg[1])), null, null, null);		
		}
		else if(indexWindFlow==4)
		{
			flowAutoTmp=flowAuto[1];
			miniSpeed.setCompoundDrawables(getDrawable(getResources().getDrawable(flowImg[1])), null, null, null);		
		}
		else
		{
			flowAutoTmp=flowAuto[1];
			flowManualTmp=flowManual[indexWindFlow];
			miniSpeed.setCompoundDrawables(getDrawable(getResources().getDrawable(flowImg[0])), null, null, null);						
		}						
	    miniSpeed.setText(flowString[indexWindFlow]);
		byte[] btArrays = getByte();
		 InfraControlPacket packet = getInfraPacket();
		 packet.sendCommand(DataExchange.longToEightByte(dev.mac), new OnRecvListener() {
			@Override
			public void OnRecvData(PacketCheck pk) {}
				
				}, btArrays);	
			autoBinder.addPacketToSend(packet);
		}
		

		@Override
		public void OnItemClick(int position, View view, CustomInfraAirBean bean) {

			// No grid button acts while the unit is switched off.
			if(isOpen==false)
				return;
			// Most branches send the button's stored hex string. With a table they use a normal
			// command, and without one a learned-code command.
			switch (bean.type) {

			case "key":
				
				if(bean.action.equals("cold")){
					int[] megs= {2};
					// The cold and hot keys set modeTmp to 2 or 5, matching modes[1] and modes[2].
					// index is left as it was, so the mode button keeps cycling from its earlier
					// position.
					modeTmp=megs[0];					
					miniC.setText(strings[1]);
					miniC.setCompoundDrawables(getDrawable(getResources().getDrawable(modeImg[1])), null, null, null);
				}else if(bean.action.equals("hot")){
					 int[] megs= {5};
					 modeTmp=megs[0];
					 miniC.setText(strings[2]);
					 miniC.setCompoundDrawables(getDrawable(getResources().getDrawable(modeImg[2])), null, null, null);									 
				}
				
				// A key with stored data replays it. A key without data sends a generated command
				// for the current state, including the mode just set.
				if(bean.data!=null&&bean.data.length()>0){								
					if(source!=null)
					{
						SendData(String2Byte(bean.data));							
					}
					else				{				
						SendStudyData(String2Byte(bean.data));
					}
										
				}else{
					SendData(getByte());
					          
				}
				
				break;
			case "customCold":			 
				miniC.setText(strings[1]);
				 miniC.setCompoundDrawables(getDrawable(getResources().getDrawable(modeImg[1])), null, null, null);
				 if(source!=null)
				 {
					 SendData(String2Byte(bean.data));
				 }
				 else
				 {
					 SendStudyData(String2Byte(bean.data));
				 }
				break;
				case "customHot":
					miniC.setText(strings[2]);
					miniC.setCompoundDrawables(getDrawable(getResources().getDrawable(modeImg[2])), null, null, null);		
					if(source!=null)
					{
						SendData(String2Byte(bean.data));							
					}
					else
					{				
						SendStudyData(String2Byte(bean.data));
					}								
					break;
				case "c":
					System.out.println("infoc");
					// A direction button with no action steps through the directions. A known
					// action replays its stored code. Any other action also steps.
					if(bean.action==null)
					{
						changeWindFlow();
						return;
					}
					if(bean.action.equals("0")||bean.action.equals("45")||bean.action.equals("close")||bean.action.equals("90")||bean.action.equals("auto")){
						if(source!=null)
						{
							SendData(String2Byte(bean.data));							
						}
						else
						{				
							SendStudyData(String2Byte(bean.data));
						}				
					}
					else
					{
						changeWindFlow();
					}			
					break;
			case "speed":
				
				System.out.println("speed");
				if(bean.action==null)
				{
					changeWindRATE();
					return;
				}
				// Maps low, mid, high and auto to indexRate 2, 1, 0 and 3. An unknown action
				// leaves indexRate unchanged, so the following lines reapply the current rate
				// before changeWindRATE advances it.
				if(bean.action.equals("low"))
					indexRate=2;
				else if(bean.action.equals("mid"))
					indexRate=1;
				else if(bean.action.equals("high"))
					indexRate=0;
				else if(bean.action.equals("auto"))
					indexRate=3;
				System.out.println(rateString[indexRate]);
			    rateTmp=rates[indexRate];
			    miniRate.setText(rateString[indexRate]);
			    
				if(bean.action.equals("low")||bean.action.equals("mid")||bean.action.equals("high")||bean.action.equals("auto"))
				{
					
					if(source!=null)
				{
					SendData(String2Byte(bean.data));							
				}
				else
				{				
					SendStudyData(String2Byte(bean.data));
				}	
				}
				else
				{
					changeWindRATE();
				}
				break;
			case "mode":
				// Only the label and icon follow the action here. modeTmp keeps its value and the
				// stored code is sent as is, and an unknown action leaves index unchanged.
				if(bean.action.equals("auto"))
					index=0;
				else if(bean.action.equals("cold"))
					index=1;
				else if(bean.action.equals("hot"))
					index=2;
				else if(bean.action.equals("dry"))
					index=4;
				miniC.setText(strings[index]);
				miniC.setCompoundDrawables(getDrawable(getResources().getDrawable(modeImg[index])), null, null, null);
				if(source!=null)
				{
					SendData(String2Byte(bean.data));							
				}
				else
				{				
					SendStudyData(String2Byte(bean.data));
				}		
				break;
			case "on":
				if(source!=null)
				{
					SendData(String2Byte(bean.data));							
				}
				else
				{				
					SendStudyData(String2Byte(bean.data));
				}	
				break;
			case "custom":
				
				if(source!=null)
				{
					// With a table, the custom screen gets the table, MAC, learned data, name and
					// the current button list wrapped in CustomInfraAirBean2.
					Intent intent = new Intent(InfraAirActivity.this, InfraAirCustomActivity.class);
					intent.putExtra("source", source);
					intent.putExtra("mac", dev.mac);
					intent.putExtra("data", data);
					intent.putExtra("name", dev.devname);
					CustomInfraAirBean2 bean2=new CustomInfraAirBean2();
					bean2.setmList(listInfo);
					intent.putExtra("list", bean2);
					startActivity(intent);
				}
				else
				{				
					
				    // Without a table, the hint popup is shown and the device is asked to enter
				    // learning mode. When a non-null reply arrives, it closes the popup, stores
				    // the learned data and opens the custom screen without a table.
				    showStudyDialog(view);
				    //进入红外学习状态
				    InfraControlPacket packet = getInfraPacket();				
	                
	                packet.setImportance(3);
	
	                packet.infraEntryStudy(DataExchange.longToEightByte(dev.mac), new OnRecvListener() {              	
	                	@Override
	                	public void OnRecvData(PacketCheck pk) {				
	                		if (pk != null) {	                			
	                			if(popupWindow!=null&&popupWindow.isShowing())
	                			{
	                				// The dismiss is posted to the UI thread because the reply
	                				// callback is not assumed to run there.
	                				runOnUiThread(new Runnable() 
	                				{
	    								
	    								@Override
	    								public void run() {
	    									popupWindow.dismiss();	
	    									}
	                				});
	                			}	                			
	                			data=DataExchange.dbBytesToString(pk.xdata);		                		
	                			Intent intent = new Intent(InfraAirActivity.this, InfraAirCustomActivity.class);
	    						intent.putExtra("mac", dev.mac);
	    						intent.putExtra("data", data);
	    						intent.putExtra("name", dev.devname);
	    						CustomInfraAirBean2 bean2=new CustomInfraAirBean2();
	    						bean2.setmList(listInfo);
	    						intent.putExtra("list", bean2);
	    						startActivity(intent);
	    					
	    										}
	                			}});
				    
					autoBinder.addPacketToSend(packet);
				}
				
				break;
			}
		}			  		
		   
		
		//发送数据
          private void SendStudyData(byte[] data)
		 {    
        	 // Sends a learned code through sendStudyCommand. SendData below differs only in using
        	 // sendCommand for codes tied to the stored table.
        	 InfraControlPacket packet = getInfraPacket();
			packet.sendStudyCommand(DataExchange.longToEightByte(dev.mac), new OnRecvListener() {
					@Override
					public void OnRecvData(PacketCheck pk) {}
						}   , data);   
	 
			 autoBinder.addPacketToSend(packet);
			}
          
          private void SendData(byte[] data)
 		 {    
         	 InfraControlPacket packet = getInfraPacket();
 			packet.sendCommand(DataExchange.longToEightByte(dev.mac), new OnRecvListener() {
 					@Override
 					public void OnRecvData(PacketCheck pk) {}
 						}  , data);   
 	 
 			 autoBinder.addPacketToSend(packet);
 			}
		  // 从数据库获取数据
		private void getDataFromCache() {
			// The database file is named after the device, so each device keeps its own button
			// list. A new DbUtils is created on every call, and on failure listInfo keeps its
			// previous value.
			DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(this);
			daoConfig.setDbName(devname);
			mDbUtils = DbUtils.create(daoConfig);
			try {
				mDbUtils.createTableIfNotExist(CustomInfraAirBean.class);
				listInfo = mDbUtils.findAll(Selector.from(
						CustomInfraAirBean.class).orderBy("orderId", false));
			} catch (DbException e1) {
				e1.printStackTrace();
			}
		}
		
		public void showStudyDialog(View view) {	
			   View contentView = getLayoutInflater().inflate(R.layout.nvs_card_listitem2, null, false);

			   // The popup is focusable, which is the final true argument, and is centered over
			   // the clicked view.
			   popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

			   View viewFirst = contentView.findViewById(R.id.color_find_dialog);
			   ImageView nvsTempImg=(ImageView) contentView.findViewById(R.id.pic_themb);
			   nvsTempImg.setImageResource(R.drawable.infra_study_hint);
			 TextView textView3=(TextView) contentView.findViewById(R.id.tip_3);
			 TextView textView2=(TextView) contentView.findViewById(R.id.tip_2);
			 textView3.setText(R.string.syretro_infra_air_hint2);
			 textView2.setText(R.string.syretro_infra_air_hint3);

			   popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

			   // 点击后退出学习并关闭弹窗
			   viewFirst.setOnClickListener(new View.OnClickListener() {

			    @Override
			    public void onClick(View arg0) {
			     // 退出红外学习状态
			     InfraControlPacket packet = getInfraPacket();				

                   packet.setImportance(3);
                   packet.infraQuitStudy(DataExchange.longToEightByte(dev.mac), new OnRecvListener() {              	
	                	@Override
	                	public void OnRecvData(PacketCheck pk) {				
	                			}});
			     autoBinder.addPacketToSend(packet);
			   
			   popupWindow.dismiss();
			    }
			   });
			  }

		@Override
		public void onEdit() {
			
		}
		@Override
		public void onPage2Other(int cellAdd, int cellDel) {
			
		}

		@Override
		public void onAddOrDeletePage(int item, boolean isDel) {
			
		}
		@Override
		public void onBackPressed() {
			//如果还处于编辑状态，就关闭这个editMode，否则保存数据到数据库，然后退出
			if(mContainer.isEditting())
			{
				mContainer.showEdit(false);
				return;
			}
			// 如果Cell的状态改变，保存到数据库
			List<CustomInfraAirBean> moveItems = mContainer.getAllMoveItems();
			try {
				mDbUtils.saveOrUpdateAll(moveItems);
			} catch (DbException e) {
				e.printStackTrace();
			}
			super.onBackPressed();
		}
		
		 public byte[] String2Byte(String str)
			{
				System.out.println("str"+str);
				// Parses space-separated hex tokens. For example, "1A FF 03" becomes 26, -1, 3.
				// The array has one slot per token, and an empty token from a doubled space leaves
				// 0 in its slot.
				String[] str1 = str.split(" ");
		        byte[] source1 = new byte[str1.length];
		        for(int i = 0; i < str1.length; i++)
		        {
		        	if(str1[i].length() == 0 || str1[i] == null || str1[i] == "")
		        	{
		        		
		        	}
		        	else
		        	{
		        	LogTools.e("info", ""+str1[i]);
		            source1[i] = (byte) Integer.parseInt(str1[i],16);
		        	}
		            
		        }
		        
		        return source1;
			}
}
