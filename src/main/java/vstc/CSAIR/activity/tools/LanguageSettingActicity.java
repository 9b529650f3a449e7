/*
 * Shows a fixed list of app languages with the saved one marked. Done stays disabled and faded
 * until a row with a different code is tapped. Done then saves that code through LocaleUtils and
 * restarts the app so the new language takes effect.
 */
package vstc.CSAIR.activity.tools;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.util.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.adapter.LanguageSetAdapter;
import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.bean.LanInfo;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.RestartAPPTool;

public class LanguageSettingActicity extends BaseActivity {

    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_done)
    TextView tvDone;

    /**
     * newSet stays empty until a row is tapped. Done is enabled only after a tap that picks a code
     * different from lan, so an enabled Done never saves the empty value.
     */
    private String newSet ="";
    private String lan ="";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_lan_setting);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        lan = LocaleUtils.getLanguage(this);
        tvDone.setEnabled(false);
        // Alpha 123 out of 255 makes the disabled Done look about half transparent; 255 restores
        // it once a different language is picked.
        tvDone.getBackground().setAlpha(123);
        List<LanInfo> lanInfos = new ArrayList<>();
        // Each entry holds the label, the code saved by LocaleUtils, and whether it matches the
        // current setting. "system" means follow the device. If the saved code matches no entry,
        // no row starts checked.
        lanInfos.add(new LanInfo(getResources().getString(com.pay.library.R.string.lan_fllow_system),"system",lan.equals("system")));
        lanInfos.add(new LanInfo("简体中文","zh-CN",lan.equals("zh-CN")));
        lanInfos.add(new LanInfo("繁体中文（香港）","zh-HK",lan.equals("zh-HK")));
        lanInfos.add(new LanInfo("繁體中文（台灣）","zh-TW",lan.equals("zh-TW")));
        lanInfos.add(new LanInfo("English","en",lan.equals("en")));
        lanInfos.add(new LanInfo("ไทย","th",lan.equals("th")));
        lanInfos.add(new LanInfo("한국의","ko-rKR",lan.equals("ko-rKR")));
        lanInfos.add(new LanInfo("русский","ru",lan.equals("ru")));
        lanInfos.add(new LanInfo("tiếng việt","vi",lan.equals("vi")));
        lanInfos.add(new LanInfo("日本語","ja",lan.equals("ja")));
        lanInfos.add(new LanInfo("Deutsch","de",lan.equals("de")));
        lanInfos.add(new LanInfo("Nederlands","nl",lan.equals("nl")));
        lanInfos.add(new LanInfo("Français","fr",lan.equals("fr")));
        lanInfos.add(new LanInfo("Italiano","it",lan.equals("it")));
        lanInfos.add(new LanInfo("עברית","hb",lan.equals("hb")));
        lanInfos.add(new LanInfo("Polski","pl",lan.equals("pl")));
        lanInfos.add(new LanInfo("Español","es",lan.equals("es")));
        lanInfos.add(new LanInfo("Protuguês","pt",lan.equals("pt")));
        lanInfos.add(new LanInfo("Türkçe","tk",lan.equals("tk")));
        lanInfos.add(new LanInfo("العربية","ar",lan.equals("ar")));
        lanInfos.add(new LanInfo("româna","rm",lan.equals("rm")));
        lanInfos.add(new LanInfo("Bahasa Indonesia","id",lan.equals("id")));
        lanInfos.add(new LanInfo("ελληνικά","gr",lan.equals("gr")));
        lanInfos.add(new LanInfo("български","bg",lan.equals("bg")));
        LanguageSetAdapter languageSetAdapter = new LanguageSetAdapter(this,lanInfos);
        lvContent.setAdapter(languageSetAdapter);
        lvContent.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps a single choice by marking only the tapped row and clearing all the others
                // before the adapter redraws.
                for (int i = 0; i < lanInfos.size(); i++) {
                    lanInfos.get(i).setChoose(position == i);
                }
                newSet = lanInfos.get(position).getShortForName();
                languageSetAdapter.notifyDataSetChanged();
                // Going back to the current language disables Done again: with "en" saved, tapping
                // "ja" enables it and tapping English disables it.
                if (newSet.equals(lan)) {
                    tvDone.setEnabled(false);
                    tvDone.getBackground().setAlpha(123);
                } else {
                    tvDone.setEnabled(true);
                    tvDone.getBackground().setAlpha(255);
                }
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListenner() {

    }

    @OnClick({R.id.tv_cancle, R.id.tv_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_done:
                // The language is saved before the restart is requested. RestartAPPTool gets a
                // delay of 100L, and this screen then finishes.
                LocaleUtils.setLanguage(this, newSet);
                restartApp();
                break;
        }
    }

    private void restartApp() {
        LogTools.print("restartApp___:language_set");
        RestartAPPTool.restartAPP(this, 100L);
        finish();
    }
}
