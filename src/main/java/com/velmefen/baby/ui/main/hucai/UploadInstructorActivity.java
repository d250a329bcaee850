/*
 * Shows the upload guide in a WebView and offers an upload button. onCreate styles the title bar,
 * binds the views, then asks TimeAxisController for the guide. The reply arrives as an
 * UploadGuideEvent, whose first instruction is rendered as HTML before the button appears. The
 * button starts an upload when the user's own baby record has a positive id; otherwise it opens
 * the quick-setup screen.
 */
package com.velmefen.baby.ui.main.hucai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.event.UploadGuideEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.bridge.BabyTimeJumpDispatcher;
import com.oblatia.framework.skin.SkinManager;
import com.tencent.smtt.sdk.WebView;

import javax.inject.Inject;

public class UploadInstructorActivity extends BabyActivity {

    private WebView contentView;
    @Inject
    TimeAxisController controller;
    private TextView uploadText;

    /**
     * No extras are passed; the guide content is fetched after the activity is created.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context,UploadInstructorActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_instructor);

        titleBarCommon.getIvLeft().setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.baby_icon_nav_back));
        titleBarCommon.setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));
        titleBarCommon.setTitleColor(SkinManager.getInstance().getColor(R.color.black_a));
        titleBarCommon.setTitle(R.string.upload_guide);

        // Views are bound before the request, so the event handler finds contentView and
        // uploadText already set.
        initViews();
        controller.requestUploadGuide();
    }

    private void initViews(){
        contentView = (WebView)findViewById(R.id.tv_content);
        uploadText = (TextView)findViewById(R.id.tv_to_upload);

        uploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BabyInfoDO infoDO = controller.getOwnBabyInfoDO2();
                if (infoDO != null && infoDO.getId() > 0){
                    controller.startUpload();
                }else{
                    BabyTimeJumpDispatcher.getInstance().jumpQuickSetActivity();
                }
            }
        });
    }

    public void onEventMainThread(UploadGuideEvent event){
        // A missing or empty instruction list leaves both the page and the button untouched.
        if (event.instructions != null && event.instructions.size() > 0){
            contentView.loadDataWithBaseURL(null, event.instructions.get(0).getContent(), "text/html", "UTF-8", null);
            uploadText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is torn down with the activity, with its child views removed before destroy
        // is called.
        contentView.removeAllViews();
        contentView.destroy();
    }
}
