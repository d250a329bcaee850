package com.oblatia.ecobase.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.global.EcoUriHelper;

import org.json.JSONObject;

/**
 * Offers to search the goods whose title the user copied: shows the copied text with a search
 * button (which opens the eco search results of it) and a close button.
 */
public class ClipboardGoodsDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private TextView contentView;
    private String text;

    public ClipboardGoodsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_clipboard_goods);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        setCanceledOnTouchOutside(true);
        contentView = (TextView) findViewById(R.id.tv_clipboard_content);
        findViewById(R.id.btn_clipboard_search).setOnClickListener(this);
        findViewById(R.id.iv_clipboard_close).setOnClickListener(this);
    }

    /**
     * Shows the dialog for the copied text (the dialog given is this one).
     */
    public void showClipboardGoods(Context context, String text, ClipboardGoodsDialog dialog) {
        ClipboardGoodsDialog target = dialog != null ? dialog : this;
        target.text = text;
        target.contentView.setText(text);
        if (!activity.isFinishing()) {
            target.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clipboard_search) {
            try {
                JSONObject params = new JSONObject();
                params.put("keyword", text);
                EcoUriHelper.openUri(activity, "oblatia:///sale/searchResults?params=" + Uri.encode(params.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }
}
