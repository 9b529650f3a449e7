/*
 * Lists timed plans as rows, each showing a start-end time and the weekdays it covers. Each entry
 * of defense is a one-entry map from a key (the time passed to addPlan) to a packed int: bits 0-10
 * hold the start minute, bits 12-22 the end minute and bits 24-30 one flag per weekday. addPlan
 * keeps the list sorted ascending by key, notify replaces the packed value of the first entry with
 * a given key, and removePlan drops that entry. getView unpacks the value through getTime and
 * getWeekPlan.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import vstc.CSAIR.client.R;

public class OtherSettingListAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * addPlan puts one entry in each map; getView and the sort in addPlan read only the first
     * entry each map's iterator returns.
     */
    public ArrayList<Map<Integer, Integer>> defense;
    
    public OtherSettingListAdapter(Context c)
    {
        this.mContext = c;
        defense = new ArrayList<Map<Integer, Integer>>();
    }
    
    @Override
    public int getCount() 
    {
        return defense.size();
    }

    @Override
    public Object getItem(int arg0) 
    {
        return null;
    }

    @Override
    public long getItemId(int arg0) 
    {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) 
    {
        ViewHolder holder;
        if(view == null)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_other_setting_list, null);
            holder = new ViewHolder();
            holder.iosl_time_tv = (TextView)view.findViewById(R.id.iosl_time_tv);
            holder.iosl_week_tv = (TextView)view.findViewById(R.id.iosl_week_tv);
            holder.iosl_week_tv1 = (TextView)view.findViewById(R.id.iosl_week_tv1);
            view.setTag(holder);
        }
        else
            holder = (ViewHolder) view.getTag();

        // Example: value (1<<25)|(1020<<12)|480 gives beginTime 480 and endTime 1020, shown as
        // "08:00-17:00", and bit 25 adds the plug_one string.
        Map<Integer, Integer> map = defense.get(position);  
        Iterator<Entry<Integer, Integer>> iterator = map.entrySet().iterator();  
        Entry<Integer, Integer> e=iterator.next();
        int value = e.getValue().intValue();
        int beginTime = value&0x7FF;
        int endTime = (value>>12)&0x7FF;
        // Text sizes are set to 12 only when isLunarSetting is false; otherwise the layout's sizes
        // stay.
        if(!LanguageUtil.isLunarSetting()){
        	holder.iosl_time_tv.setTextSize(12f);
        	holder.iosl_week_tv.setTextSize(12f);
        	holder.iosl_week_tv1.setTextSize(12f);
        }
        holder.iosl_time_tv.setText(getTime(beginTime)+"-"+getTime(endTime));
        holder.iosl_week_tv.setText(getWeekPlan(value));
        holder.iosl_week_tv1.setText(getWeekPlan(value));
        return view;
    }
    
    private class ViewHolder
    {
        TextView iosl_time_tv;
        TextView iosl_week_tv;
        TextView iosl_week_tv1;
    }
    
    /**
     * Walks bits 24 to 30 in order and appends each set day's string plus a space. Bit 24
     * (plug_seven) therefore comes first, and the result ends with a space. With no bits set it
     * returns an empty string.
     */
    private String getWeekPlan(int weekPlan)
    {
    	String plan = "";
    	for(int i=24;i<31;i++)
		{
			int tmp = (weekPlan>>i)&0x1;
			if(tmp == 1)
			{
				switch(i)
	    		{
					case 24:
						plan = plan + mContext.getResources().getString(com.common.R.string.plug_seven)+" ";
	    				break;
	    			case 25:
	    				plan = plan + mContext.getResources().getString(com.common.R.string.plug_one)+" ";
	    				break;
	    			case 26:
	    				plan = plan + mContext.getResources().getString(com.common.R.string.plug_two)+" ";
	    				break;
	    			case 27:
	    				plan = plan + mContext.getResources().getString(com.common.R.string.plug_three)+" ";
	    				break;
	    			case 28:
	    				plan = plan + mContext.getResources().getString(com.common.R.string.plug_four)+" ";
	    				break;
	    			case 29:
	    				plan = plan + mContext.getResources().getString(com.common.R.string.plug_five)+" ";
	    				break;
	    			case 30:
	    				plan = plan + mContext.getResources().getString(com.common.R.string.plug_six)+" ";
	    				break;
	    			default:
	    				break;
	    		}
			}
		}
    	return plan;
    }
    
    /**
     * Turns a minute count into zero-padded hours and minutes: 605 gives hour 10 and minute 5, so
     * "10:05", and 7 gives "00:07". Values from getView are at most 0x7FF (2047), so the hour can
     * reach 34 and is printed as it is.
     */
    private String getTime(int valueTime)
    {
    	String time = "";
    	if(valueTime < 60)
    	{
    		if (valueTime < 10) 
                time = "00:0"+valueTime;
            else
            	time = "00:"+valueTime;
    	}else
		{
    		int hour = valueTime/60;
			int minute = valueTime - hour*60;
			
			if(hour < 10 && minute < 10)
            	time = "0"+hour+":"+"0"+minute;
            else if(hour > 9 && minute < 10)
            	time = hour+":"+"0"+minute;
            else if(hour < 10 && minute > 9)
            	time = "0"+hour+":"+minute;
            else
            	time = "" + hour + ":" + minute;
		}
    	return time;
    }
    
    /**
     * Appends the plan, then bubble-sorts the whole list ascending by each map's key. Equal keys
     * are never swapped, so a new plan lands after existing ones with the same key. Duplicate keys
     * are not rejected.
     */
    public void addPlan(int time,int week)
    {
    	Map<Integer, Integer> map = new HashMap<Integer, Integer>(); 
    	map.put(time,week);
    	defense.add(map);
    	
    	int defenseLength = defense.size();
        for (int i = 0; i < defenseLength - 1; i++)
        {
            for (int j = 1; j < defenseLength - i; j++)
            {
            	Map<Integer, Integer> m = defense.get(j-1);  
                Iterator<Entry<Integer, Integer>> it = m.entrySet().iterator();  
                Entry<Integer, Integer> e=it.next();
                int value = e.getKey().intValue();
                
                Map<Integer, Integer> m1 = defense.get(j);  
                Iterator<Entry<Integer, Integer>> it1 = m1.entrySet().iterator();  
                Entry<Integer, Integer> e1=it1.next();
                int value1 = e1.getKey().intValue();
                if(value > value1)
                {
                	Map<Integer, Integer> tmp =  defense.get(j-1);
                	defense.set(j-1, defense.get(j));
                	defense.set(j, tmp);
                }
            }
        }
    }
    
    /**
     * Changes only the first map that holds time as its key; an unknown time leaves the list
     * unchanged.
     */
    public void notify(int time,int week)
    {
    	int size = defense.size();
        for (int i = 0; i < size; i++) 
        {
            Map<Integer, Integer> m = defense.get(i);  
            if(m.containsKey(time))
            {
            	m.put(time, week);
            	break;
            }
        }
    }
    
    /**
     * Removes only the first map whose key is time. The break ends the loop right after remove,
     * before the shifted indexes and the old length are used again.
     */
    public void removePlan(int time) 
    {
        int defenseLength = defense.size();
        for (int i = 0; i < defenseLength; i++) 
        {
            Map<Integer, Integer> m = defense.get(i);  
            if(m.containsKey(time))
            {
                defense.remove(i);  
                break; 
            }
        }
    }
}
