/*
 * Activity that sets the antenatal-care list layout, titles the shared title bar and finds its
 * ListView. It subscribes to AntenatalCareListEvent through an onEventMainThread method and
 * declares a BaseAdapter subclass for the list.
 */
package com.oblatia.pregnancy.tools.ui.tools.antenatalcare;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.event.AntenatalCareListEvent;

public class AntenataCareListActivity extends PregnancyToolBaseActivity {

    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antenatal_care_list);
        // initViews must follow setContentView, since findViewById looks up the list in the layout
        // set just before.
        initViews();
        initData();
    }

    private void initData() {

    }

    private void initViews() {
        titleBarCommon.setTitleRes(R.string.antenatalcare_detail);
        listView = (ListView) findViewById(R.id.lv_antenatal_care);
    }

    public void onEventMainThread(AntenatalCareListEvent event) {
        if (event.items != null) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        // releaseResources is tied to finish() and runs after the superclass call, so it runs when
        // the activity is finished explicitly, not on every destroy.
        releaseResources();
    }

    private void releaseResources() {

    }

    class AntenataCareListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }
}
