/*
 * Shows the gesture-lock settings screen. Each time the screen resumes, it checks whether a
 * "lock_pwd" preference exists and shows either the turn-on row alone, or the change and turn-off
 * rows with their divider. Each row opens CGesturePwdOperateActivity with a "lock" extra naming
 * the operation.
 */
package vstc.CSAIR.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

public class CGesturePwdActivity extends GlobalActivity implements View.OnClickListener {

    private RelativeLayout rl_open, rl_close, rl_change;
    private ImageView iv_start_pw_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_set);
        init();

    }

    public void init() {

        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The exit animation is set right after finish, so this screen slides out on the
                // back tap.
                overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
            }
        });

        rl_open = (RelativeLayout) findViewById(R.id.linearLayout_stopPush_lock);
        rl_close = (RelativeLayout) findViewById(R.id.close_lock);
        rl_change = (RelativeLayout) findViewById(R.id.change_lock);
        iv_start_pw_line = (ImageView) findViewById(R.id.iv_start_pw_line);

        rl_open.setOnClickListener(this);
        rl_close.setOnClickListener(this);
        rl_change.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing preference means no gesture password is set, so only the turn-on row is shown.
        // An empty stored string still counts as set here.
        if (MySharedPreferenceUtil.getString(this, "lock_pwd", null) == null) {
            rl_open.setVisibility(View.VISIBLE);
            rl_change.setVisibility(View.GONE);
            rl_close.setVisibility(View.GONE);
            iv_start_pw_line.setVisibility(View.GONE);
        } else {
            String clock_pwd = MySharedPreferenceUtil.getString(this, "lock_pwd", null);
            rl_open.setVisibility(View.GONE);
            rl_change.setVisibility(View.VISIBLE);
            rl_close.setVisibility(View.VISIBLE);
            iv_start_pw_line.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The "lock" extra is 1 for turn on, 2 for turn off and 3 for change. Taps on any other
        // view start nothing.
        switch (v.getId()) {
            case R.id.linearLayout_stopPush_lock:
                intent = new Intent(CGesturePwdActivity.this, CGesturePwdOperateActivity.class);
                intent.putExtra("lock", 1);
                startActivity(intent);
                break;
            case R.id.close_lock:
                intent = new Intent(CGesturePwdActivity.this, CGesturePwdOperateActivity.class);
                intent.putExtra("lock", 2);
                startActivity(intent);
                break;
            case R.id.change_lock:
                intent = new Intent(CGesturePwdActivity.this, CGesturePwdOperateActivity.class);
                intent.putExtra("lock", 3);
                startActivity(intent);
                break;
        }
    }

}
