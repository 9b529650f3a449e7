/*
 * Builds its page in code rather than from a layout: the list extra feeds both the adapter and the
 * click handler, so a tapped position always picks the bean shown in that row.
 */
package vstc.CSAIR.csair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.csair.adapter.CsairListAdapter;
import vstc.CSAIR.csair.bean.CsairApBean;
import vstc.CSAIR.widgets.SimpleScreen;

/**
 * The camera hotspots the search found ("list", CsairApBeans); tapping one connects to it
 * (CsairConnectActivity with it as "bean"). Going back returns to the search, which starts again.
 */
public class CsairListActivity extends GlobalActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra("list");
        // A missing extra, or one that is not an ArrayList, gives an empty list and an empty
        // screen instead of a crash; the cast is unchecked, so the elements are taken to be
        // CsairApBeans.
        final ArrayList<CsairApBean> list = extra instanceof ArrayList ? (ArrayList<CsairApBean>) extra : new ArrayList<CsairApBean>();
        LinearLayout page = SimpleScreen.page(this, R.string.csair_list_title);
        ListView listView = new ListView(this);
        listView.setAdapter(new CsairListAdapter(this, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CsairListActivity.this, CsairConnectActivity.class);
                Bundle bundle = new Bundle();
                // The bean goes in as a Serializable extra, so the connect screen reads it back
                // under "bean".
                bundle.putSerializable("bean", list.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Height 0 with weight 1 lets the list fill whatever space the page's other children
        // leave.
        page.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(page);
    }
}
