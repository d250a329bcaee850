package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.framework.share.ShareBeanFactory;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareActionConf;
import com.oblatia.framework.share.ui.ShareActivity;

/**
 * A share whose text the user edits first in {@link ShareActivity} (Weibo by default); sending
 * from the editor shares the edited text.
 */
public class ShareWithEditViewController extends ShareItemController {
    /** Weibo's limit of characters. */
    public static final int MAX_LENGTH = 140;

    private final String key;

    public ShareWithEditViewController(Activity activity, ShareType shareType, BaseShareInfo shareInfo) {
        super(activity, shareType, shareInfo);
        this.key = ShareBeanFactory.putBean(this);
    }

    public String getKey() {
        return key;
    }

    /**
     * Whether the share goes through the edit screen.
     */
    public static boolean needsEditView(ShareType shareType, BaseShareInfo shareInfo) {
        ShareActionConf.EDIT_VIEW_MODE mode = shareInfo.getActionConf().getEditViewMode();
        return mode == ShareActionConf.EDIT_VIEW_MODE.YES
                || (mode == ShareActionConf.EDIT_VIEW_MODE.DEFAULT && shareType == ShareType.SINA);
    }

    @Override
    public void share() {
        ShareActivity.start(activity, key);
    }

    /**
     * Fills the edit screen: views are the title bar, the text field and the counter.
     */
    public void setupEditView(final Activity editActivity, View[] views) {
        final EditText editText = views.length > 1 && views[1] instanceof EditText ? (EditText) views[1] : null;
        final TextView countView = views.length > 2 && views[2] instanceof TextView ? (TextView) views[2] : null;
        if (editText == null) {
            return;
        }
        String text = shareInfo.getContent() == null ? "" : shareInfo.getContent();
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        updateCount(countView, editText.getText().length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount(countView, s.length());
            }
        });
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send(editText.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    private void updateCount(TextView countView, int length) {
        if (countView != null) {
            countView.setText(String.valueOf(MAX_LENGTH - length));
        }
    }

    /**
     * Shares the edited text.
     */
    public void send(String text) {
        shareInfo.setContent(text);
        shareInfo.setPatchTextFrom(false);
        super.share();
    }
}
