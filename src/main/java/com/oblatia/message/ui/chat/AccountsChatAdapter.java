/*
 * Binds chat rows for the one-to-one chat screen. Every row inflates one layout that holds a hint
 * line, an incoming (left) container and an outgoing (right) container; onBindHolder shows the
 * matching part by comparing msg_from with the logged-in user's id. The model's isSend value
 * drives the spinner and error icon on outgoing rows. updateSendStatus turns a send result into
 * that value and refreshes the row, and tapping the error icon opens a resend dialog. Avatar
 * settings, the image width limit and the analytics source are all fixed in the constructor.
 */
package com.oblatia.message.ui.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.ui.msg.youma.YoumaController;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

public class AccountsChatAdapter extends BasePtrAdapter<ChatModel, AccountsChatAdapter.AccountsChatViewHold> {

    private ChatController chatController;

    private Activity activity;
    private ImageLoadParams imageParams;
    /**
     * Screen width minus 92dp: on a 1080-pixel-wide screen where 92dp is 276 px, images may be up
     * to 804 px wide.
     */
    private int imageMaxWidth;
    private String myAvatarUrl;
    private String sessionId;
    /**
     * Built lazily from the first incoming sender and then reused for every incoming row, since
     * the adapter serves one session.
     */
    private String avatarUrl;
    private View.OnTouchListener touchListener;
    private int fromSource = 0;

    public AccountsChatAdapter(Activity activity, String sessionId,
                               ChatController chatController, View.OnTouchListener touchListener, int fromSource) {
        this.activity = activity;
        this.imageParams = new ImageLoadParams();
        imageParams.defaultHolder = R.drawable.apk_mine_photo;
        imageParams.failHolder = R.drawable.apk_mine_photo;
        imageParams.height = 80;
        imageParams.width = 80;
        imageParams.circle = true;

        imageMaxWidth = DeviceUtils.getScreenWidth(this.activity.getApplicationContext())
                - DeviceUtils.dip2px(
                        activity.getApplicationContext(), 92.0F);
        myAvatarUrl = MessageController.getInstance()
                .getUserPhotoUrl();
        this.sessionId = sessionId;
        this.chatController = chatController;
        this.touchListener = touchListener;
        this.fromSource = fromSource;
    }

    /**
     * Finds the row whose sn equals the result's sn, updates only the first match, and refreshes
     * just that row.
     */
    public void updateSendStatus(ChatModel msg) {
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            ChatModel chatmodel = datas.get(i);
            if (chatmodel.sn.equals(msg.sn)) {
                // A negative status in the range -999 to -400 inclusive sets isSend to 1, as does
                // any non-negative status; other negatives set 2, which shows the error icon. For
                // example, -500 gives 1, while -300 and -1000 give 2.
                if (msg.msg_status < 0) {
                    if (msg.msg_status < -999
                            || msg.msg_status > -400) {
                        chatmodel.isSend = 2;
                    } else {
                        chatmodel.isSend = 1;
                    }
                } else {
                    chatmodel.isSend = 1;
                }
                chatmodel.msg_status = msg.msg_status;
                chatmodel.promotion = msg.promotion;
                // Server fields such as session id, time and message id are copied only when the
                // status is non-negative.
                if (msg.msg_status >= 0) {
                    chatmodel.session_id = msg.session_id;
                    chatmodel.msg_time = msg.msg_time;
                    chatmodel.msg_id = msg.msg_id;
                }
                notifyItemChanged(i);
                break;
            }

        }
    }

    @Override
    protected void onBindHolder(final AccountsChatViewHold holder, final ChatModel model, final int position) {
        int myId = MessageController.getInstance()
                .getUserId();
        // The bottom spacer is shown only on the last row.
        if(position == getDataCount() - 1) {
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomView.setVisibility(View.GONE);
        }
        // Hint-only rows skip the bubbles, the promotion and the time.
        if (model.isOnlyShowHint) {
            bindHintOnly(holder, model, position);
        } else {
            holder.hintText.setVisibility(View.GONE);
            // Direction is decided by comparing strings: a logged-in user id of 123 matches
            // msg_from "123", so that row is drawn as outgoing.
            if (model.msg_from.equals("" + myId)) {
                bindOutgoing(holder, model, position);
            } else {
                bindIncoming(holder, model, position);
            }
            bindPromotion(holder, model, position);
            bindTime(holder.timeText, model);
        }
    }

    @Override
    protected BasePtrViewHold onCreateHolder(ViewGroup parent, int viewType) {
        View view=ViewFactory.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_accountschat_item, parent, false);
        // Each row gets the activity's touch listener, so pressing a message also dismisses the
        // keyboard or emoji panel.
        view.setOnTouchListener(touchListener);
        // No item-click listener is given to the base holder; clicks are set per view in the bind
        // methods.
        return new AccountsChatViewHold(view,null);
    }

    // 文本提醒
    private void bindHintOnly(AccountsChatViewHold holder, ChatModel model,
                              int position) {
        holder.hintText.setVisibility(View.VISIBLE);
        holder.leftContainer.setVisibility(View.GONE);
        holder.rightContainer.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.tipsView.setVisibility(View.GONE);
        // The hint text comes from the promotion field.
        holder.hintText.setText(model.promotion);
    }

    private void bindIncoming(AccountsChatViewHold holder, final ChatModel model,
                              int position) {
        holder.leftContainer.setVisibility(View.VISIBLE);
        holder.rightContainer.setVisibility(View.GONE);
        holder.leftTitle.setText(model.title);
        holder.leftContent.setText(model.content);

        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = buildAvatarUrl(model.msg_from);
        }
        ImageLoader.getInstance().displayImage(activity, holder.leftAvatar,
                avatarUrl,
                imageParams, null);
        // The content image is loaded with its width bounded by imageMaxWidth.
        YoumaController.getInstance().setImage(
                activity.getApplicationContext(),
                model.content_image, holder.leftImage,
                imageMaxWidth);
        holder.leftBubble.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap does something only when the message carries a content URI, and it records
                // an event tagged by where the screen was opened from before handing the URI on.
                if (!StringUtil.isEmptyOrNull(model.content_uri)) {
                    String TAG = "myhxx-ckxq";
                    if(fromSource == AccountsChatActivity.FROM_ACCOUNTSLIST){
                        TAG = "myhxx-ckxq";
                    }else if(fromSource == AccountsChatActivity.FROM_PERSONALACTIVITY){
                        TAG = "fxx-ckxq";
                    }
                    AnalysisClickAgent.onEvent(activity,TAG);
                    // Any exception from handling the URI is printed and swallowed, so a bad URI
                    // does not crash the tap.
                    try {
                        QuavolixDilutions.getInstance().handleUrl(model.content_uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        holder.leftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The sender id is parsed to an int and wrapped in JSON, for example
                    // {"userId":42}, and that JSON is Base64-encoded into the params query of the
                    // homepage URI.
                    jsonObject.put("userId", StringUtils.toInt(model.msg_from));
                    String paramString = "oblatia:///personal/homepage?params="
                            + new String(Base64Str
                            .encode(jsonObject.toString().getBytes()));
                    QuavolixDilutions.getInstance().handleUrl(paramString);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindOutgoing(AccountsChatViewHold holder,
                              final ChatModel model, final int position) {
        holder.leftContainer.setVisibility(View.GONE);
        holder.rightContainer.setVisibility(View.VISIBLE);
        holder.rightContent.setText(model.content);
        // 调用ProgressBar动态UI
        if (model.media_type == 1
                && model.isSend == 0) {
            holder.rightProgress.setVisibility(View.VISIBLE);
            holder.rightErrorIcon.setVisibility(View.GONE);
        } else if (model.isSend == 2) {
            holder.rightProgress.setVisibility(View.GONE);
            holder.rightErrorIcon.setVisibility(View.VISIBLE);
        } else {
            holder.rightProgress.setVisibility(View.GONE);
            holder.rightErrorIcon.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(activity, holder.rightAvatar,
                myAvatarUrl, imageParams, null);
        // 点击重发
        holder.rightErrorIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resend(getItem(position), position);
            }
        });
    }

    private void bindPromotion(AccountsChatViewHold holder, ChatModel model,
                               int position) {
        // Promotion text is rendered as HTML below the message when it is present.
        if (!StringUtils.isEmpty(model.promotion)) {
            holder.tipsView.setVisibility(View.VISIBLE);
            holder.tipsView.setHtmlText(model.promotion);
        } else {
            holder.tipsView.setVisibility(View.GONE);
        }
    }

    // 时间
    private void bindTime(TextView timeView, ChatModel model) {
        // isShowTime on the model decides whether the time label is shown; msg_time is a string
        // parsed to a long before it is formatted.
        if (model.isShowTime) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeFormatUtil
                    .formatChatTime(StringUtils
                            .toLong(model.msg_time)));
        } else {
            timeView.setVisibility(View.GONE);
        }
    }
    /**
     * Looks up every row view once when the holder is created; bind methods then toggle each
     * container's visibility.
     */
    protected class AccountsChatViewHold extends BasePtrViewHold {
        TextView hintText;
        TextView timeText;
        //左边的视图
        View leftContainer;
        LoaderImageView leftAvatar;//左边的头布局
        View  leftBubble;//左边的视图
        TextView leftTitle;
        LoaderImageView  leftImage;
        TextView leftContent;
        //右边的view
        View rightContainer;
        LoaderImageView rightAvatar;//右边的头布局
        TextView rightContent;
        ImageView rightErrorIcon;
        ProgressBar rightProgress;

        CustomUrlTextView tipsView;
        View bottomView;
        public AccountsChatViewHold(View itemView, BaseViewHold.OnRecyclerViewItemClickListener mListener) {
            super(itemView, mListener);
            this.hintText= (TextView) itemView.findViewById(R.id.accountschat_item_msgHintTV);
            this.timeText= (TextView) itemView.findViewById(R.id.accountschat_item_time);

            this.leftContainer=itemView.findViewById(R.id.accountschat_item_left_view);
            this.leftAvatar= (LoaderImageView) itemView.findViewById(R.id.accountschat_item_left_headIV);
            this.leftBubble= itemView.findViewById(R.id.accountschat_item_left_contentLL);
            this.leftTitle= (TextView) itemView.findViewById(R.id.accountschat_item_left_titleTV);
            this.leftImage= (LoaderImageView) itemView.findViewById(R.id.accountschat_item_left_imageIV);
            this.leftContent= (TextView) itemView.findViewById(R.id.accountschat_item_left_contentTV);

            this.rightContainer=itemView.findViewById(R.id.accountschat_item_right_view);
            this.rightAvatar= (LoaderImageView) itemView.findViewById(R.id.accountschat_item_right_headIV);
            this.rightContent= (TextView) itemView.findViewById(R.id.accountschat_item_right_contentTV);
            this.rightErrorIcon= (ImageView) itemView.findViewById(R.id.accountschat_item_right_errorIV);
            this.rightProgress= (ProgressBar) itemView.findViewById(R.id.accountschat_item_right_sendPB);

            this.tipsView= (CustomUrlTextView) itemView.findViewById(R.id.accountschat_item_msgTipsCTV);
            this.bottomView=itemView.findViewById(R.id.accountschat_item_bottom_view);
        }
    }
    private String buildAvatarUrl(String uid) {
        // The timestamp query makes the URL differ each time an adapter builds it, but it is fixed
        // for the life of this adapter because avatarUrl is cached.
        return ImageUploaderUtil.getImageUrl("avatar_" + uid)
                + "?" + System.currentTimeMillis();
    }

    private void resend(final ChatModel model, final int position) {
        XiuAlertDialog dialog = new XiuAlertDialog(activity,
                R.string.prompt, R.string.resend_tip);
        dialog.setButtonOkText(R.string.resend);
        // The cancel label is padded with spaces.
        dialog.setButtonCancleText("    取消    ");
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                // First the stored send status is reset with 0, and the row is refreshed from the
                // callback.
                chatController.updateSendStatus2(sessionId, model, 0,
                        new OnNotifationListener() {

                            @Override
                            public void onNitifation(Object obj) {
                                notifyItemChanged(position);
                            }
                        });
                // The message is then created again from the same content and recipient with final
                // argument 1; only the returned model's isSend is read.
                int checkContent = chatController
                        .createTextMessage(model.content, model.msg_to,
                                model.to_name, model.isfake,
                                1,
                                1)
                        .isSend;
                // Only an immediate failure (2) is copied back to the shown row; otherwise the row
                // waits for a later status update.
                if (checkContent == 2) {
                    model.isSend = checkContent;
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();
    }
}
