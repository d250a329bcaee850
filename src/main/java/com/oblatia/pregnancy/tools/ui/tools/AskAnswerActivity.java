/*
 * Shows a web page screen for questions and answers with a custom search title bar. onCreate
 * writes intent extras before the parent onCreate runs, then injects the lazy knowledge
 * controller, colors the status bar and installs the custom title bar. Tapping the search area
 * sends the shown word to global search through the controller; tapping the back icon closes the
 * screen.
 */
package com.oblatia.pregnancy.tools.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseApp;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.controller.knowledgecolumn.HomeTodayKnowledgeController;
import com.oblatia.pregnancy.tools.widget.VerticalScrollTextView;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 问答
 */
public class AskAnswerActivity extends WebViewActivity {


    @Inject
    Lazy<HomeTodayKnowledgeController> homeTodayKnowledgeController;
    VerticalScrollTextView searchWordView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are written before super.onCreate so that any reading of them during the
        // parent setup already sees these values.
        Intent intent = getIntent();
        intent.putExtra("is_show_title_bar", false);
        intent.putExtra("title_use_web", false);
        intent.putExtra("uri-call-param", "");
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, so the controller field stays null until here; it
        // is read only inside click handlers.
        PregnancyBaseApp.inject(this);
        int color = SkinManager.getInstance().getColor(R.color.white_an);
        StatusBarController.getInstance().setStatusBarColor(this, color);
        // WebViewActivity hides the common title bar in its onCreate; the custom one goes in after.
        setupSearchTitle();
    }

    /**
     * One listener serves both the search area and the back icon and branches on the clicked
     * view's id.
     */
    private void setupSearchTitle() {
        titleBarCommon.setCustomTitleBar(R.layout.today_knowledge_titlebar);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int right_id = v.getId();
                if (right_id == R.id.llSearchLayout) {
                    // searchWordView is assigned further down this method, and clicks can only
                    // arrive after it returns, so it is set by then.
                    String searchWord = searchWordView.getText().toString();
                    homeTodayKnowledgeController.get().getToHomeStub().enterGlobalSearch(searchWord, 6);
                    AnalysisClickAgent.onEvent(AskAnswerActivity.this, "wdjx-ss");
                } else if (right_id == R.id.ivCallBack) {
                    finish();
                }
            }
        };
        titleBarCommon.findViewById(R.id.llSearchLayout).setOnClickListener(onClickListener);
        titleBarCommon.findViewById(R.id.ivCallBack).setOnClickListener(onClickListener);
        searchWordView = (VerticalScrollTextView) titleBarCommon.findViewById(R.id.search_word);
        // A one-entry list gives the scrolling view a single fixed prompt word.
        List<String> searchLst = new ArrayList<>();
        searchLst.add("搜索");
        searchWordView.setStrList(searchLst);
    }
}
