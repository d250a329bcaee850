package com.quavolix.android.react.debug;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.oblatia.dilutions.QuavolixDilutions;
import com.quavolix.android.react.dilutions.ReactJumper;
import com.quavolix.android.react.ui.ReactProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * Developer screen: opens a React page in debug mode from a bundle address (or development
 * server) and a module name typed in.
 */
public class LoadReactActivity extends Activity {
    private EditText sourceText;
    private EditText moduleText;
    private EditText paramsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        sourceText = new EditText(this);
        sourceText.setHint(ReactProtocol.sourceKey);
        moduleText = new EditText(this);
        moduleText.setHint(ReactProtocol.moduleNameKey);
        paramsText = new EditText(this);
        paramsText.setHint(ReactProtocol.paramsKey);
        Button open = new Button(this);
        open.setText("Load");
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put(ReactProtocol.sourceKey, sourceText.getText().toString().trim());
                params.put(ReactProtocol.moduleNameKey, moduleText.getText().toString().trim());
                params.put(ReactProtocol.paramsKey, paramsText.getText().toString().trim());
                params.put(ReactProtocol.debugModeKey, true);
                QuavolixDilutions.create().handleUriWithParams(ReactJumper.REACT_PATH, params);
            }
        });
        layout.addView(sourceText);
        layout.addView(moduleText);
        layout.addView(paramsText);
        layout.addView(open);
        setContentView(layout);
    }
}
