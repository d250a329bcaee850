package com.oblatia.pregnancy.tools.ui.tools.chunyu;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.chunyu.ChunYuAskImageDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuAskTxtDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatAskDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatBaseDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyVoiceDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.chunyu.ChunYuChatControlller;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuChatEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuCommitAskEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 春雨问诊的对话页：先显示缓存的对话，再向服务器取最新的；可以继续追问文字和图片，听医生的语音回复，
 * 重发没发出去的内容，问题未结束时可以结束问诊。
 */
public class ChunYuChatActivity extends PregnancyToolBaseActivity {
    public static final String EXTRA_PROBLEM_ID = "problem_id";
    public static final String EXTRA_PROBLEM_STATE = "problem_state";
    // 一次最多追加的图片数
    private static final int MAX_IMAGE_COUNT = 3;
    // 追问文字的字数上限
    private static final int MAX_TEXT_COUNT = 500;

    @Inject
    ChunYuChatControlller controller;

    private String problemId;
    private String problemState;
    private ChunYuChatAskDO chatAsk;
    private final List<ChunYuChatBaseDO> chatItems = new ArrayList<ChunYuChatBaseDO>();
    private ChunYuChatAdapter adapter;

    private ListView listView;
    private LoadingView loadingView;
    private LinearLayout inputLayout;
    private EditText inputEdit;
    private TextView sendView;
    private ImageView addImageView;

    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chunyu_chat);
        titleBarCommon.setTitle(R.string.chunyu_doc_title);
        readIntent(getIntent());
        initViews();
        loadData();
    }

    @Override
    protected void initInject() {
        PregnancyToolApp.inject(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
        loadData();
    }

    private void readIntent(Intent intent) {
        problemId = intent.getStringExtra(EXTRA_PROBLEM_ID);
        problemState = intent.getStringExtra(EXTRA_PROBLEM_STATE);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        inputLayout = (LinearLayout) findViewById(R.id.llInput);
        inputEdit = (EditText) findViewById(R.id.ediComment);
        sendView = (TextView) findViewById(R.id.tvSend);
        addImageView = (ImageView) findViewById(R.id.ivAddImage);

        adapter = new ChunYuChatAdapter(this, controller, chatItems);
        adapter.setItemClickListener(new ChunYuChatAdapter.ItemClickListener() {
            @Override
            public void onImageClick(int clickIndex) {
                previewImage(clickIndex);
            }

            @Override
            public void onVoiceClick(ChunYuReplyVoiceDO voiceDO, int clickIndex) {
                playVoice(voiceDO);
            }

            @Override
            public void onResendClick(int clickIndex) {
                resend(clickIndex);
            }

            @Override
            public void onPhoneClick(String phone) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImages();
            }
        });
        updateInputState();
    }

    private void loadData() {
        if (TextUtils.isEmpty(problemId)) {
            finish();
            return;
        }
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.dispatchMainEvent(problemId);
        controller.loadCachedChat(this, problemId);
        if (NetWorkStatusUtils.isNetworkAvailable(this)) {
            controller.loadChatData(this, problemId);
        }
    }

    /**
     * 问题还在进行中（新提问、已分配、已回复）时可以追问和结束问诊
     */
    private boolean isProblemOpen() {
        String state = chatAsk != null && !TextUtils.isEmpty(chatAsk.getStatus()) ? chatAsk.getStatus() : problemState;
        return "n".equals(state) || "a".equals(state) || "s".equals(state) || "v".equals(state);
    }

    private void updateInputState() {
        boolean open = isProblemOpen();
        inputLayout.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open && chatAsk != null) {
            titleBarCommon.setRightText(getString(R.string.chunyu_finish));
            titleBarCommon.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAsk();
                }
            });
        } else {
            titleBarCommon.setRightText("");
            titleBarCommon.setRightTextListener(null);
        }
    }

    private void closeAsk() {
        if (chatAsk == null) {
            return;
        }
        controller.closeAsk(chatAsk);
        chatAsk.setStatus("c");
        problemState = "c";
        updateInputState();
        chatItems.add(controller.buildCloseAskNotice(0));
        adapter.notifyDataSetChanged();
    }

    private void sendText() {
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, getString(R.string.chunyu_ask_no_content));
            return;
        }
        if (content.length() > MAX_TEXT_COUNT) {
            ToastUtils.showToast(this, getString(R.string.chunyu_editor_too_long, MAX_TEXT_COUNT));
            return;
        }
        ChunYuAskTxtDO askText = new ChunYuAskTxtDO();
        askText.setMsgType(5);
        askText.setContent(content);
        askText.setStatus(1);
        askText.setTime(System.currentTimeMillis());
        chatItems.add(askText);
        adapter.notifyDataSetChanged();
        listView.setSelection(chatItems.size() - 1);
        inputEdit.setText("");
        controller.commitTextAsk(this, problemId, askText);
    }

    private void pickImages() {
        PregnancyToolDock.enterToolActivity.startSelectAndUploadPic(this, false, MAX_IMAGE_COUNT, new OnSelectPhotoListener() {
            @Override
            public void onResultSelectCompressPath(List<String> paths) {
                if (paths == null || paths.isEmpty()) {
                    return;
                }
                List<ChunYuAskImageDO> askImages = new ArrayList<ChunYuAskImageDO>();
                long now = System.currentTimeMillis();
                for (String path : paths) {
                    ChunYuAskImageDO image = new ChunYuAskImageDO();
                    image.setMsgType(3);
                    image.setImageUrl(path);
                    image.setStatus(1);
                    image.setTime(now);
                    askImages.add(image);
                }
                chatItems.addAll(askImages);
                adapter.notifyDataSetChanged();
                listView.setSelection(chatItems.size() - 1);
                controller.uploadAskImages(ChunYuChatActivity.this, problemId, askImages);
            }
        });
    }

    private void resend(int index) {
        if (index < 0 || index >= chatItems.size()) {
            return;
        }
        ChunYuChatBaseDO item = chatItems.get(index);
        if (item instanceof ChunYuAskTxtDO) {
            ChunYuAskTxtDO askText = (ChunYuAskTxtDO) item;
            askText.setStatus(1);
            adapter.notifyDataSetChanged();
            controller.commitTextAsk(this, problemId, askText);
        } else if (item instanceof ChunYuAskImageDO) {
            ChunYuAskImageDO image = (ChunYuAskImageDO) item;
            image.setStatus(1);
            adapter.notifyDataSetChanged();
            List<ChunYuAskImageDO> images = new ArrayList<ChunYuAskImageDO>();
            images.add(image);
            controller.uploadAskImages(this, problemId, images);
        }
    }

    private void previewImage(int index) {
        ArrayList<PreviewImageModel> images = new ArrayList<PreviewImageModel>();
        int position = 0;
        for (int i = 0; i < chatItems.size(); i++) {
            ChunYuChatBaseDO item = chatItems.get(i);
            String url = item instanceof ChunYuAskImageDO ? ((ChunYuAskImageDO) item).getImageUrl() : null;
            if (url == null && item.getMsgType() == 0) {
                url = item.getIconUrl();
            }
            if (url != null) {
                if (i == index) {
                    position = images.size();
                }
                PreviewImageModel model = new PreviewImageModel();
                model.isLocal = !url.startsWith("http");
                model.url = url;
                images.add(model);
            }
        }
        if (!images.isEmpty()) {
            PreviewImageActivity.enterActivity(this, true, true, 1, images, position, null);
        }
    }

    private void playVoice(ChunYuReplyVoiceDO voice) {
        if (voice == null || TextUtils.isEmpty(voice.getContent())) {
            return;
        }
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(voice.getContent());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, getString(R.string.play_error));
            releasePlayer();
            return;
        }
        if (!voice.getReaded()) {
            voice.setReaded(true);
            controller.markVoiceReaded(voice.getId());
            adapter.notifyDataSetChanged();
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    /**
     * 对话数据（缓存或服务器）
     */
    public void onEventMainThread(ChunYuChatEvent event) {
        if (event.chatAskDO != null) {
            chatAsk = event.chatAskDO;
        }
        if (event.chatObjects != null && !event.chatObjects.isEmpty()) {
            chatItems.clear();
            chatItems.addAll(event.chatObjects);
            adapter.notifyDataSetChanged();
            listView.setSelection(chatItems.size() - 1);
            loadingView.setStatus(0);
        } else if (chatItems.isEmpty()) {
            loadingView.setStatus(NetWorkStatusUtils.isNetworkAvailable(this) ? LoadingView.STATUS_NODATA : LoadingView.STATUS_NONETWORK);
        }
        if (event.unreadVoiceList != null && !event.unreadVoiceList.isEmpty()) {
            controller.downloadVoices(this, event.unreadVoiceList);
        }
        updateInputState();
    }

    /**
     * 追问的结果：成功的标为已发送，失败的显示重发
     */
    public void onEventMainThread(ChunYuCommitAskEvent event) {
        boolean success = event.result != null && event.result.getError() == 0;
        int status = success ? 0 : 2;
        if (event.askText != null) {
            event.askText.setStatus(status);
        }
        if (event.askImages != null) {
            for (ChunYuAskImageDO image : event.askImages) {
                image.setStatus(status);
            }
        }
        if (!success && event.result != null && !TextUtils.isEmpty(event.result.getError_msg())) {
            ToastUtils.showToast(this, event.result.getError_msg());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }
}
