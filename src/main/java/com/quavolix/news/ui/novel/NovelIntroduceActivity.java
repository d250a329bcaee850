/*
 * Hosts the "Introduce" React module from the local "index.android.bundle" asset. It passes the
 * novel id, name and introduction, declared as protocol extras, to the module as one JSON string.
 * The flow matches the chapter screen: set the layout, fill a ReactAdapter, and start it on the
 * layout's ReactView through ReactLoader.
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

public class NovelIntroduceActivity extends VelmefenReactActivity {

    /**
     * The three fields are declared as protocol extras. When none is injected, the id stays 0 and
     * the strings stay null.
     */
    @ActivityProtocolExtra("novel_id")
    int novelId;

    @ActivityProtocolExtra("novel_name")
    String novelName;

    @ActivityProtocolExtra("novel_introduce")
    String novelIntroduce;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ReactView reactView = findViewById(R.id.react_view);
        ReactAdapter reactAdapter = new ReactAdapter();
        reactAdapter.setLocalAssets("index.android.bundle");
        // org.json's put with a null value removes the key, so a missing name or introduction is
        // left out of the JSON rather than sent as null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("novel_id", novelId);
            jsonObject.put("novel_name", novelName);
            jsonObject.put("novel_introduce", novelIntroduce);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reactAdapter.setParams(jsonObject.toString());
        reactAdapter.setModuleName("Introduce");
        // The activity is passed along with the view, so ReactLoader runs the module in this
        // activity's context.
        ReactLoader.getInstance().startReact(this, reactView, reactAdapter);
    }

    // The page is a React page: this activity is the bridge that starts it.
    @Override
    public String getModule() {
        return "Introduce";
    }

    @Override
    public String getSource() {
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
