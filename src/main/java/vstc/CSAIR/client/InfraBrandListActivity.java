/*
 * Lists the code server's air-conditioner brands and, for a tapped brand, stores its code source
 * for the hub and moves on to InfraAirActivity. onCreate reads the extras and calls loadBrands,
 * whose reply reaches showBrands on the UI thread. A tap sends a second request; its reply goes
 * through toByteValues and then onLibLoaded. The loadingLib flag lets only one such request run at
 * a time.
 */
package vstc.CSAIR.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.example.syretro.util.AirJson;
import com.mirobex.infrasevercheck.InfraTcpClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import elle.home.utils.SaveDataPreferences;
import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.utils.LogTools;

/**
 * Sets up a Wi-Fi infrared hub (type 48) as an air-conditioner remote: lists the air-conditioner
 * brands of the infrared code server, and for the chosen brand fetches its code source, keeps it
 * (as space-separated byte values) under the hub's name, where InfraAirActivity reads it, and
 * opens InfraAirActivity for the hub.
 * <p>
 * Extras: "mac" (long), "type" (byte), "devname" (String), "connect" (int, the hub's connection
 * state).
 */
public class InfraBrandListActivity extends GlobalActivity implements AdapterView.OnItemClickListener {

    /**
     * Passed as both arguments of every AirJson this screen builds.
     */
    private static final String SERVER_USER = "userTest";
    /** The first model of a brand is taken. */
    private static final String FIRST_MODEL = "1";

    /**
     * The adapter wraps this very list, so the list is changed in place and then the adapter is
     * notified; assigning a new list would leave the adapter showing the old one.
     */
    private final List<String> brands = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView stateText;
    private ListView brandList;

    private long mac;
    private byte type;
    private byte ver;
    private String devname;
    private int connect;
    /**
     * True while a code-source request is in flight; onItemClick ignores taps until onLibLoaded
     * clears it.
     */
    private boolean loadingLib = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infra_brand_list);
        BaseApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        mac = intent.getLongExtra("mac", 0);
        type = intent.getByteExtra("type", (byte) 0);
        // Not used here except to pass it on to InfraAirActivity.
        ver = intent.getByteExtra("ver", (byte) 0);
        devname = intent.getStringExtra("devname");
        connect = intent.getIntExtra("connect", 0);

        stateText = (TextView) findViewById(R.id.tv_infra_brand_state);
        brandList = (ListView) findViewById(R.id.lv_infra_brand);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, brands);
        brandList.setAdapter(adapter);
        brandList.setOnItemClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadBrands();
    }

    /**
     * The hub's mac as decimal text: 123456 gives "123456", and a negative long keeps its minus
     * sign.
     */
    private String uuid() {
        return String.valueOf(mac);
    }

    private void loadBrands() {
        final AirJson airJson = new AirJson(SERVER_USER, SERVER_USER);
        // Chinese-language devices ask for the Chinese brand list; all others ask for the English
        // one.
        String cmd = LanguageUtil.isZh(this) ? AirJson.GetBrandListCh : AirJson.GetBrandListEn;
        InfraTcpClient client = new InfraTcpClient(AirJson.IP);
        client.setCmd(airJson.getBrandList(uuid(), AirJson.TypeAir, cmd), new InfraTcpClient.InfraCallback() {
            @Override
            public void getData(JSONObject data) {
                final String content = airJson.parse(data);
                // Views may only be touched on the UI thread, so the parsed text is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBrands(content);
                    }
                });
            }
        });
        client.start();
    }

    private void showBrands(String content) {
        // The reply can arrive after the screen has been closed, in which case it is dropped.
        if (isFinishing()) {
            return;
        }
        // Cleared first so that a second reply replaces the list instead of adding to it.
        brands.clear();
        if (content != null) {
            // Example: " A, B,,C " gives A, B and C; blank parts between commas are skipped.
            for (String brand : content.split(",")) {
                if (brand.trim().length() > 0) {
                    brands.add(brand.trim());
                }
            }
        }
        if (brands.isEmpty()) {
            stateText.setText(R.string.infra_brand_load_failed);
            stateText.setVisibility(View.VISIBLE);
        } else {
            stateText.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (loadingLib) {
            return;
        }
        loadingLib = true;
        stateText.setText(R.string.loading);
        stateText.setVisibility(View.VISIBLE);
        final String brand = brands.get(position);
        final AirJson airJson = new AirJson(SERVER_USER, SERVER_USER);
        InfraTcpClient client = new InfraTcpClient(AirJson.IP);
        // Asks for model FIRST_MODEL of the tapped brand; brand is final so the callback can use
        // it.
        client.setCmd(airJson.getBrandCMD(uuid(), AirJson.TypeAir, AirJson.GetInfraLib, brand, FIRST_MODEL),
                new InfraTcpClient.InfraCallback() {
                    @Override
                    public void getData(JSONObject data) {
                        // Converted inside the callback, so the UI thread receives only the
                        // finished string or null.
                        final String source = toByteValues(airJson.parse(data));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLibLoaded(brand, source);
                            }
                        });
                    }
                });
        client.start();
    }

    private void onLibLoaded(String brand, String source) {
        // Cleared before any return below, so after a failure the user can tap a brand again.
        loadingLib = false;
        if (isFinishing()) {
            return;
        }
        if (source == null) {
            stateText.setText(R.string.infra_brand_lib_failed);
            return;
        }
        LogTools.e("info", "infra brand " + brand + " source bytes: " + source.split(" ").length);
        // Saved before the next screen is started, so the source is already stored under devname
        // when that screen opens.
        SaveDataPreferences.putString(this, devname, source);
        Intent intent = new Intent(this, InfraAirActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("type", type);
        intent.putExtra("ver", ver);
        intent.putExtra("devname", devname);
        intent.putExtra("connect", connect);
        startActivity(intent);
        finish();
    }

    /**
     * The server's code source as space-separated byte values (0 to 255): its items separated
     * by commas, semicolons or spaces when they are all decimal numbers, else its text read as
     * hexadecimal byte pairs. Null when there is nothing usable.
     */
    static String toByteValues(String content) {
        // Null or blank content gives null, which onLibLoaded treats as a failed load.
        if (content == null || content.trim().length() == 0) {
            return null;
        }
        // Splits on runs of commas, semicolons and whitespace: "1, 2;3  4" gives 1, 2, 3 and 4.
        String[] items = content.trim().split("[,;\\s]+");
        StringBuilder out = new StringBuilder();
        boolean decimal = true;
        for (String item : items) {
            // One item that is not 1 to 3 digits, or is above 255, switches the whole content to
            // the hex reading: "12,300" fails on 300 and "0A,1F" fails on 0A.
            if (!item.matches("\\d{1,3}") || Integer.parseInt(item) > 255) {
                decimal = false;
                break;
            }
        }
        if (decimal) {
            for (String item : items) {
                if (out.length() > 0) {
                    out.append(' ');
                }
                out.append(Integer.parseInt(item));
            }
            return out.toString();
        }
        // Every non-hex character is removed, separators included: "0A 1F ff" becomes "0A1Fff",
        // read as 10, 31 and 255.
        String hex = content.replaceAll("[^0-9A-Fa-f]", "");
        // Fewer than two hex digits cannot make one byte, so the result is null.
        if (hex.length() < 2) {
            return null;
        }
        // An odd trailing digit is dropped: "12,300" becomes "12300", read as 18 and 48 with the
        // last 0 left out.
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return out.toString();
    }
}
