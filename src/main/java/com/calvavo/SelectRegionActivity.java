/*
 * Parses a JSON resource of region lists into two parallel lists, names and codes, shows one row
 * per pair, and returns the tapped pair through setResult. onCreate must run loadRegions before it
 * builds the rows, because both the rows and the click handler index into those lists.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the regions of R.string.all_countries (its "hot_countries" first, then every other list
 * in it) and returns the picked one as the extras "name" and "code", e.g. "+86".
 */
public class SelectRegionActivity extends Activity {
    private static final String Tag = SelectRegionActivity.class.getName();

    /**
     * names and codes always have the same length, and index i of each describes one region; that
     * index is also the region's row position in the list.
     */
    private final List<String> names = new ArrayList<String>();
    private final List<String> codes = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_region);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.select_region_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // If parsing fails, the lists keep whatever was loaded before the failure, which may be
        // nothing.
        loadRegions();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < names.size(); i++) {
            // Two spaces separate the name from the code, so a row reads like "Name  +86".
            rows.add(names.get(i) + "  " + codes.get(i));
        }
        ListView lvRegion = (ListView) findViewById(R.id.select_region_list);
        lvRegion.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        lvRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("name", names.get(position));
                data.putExtra("code", codes.get(position));
                // Only a tap returns RESULT_OK; leaving with back keeps the activity's default
                // cancelled result.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * A region that several lists hold is listed once, where it first appears.
     */
    private void loadRegions() {
        try {
            JSONObject countries = new JSONObject(getString(R.string.all_countries));
            List<String> keys = new ArrayList<String>();
            // hot_countries goes first so that its regions take the first rows, and the contains
            // check stops it from being added a second time when the key iteration reaches it.
            keys.add("hot_countries");
            Iterator<String> it = countries.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (!keys.contains(key)) {
                    keys.add(key);
                }
            }
            for (String key : keys) {
                JSONArray list = countries.optJSONArray(key);
                // A key whose value is not an array is skipped, and so is an entry without name or
                // code, instead of failing the whole load.
                if (list == null) {
                    continue;
                }
                for (int i = 0; i < list.length(); i++) {
                    JSONObject region = list.optJSONObject(i);
                    if (region == null || !region.has("name") || !region.has("code")) {
                        continue;
                    }
                    String name = region.getString("name");
                    String code = region.getString("code");
                    boolean known = false;
                    for (int j = 0; j < names.size(); j++) {
                        // A region counts as known only when both name and code match, so the same
                        // name with another code gets a row of its own.
                        if (names.get(j).equals(name) && codes.get(j).equals(code)) {
                            known = true;
                            break;
                        }
                    }
                    if (!known) {
                        names.add(name);
                        codes.add(code);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
