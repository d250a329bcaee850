/*
 * Hosts the "Chapter" React module loaded from the local "index.android.bundle" asset. onCreate
 * sets the layout, builds a ReactAdapter with a JSON parameter string holding the novel id, and
 * hands it with the layout's ReactView to ReactLoader. The getters report the same module name and
 * asset, and null for both sources.
 */
package com.quavolix.news.ui.novel;

import android.os.Bundle;

import com.quavolix.android.react.ReactLoader;
import com.quavolix.android.react.adapter.ReactAdapter;
import com.quavolix.android.react.view.ReactView;
import com.quavolix.news.R;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.quavolix.android.react.ui.VelmefenReactActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelChapterActivity extends VelmefenReactActivity {

    /**
     * Declared as the "novel_id" protocol extra; if no value is injected, the int stays 0 and 0 is
     * sent.
     */
    @ActivityProtocolExtra("novel_id")
    private int novelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ReactView reactView = findViewById(R.id.react_view);
        ReactAdapter reactAdapter = new ReactAdapter();
        reactAdapter.setLocalAssets("index.android.bundle");

        // The parameters reach the React module as a string, for example {"novel_id":12}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("novel_id", novelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reactAdapter.setParams(jsonObject.toString());
        reactAdapter.setModuleName("Chapter");
        ReactLoader.getInstance().startReact(this, reactView, reactAdapter);
    }

    // The page is a React page: this activity is the bridge that starts it.
    @Override
    public String getModule() {
        return "Chapter";
    }

    @Override
    public String getSource() {
        // No remote source is given, so the module comes from the local bundle named in
        // getLocalAssets.
        return null;
    }

    @Override
    public String getH5Source() {
        return null;
    }

    @Override
    public String getLocalAssets() {
        return "index.android.bundle";
    }

    @Override
    public boolean isCool() {
        return false;
    }

    protected int getLayoutId() {
        return R.layout.layout_novel;
    }

}
