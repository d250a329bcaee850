/*
 * Hosts the news special page: it resolves which special id to show, then places one
 * SubjectMainFragment for that id in the fragment container. Plain launches carry the id as the
 * int extra set by enterActivity, protocol launches as the parameter special_id, and buildGaExtra
 * reads the same two sources to tag analytics. New intents and activity results are forwarded to
 * SocialService.
 */
package com.quavolix.news.ui.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quavolix.news.R;
import com.quavolix.news.base.NewsBaseActivity;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

/**
 * 新闻专题主页
 */
public class SubjectActivity extends NewsBaseActivity {
    /**
     * Extra key written by enterActivity and read back by readSpecialId and buildGaExtra.
     */
    protected static final String EXTRA_NEWS_SPECIAL_ID = "newsSpecialId";

    /**
     * Starts at 0; the plain-launch path also falls back to 0 when the extra is missing.
     */
    @ActivityProtocolExtra("special_id")
    private int specialId = 0;

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Tag that lets addFragment find a fragment it already added, such as one restored after
     * recreation.
     */
    private static final String FRAGMENT_TAG = SubjectActivity.class.getName();

    /**
     * 进入专题页面
     */
    public static void enterActivity(Context context, int newsSpecialId) {
        Intent intent = new Intent(context, SubjectActivity.class);
        intent.putExtra(EXTRA_NEWS_SPECIAL_ID, newsSpecialId);
        // Needed because callers may pass a non-Activity context, which cannot start an activity
        // without a new task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Must run before addFragment, since the fragment is created from specialId.
        readSpecialId();
        addFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SocialService.getInstance().onNewIntent(intent);
    }

    /**
     * 读取专题 id
     */
    private void readSpecialId() {
        Intent intent = getIntent();
        // Protocol launches keep the value already held in specialId; only plain launches read the
        // extra.
        if (!ProtocolUtil.isProtocol(intent)) {
            specialId = intent.getIntExtra(EXTRA_NEWS_SPECIAL_ID, 0);
        }
    }

    @Override
    protected void handleArguments(Bundle savedInstanceState) {
        titleBarCommon.setCustomTitleBar(-1);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_subject_main;
    }

    public void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment subjectChannelFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        // Only a missing fragment is created, so a restored one is not added a second time.
        if (subjectChannelFragment == null) {
            subjectChannelFragment = SubjectMainFragment.newInstance(specialId);
            // The transaction adds with the tag, so the lookup above matches a fragment added
            // here.
            transaction.add(R.id.fragment_container, subjectChannelFragment, FRAGMENT_TAG);
        }
        // Commits even when nothing was added, in which case the transaction is empty.
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            // Results go to SocialService; any exception it throws is printed and ignored.
            SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        HashMap<String, Object> map = super.buildGaExtra();
        Intent intent = getIntent();
        if (intent != null) {
            // Protocol launches carry the id as a string parameter in the extras, so it is passed
            // through unchanged when non-empty.
            if (ProtocolUtil.isProtocol(getIntent())) {
                String dataId = ProtocolUtil.getParam("special_id", getIntent().getExtras());
                if (!StringUtils.isNull(dataId)) {
                    map.put("dataId", dataId);
                }
            } else {
                // Plain launches store the id under "newsSpecialId", so the lookup uses that key.
                int dataId = intent.getIntExtra(EXTRA_NEWS_SPECIAL_ID, 0);
                // An id of 0 is treated as absent and not reported.
                if (dataId != 0) {
                    map.put("dataId", String.valueOf(dataId));
                }
            }
        }
        // Added on every path, even when no dataId was found.
        map.put("dataType", 5);
        return map;
    }
}
