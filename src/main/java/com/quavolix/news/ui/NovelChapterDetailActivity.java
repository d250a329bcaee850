/*
 * Hosts a novel chapter page. Protocol extras fill the url, chapter, book, title, category and
 * source fields, and onCreate places a NovelChapterDetailFragment built from the chapter id, book
 * id, title and url into the page container. New intents and activity results are forwarded to
 * SocialService, analytics extras gain the category, book id and url, and Back is routed to the
 * fragment.
 */
package com.quavolix.news.ui;

import android.content.Intent;
import android.os.Bundle;

import com.quavolix.news.R;
import com.quavolix.news.ui.fragment.NovelChapterDetailFragment;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.share.SocialService;
import com.oblatia.period.base.activity.PeriodBaseActivity;

import java.util.HashMap;

/**
 * 小说章节详情页
 */
public class NovelChapterDetailActivity extends PeriodBaseActivity {
    @ActivityProtocolExtra("url")
    String url;
    @ActivityProtocolExtra("chapter_id")
    int chapterId;
    @ActivityProtocolExtra("book_id")
    int bookId;
    @ActivityProtocolExtra("title")
    String title;
    @ActivityProtocolExtra("catid")
    int catId;

    private NovelChapterDetailFragment chapterFragment;

    /**
     * 埋点信息来源
     */
    @ActivityProtocolExtra("source_type")
    public int mSourceType;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SocialService.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Exceptions from the superclass or SocialService are caught and printed, so a failing
        // result handler does not close the screen.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    @Override
    public HashMap<String, Object> buildGaExtra() {
        HashMap<String, Object> eventHashMap = super.buildGaExtra();
        eventHashMap.put("catid", catId);
        // dataId carries the book id, not the chapter id, and dataType is fixed at 3.
        eventHashMap.put("dataId", bookId);
        eventHashMap.put("dataType", 3);
        eventHashMap.put("url", url);
        return eventHashMap;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_detail_h5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBarCommon.setCustomTitleBar(-1);
        chapterFragment = NovelChapterDetailFragment.newInstance(chapterId, bookId, title, url);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.news_h5_container_fl, chapterFragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Once the fragment exists, Back always goes to its handler and the superclass is never
        // called, so closing the screen is left to the fragment.
        if(chapterFragment!=null) {
            chapterFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

}
