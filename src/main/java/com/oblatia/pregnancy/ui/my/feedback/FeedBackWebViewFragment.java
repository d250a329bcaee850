package com.oblatia.pregnancy.ui.my.feedback;

import android.content.Intent;
import android.os.Bundle;

import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.webview.WebViewFragment;

/**
 * 帮助与反馈的网页。打开时记下反馈页已打开（关闭页面时由Activity清掉）；
 * 从新回复进来（is_new_msg）时清掉新回复的提示。
 */
public class FeedBackWebViewFragment extends WebViewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity() == null ? null : getActivity().getIntent();
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra(IS_FEEDBACK, true)) {
            FileStoreProxy.setBoolean("HelpAndFeedbackIsOpen", true);
        }
        if (intent.getBooleanExtra(IS_NEW_MSG, false)) {
            com.oblatia.sdk.common.filestore.FileStoreProxy.putBoolean("isNewReplay", false);
        }
    }
}
