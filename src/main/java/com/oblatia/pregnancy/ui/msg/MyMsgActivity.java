/*
 * Shows the user's message list, lets the user open messages or mark them read, and replaces the
 * list with login prompts when no account is enabled. onCreate wires the title bar, views and
 * adapter, and then loadData shows the loading state; the list is filled only when a MyMsgEvent
 * reaches its handler here. msgList is the same list object handed to MyMsgAdapter, so every
 * change to it must be followed by notifyDataSetChanged. Adapter callbacks arrive through
 * MsgActionListener, and a delete started in onItemAction changes the list only when a DeleteEvent
 * arrives. Both read paths set the local flag first and then report the change through the
 * controller.
 */
package com.oblatia.pregnancy.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.MyMsgController;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.event.PushMsgEvent;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.oblatia.pregnancy.ui.my.setting.NotifySettingActivity;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 我的消息Activity
 */
public class MyMsgActivity extends PregnancyActivity implements MsgActionListener {

    /**
     * Filled by the generated inject adapter before use; onCreate reads it at once in
     * setupTitleBar, so injection must run before super.onCreate returns.
     */
    @Inject
    MyMsgController myMsgController;

    private LoadingView loadingView;
    private PullToRefreshListView pullRefreshListView;
    private ListView listView;
    /**
     * Shared with msgAdapter by reference; the event handler clears and refills it in place rather
     * than replacing it, so the adapter keeps seeing the current contents.
     */
    private List<MsgModel> msgList = new ArrayList();
    private MyMsgAdapter msgAdapter;

    LinearLayout topMenu;
    LinearLayout topPromotion;
    private TextView topPromotionText;
    /**
     * dismissTopMenu reads this flag and clears it, so the hide animation runs once per open menu.
     */
    private boolean menuOpen = false;
    /**
     * Holds the no-login prompt that refreshLoginState inflates; it is emptied on each refresh so
     * repeated resumes never stack copies.
     */
    private LinearLayout noLoginContainer;
    private LinearLayout qqLoginLayout;
    private LinearLayout weiboLoginLayout;
    private LinearLayout otherLoginLayout;
    @Inject
    JumperUtil jumperUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_community_msg);

        AnalysisClickAgent.onPageEvent(PregnancyApp.getContext(), "tzzx");
        // setupTitleBar runs before initViews, and loadData runs last, because loadData sets the
        // status on loadingView, which initViews looks up.
        setupTitleBar();
        initViews();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list or the login prompt and the promotion
        // bar follow settings or login changes made elsewhere, for example after the login screen
        // closes.
        refreshLoginState();
        refreshPromotion();
        dismissTopMenu();
    }

    private void initViews() {
        noLoginContainer = (LinearLayout) findViewById(R.id.linearNoLoginContainer);
        topMenu = (LinearLayout) findViewById(R.id.linearMsgTopMenu);
        // The menu starts hidden but still laid out (INVISIBLE), while the promotion bar stays
        // GONE until refreshPromotion decides.
        topMenu.setVisibility(View.INVISIBLE);
        topPromotion = (LinearLayout) findViewById(R.id.linearTopPromotion);
        topPromotion.setVisibility(View.GONE);
        topPromotionText = (TextView) findViewById(R.id.tvTopPromotion); // 顶部提示
        topPromotionText.setTextColor(getResources().getColor(com.quavolix.eco.R.color.black_b));
        topPromotionText.setText("");
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
        // The adapter goes on the inner ListView; pull-to-refresh is turned off, so reloads come
        // only from loadData.
        listView = pullRefreshListView.getRefreshableView();
        pullRefreshListView.setPullToRefreshEnabled(false);
        // The activity is passed as the action listener, so row clicks, long presses and actions
        // come back to the MsgActionListener methods below.
        msgAdapter = new MyMsgAdapter(this, msgList, pullRefreshListView, this);
        listView.setAdapter(msgAdapter);
    }

    private void loadData() {
        // Only the status is set here; the MyMsgEvent handler later clears it or shows an error.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        myMsgController.markDataRead();
    }

    private void showLoadError() {
        // An empty result counts as no network when the device is offline and as no data with the
        // notice text otherwise; the list stays visible in both cases.
        if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        } else {
            loadingView.showStatus(LoadingView.STATUS_NODATA,
                    R.string.my_msg_notice);
        }
        pullRefreshListView.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the promotion bar state from the notification settings, in this order. With sound
     * on, the bar is hidden. With sound off and light on, the bar shows a prompt that opens the
     * notify settings, turns sound on and hides itself 1000 ms later. Every other case hides the
     * bar. Any exception from the controller is printed, and the bar keeps its previous state.
     */
    private void refreshPromotion() {
        try {
            boolean sound = myMsgController.isSoundEnabled();
            myMsgController.isVibrateEnabled();

            if (sound) {
                topPromotion.setVisibility(View.GONE);
            } else if (myMsgController.isLightEnabled()) {
                topPromotion.setVisibility(View.VISIBLE);
                topPromotionText
                        .setText(getResources().getString(com.quavolix.eco.R.string.open_disturb_promotion));
                topPromotion.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Helper.startNewTaskActivity(MyMsgActivity.this,
                                NotifySettingActivity.class);
                        // Sound is turned on right away, so the next refreshPromotion, such as the
                        // one on return from settings, takes the first branch and keeps the bar
                        // hidden.
                        myMsgController.setSoundEnabled(true);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        topPromotion
                                                .setVisibility(View.GONE);
                                    }
                                });
                            }
                        }, 1000);

                    }
                });
            } else if (myMsgController.isPushEnabled()) {
                topPromotion.setVisibility(View.GONE);
            } else {
                topPromotion.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTitleBar() {
        titleBarCommon.setTitle(com.quavolix.eco.R.string.message);
        // The mark-all action is offered only when an account is enabled; the check runs once
        // here, so a login later in this activity's life does not add it.
        if (myMsgController.isAccountEnabled()) {
            titleBarCommon.setRightText(R.string.ignore_unread);
            titleBarCommon.setRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    markAllAsRead();
                }
            });
        }
    }

    /**
     * With an account enabled, this shows the list and drops any prompt. Without one, it hides the
     * list, inflates a fresh prompt each time and binds the prompt's three login rows.
     */
    private void refreshLoginState() {
        if (myMsgController.isAccountEnabled()) {
            pullRefreshListView.setVisibility(View.VISIBLE);
            noLoginContainer.removeAllViews();
            noLoginContainer.setVisibility(View.GONE);
        } else {
            pullRefreshListView.setVisibility(View.GONE);
            noLoginContainer.setVisibility(View.VISIBLE);
            noLoginContainer.removeAllViews();
            View view = this.getLayoutInflater().inflate(R.layout.layout_msg_no_login, null);
            noLoginContainer.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            // These views are looked up from the activity after the prompt is added, so the ids
            // resolve to views in the newly inflated layout.
            qqLoginLayout = (LinearLayout) findViewById(R.id.linearQQLogin);
            weiboLoginLayout = (LinearLayout) findViewById(R.id.linearWeiboLogin);
            otherLoginLayout = (LinearLayout) findViewById(R.id.linearOtherLogin);
            qqLoginLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "xx-qqzh");
                    loginWithShare(ShareType.QQ_ZONE);
                }
            });
            weiboLoginLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "xx-wbzh");
                    loginWithShare(ShareType.SINA);
                }
            });
            otherLoginLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "xx-qtdl");
                    LoginActivity.enterActivity(MyMsgActivity.this);
                }
            });
        }
    }

    /**
     * Opens the login screen and closes this activity, so a later visit starts over in onCreate
     * and reloads the list.
     */
    private void loginWithShare(ShareType shareType) {
        LoginActivity.enterActivity(this);
        finish();
    }

    /**
     * Plays the menu_out animation on the inner menu and hides the whole top menu only when the
     * animation ends; menuOpen is cleared first, so a second call during the animation does
     * nothing.
     */
    private void dismissTopMenu() {
        if (menuOpen == true) {
            menuOpen = false;
            final LinearLayout menu = (LinearLayout) topMenu
                    .findViewById(R.id.linearMenu);
            final Animation anim = AnimationUtils.loadAnimation(
                    MyMsgActivity.this, R.anim.menu_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    topMenu.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            menu.startAnimation(anim);
        }
    }

    @Override
    public void onItemAction(int position, MsgModel model) {
       // The controller handles the deletion; msgList itself changes only in deleteMessage, which
       // runs when a DeleteEvent arrives.
       myMsgController.deleteMessage(position, model);
    }

    @Override
    public void onItemLongClick(View view, final int position, final MsgModel model) {
        List<BottomMenuModel> menuModels = new ArrayList<BottomMenuModel>();
        BottomMenuModel deleteMenu = new BottomMenuModel();
        deleteMenu.title = "删除该消息";
        menuModels.add(deleteMenu);
        BottomMenuDialog dialog = new BottomMenuDialog(this, menuModels);
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int selectIndex, String menu) {
            }
        });
    }

    @Override
    public void onItemClick(int id, MsgModel msgModel, View view) {
        onMessageClick(msgModel);
    }

    @Override
    public void onExtraAction() {

    }

    /**
     * An unread message is first reported through sendMessages, and then the row is removed and
     * the empty state updated. For example, with one unread message at position 0, it is sent and
     * removed, the list is hidden, and the no-data status appears.
     */
    private void deleteMessage(int position) {
        try {
            if (!msgList.get(position).getIs_read()) {
                List<MsgModel> msgModels = new ArrayList<MsgModel>();
                msgModels.add(msgList.get(position));
                myMsgController.sendMessages(this, msgModels);
            }
            // Throws on a stale or out-of-range position; the catch below then reloads the list
            // and no toast is shown.
            msgList.remove(position);
            ToastUtils.show(this, "删除成功");
            this.msgAdapter.notifyDataSetChanged();
            if (msgList.size() == 0) {
                pullRefreshListView.setVisibility(View.GONE);
                this.loadingView.showStatus(LoadingView.STATUS_NODATA,
                        R.string.mymsg_no_data);
            } else {
                pullRefreshListView.setVisibility(View.VISIBLE);
                this.loadingView.setStatus(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadData();
        }
    }

    /**
     * Every branch marks the message read, and in each branch that opens a screen this happens
     * before navigation; the 301/302 branch logs its analytics event first. Any exception, such as
     * a topic id that Integer.parseInt rejects, is printed and ends the click, but a message
     * already marked stays read.
     */
    private void onMessageClick(final MsgModel messageModel) {
        try {
            switch (messageModel.getType()) {
                case 0:
                    markAsRead(messageModel);
                    Intent intent = jumperUtil.getJumpIntent(this, messageModel, false);
                    startActivity(intent);
                    break;
                case 104:
                    markAsRead(messageModel);
                    onExtraAction();
                    break;
                case 301:
                case 302:
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "xx-ckht");
                    markAsRead(messageModel);
                    // topic_id arrives as a string and must parse as an int; the review id, forum
                    // id and publisher screen name are passed through unchanged.
                    TopicDetailActivity.start(this, Integer.parseInt(messageModel.message.topic_id), messageModel.message.review_id, messageModel.message.forum_id, 2, messageModel.message.publisher.screen_name, true, null);
                    break;
                case 303:
                    markAsRead(messageModel);
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "xx-ym");
                    // The message type itself is passed on, so 303 and 331 open the same screen
                    // with different types.
                    MyNotifyActivity.start(this, messageModel.getType());
                    break;
                case 331:
                    markAsRead(messageModel);
                    MyNotifyActivity.start(this, messageModel.getType());
                    break;
                default:
                    markAsRead(messageModel);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a message already read, so repeated clicks send no duplicate updates.
     * Otherwise the flag is set and the adapter redrawn before the controller records the change
     * and sends the single message.
     */
    private void markAsRead(MsgModel msg) {
        if (!msg.getIs_read()) {
            msg.setIs_read(true);
            msgAdapter.notifyDataSetChanged();
            myMsgController.markMessageRead(this, msg);
            List<MsgModel> models=new ArrayList<MsgModel>();
            models.add(msg);
            myMsgController.sendMessages(this,models);
        }

    }

    /**
     * Collects only the messages whose flag actually changes, so the controller receives exactly
     * those. For example, five messages with two unread send a list of two; with none unread,
     * neither the adapter nor the controller is touched.
     */
    final void markAllAsRead() {
        List<MsgModel> changed=new ArrayList<MsgModel>();
        for (MsgModel msg : msgList) {
            if (!msg.getIs_read()) {
                msg.setIs_read(true);
                changed.add(msg);
            }
        }
        if (changed.size() > 0) {
            msgAdapter.notifyDataSetChanged();
            myMsgController.markAllMessagesRead(this);
            myMsgController.sendMessages(this, changed);
        }
    }

    /**
     * A null or empty list counts as a load failure. Otherwise the status is cleared and msgList
     * is replaced in place with the controller's merge of the new messages, which keeps the
     * adapter's reference valid.
     */
    public void onEventMainThread(MyMsgController.MyMsgEvent event) {
        if (event.messages == null || event.messages.isEmpty()) {
            showLoadError();
        } else {
            loadingView.setStatus(0);
            List<MsgModel> messages=event.messages;
            msgList.clear();
            msgList.addAll(myMsgController.mergeMessages(messages));
            msgAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(MyMsgController.DeleteEvent event) {
        // Rows leave msgList only through this event, using the position it carries.
        deleteMessage(event.position);
    }

    public void onEventMainThread(PushMsgEvent event) {
        // Only a push without a payload triggers markDataRead again; a push that carries a payload
        // leaves the list alone.
        if (event.payload == null) {
            myMsgController.markDataRead();
        }
    }

}
