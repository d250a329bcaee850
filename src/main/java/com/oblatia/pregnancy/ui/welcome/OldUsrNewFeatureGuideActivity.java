/*
 * Shows existing users a single-page new-feature guide, reusing FeaturePagerAdapter in its
 * one-page mode and the same layout as the first-launch guide. With one page the indicator is
 * hidden; it is set up only when the page count differs from 1. The start button, or a left swipe
 * of more than 100 px on the last page, calls finishGuide. finishGuide starts the main screen as a
 * new task, stores the current version code on a background thread, and finishes at once. No
 * reloadPage call is made here; the one page is position 0, which the adapter loads itself in
 * instantiateItem.
 */
package com.oblatia.pregnancy.ui.welcome;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velmefen.yunqi.R;
import com.quavolix.crsdk.CRController;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.YiPageIndicator;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.main.MainActivity;

/**
 * 新功能引导页
 *
 */
public class OldUsrNewFeatureGuideActivity extends PregnancyActivity {
    private ViewPager viewPager;
    private FeaturePagerAdapter pagerAdapter;
    private YiPageIndicator pageIndicator;
    private RelativeLayout startButton;
    /**
     * X of the last ACTION_DOWN, compared against each ACTION_MOVE to detect the closing swipe.
     */
    private int touchDownX = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        CRController.getInstance().getInsertCRManager().setSkipInsertAD(true);
        setContentView(R.layout.old_usr_new_feature_2_2);
        titleBarCommon.setCustomTitleBar(-1);
        initViews();
        initListeners();
    }

    private void initViews() {
        startButton = (RelativeLayout) findViewById(R.id.startBtn);
        // false selects the one-page guide, so getCount is 1 and the last page is index 0.
        pagerAdapter = new FeaturePagerAdapter(this, false);
        viewPager = (ViewPager) findViewById(R.id.main_scrolllayout);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator = (YiPageIndicator) findViewById(R.id.Indicator);
        if(pagerAdapter.getCount()==1){
            // INVISIBLE rather than GONE, so the indicator still takes up its space in the layout.
            pageIndicator.setVisibility(View.INVISIBLE);
        }else {
            pageIndicator.setTotalPage(pagerAdapter.getCount());
            pageIndicator.a(SkinManager.getInstance().getColor(
                    R.color.red_b_50), SkinManager.getInstance().getColor(
                    R.color.red_b));
            pageIndicator.a(false, false);
            pageIndicator.setCurrentPage(0);
        }
    }

    private void initListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Only the indicator is updated here; the adapter's image is not reloaded on
                // selection.
                pageIndicator.setCurrentPage(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            touchDownX = (int)event.getX();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // A left swipe of more than 100 px on the last page ends the guide.
                            // Resetting the start point stops later MOVE events of the same swipe
                            // from calling finishGuide again.
                            if(touchDownX - event.getX() > 100.0F
                                    && pageIndicator.getCurrentPage() == pagerAdapter.getCount() -  1){
                                touchDownX = 0;
                                finishGuide();
                            }
                            break;

                        default:
                            break;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Returning false leaves the touch to the ViewPager so normal paging still works.
                return false;
            }
        });
    }

    /**
     * Starts the main screen first, writes the version code on a new thread off the UI thread,
     * then finishes right away without the delay the first-launch guide uses.
     */
    private void finishGuide(){
        Helper.startNewTaskActivity(PregnancyApp.getContext(),
                MainActivity.class);//跳转至主界面
        new Thread() {
            @Override
            public void run() {
                FileStoreProxy.setValue("last_show_old_user_feature_version_code",
                        PackageUtil.getPackageInfo(PregnancyApp.getContext()).versionCode);
            }
        }.start();
        finish();
    }
}
