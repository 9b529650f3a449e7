/*
 * Static string helpers for device and remote-control screens. One group parses text replies made
 * of semicolon-separated key=value entries, where an entry may start with "var ". Another pulls
 * the first run of digits out of a string. The rest map device type names and numeric key indexes
 * to string resource ids or to localized labels read through a Context. infraredNameChange uses
 * getNumbers to number the label it builds, and no method keeps state between calls.
 */
package vstc.CSAIR.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.common.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyStringUtils {

	/**
	 * Null and the zero-length string both count as empty; a string of spaces does not.
	 */
	@SuppressLint("NewApi")
	public static boolean isEmpty(String str){
		return str == null || str.isEmpty();
	}
	 //获取字符串中的数字
    public static String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

	/**
	 * Returns false only when the reply begins with the literal "result=-1", and true for any
	 * other text. A null argument throws NullPointerException.
	 */
	public static boolean spitValueError(String strHtml) {
		if(strHtml.startsWith("result=-1")) {
			return false;
		}else {			
			return true;
		}	
	}
	/** 传入一个由多个分号和等号组成的字符串		<br>
	 * 找到这些等号key对应的value				<br>
	 * @param strHtml 由分号分隔的键值字符串	<br>
	 * @param deviceResult 要查找的键key<br>
	 * @return	value，找不到时为"-1"			<br>
	 */
	public static String spitValue(String strHtml, String deviceResult) {

		// For example "var result=0;\r\nvar name=cam;" splits into "var result=0" and "\r\nvar
		// name=cam". String.split drops the trailing empty piece.
		String[] spitable = strHtml.split(";");

		for (int i=0; i<spitable.length; i++) {
			String tempString = spitable[i];
			// Trimming removes the line break or space left after each ';'. Without it the "var "
			// test and the key test below would fail on every entry after the first.
			tempString = tempString.trim();
			
			if (tempString.startsWith("var ")) {
				tempString = tempString.substring(4, tempString.length());
			}
			
			// This is a prefix test, so the first entry whose text begins with deviceResult is the
			// one returned.
			if( tempString.startsWith(deviceResult)){
				// Takes everything after the first '='. For example "result=0" with key "result"
				// gives "0". If the entry has no '=', indexOf gives -1 and the whole entry is
				// returned.
				String result = tempString.substring(tempString.indexOf("=")+1);
				return result;
									
			}
		}
		return "-1";
	}
    /**
     * Maps an exact, case-sensitive type name to a string resource id. Any name not listed,
     * including "Air" itself, yields the air-conditioner id.
     */
    public static int infraredTypeChange(String type){
		if (type.equals("Tv")) {
			return R.string.img_device_tv;
		}else if (type.equals("Air")) {
			return R.string.img_device_air_condition;
		}else if (type.equals("STB")) {
			return R.string.img_device_stb;
		}else if (type.equals("Fan")) {
			return R.string.img_device_fan;
		}else if (type.equals("Box")) {
			return R.string.img_device_box;
		}else if (type.equals("Switch")) {
			return R.string.img_device_light;
		}else if (type.equals("Projector")) {
			return R.string.img_device_projector;
		}else
		return R.string.img_device_air_condition;
	}
    
    /**
     * Builds the token "stu_"+name and swaps it for the localized label chosen by name. For
     * example type "stu_Fan:2" with name "Fan" becomes the fan label followed by ":2". A name not
     * listed gets the air-conditioner label.
     */
    public static String infraredStuNameChange(Context context,String type,String name,String num){
		String oldName = "stu_"+name;
		String typeChanged ;
		if (name.equals("Tv")) {
			typeChanged = context.getString(R.string.rzi_device_tv);
		}else if (name.equals("Air")) {
			typeChanged = context.getString(R.string.rzi_device_air_condition);
		}else if (name.equals("STB")) {
			typeChanged = context.getString(R.string.rzi_device_stb);
		}else if (name.equals("Fan")) {
			typeChanged = context.getString(R.string.rzi_device_fan);
		}else if (name.equals("Box")) {
			typeChanged = context.getString(R.string.rzi_device_box);
		}else if (name.equals("Switch")) {
			typeChanged = context.getString(R.string.rzi_device_light);
		}else if (name.equals("Projector")) {
			typeChanged = context.getString(R.string.rzi_device_projector);
		}else 
			typeChanged = context.getString(R.string.rzi_device_air_condition);
		// String.replace swaps every literal occurrence of the token and uses no regex. If the
		// token is absent, type comes back unchanged.
		return type.replace(oldName, typeChanged);
	}
    /**
     * Only names containing ':' are rebuilt, and all others are returned as they are. The new name
     * is the label chosen by name plus the first digit run in oldName plus one. For example
     * "stu_Fan:0" with name "Fan" gives the fan label followed by "1".
     */
    public static String infraredNameChange(Context context,String oldName,String name){
		try {
			if (oldName.contains(":")) {
				String[] typeSplit = oldName.split(":");
				String typeChanged ;
				String lastPart = typeSplit[typeSplit.length-1];
				// The digits are searched in the whole of oldName, not only after the ':'. So
				// "a2:5" gives 3. With no digits, parseInt("") throws and the catch below returns
				// oldName.
				int num = Integer.parseInt(MyStringUtils.getNumbers(oldName))+1;
				if (name.equals("Tv")) {
					typeChanged = context.getString(R.string.rzi_device_tv)+num;
				}else if (name.equals("Air")) {
					typeChanged = context.getString(R.string.rzi_device_air_condition)+num;
				}else if (name.equals("STB")) {
					typeChanged = context.getString(R.string.rzi_device_stb)+num;
				}else if (name.equals("Fan")) {
					typeChanged = context.getString(R.string.rzi_device_fan)+num;
				}else if (name.equals("Box")) {
					typeChanged = context.getString(R.string.rzi_device_box)+num;
				}else if (name.equals("Switch")) {
					typeChanged = context.getString(R.string.rzi_device_light)+num;
				}else if (name.equals("Projector")) {
					typeChanged = context.getString(R.string.rzi_device_projector)+num;
				}else 
					typeChanged = context.getString(R.string.rzi_device_air_condition)+num;
				return typeChanged;
			}else {
				return oldName;
			}
		} catch (Exception e) {
			return oldName;
		}
		
	}
    /**
     * Maps a TV key index in "1".."25" to its button label. Indexes "8".."16" become the digits
     * "1".."9", "18" becomes "0", and any other text also gives "0". Index "21" reads its label
     * from the pay library's resources.
     */
    public static String tvNumchangeKey(Context context,String oldName){
		String typeChanged ;
		if (oldName.equals("1")) {
			typeChanged = context.getString(R.string.vol_minus);
		}else if (oldName.equals("2")) {
			typeChanged = context.getString(R.string.ch_add);
		}else if (oldName.equals("3")) {
			typeChanged = context.getString(R.string.diy_tv_menu);
		}else if (oldName.equals("4")) {
			typeChanged = context.getString(R.string.ch_less);
		}else if (oldName.equals("5")) {
			typeChanged = context.getString(R.string.vol_add);
		}else if (oldName.equals("6")) {
			typeChanged = context.getString(R.string.smart_life_light_openclose);
		}else if (oldName.equals("7")) {
			typeChanged = context.getString(R.string.diy_tv_nosound);
		}else if (oldName.equals("8")) {
			typeChanged = "1";
		}else if (oldName.equals("9")) {
			typeChanged = "2";
		}else if (oldName.equals("10")) {
			typeChanged = "3";
		}else if (oldName.equals("11")) {
			typeChanged = "4";
		}else if (oldName.equals("12")) {
			typeChanged = "5";
		}else if (oldName.equals("13")) {
			typeChanged = "6";
		}else if (oldName.equals("14")) {
			typeChanged = "7";
		}else if (oldName.equals("15")) {
			typeChanged = "8";
		}else if (oldName.equals("16")) {
			typeChanged = "9";
		}else if (oldName.equals("17")) {
			typeChanged = context.getString(R.string.rzi_key_num);
		}else if (oldName.equals("18")) {
			typeChanged = "0";
		}else if (oldName.equals("19")) {
			typeChanged = context.getString(R.string.diy_tv_avtv);
		}else if (oldName.equals("20")) {
			typeChanged = context.getString(R.string.smart_back);
		}else if (oldName.equals("21")) {
			typeChanged = context.getString(com.pay.library.R.string.str_ok);
		}else if (oldName.equals("22")) {
			typeChanged = context.getString(R.string.upanddown0_wind_direction);
		}else if (oldName.equals("23")) {
			typeChanged = context.getString(R.string.diy_tv_left);
		}else if (oldName.equals("24")) {
			typeChanged = context.getString(R.string.diy_tv_right);
		}else if (oldName.equals("25")) {
			typeChanged = context.getString(R.string.upanddown90_wind_direction);
		}else 
			typeChanged = "0";
		return typeChanged;
	}
    /**
     * Projector key table for indexes "1".."22". Any index not listed gives "0", as in the other
     * key tables.
     */
    public static String projectNumchangeKey(Context context,String oldName){
		String typeChanged ;
		if (oldName.equals("1")) {
			typeChanged = context.getString(R.string.boot);
		}else if (oldName.equals("2")) {
			typeChanged = context.getString(R.string.rzi_mutiltv_poweroff);
		}else if (oldName.equals("3")) {
			typeChanged = context.getString(R.string.rzi_mutiltv_computer);
		}else if (oldName.equals("4")) {
			typeChanged = context.getString(R.string.rzi_mutiltv_video);
		}else if (oldName.equals("5")) {
			typeChanged = context.getString(R.string.rzi_mutiltv_info);
		}else if (oldName.equals("6")) {
			typeChanged = context.getString(R.string.rzi_mutiltv_zoombig);
		}else if (oldName.equals("7")) {
			typeChanged = context.getString(R.string.rzi_mutiltv_zoomsmall);
		}else if (oldName.equals("8")) {
			typeChanged = context.getString(R.string.rzi_mutiltv_picbig);
		}else if (oldName.equals("9")) {
			typeChanged = context.getString(R.string.rzi_mutiltv_picsmall);
		}else if (oldName.equals("10")) {
			typeChanged = context.getString(R.string.diy_tv_menu);
		}else if (oldName.equals("11")) {
			typeChanged = context.getString(com.pay.library.R.string.str_ok);
		}else if (oldName.equals("12")) {
			typeChanged = context.getString(R.string.upanddown0_wind_direction);
		}else if (oldName.equals("13")) {
			typeChanged = context.getString(R.string.diy_tv_left);
		}else if (oldName.equals("14")) {
			typeChanged = context.getString(R.string.diy_tv_right);
		}else if (oldName.equals("15")) {
			typeChanged = context.getString(R.string.upanddown90_wind_direction);
		}else if (oldName.equals("16")) {
			typeChanged = context.getString(R.string.exit);
		}else if (oldName.equals("17")) {
			typeChanged = context.getString(R.string.vol_add);
		}else if (oldName.equals("18")) {
			typeChanged = context.getString(R.string.ch_less);
		}else if (oldName.equals("19")) {
			typeChanged = context.getString(R.string.diy_tv_nosound);
		}else if (oldName.equals("20")) {
			typeChanged = context.getString(R.string.mode_auto);
		}else if (oldName.equals("21")) {
			typeChanged = context.getString(R.string.mp3_pause);
		}else if (oldName.equals("22")) {
			typeChanged = context.getString(R.string.bright);
		}else 
			typeChanged = "0";
		return typeChanged;
	}
    /**
     * Fan key table. Indexes "8".."16" become the digits "1".."9", and indexes outside "1".."22"
     * give "0".
     */
    public static String fanNumchangeKey(Context context,String oldName){
		String typeChanged ;
		if (oldName.equals("1")) {
			typeChanged = context.getString(R.string.boot);
		}else if (oldName.equals("2")) {
			typeChanged = context.getString(R.string.wind_speed);
		}else if (oldName.equals("3")) {
			typeChanged = context.getString(R.string.fan_shake_text);
		}else if (oldName.equals("4")) {
			typeChanged = context.getString(R.string.rzi_mutilfan_type);
		}else if (oldName.equals("5")) {
			typeChanged = context.getString(R.string.syretro_plug_timing);
		}else if (oldName.equals("6")) {
			typeChanged = context.getString(R.string.rzi_mutilfan_light);
		}else if (oldName.equals("7")) {
			typeChanged = context.getString(R.string.rzi_mutilfan_anoin);
		}else if (oldName.equals("8")) {
			typeChanged = "1";
		}else if (oldName.equals("9")) {
			typeChanged = "2";
		}else if (oldName.equals("10")) {
			typeChanged = "3";
		}else if (oldName.equals("11")) {
			typeChanged = "4";
		}else if (oldName.equals("12")) {
			typeChanged = "5";
		}else if (oldName.equals("13")) {
			typeChanged = "6";
		}else if (oldName.equals("14")) {
			typeChanged = "7";
		}else if (oldName.equals("15")) {
			typeChanged = "8";
		}else if (oldName.equals("16")) {
			typeChanged = "9";
		}else if (oldName.equals("17")) {
			typeChanged = context.getString(R.string.sleep);
		}else if (oldName.equals("18")) {
			typeChanged = context.getString(R.string.mode_cold);
		}else if (oldName.equals("19")) {
			typeChanged = context.getString(R.string.fan_blast_capacity);
		}else if (oldName.equals("20")) {
			typeChanged = context.getString(R.string.rzi_mutilfan_low);
		}else if (oldName.equals("21")) {
			typeChanged = context.getString(R.string.rzi_mutilfan_middle);
		}else if (oldName.equals("22")) {
			typeChanged = context.getString(R.string.rzi_mutilfan_hight);
		}else 
			typeChanged = "0";
		return typeChanged;
	}
    /**
     * Set-top-box key table. Indexes "2".."10" become "1".."9", "12" becomes "0", and indexes
     * outside "1".."23" give "0".
     */
    public static String stbNumchangeKey(Context context,String oldName){
		String typeChanged ;
		if (oldName.equals("1")) {
			typeChanged = context.getString(R.string.stb_standby);
		}else if (oldName.equals("2")) {
			typeChanged = "1";
		}else if (oldName.equals("3")) {
			typeChanged = "2";
		}else if (oldName.equals("4")) {
			typeChanged = "3";
		}else if (oldName.equals("5")) {
			typeChanged = "4";
		}else if (oldName.equals("6")) {
			typeChanged = "5";
		}else if (oldName.equals("7")) {
			typeChanged = "6";
		}else if (oldName.equals("8")) {
			typeChanged = "7";
		}else if (oldName.equals("9")) {
			typeChanged = "8";
		}else if (oldName.equals("10")) {
			typeChanged = "9";
		}else if (oldName.equals("11")) {
			typeChanged = context.getString(R.string.rzi_mutilstb_play);
		}else if (oldName.equals("12")) {
			typeChanged = "0";
		}else if (oldName.equals("13")) {
			typeChanged = context.getString(R.string.smart_back);
		}else if (oldName.equals("14")) {
			typeChanged = context.getString(R.string.upanddown0_wind_direction);
		}else if (oldName.equals("15")) {
			typeChanged = context.getString(R.string.diy_tv_left);
		}else if (oldName.equals("16")) {
			typeChanged = context.getString(com.pay.library.R.string.str_ok);
		}else if (oldName.equals("17")) {
			typeChanged = context.getString(R.string.diy_tv_right);
		}else if (oldName.equals("18")) {
			typeChanged = context.getString(R.string.upanddown90_wind_direction);
		}else if (oldName.equals("19")) {
			typeChanged = context.getString(R.string.vol_add);
		}else if (oldName.equals("20")) {
			typeChanged = context.getString(R.string.vol_less);
		}else if (oldName.equals("21")) {
			typeChanged = context.getString(R.string.ch_add);
		}else if (oldName.equals("22")) {
			typeChanged = context.getString(R.string.ch_less);
		}else if (oldName.equals("23")) {
			typeChanged = context.getString(R.string.diy_tv_menu);
		}else 
			typeChanged = "0";
		return typeChanged;
	}
    /**
     * Inserts a space after every two characters and then drops the final character. For example
     * "A1B2C3" becomes "A1 B2 C3 " and then "A1 B2 C3". With odd length, "ABC" becomes "AB C" and
     * then "AB ". An empty string makes substring(0,-1) throw StringIndexOutOfBoundsException.
     */
    public static String changMac(String info){
		info = info.replaceAll("(.{2})", "$1 ");
		info = info.substring(0,info.length()-1);
		return info;
	}
}
