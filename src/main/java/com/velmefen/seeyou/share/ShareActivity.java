/*
 * Lets the user edit and send a share to one of three platforms, chosen from the Token type and
 * shareType. startShare packs the share data into Intent extras; onCreate, or onNewIntent for a
 * reused instance, reads them into fields, finds the views, and setupContent builds a Token, picks
 * the length limit, sets the title bar and fills the editor. The send button calls sendShare,
 * which builds content for the platform on the ShareController and then calls shareToPlatform. Its
 * callback posts a ShareEvent, records an operation and closes the screen only on success.
 */
package com.velmefen.seeyou.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.util_seeyou.openapi.Token;
import com.oblatia.app.common.R;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.biz.common.ShareEvent;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.framework.biz.util.CacheDisc;
import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 分享内容编辑
 */
public class ShareActivity extends VelmefenActivity {

    /**
     * Editor for the share text; setupContent fills it, and sendShare reads its current text when
     * building the content.
     */
    EditText editText;
    /**
     * Shows how many characters are left (maxLength minus the current length), redrawn by
     * updateCountText on every edit.
     */
    TextView countView;
    /**
     * 140字 80字
     */
    int maxLength = 140;
    /**
     * 分享类型
     */
    private int shareType;
    /**
     * Link read from the "fromurl" extra; for token type 2 it is appended to the text, and it is
     * passed into every content object.
     */
    String fromUrl;
    /**
     * Chooses how a non-empty imageUrl is turned into a file for token type 2: -1001 downloads and
     * caches it, -1000 maps it through QiniuController.
     */
    private int fromType;
    /**
     * Rebuilt in each setupContent call from shareType; its getType() value decides the platform,
     * the length limit and which events are posted.
     */
    Token token;
    /**
     * Created once in onCreate and released in onDestroy; every send goes through its controller.
     */
    ShareController shareController;
    /**
     * 标题
     */
    String title;
    /**
     * 内容
     */
    private String content;
    /**
     * 图片地址
     */
    String imageUrl;
    /**
     * Title bar text; when empty, setupContent uses a default title instead.
     */
    private String topTitle;

    /**
     * @param context
     * @param shareType
     * @param topTitle   顶部标题
     * @param title      标题
     * @param content    内容
     * @param imageUrl   图片
     * @param fromType   来源类型
     * @param fromUrl    来源url
     */
    public static void startShare(Context context, int shareType,
                                  String topTitle, String title, String content, String imageUrl,
                                  String fromUrl, int fromType) {
        // The extra keys written here must match the keys read in readIntentExtras, including the
        // lower-case "fromurl".
        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("shareType", shareType);
        intent.putExtra("topTitle", topTitle);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("fromType", fromType);
        intent.putExtra("fromurl", fromUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed first so readIntentExtras reads the new extras and not the ones that
        // first started the screen.
        setIntent(intent);
        readIntentExtras();
        // Skin and the ShareController from onCreate are kept, so only the views, content and
        // counter visibility are set up again.
        this.initViews();
        this.setupContent();
        this.updateCountVisibility();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before setupContent, which needs shareType, content, fromUrl and
        // topTitle.
        readIntentExtras();
        // Created before the layout so it exists for any later send; onDestroy releases it.
        shareController = new ShareController(this);
        this.setContentView(R.layout.layout_share_old);
        // initViews must run before applySkin and setupContent, which both use editText and
        // countView.
        initViews();
        this.applySkin();
        this.setupContent();
        this.updateCountVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the soft keyboard the editor may have opened, and then the controller is
        // released.
        DeviceUtils.hideKeyboard(this);
        shareController.release();
    }

    /**
     * 初始化
     */
    public void initViews() {
        // Called again from onNewIntent to look the views up in the current layout.
        editText = (EditText) findViewById(R.id.share_et_main);
        countView = (TextView) findViewById(R.id.share_tv_count);
    }

    @SuppressLint("ResourceAsColor")
    private void applySkin() {
        // Any failure while skinning is printed and ignored, so the screen still opens with its
        // default look.
        try {
            SkinEngine.getInstance().setViewBackground(getApplicationContext(),
                    findViewById(R.id.rl_base), R.drawable.bottom_bg);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), (View) editText,
                    R.drawable.apk_all_kuang);
            SkinEngine.getInstance().setTextColor(getApplicationContext(), editText,
                    R.color.black_a);
            SkinEngine.getInstance().setTextColor(getApplicationContext(), countView,
                    R.color.black_a);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupContent() {
        // A null content becomes empty so the appending and length checks below do not fail.
        if (content == null)
            content = "";
        token = new Token(this, shareType);
        // Token type 2 gets the link appended and a limit of 140; every other type gets 80.
        // Example: content "hi" with fromUrl "u" becomes "hi u", and with an empty fromUrl it
        // becomes "hi " with a trailing space.
        if (token.getType() == 2) {
            content = content
                    + " "
                    + (StringUtils.isEmpty(fromUrl) ? "" : fromUrl);
            maxLength = 140;
        } else {
            maxLength = 80;
        }
        if (!StringUtils.isEmpty(topTitle)) {
            titleBarCommon.setTitle(topTitle);
        } else {
            titleBarCommon.setTitle("贴士分享");
        }

        titleBarCommon.setRightButtonImage(R.drawable.selector_publish_send)
                .setRightButtonListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The length limit blocks sending only for token type 2; for other types
                        // sendShare runs even when the counter is negative.
                        if (isOverLimit()
                                && token.getType() == 2) {
                            ToastUtils.show(ShareActivity.this,
                                    "文字超出限制");
                            return;
                        } else {
                            sendShare();
                        }
                    }
                });

        /*
         * 过长文字截取
         */
        if (Helper.getTextLength(content) >= maxLength)
            content = content.substring(0, maxLength);
        // Every text change, including the setText below, updates the remaining-count label.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateCountText();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Set after the watcher is added so the counter shows the starting value at once.
        editText.setText(content);
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        // shareType and fromType default to 0, and the string extras stay null when absent.
        shareType = intent.getIntExtra("shareType", 0);
        topTitle = intent.getStringExtra("topTitle");
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        imageUrl = intent.getStringExtra("imageUrl");
        fromType = intent.getIntExtra("fromType", 0);
        fromUrl = intent.getStringExtra("fromurl");
    }

    /**
     * 发送分享
     */
    final void sendShare() {
        try {
            // Four paths: token type 2 with an image goes by fromType, type 2 without an image
            // sends text only, shareType 4 builds QQ content, and any other case builds QZone
            // content.
            if (!StringUtils.isEmpty(imageUrl) && token.getType() == 2) {
                if (fromType == -1001) {
                    // Loads the remote image, saves the bitmap to the cache directory as "temp-"
                    // plus the current millis, and then shares the saved file's path.
                    ImageLoader.getInstance().loadImage(getApplicationContext(), imageUrl, 0, 0, new ImageLoader.onCallBack() {
                        @Override
                        public void onProgress(int w, int h) {

                        }

                        @Override
                        public void onSuccess(ImageView view, final Bitmap bmp, String url, Object... p) {
                            if (bmp != null) {
                                final String fileName = "temp-" + System.currentTimeMillis();
                                BitmapUtil.saveBitmap(getApplicationContext(), bmp, fileName, new BitmapUtil.OnSaveBitmapListener() {

                                    @Override
                                    public void onSaved(boolean isSuccess, String msg) {
                                        // Rebuilds the path from the same cache directory and file
                                        // name, and shares only if the file exists; the isSuccess
                                        // flag is not checked.
                                        File file = new File(CacheDisc.getCacheDirectory(getApplicationContext()), fileName);
                                        if (file != null && file.exists()) {
                                            // Overwrites imageUrl with the local file path, so the
                                            // remote address is no longer held.
                                            imageUrl = file.getAbsolutePath();
                                            SinaShareContent sinaShareContent = new SinaShareContent();
                                            UMImage image = new UMImage(ShareActivity.this,
                                                    imageUrl);
                                            image.d(imageUrl);
                                            sinaShareContent.d(editText.getText().toString());
                                            sinaShareContent.b(fromUrl);
                                            sinaShareContent.a(title);
                                            sinaShareContent.a(image);
                                            // The editor text, fromUrl, title and image are handed
                                            // to the content object, which goes to the controller
                                            // before the platform call.
                                            shareController.getController().a(sinaShareContent);
                                            shareToPlatform();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onExtend(Object... p) {

                        }

                        @Override
                        public void onFail(String url, Object... p) {

                        }
                    });
                } else if (fromType == -1000) {
                    /**
                     * 图片 本地 转化成本地地址
                     */
                    imageUrl = QiniuController.getInstance(
                            getApplicationContext()).getPicLocalUrl(imageUrl);
                    SinaShareContent sinaShareContent = new SinaShareContent();
                    UMImage image = new UMImage(this,
                            imageUrl);
                    image.d(imageUrl);
                    sinaShareContent.d(editText.getText().toString());
                    sinaShareContent.b(fromUrl);
                    sinaShareContent.a(title);
                    sinaShareContent.a(image);
                    shareController.getController().a(sinaShareContent);
                    shareToPlatform();
                }

            } else if (token.getType() == 2) {
                // No image here: only the text, link and title go into the content.
                SinaShareContent sinaShareContent = new SinaShareContent();
                sinaShareContent.d(editText.getText().toString());
                sinaShareContent.b(fromUrl);
                sinaShareContent.a(title);
                shareController.getController().a(sinaShareContent);
                shareToPlatform();
            } else if (shareType == 4) {
                UMImage image = new UMImage(this,
                        imageUrl);
                image.d(imageUrl);
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.d(editText.getText().toString());
                qqShareContent.b(fromUrl);
                qqShareContent.a(title);
                qqShareContent.a(image);
                shareController.getController().a(qqShareContent);
                shareToPlatform();
            } else {
                UMImage image = new UMImage(this,
                        imageUrl);
                image.d(imageUrl);
                QZoneShareContent qqShareContent = new QZoneShareContent();
                qqShareContent.d(editText.getText().toString());
                qqShareContent.b(fromUrl);
                qqShareContent.a(title);
                qqShareContent.a(image);
                // For QZone an image object is also passed to the controller separately before the
                // QZone content is passed.
                shareController.getController().a((UMediaObject) new UMImage(this, imageUrl));
                shareController.getController().a(qqShareContent);
                shareToPlatform();
            }

        } catch (Exception e) {
            // Any exception while building or sending the share is printed and a failure message is
            // shown. The screen stays open.
            e.printStackTrace();
            // The message is shown on this screen, which stays open so the user can try again.
            ToastUtils.show(ShareActivity.this, "分享失败");
        }

    }

    /**
     * 实际分享入口
     */
    final void shareToPlatform() {
        // The platform is chosen the same way as in sendShare: token type 2 gives SINA, otherwise
        // shareType 4 gives QQ and anything else gives QZONE.
        shareController.getController().a(
                ShareActivity.this,
                token.getType() == 2 ? SHARE_MEDIA.SINA :
                        (shareType == 4 ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE), new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
                // Only status 200 is treated as success; 40000 is treated as cancelled, and any
                // other status as failure.
                if (status == 200) {
                    ToastUtils.show(ShareActivity.this, "分享成功");
                    if (token.getType() == 2) {
                        // Type 2 posts event 1 on success, and every other type posts 3; the
                        // failure branches post 2 or 4 the same way.
                        EventBus.getDefault().post(new ShareEvent(1));
                    } else {
                        EventBus.getDefault().post(new ShareEvent(3));
                    }
                    ExtendOperationController.getInstance().recordOperation(
                            token.getType() == 2 ? 10002
                                    : 10001, "");
                    // The screen closes only on success; after a cancel or failure it stays open
                    // with the text kept.
                    finish();
                } else if (status == 40000) {
                    // Cancel posts the same event and records the same operation as failure; only
                    // the toast message differs.
                    if (token.getType() == 2) {
                        EventBus.getDefault().post(new ShareEvent(2));
                    } else {
                        EventBus.getDefault().post(new ShareEvent(4));
                    }
                    ExtendOperationController.getInstance().recordOperation(
                            token.getType() == 2 ? 10002002
                                    : 10001001, "");
                    ToastUtils.show(ShareActivity.this, "取消分享");
                } else {
                    if (token.getType() == 2) {
                        EventBus.getDefault().post(new ShareEvent(2));
                    } else {
                        EventBus.getDefault().post(new ShareEvent(4));
                    }
                    ExtendOperationController.getInstance().recordOperation(
                            token.getType() == 2 ? 10002002
                                    : 10001001, "");
                    ToastUtils.show(ShareActivity.this, "分享失败");
                }
            }

        });
    }

    /**
     * Compares the length from Helper.getTextLength, not String.length, with maxLength; a length
     * equal to maxLength is still allowed.
     */
    boolean isOverLimit() {
        return Helper.getTextLength(editText.getText().toString()) > maxLength;
    }

    private void updateCountVisibility() {
        // shareType 1 hides the counter; every other type shows it.
        if (shareType == 1) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
        }
    }

    final void updateCountText() {
        String text = this.editText.getText().toString();
        int count = Helper.getTextLength(text);

        // Turns red once over the limit, and the number then goes negative. Example: with
        // maxLength 140 and a Helper length of 150, the label shows "  -10" in red.
        if (!isOverLimit()) {
            this.countView.setTextColor(Color.BLACK);
            this.countView.setText(
                    "  " + (maxLength - Helper.getTextLength(text)));
        } else {
            this.countView.setTextColor(Color.RED);
            this.countView.setText("  " + String.valueOf(maxLength
                    - count));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so the login controller can finish a single sign-on flow that was
        // started from this screen.
        ShareLoginController.getInstance(this).onSsoActivityResult(
				requestCode, resultCode, data);
    }
}
