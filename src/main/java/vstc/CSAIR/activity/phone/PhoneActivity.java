/*
 * Drives the button panels of a phone-call screen. Until the answer button is pressed, the call
 * panel holds the answer and hang-up buttons. Answering hides that panel and shows the connected
 * panel with the static, speaker and up buttons. The static and speaker buttons each flip a
 * boolean and swap between a plain icon and an icon with an "_h" suffix. The presenter comes from
 * getPresenter and the layout from getLayout, both of which are supplied to MVPBaseActivity.
 */
package vstc.CSAIR.activity.phone;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.mvp.MVPBaseActivity;

import vstc.CSAIR.client.R;

public class PhoneActivity extends MVPBaseActivity<PhoneContac.Presenter> implements PhoneContac.View {
    /**
     * Each button registers this activity as its click listener, which compiles only because the
     * base class chain makes it a View.OnClickListener.
     */
    Button  phone_hang_up, phone_static, phone_answer, phone_speaker, phone_up;
    TextView phone_tv_name, phone_time;
    ImageView phone_iv_img;

    ConstraintLayout phone_cl_bt_call, phone_cl_bt_through;

    /**
     * Starts false, so the first tap on phone_static sets it to true and shows
     * icon_phone_static_h, and a second tap restores icon_phone_static.
     */
    boolean statiBool = false;
    /**
     * Starts true, the opposite of statiBool, so the first tap on phone_speaker sets it to false
     * and shows the plain icon_phone_speaker.
     */
    boolean speakerBool = true;

    @Override
    protected void initBundleData(Intent bundle) {

    }

    @Override
    protected void initView() {
        phone_tv_name = (TextView) findViewById(R.id.phone_tv_name);
        phone_time = (TextView) findViewById(R.id.phone_time);

        phone_iv_img = (ImageView) findViewById(R.id.phone_iv_img);

        phone_cl_bt_call = (ConstraintLayout) findViewById(R.id.phone_cl_bt_call);

        phone_answer = (Button) findViewById(R.id.phone_answer);
        phone_answer.setOnClickListener(this);
        phone_hang_up = (Button) findViewById(R.id.phone_hang_up);
        phone_hang_up.setOnClickListener(this);


        phone_cl_bt_through = (ConstraintLayout) findViewById(R.id.phone_cl_bt_through);

        phone_static = (Button) findViewById(R.id.phone_static);
        phone_static.setOnClickListener(this);
        phone_up = (Button) findViewById(R.id.phone_up);
        phone_up.setOnClickListener(this);
        phone_speaker = (Button) findViewById(R.id.phone_speaker);
        phone_speaker.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.phone_hang_up:  //挂断
                break;
            // Switching panels is one-way here, because no branch makes phone_cl_bt_call visible
            // again.
            case R.id.phone_answer://接听
                phone_cl_bt_call.setVisibility(View.GONE);
                phone_cl_bt_through.setVisibility(View.VISIBLE);
                break;
            case R.id.phone_static:
                if (statiBool) {
                    statiBool = false;
                    phone_static.setBackgroundResource(R.mipmap.icon_phone_static);
                } else {
                    statiBool = true;
                    phone_static.setBackgroundResource(R.mipmap.icon_phone_static_h);
                }
                break;
            case R.id.phone_speaker:
                if (speakerBool) {
                    speakerBool = false;
                    phone_speaker.setBackgroundResource(R.mipmap.icon_phone_speaker);
                } else {
                    speakerBool = true;
                    phone_speaker.setBackgroundResource(R.mipmap.icon_phone_speaker_h);
                }
                break;

        }
    }

    /**
     * A new PhonePresenter is built around this activity as its view each time the base class asks
     * for one.
     */
    @Override
    protected PhoneContac.Presenter getPresenter() {
        return new PhonePresenter(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_phone;
    }
}
