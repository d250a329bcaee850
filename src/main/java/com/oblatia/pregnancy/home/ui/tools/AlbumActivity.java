package com.oblatia.pregnancy.home.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.MediaTitleDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.home.controller.AlbumController;
import com.oblatia.pregnancy.home.event.AlbumnListEvent;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 胎教音乐（type 0）或故事（type 1）的专辑主页：上方是专辑分类，下方每个分类一页专辑（AlbumFragment）
 */
public class AlbumActivity extends PregnancyHomeBaseActivity {

    @Inject
    AlbumController mAlbumController;

    /**
     * 0 音乐，1 故事
     */
    protected int mType;

    private ViewPager viewPager;
    private LinearLayout tabLayout;
    private LoadingView loadingView;
    private final List<MediaTitleDO> titles = new ArrayList<>();

    public static void enterActivity(Context context, int type) {
        context.startActivity(getNotifyIntent(context, type));
    }

    /**
     * 推送/通知跳转用：0 音乐专辑，1 故事专辑
     */
    public static Intent getNotifyIntent(Context context, int type) {
        Intent intent = new Intent(context, type == 1 ? StroyAlbumActivity.class : AlbumActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        handleIntent(getIntent());
        titleBarCommon.setTitle(mAlbumController.getTitleResId(mType));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (LinearLayout) findViewById(R.id.album_tabs);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTitles();
            }
        });
        loadTitles();
    }

    protected void handleIntent(Intent intent) {
        mType = intent == null ? 0 : intent.getIntExtra("type", 0);
    }

    private void loadTitles() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        mAlbumController.loadAlbumTitles(mType);
    }

    /**
     * 专辑分类到达
     */
    public void onEventMainThread(AlbumnListEvent event) {
        if (event == null || event.type != AlbumnListEvent.TYPE_LIST) {
            return;
        }
        titles.clear();
        if (event.list != null) {
            for (Object item : event.list) {
                if (item instanceof MediaTitleDO) {
                    titles.add((MediaTitleDO) item);
                }
            }
        }
        if (titles.isEmpty()) {
            loadingView.setStatus(NetWorkStatusUtils.isNetworkAvailable(this) ? LoadingView.STATUS_NODATA : LoadingView.STATUS_NONETWORK);
            return;
        }
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        buildTabs();
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", mType);
                bundle.putInt("id", titles.get(position).getId());
                return Fragment.instantiate(AlbumActivity.this, AlbumFragment.class.getName(), bundle);
            }

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position).getColumn_title();
            }
        });
        selectTab(0);
    }

    private void buildTabs() {
        tabLayout.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = (TextView) ViewFactory.from(this).getLayoutInflater().inflate(R.layout.item_album_tab, tabLayout, false);
            tab.setText(titles.get(i).getColumn_title());
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabLayout.addView(tab);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == position);
        }
    }
}
