/*
 * Custom checkbox built from an inflated layout whose image shows an orange on or off background.
 * Clicking the image flips the stored state, redraws it and reports the new state to an optional
 * listener.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import vstc.CSAIR.client.R;

public class MyCheckBoxOrange extends LinearLayout {
    private Context context;
    /**
     * Starts unchecked; setChecked is the only place it is written.
     */
    private boolean isCheck=false;//是否选中
    private ImageView iv_bg_icon;
    private OnCheckListenner onCheckListenner;
    public MyCheckBoxOrange(Context context) {
        this(context, null);
    }

    public MyCheckBoxOrange(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // findViewById can reach the icon.
        LayoutInflater.from(context).inflate(R.layout.layout_mycheckbox,this,true);
        iv_bg_icon=findViewById(R.id.iv_icon);
        // Draws the initial off background so the icon is never blank.
        setChecked(isCheck);
        iv_bg_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles first so the listener receives the new state.
                setChecked(!isCheck);
                if (onCheckListenner!=null){
                    onCheckListenner.chcek(isCheck);
                }
            }
        });
    }

    public boolean isChecked(){
        return isCheck;
    }

    /**
     * Updates the drawing and the state without notifying the listener; only a click notifies.
     */
    public void setChecked(boolean isCheck){
        if (isCheck){
            iv_bg_icon.setBackgroundResource(R.drawable.check_orange_on);
        }else{
            iv_bg_icon.setBackgroundResource(R.drawable.check_orange_off);
        }
        this.isCheck=isCheck;
    }

    public void setOnCheckListenner(OnCheckListenner onCheckListenner){
        this.onCheckListenner=onCheckListenner;
    }

    public interface OnCheckListenner{
        void chcek(boolean isCheck);
    }


}
