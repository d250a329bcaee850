/*
 * Shows a compose screen for sharing a community topic or a tool tip, with a preview card and a
 * comment box that supports emoji. A caller starts it through one of the two static starters,
 * which put a model and a share type into the intent. onCreate reads these back, finds and skins
 * the views, fills the preview and wires the listeners, in that order. Pressing publish sends the
 * comment and the model fields to one of three CommunityController share calls, chosen by the
 * type. The three event handlers close the screen once a successful result arrives.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.ShareMyTalkTipsEvent;
import com.velmefen.seeyou.ui.activity.community.event.ShareMyTalkToolEvent;
import com.velmefen.seeyou.ui.activity.community.event.ShareMyTalkTopicEvent;
import com.velmefen.seeyou.ui.activity.community.model.ToolsTipModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.KeyUtil;
import com.oblatia.framework.ui.views.CustomEditText;
import com.oblatia.framework.ui.views.ResizeLayout;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

/**
 * 蜜友圈分享入口界面
 */
@SuppressLint("ResourceAsColor")
public class ShareMyTalkActivity extends PeriodBaseActivity {
    private static final String TAG = "ShareMyTalkActivity";
    /**
     * Holds this activity so listeners and controller calls can pass it as the context or target
     * without qualifying this.
     */
    private Activity activity;

    private LoaderImageView sharePicView;// 图消息图片
    private TextView categoryTitleView;
    private TextView shareContentView;
    ImageView emojiButton; // 表情按钮
    View bottomView;// 选择表情布局
    EmojiLayout emojiLayout;
    private CustomEditText contentEditText;
    private ResizeLayout rootLayout;// 跟布局

    // 分享类型：2 分享话题，9 和 11 分享贴士
    public int shareType;

    private TopicModel topicModel = null;// 分享的话题model
    private ToolsTipModel toolsTipModel = null;// 分享的贴士model

    /**
     * Opens the screen for a topic; the "topicmodel" and "type" keys must match parseIntent.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. The model travels as a
     * Serializable extra, because parseIntent reads it back with getSerializableExtra.
     */
    public static void startWithTopic(Context context, TopicModel topicModel, int type) {
        Intent intent = new Intent();
        intent.setClass(context, ShareMyTalkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("topicmodel", topicModel);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Same as startWithTopic, but stores the model under "tipmodel", so only toolsTipModel is
     * filled on arrival. The caller must pass type 9 or 11 for the tip to be shown and shared.
     */
    public static void startWithTip(Context context, ToolsTipModel toolsTipModel, int type) {
        Intent intent = new Intent();
        intent.setClass(context, ShareMyTalkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tipmodel", toolsTipModel);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_share_my_talk;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Pairs the slide-in-from-bottom entry animation with the slide-out that closeActivity
        // plays.
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT)
            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_animation_none);
        activity = this;
        // Must run before bindShareData, because both shareType and the models are read here. The
        // view-finding in initAKeyTop must come before applySkin and bindListeners, which use
        // those fields.
        parseIntent();
        initAKeyTop(); // 初始化title
        applySkin();
        bindShareData();
        bindListeners();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        topicModel = (TopicModel) intent.getSerializableExtra("topicmodel");
        toolsTipModel = (ToolsTipModel) intent.getSerializableExtra("tipmodel");
        // A missing type defaults to 0, which matches no branch in bindShareData or shareTo. The
        // preview then stays empty and publish does nothing.
        shareType = intent.getIntExtra("type", 0);
    }

    private void initAKeyTop() {
        getTitleBar().setLeftTextRes(R.string.cancel);
        getTitleBar().setRightText(R.string.publish);
        getTitleBar().setTitle("分享到蜜友圈");
        getTitleBar().setRightTextColor(Color.WHITE);
        categoryTitleView = (TextView) findViewById(R.id.tvShareCategoryTitle);
        shareContentView = (TextView) findViewById(R.id.tvShareContent);
        emojiButton = (ImageView) findViewById(R.id.ivEmoji);
        sharePicView = (LoaderImageView) findViewById(R.id.ivSharePic);
        contentEditText = (CustomEditText) findViewById(R.id.publish_et_content);
        rootLayout = (ResizeLayout) findViewById(R.id.rootContainer);
        bottomView = this.findViewById(R.id.viewBottom);
        // The emoji container starts hidden; the keyboard listener in bindListeners keeps it
        // hidden whether the keyboard shows or hides.
        bottomView.setVisibility(View.GONE);
        emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
        // The built EmojiLayout has no animation switch (the older one took setAnimation(true)).
        // Only the standard emoji set is offered here.
        emojiLayout.setShowCustomExpression(false); // 不显示自定义表情
        shareContentView.requestFocus();
    }

    private void applySkin() {
        // Any failure while skinning is caught and printed, so the screen still opens with its
        // layout defaults.
        try {
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), rootLayout, R.drawable.bottom_bg);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.ll_content), R.drawable.apk_all_spreadkuang);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.linearEmptyPhoto), R.drawable.apk_all_spreadkuang);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.rl_bottom), R.drawable.apk_all_yellowbg);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), (View) contentEditText, R.drawable.apk_all_white);
            SkinEngine.getInstance().setTextColor(getApplicationContext(), contentEditText, R.color.black_a);
            SkinEngine.getInstance().setHintTextColor(getApplicationContext(), contentEditText, R.color.black_e);
            SkinEngine.getInstance().setTextColor(getApplicationContext(), shareContentView, R.color.black_a);
            SkinEngine.getInstance().setTextColor(getApplicationContext(), categoryTitleView, R.color.black_b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindShareData() {
        // Each branch needs both the matching type and a non-null model. Type 2 with only a tip
        // model falls through every branch and shows nothing.
        if (shareType == 2 && topicModel != null) {
            shareContentView.setText(topicModel.title);
            String heandUrl;
            // The first topic image is the preview picture. With no images, strTopicIntroduce is
            // used as the image URL instead; if that is empty too, no image load is started.
            if (topicModel.images != null && topicModel.images.size() > 0) {
                heandUrl = topicModel.images.get(0);
            } else {
                heandUrl = topicModel.strTopicIntroduce;
            }
            if (!StringUtils.isEmpty(heandUrl)) {
                ImageLoader.getInstance().displayImage(getApplicationContext(), sharePicView, heandUrl, R.drawable.apk_quavolix_two, 0, 0, 0, false, 0, 0, null);
            }
            if (!StringUtils.isEmpty(topicModel.publisher.screen_name)) {
                categoryTitleView.setVisibility(View.VISIBLE);
                categoryTitleView.setText(topicModel.publisher.screen_name);
            } else {
                categoryTitleView.setVisibility(View.GONE);
            }
        } else if (shareType == 9 && toolsTipModel != null) {
            shareContentView.setText(toolsTipModel.title);
            String heandUrl = "http://images.example/my.png";
            if (toolsTipModel != null && !StringUtils.isEmpty(toolsTipModel.image)) {
                heandUrl = toolsTipModel.image;
            }
            if (!StringUtils.isEmpty(heandUrl)) {
                ImageLoader.getInstance().displayImage(getApplicationContext(), sharePicView, heandUrl, R.drawable.apk_quavolix_two, 0, 0, 0, false, 0, 0, null);
            }
            if (!StringUtils.isEmpty(toolsTipModel.introduction)) {
                categoryTitleView.setVisibility(View.VISIBLE);
                categoryTitleView.setText(toolsTipModel.introduction);
            } else {
                categoryTitleView.setVisibility(View.GONE);
            }
        } else if (shareType == 11 && toolsTipModel != null) {
            shareContentView.setText(toolsTipModel.summary);
            String heandUrl = "http://images.example/my.png";
            if (toolsTipModel != null && !StringUtils.isEmpty(toolsTipModel.image)) {
                heandUrl = toolsTipModel.image;
            }
            if (!StringUtils.isEmpty(heandUrl)) {
                ImageLoader.getInstance().displayImage(getApplicationContext(), sharePicView, heandUrl, R.drawable.apk_quavolix_two, 0, 0, 0, false, 0, 0, null);
            }
            if (!StringUtils.isEmpty(toolsTipModel.title)) {
                categoryTitleView.setVisibility(View.VISIBLE);
                categoryTitleView.setText(toolsTipModel.title);
            } else {
                categoryTitleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks DeviceUtils for the platform string, which is passed through shareTo to the controller
     * as its pfform argument.
     */
    final void onPublish() {
        shareTo(DeviceUtils.getPlatform(getApplicationContext()));
    }

    /**
     * 处理分享到蜜友圈
     */
    public void shareTo(String pfform) {
        // The image URL is worked out the same way as in bindShareData, so the shared card matches
        // the preview.
        if (shareType == 2 && topicModel != null) {
            String shareTitle = topicModel.title;
            String shareHeandUrl;
            if (topicModel.images != null && topicModel.images.size() > 0) {
                shareHeandUrl = topicModel.images.get(0);
            } else {
                shareHeandUrl = topicModel.strTopicIntroduce;
            }
            String shareContent = contentEditText.getText().toString();
            // The limit is strict: a comment whose count from Helper.getWordCount is 1599 is sent,
            // while 1600 shows the limit toast and sends nothing. The same check guards each of
            // the three branches.
            if (Helper.getWordCount(contentEditText.getText().toString()) < 1600) {
                // The topic body is passed through KeyUtil.formatContent before sending. The
                // trailing 2 repeats the share type.
                CommunityController.getInstance().shareTopic(activity, pfform, topicModel.id, shareTitle, shareHeandUrl, shareContent, KeyUtil.formatContent(getApplicationContext(), topicModel.content), topicModel.publisher.screen_name, topicModel.forum_id, 2);
            } else {
                ToastUtils.show(activity, "分享心得最多限制字数1600个！");
            }
        } else if (shareType == 9 && toolsTipModel != null) {
            String shareTitle = toolsTipModel.title;
            String shareHeandUrl = "http://images.example/my.png";
            if (toolsTipModel != null && !StringUtils.isEmpty(toolsTipModel.image)) {
                shareHeandUrl = toolsTipModel.image;
            }
            String shareContent = contentEditText.getText().toString();
            if (Helper.getWordCount(contentEditText.getText().toString()) < 1600) {
                // Sends the tip as a tool share with type 9, including its id and url. The
                // summary, formatted by KeyUtil.formatContent, goes in the last argument.
                CommunityController.getInstance().shareTool(activity, pfform, 9, shareTitle, shareHeandUrl, shareContent, toolsTipModel.id, toolsTipModel.url, KeyUtil.formatContent(activity, toolsTipModel.summary));
            } else {
                ToastUtils.show(activity, "分享心得最多限制字数1600个！");
            }
        } else if (shareType == 11 && toolsTipModel != null) {
            String shareTitle = toolsTipModel.title;
            String shareHeandUrl = "http://images.example/my.png";
            if (toolsTipModel != null && !StringUtils.isEmpty(toolsTipModel.image)) {
                shareHeandUrl = toolsTipModel.image;
            }
            String shareContent = contentEditText.getText().toString();
            if (Helper.getWordCount(contentEditText.getText().toString()) < 1600) {
                // Type 11 goes through shareLink. Here the summary is the first text argument and
                // the title comes after the formatted summary; the call ends with type 11.
                CommunityController.getInstance().shareLink(activity, pfform, toolsTipModel.summary, shareHeandUrl, shareContent, KeyUtil.formatContent(activity, toolsTipModel.summary), shareTitle, toolsTipModel.url, 11);
            } else {
                ToastUtils.show(activity, "分享心得最多限制字数1600个！");
            }
        }
    }

    /**
     * On success it toasts, closes the screen and notifies operation -214. A failure with an empty
     * error message gets a generic failure toast. A failure with a non-empty message gets no toast
     * from this handler, and a null httpResult is ignored.
     */
    public void onEventMainThread(ShareMyTalkToolEvent event) {
        if (event.httpResult != null && event.httpResult.isSuccess()) {
            ToastUtils.show(activity, "分享成功");
            finish();
            ExtendOperationController.getInstance().notifyOperation(-214, 0);
        } else if (event.httpResult != null && StringUtils.isEmpty(event.httpResult.getErrorMessage())) {
            ToastUtils.show(activity, "分享失败");
        }
    }

    public void onEventMainThread(ShareMyTalkTopicEvent event) {
        if (event.httpResult != null && event.httpResult.isSuccess()) {
            ToastUtils.show(activity, "分享成功");
            finish();
            ExtendOperationController.getInstance().notifyOperation(-214, 0);
        } else if (event.httpResult != null && StringUtils.isEmpty(event.httpResult.getErrorMessage())) {
            ToastUtils.show(activity, "分享失败");
        }
    }

    /**
     * Same handling as the two handlers above, except the -214 notification is sent before finish
     * rather than after.
     */
    public void onEventMainThread(ShareMyTalkTipsEvent event) {
        if (event.httpResult != null && event.httpResult.isSuccess()) {
            ToastUtils.show(activity, "分享成功");
            ExtendOperationController.getInstance().notifyOperation(-214, 0);
            finish();
        } else if (event.httpResult != null && StringUtils.isEmpty(event.httpResult.getErrorMessage())) {
            ToastUtils.show(activity, "分享失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the screen goes away, so it does not stay open over the
        // previous screen.
        DeviceUtils.hideKeyboard(this);
    }

    private void bindListeners() {
        rootLayout.setOnKeyboardListener(new ResizeLayout.OnKeyboardListener() {

            @Override
            public void onKeyboardHidden() {
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardShown() {
                bottomView.setVisibility(View.GONE);
                if (emojiLayout != null) {
                    emojiLayout.hideEmojiView();
                }
            }
        });
        getTitleBar().setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        getTitleBar().setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublish();

            }
        });


        // Hands the layout its toggle button, the text box that receives emoji and the host
        // activity. It needs these before the user can switch between keyboard and emoji input.
        emojiLayout.setIbEmojiKeyboard(emojiButton);
        emojiLayout.setEtContent(contentEditText);
        emojiLayout.setActivity(this);
        emojiLayout.setOnEmojiViewShowListener(new EmojiLayout.OnEmojiViewShowListener() {

            // While the emoji panel is showing, the button shows a keyboard icon to switch back to
            // typing. onEmojiViewHide restores the emotion icon.
            @Override
            public void onEmojiViewShow() {
                try {
                    emojiButton.setImageResource(R.drawable.apk_sent_keyboard_new);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmojiViewHide() {
                try {
                    emojiButton.setImageResource(R.drawable.apk_sent_emotion_new);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    final void closeActivity() {
        // overridePendingTransition is called right after finish, so this exit plays the
        // slide-to-bottom animation that matches the entry in onCreate.
        finish();
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT)
            overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_bottom_out);
    }
}
