/*
 * Hosts a TimeAxisFragment together with a comment input bar that sits just above the soft
 * keyboard. A SendCommentEvent for this module opens the bar, restoring a saved draft from
 * replyInfo when the reply target matches. Sending posts a sticky RefreshCommentEvent carrying the
 * edited CommentModel and closes the bar. A global layout listener measures the keyboard, pushes
 * the bar up by that height and posts one GetFocusEvent per opening. When the keyboard disappears
 * or a touch lands outside the bar, the bar is hidden and any unsent text is kept as a draft.
 */
package com.velmefen.baby.ui.main.timeaxis;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.baby.event.GetFocusEvent;
import com.velmefen.baby.event.SendCommentEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.velmefen.baby.ui.utils.AlbumStatusBarUtil;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.statusbar.StatusBarUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;

public class TimeAxisActivity extends BabyActivity {
    /**
     * 模块来源
     */
    public static final String FROM = "TimeAxisActivity";
    /**
     * Lets onCreate find a fragment the FragmentManager already restored after recreation, rather
     * than building a second one; arguments are only set on a newly created fragment.
     */
    public final String FRAGMENT_TAG = "time_axis_activity";
    /**
     * Assigned only in onEventMainThread; the send handler uses it directly, so the bar must have
     * been opened through that event first.
     */
    private CommentModel comment;
    private LinearLayout inputLayout;
    private LinearLayout albumBaseLayout;
    private EditText commentEdit;
    private TextView sendView;
    TimeAxisFragment fragment;
    FragmentTransaction transaction;
    /**
     * Gates incoming SendCommentEvents so only a foreground instance opens the input bar.
     */
    private boolean resumed;
    /**
     * Draft slots: 0 holds the reply-to comment id, 1 the unsent text, 2 the event id. Slots start
     * as null, and String.valueOf on null gives "null", so a fresh array never matches "0" or a
     * real id.
     */
    private String[] replyInfo = new String[5];
    /**
     * Largest keyboard height measured so far; it only grows, and showCommentInput reuses it to
     * place the bar before the keyboard appears.
     */
    private int keyboardHeight;
    /**
     * Set once a layout pass sees the keyboard, so the switch back to hidden is acted on once.
     */
    boolean keyboardShown;
    /**
     * Reset on each opening so that only one GetFocusEvent is posted per opening.
     */
    private boolean focusEventSent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.trans_color);
        setContentView(R.layout.activity_time_axis);
        titleBarCommon.setCustomTitleBar(-1);
        FragmentManager fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        fragment = (TimeAxisFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new TimeAxisFragment();
            fragment.enableBackButton();
            Bundle bundle = new Bundle();
            bundle.putString("parent_from", FROM);// 设置父模块来源
            bundle.putString("from", getIntent().getStringExtra("from"));// 设置模块来源
            fragment.setArguments(bundle);
        }
        // 调用replace方式加载Fragment
        transaction.replace(R.id.content, fragment, FRAGMENT_TAG);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        transaction.commitAllowingStateLoss();
        initViews();
        // autoFit true sets only the fullscreen layout flag, not the light status bar flag.
        setSystemUiMode(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AlbumStatusBarUtil.setMarginForViewWithAlpha(this, 0, null);
        resumed = true;
        if (fragment != null) {
            fragment.resumeVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (fragment != null) {
            fragment.pauseAndSaveVideo();
        }
    }

    private void initViews() {
        albumBaseLayout = (LinearLayout) findView(R.id.album_base_layout);
        inputLayout = (LinearLayout) findViewById(R.id.ll_input);
        commentEdit = (EditText) inputLayout.findViewById(R.id.edi_comment);
        commentEdit.addTextChangedListener(textWatcher);
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && v.getVisibility() == View.VISIBLE) {
                }
            }
        });
        sendView = (TextView) inputLayout.findViewById(R.id.txt_send);
        sendView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text only shows a toast; nothing is sent and the bar stays open.
                if (StringUtil.isEmptyOrNull(commentEdit.getText().toString())) {
                    ToastUtils.showToast(TimeAxisActivity.this,
                            getString(R.string.baby_comment_empty));
                } else {
                    comment.setContent(commentEdit.getText().toString());
                    comment.setNeedSync(1);
                    // Posted sticky, so the latest event stays available to subscribers that
                    // register later.
                    EventBus.getDefault().postSticky(new TimeAxisFragment.RefreshCommentEvent(FROM, comment));
                    // Clearing the draft stops the just-sent text from being restored next time.
                    // The edit text is emptied before hideCommentInput, so that method saves no
                    // new draft.
                    for (int i = 0; i < replyInfo.length; i++) {
                        replyInfo[i] = "";
                    }
                    commentEdit.setText("");
                    hideCommentInput(commentEdit);
                }
            }
        });
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The IME search action takes the same path as tapping send; returning false
                    // leaves the default handling in place.
                    sendView.performClick();
                }
                return false;
            }

        });
        commentEdit.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 在API 23及以上设置系统UI标志（全屏布局，可选浅色状态栏）
     *
     * @return 设置了标志时为1，否则为0
     */
    private int setSystemUiMode(boolean autoFit) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // With autoFit false, the light status bar flag is added as well, which gives dark
            // status bar icons.
            int uiOption = autoFit ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(uiOption);
            result = 1;
        }
        return result;
    }

    /**
     * 显示评论输入框并弹出键盘
     */
    private void showCommentInput(EditText editText) {
        inputLayout.setVisibility(View.VISIBLE);
        focusEventSent = false;
        // Once a height has been measured, the margin is applied now so the bar opens already
        // above the keyboard.
        if (keyboardHeight > 0) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
            linearParams.bottomMargin = keyboardHeight;
            inputLayout.setLayoutParams(linearParams);
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Puts the cursor after any restored draft text.
        editText.setSelection(editText.getText().length());
        showSoftKeyboard();
    }

    /**
     * 隐藏评论输入框、清空内容并收起键盘
     */
    private void hideCommentInput(EditText editText) {
        inputLayout.setVisibility(View.GONE);
        // A draft is saved only when a comment target exists and the box has text; otherwise the
        // previous draft stays in replyInfo.
        if (null != comment && !StringUtil.isEmptyOrNull(commentEdit.getText().toString())) {
            replyInfo[0] = String.valueOf(comment.getReply_to_comment_id());
            replyInfo[1] = commentEdit.getText().toString();
            replyInfo[2] = String.valueOf(comment.getEvent_id());
        }
        commentEdit.setText("");
        DeviceUtils.hideKeyboard(TimeAxisActivity.this, commentEdit);
    }

    private void showSoftKeyboard() {
        // Asks for the keyboard 300 ms after the call, on the edit's message queue, after the
        // focus request in showCommentInput.
        commentEdit.postDelayed(new Runnable() {

            @Override
            public void run() {
                DeviceUtils.showKeyboard(TimeAxisActivity.this, commentEdit);
            }
        }, 300);

    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Runs on every layout pass of the edit's view tree.
            if (BabyUIUtil.isKeyboardShowing(getWindow().getDecorView())) {
                keyboardShown = true;
                commentEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Rect r = new Rect();
                        //r will be populated with the coordinates of your view that area still visible.
                        albumBaseLayout.getWindowVisibleDisplayFrame(r);
                        // Keyboard height is the layout height minus the visible frame height
                        // minus the status bar. For example, 1920 − 1000 − 60 gives 860.
                        int heightDiff = albumBaseLayout.getHeight() - (r.bottom - r.top) - DeviceUtils
                                .getStatusBarHeight(TimeAxisActivity.this);
                        // Smaller later readings are ignored, so the bar margin never shrinks.
                        if (heightDiff > keyboardHeight) {
                            keyboardHeight = heightDiff;
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
                            linearParams.bottomMargin = heightDiff;
                            inputLayout.setLayoutParams(linearParams);
                        }
                        // 获取焦点
                        if (!focusEventSent) {
                            focusEventSent = true;
                            // The y value is where the top of the bar sits: screen height −
                            // keyboard − bar height, for example 1920 − 860 − 120 = 940.
                            EventBus.getDefault().post(new GetFocusEvent(GetFocusEvent.MAIN_ACTIVITY, DeviceUtils.getScreenHeight(TimeAxisActivity.this) - keyboardHeight - inputLayout
                                    .getHeight()));
                        }
                    }
                }, 200);
            } else if (keyboardShown) {
                // The keyboard has just gone away, so the bar closes and its text becomes the
                // draft.
                keyboardShown = false;
                hideCommentInput(commentEdit);
            }
            // While the bar is visible, each layout pass asks for the keyboard again; after a hide
            // the bar is GONE, so no request is made.
            if (inputLayout.getVisibility() == View.VISIBLE) {
                showSoftKeyboard();
            }
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String contents = commentEdit.getText().toString();
            boolean is_empty = StringUtils.isNull(contents);
            if (!is_empty) {
                try {
                    // 判断字符的长度
                    int length = contents.getBytes("GB2312").length;
                    // 如果字符长度大于2000
                    if (length > 2000) {
                        // 保留2000个字节内的整字，汉字不会被截成半个
                        int end = 0;
                        int bytes = 0;
                        // Walks whole code points, adding each one's GB2312 byte count, and stops
                        // before the one that would pass 2000 bytes. For example, 1000 two-byte
                        // characters reach exactly 2000 and are kept, while a 1001st would give
                        // 2002 and is cut.
                        while (end < contents.length()) {
                            int next = end + Character.charCount(contents.codePointAt(end));
                            bytes += contents.substring(end, next).getBytes("GB2312").length;
                            if (bytes > 2000)
                                break;
                            end = next;
                        }
                        String s2 = contents.substring(0, end);
                        // setText calls onTextChanged again, but the text is now at most 2000
                        // bytes, so it is not trimmed twice.
                        commentEdit.setText(s2);
                        // 设置光标的位置
                        if (commentEdit.isFocused()) {
                            commentEdit.setSelection(s2.length());
                        }
                        ToastUtils.showToast(TimeAxisActivity.this,
                                getString(R.string.baby_comment_limit));
                    }
                } catch (UnsupportedEncodingException e) {
                    // If the encoding is unavailable, the text is left untrimmed.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The send label is coloured when there is text and grey-black when the box is empty.
            if (!StringUtil.isEmptyOrNull(commentEdit.getText().toString())) {
                sendView.setTextColor(getResources().getColor(
                        R.color.reb_ff74b9));
            } else {
                sendView.setTextColor(getResources().getColor(R.color.black_b));
            }

        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RectF rect = BabyUIUtil.getViewRectOnScreen(inputLayout);
                // A touch-down outside the bar's rectangle closes a visible bar. The event is
                // still passed to super, so the touched view receives it too.
                if (rect != null && !rect.contains(event.getX(), event.getY())) {
                    if (inputLayout.getVisibility() == View.VISIBLE) {
                        hideCommentInput(commentEdit);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (transaction != null && fragment != null) {
            transaction.remove(fragment);
            fragment = null;
        }
    }

    /**
     * Delivered on the main thread by EventBus; it acts only on events addressed to this module
     * while the activity is resumed, and only for text comments.
     */
    public void onEventMainThread(SendCommentEvent event) {
        if (event.timelineId.equals(FROM) && resumed) {
            comment = event.comment;
            if (comment.getType() == CommentModel.TYPE_COMMENT_TEXT) {
                // A reply id of 0 means a top-level comment. Its draft is restored only if the
                // draft was also top-level and was written for the same event id.
                if (String.valueOf(comment.getReply_to_comment_id()).equals("0")) {
                    if (String.valueOf(replyInfo[0]).equals("0") && String.valueOf(comment.getEvent_id()).equals(String.valueOf(replyInfo[2]))) {
                        commentEdit.setText(replyInfo[1]);
                    }
                } else {
                    // For a reply, the draft is restored only when it was written for the same
                    // reply-to comment id.
                    if (String.valueOf(comment.getReply_to_comment_id()).equals(String.valueOf(replyInfo[0]))) {
                        commentEdit.setText(replyInfo[1]);
                    }
                }
                showCommentInput(commentEdit);
                // The hint names the person being replied to, or shows the plain comment prompt
                // when there is no name.
                if (!StringUtil.isEmptyOrNull(event.comment.getReply_to_identity_name()))
                    commentEdit.setHint(getString(R.string.baby_time_reply) + " " + event.comment.getReply_to_identity_name() + "：");
                else {
                    commentEdit.setHint(getString(R.string.baby_time_comment));
                }
            }
        }
    }

}
