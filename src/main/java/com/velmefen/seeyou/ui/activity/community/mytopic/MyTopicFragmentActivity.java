package com.velmefen.seeyou.ui.activity.community.mytopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply.PublishTopicFragment;
import com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply.ReplyTopicFragment;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.framework.skin.SkinManager;

/**
 * 我的话题：两页，我发布的话题与我回复的话题。标题（返回、两个页签、各页自己的"编辑"）由两页查找并处理，
 * 宿主只显示当前页的"编辑"。
 */
public class MyTopicFragmentActivity extends PeriodBaseActivity implements OnNotifationListener {

    public static final String EXTRA_TAB = "tab";
    public static final int TAB_PUBLISH = 0;
    public static final int TAB_REPLY = 1;

    /**
     * 页与宿主的约定
     */
    public interface OnMainListener {
        /** 页切换编辑模式（标题里各页的"编辑"由页自己处理） */
        default void onEditToggleRequested() {
        }

        /** 再次点了已选中的页签 */
        default void refreshOnMainTab() {
        }
    }

    private ViewPager viewPager;
    private RadioButton publishTab;
    private RadioButton replyTab;
    private TextView publishEdit;
    private TextView replyEdit;
    private final Fragment[] pages = new Fragment[2];

    public static Intent getNotifyIntent(Context context, int tab) {
        Intent intent = new Intent(context, MyTopicFragmentActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void enterActivity(Context context, int tab) {
        context.startActivity(getNotifyIntent(context, tab));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_my_topic_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(R.layout.layout_my_topic_title);
        pages[TAB_PUBLISH] = new PublishTopicFragment();
        pages[TAB_REPLY] = new ReplyTopicFragment();
        viewPager = (ViewPager) findViewById(R.id.vPager);
        publishTab = (RadioButton) findViewById(R.id.rbPublishTopic);
        replyTab = (RadioButton) findViewById(R.id.rbReplyTopic);
        publishEdit = (TextView) findViewById(R.id.tvEditPublish);
        replyEdit = (TextView) findViewById(R.id.tvEditReply);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        publishTab.setOnClickListener(new TabClick(TAB_PUBLISH));
        replyTab.setOnClickListener(new TabClick(TAB_REPLY));
        int tab = getIntent().getIntExtra(EXTRA_TAB, TAB_PUBLISH);
        if (tab != TAB_REPLY) {
            tab = TAB_PUBLISH;
        }
        viewPager.setCurrentItem(tab);
        updateTabs(tab);
    }

    /** 页进入（true）或退出（false）编辑模式：编辑时不能切换页签 */
    @Override
    public void onNitifation(Object editMode) {
        publishTab.setEnabled(!Boolean.TRUE.equals(editMode));
        replyTab.setEnabled(!Boolean.TRUE.equals(editMode));
    }

    private void updateTabs(int position) {
        (position == TAB_PUBLISH ? publishTab : replyTab).setChecked(true);
        publishEdit.setVisibility(position == TAB_PUBLISH ? View.VISIBLE : View.GONE);
        replyEdit.setVisibility(position == TAB_REPLY ? View.VISIBLE : View.GONE);
        SkinManager.getInstance().setTextColor(publishTab, position == TAB_PUBLISH ? R.color.red_b : R.color.black_b);
        SkinManager.getInstance().setTextColor(replyTab, position == TAB_REPLY ? R.color.red_b : R.color.black_b);
    }

    private class TabClick implements View.OnClickListener {
        private final int tab;

        TabClick(int tab) {
            this.tab = tab;
        }

        @Override
        public void onClick(View v) {
            if (viewPager.getCurrentItem() == tab) {
                Fragment page = pages[tab];
                if (page instanceof OnMainListener) {
                    ((OnMainListener) page).refreshOnMainTab();
                }
            } else {
                viewPager.setCurrentItem(tab);
            }
        }
    }
}
