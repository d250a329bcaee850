/*
 * Forwards a click to the interpreter's handleClickTitleBarView with the model and text view
 * captured at creation; the clicked view itself is not passed on.
 */
package com.oblatia.framework.biz.ui.webview;

import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.biz.ui.webview.model.UriTitleBarModel;

class TitleBarClickListener implements View.OnClickListener {
    final WebViewUriInterpreter interpreter;
    final UriTitleBarModel model;
    final TextView tvRight;

    TitleBarClickListener(WebViewUriInterpreter interpreter, UriTitleBarModel model, TextView tvRight) {
        this.interpreter = interpreter;
        this.model = model;
        this.tvRight = tvRight;
    }
    @Override
    public void onClick(View v) {
        interpreter.handleClickTitleBarView(model, tvRight);
    }
}
