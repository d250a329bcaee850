/*
 * Shows a chat-settings screen for one friend whose id and name arrive as intent extras, with rows
 * for opening the friend's homepage, reporting, clearing history and a blacklist switch. onCreate
 * reads the extras and derives a session key, binds the views, then fetches the friend's profile
 * asynchronously to fill in the avatar and set the switch from the relation value. The switch and
 * its row both open a confirm dialog chosen by the shared inBlackList flag. Confirmed calls go
 * through ChatController, and only their callbacks change the flag and the switch. A successful
 * add also deletes the session's messages, refreshes the session and posts an AddBlackEvent.
 */
package com.oblatia.message.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.util.ImageUtils;
import com.oblatia.app.common.util.SDKUtils;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.event.AddBlackEvent;
import com.oblatia.message.model.PersonalSimpleModel;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 设置
 * 
 */
public class ChatSetActivity extends PeriodBaseActivity implements View.OnClickListener {
    private LinearLayout headerLayout;
    private LoaderImageView headerImage;
    private TextView userNameView;
    private RelativeLayout clearChatLayout;
    /**
     * 是否在黑名单
     */
    private boolean inBlackList = false;
    private SwitchNewButton blackListSwitch;
    private String friendId;
    private String friendName;
    /**
     * Key of the conversation with this friend, built in loadIntentData from the friend id and the
     * current user id; both message-deletion paths use it.
     */
    private String sessionKey;

    /**
     * The extra keys written here must match the ones loadIntentData reads back.
     */
    public static void enterDetail(Context context, String friendId, String friendName) {
        Intent intent = new Intent();
        intent.setClass(context, ChatSetActivity.class);
        intent.putExtra("friendId", friendId);
        intent.putExtra("friendName", friendName);
        context.startActivity(intent);
    }

    private void loadIntentData() {
        friendId = getIntent().getStringExtra("friendId");
        friendName = getIntent().getStringExtra("friendName");
        getIntent().getStringExtra("friendAvatar");

        // Needs friendId to be set first, so it runs last in this method.
        sessionKey = SDKUtils.getSessionId(friendId, StringUtils.valueOf(MessageController.getInstance().getUserId()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: loadFriendInfo reads friendName and friendId set by loadIntentData and
        // writes into views that initViews binds.
        loadIntentData();
        initViews();
        loadFriendInfo();
    }

    private void initViews() {
        // titleBarCommon is inherited from PeriodBaseActivity.
        titleBarCommon.setTitle(R.string.chat_set);
        headerLayout = (LinearLayout) findViewById(R.id.linearHeader);
        headerImage = (LoaderImageView) findViewById(R.id.ivHeader);
        userNameView = (TextView) findViewById(R.id.tvUserName);
        RelativeLayout addBlackListLayout = (RelativeLayout) findViewById(R.id.rlAddBlackList);
        RelativeLayout reportLayout = (RelativeLayout) findViewById(R.id.rlReport);
        clearChatLayout = (RelativeLayout) findViewById(R.id.rlClearChat);
        blackListSwitch = (SwitchNewButton) findViewById(R.id.btnSwitch);

        // The header, report, clear and blacklist rows and the switch itself all go to this
        // activity's onClick.
        headerLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        clearChatLayout.setOnClickListener(this);
        addBlackListLayout.setOnClickListener(this);
        blackListSwitch.setOnClickListener(this);
    }

    /**
     * The name from the intent and a placeholder avatar show at once; the avatar and switch state
     * change only when the profile callback runs.
     */
    private void loadFriendInfo() {
        userNameView.setText(friendName);

        headerImage.setBackgroundResource(R.drawable.apk_mine_photo);
        OnNotifationListener notifationListener = new OnNotifationListener() {

            @Override
            public void onNitifation(Object arg0) {
                // A null result keeps the placeholder avatar and leaves inBlackList at false.
                PersonalSimpleModel userModel = (PersonalSimpleModel) arg0;
                if (userModel != null) {
                    //加载头像
                    ImageLoadParams params = new ImageLoadParams();
                    params.defaultHolder = R.drawable.apk_mine_photo;
                    params.failHolder = 0;
                    params.retryHolder = 0;
                    params.loadingHolder = 0;
                    // A circular avatar, with width and height both taken from the 64 list-icon
                    // size.
                    params.isCircle = true;
                    params.width = ImageUtils.getListIconHeight64(ChatSetActivity.this.getApplicationContext());
                    params.height = ImageUtils.getListIconHeight64(ChatSetActivity.this.getApplicationContext());
                    ImageLoader.getInstance().displayImage(getApplicationContext(), headerImage, userModel.avatar, params, null);

                    // 关系为 3 表示已在黑名单中
                    if (userModel.relation == 3) {
                        inBlackList = true;
                        // The switch is synced to server state with setCheckWithoutNotify, the
                        // same setter every later path uses to match the switch to inBlackList.
                        blackListSwitch.setCheckWithoutNotify(true);
                    } else {
                        inBlackList = false;
                        blackListSwitch.setCheckWithoutNotify(false);
                    }
                }
            }
        };
        ChatController.getInstance().fetchPersonalInfo(StringUtils.parseInt(friendId), notifationListener);

        // 设置黑名单开关监听
        blackListSwitch.setOnCheckListener(new SwitchNewButton.onCheckListener() {

            @Override
            public void onCheck(boolean bln) {
                if (inBlackList) {
                    showRemoveBlackListDialog();
                } else {
                    AnalysisClickAgent.onEvent(getApplicationContext(), "sz-hmd");
                    showAddBlackListDialog();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chat_set;
    }

    /**
     * Dispatches on view id; any exception, including one from building the JSON, is caught and
     * only printed.
     */
    @Override
    public void onClick(View view) {
        try {
            int i = view.getId();
            if (i == R.id.linearHeader) {// 点击头像
                AnalysisClickAgent.onEvent(this, "sz-zl");
                JSONObject json = new JSONObject();
                // The homepage route carries a JSON object holding the integer userId, encoded
                // with Base64Str into the params query value.
                json.put("userId", StringUtils.parseInt(friendId));
                String url = "oblatia:///personal/homepage?params="
                        + new String(Base64Str.encode(json.toString().getBytes()));
                QuavolixDilutions.getInstance().handleUrl(url);
            } else if (i == R.id.rlAddBlackList || i == R.id.btnSwitch) {// 点击黑名单
                if (inBlackList) {// 已经在黑名单中，弹框移除黑名单
                    showRemoveBlackListDialog();
                } else { // 加入黑名单，统计设为黑名单次数
                    AnalysisClickAgent.onEvent(getApplicationContext(), "sz-hmd");
                    showAddBlackListDialog();
                }
            } else if (i == R.id.rlReport) {// 点击举报
                AnalysisClickAgent.onEvent(getApplicationContext(), "sz-jb");
                reportUser();
            } else if (i == R.id.rlClearChat) {// 清空记录
                AnalysisClickAgent.onEvent(getApplicationContext(), "sz-qc");
                showClearChatDialog();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * 举报用户
     * 
     */
    private void reportUser() {
        try {
            // Reporting needs a login: a logged-out user gets a toast, an event record and the
            // login route instead of the report page.
            if (!MessageController.getInstance().isLogined()) {
                ToastUtils.show(this, getResources().getString(R.string.login_if_youwant_something));
                YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "tc-dlcz", -334, "");
                QuavolixDilutions.getInstance().handleUrl("oblatia:///login");
                return;
            }
            // The friend id is appended to the report page URL, followed by a comefrom parameter.
            ChatController.getInstance().openWebPage(API.reportPageApi.getUrl() + friendId + "&comefrom=其他");
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * 显示清空记录对话框
     * 
     */
    private void showClearChatDialog() {
        XiuAlertDialog dialog = new XiuAlertDialog(this, R.string.prompt, R.string.clear_chat_content_verify);
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                // Only the OK button clears the history; cancel does nothing.
                clearChatHistory();
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.setButtonOkText("清除");
        dialog.setButtonCancleText("取消");
        dialog.show();
    }

    /**
     * 显示添加黑名单确认框
     * 
     */
    private void showAddBlackListDialog() {
        XiuAlertDialog dialog = new XiuAlertDialog(this, R.string.prompt, R.string.add_black_list_tip);
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                // The result is cast to Boolean; null or false counts as failure.
                OnNotifationListener listener = new OnNotifationListener() {
                    @Override
                    public void onNitifation(Object result) {
                        if (result != null && (Boolean) result) {
                            // On success the flag is set and the switch checked, then
                            // onAddedToBlackList purges the conversation.
                            inBlackList = true;
                            blackListSwitch.setCheckWithoutNotify(true);
                            onAddedToBlackList();
                            ToastUtils.show(getApplicationContext(),
                                    getResources().getString(R.string.personal_backlist_success));
                        } else {
                            // 失败，恢复开关状态
                            blackListSwitch.setCheckWithoutNotify(inBlackList);
                            ToastUtils.show(getApplicationContext(),
                                    getResources().getString(R.string.personal_backlist_fail));
                        }
                    }

                };// end of listener

                // The third argument is 0 on this adding path and 1 in showRemoveBlackListDialog;
                // the adding_black_list text is passed along with it.
                ChatController.getInstance().updateBlackList(ChatSetActivity.this, StringUtils.parseInt(friendId), 0,
                        getResources().getString(R.string.adding_black_list), listener);
            }

            @Override
            public void onCancle() {
                // Cancel puts the switch back to inBlackList, undoing a toggle that opened the
                // dialog.
                blackListSwitch.setCheckWithoutNotify(inBlackList);
            }
        });
        dialog.show();
    }

    /**
     * 清空聊天记录
     * 
     */
    private void clearChatHistory() {
        try {
            // Deletes the stored messages of this session; on a true result the session's content
            // is updated to the empty string. The result is cast straight to Boolean.
            ChatController.getInstance().deleteFriendMessages(sessionKey, new OnNotifationListener() {
                @Override
                public void onNitifation(Object arg0) {
                    if ((Boolean) arg0) {
                        MessageController.getInstance().updateSessionContent(sessionKey, "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 已加入黑名单
     * 
     */
    private void onAddedToBlackList() {
        // The same deletion as clearChatHistory, but on success the session is refreshed and an
        // AddBlackEvent carrying the session key is posted.
        ChatController.getInstance().deleteFriendMessages(sessionKey, new OnNotifationListener() {
            @Override
            public void onNitifation(Object result) {
                boolean opreateResult = (Boolean) result;
                if (opreateResult) {
                    MessageController.getInstance().refreshSession(sessionKey, (CommomCallBack) null);
                    EventBus.getDefault().post(new AddBlackEvent(sessionKey));
                }
            }
        });
    }

    /**
     * 显示移除黑名单确认框
     * 
     */
    private void showRemoveBlackListDialog() {
        XiuAlertDialog dialog = new XiuAlertDialog(this, R.string.prompt, R.string.personal_removebacklist_sure);
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                OnNotifationListener deblackListener = new OnNotifationListener() {
                    @Override
                    public void onNitifation(Object arg0) {
                        // Mirrors the add path: success clears the flag and unchecks the switch,
                        // while null or false restores the switch from the unchanged flag.
                        if (arg0 != null && (Boolean) arg0) {
                            inBlackList = false;
                            blackListSwitch.setCheckWithoutNotify(false);
                            ToastUtils.show(getApplicationContext(),
                                    getResources().getString(R.string.personal_removebacklist_success));
                        } else {
                            blackListSwitch.setCheckWithoutNotify(inBlackList);
                            ToastUtils.show(getApplicationContext(),
                                    getResources().getString(R.string.personal_removebacklist_fail));
                        }
                    }// end of onNitifation
                };// end of deblackListener
                ChatController.getInstance().updateBlackList(ChatSetActivity.this, StringUtils.parseInt(friendId), 1,
                        getResources().getString(R.string.removing_black_list), deblackListener);
            }// end of onOk

            @Override
            public void onCancle() {
                // Cancel restores the switch to the unchanged flag.
                blackListSwitch.setCheckWithoutNotify(inBlackList);
            }
        });
        dialog.show();
    }

}
