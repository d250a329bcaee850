/*
 * Detail page for one media item, configured by arguments read in onCreateView before initView
 * picks a layout. For music (mediaType 0) it shows a circular cover that spins while this same
 * item is playing, and PlayerActionEvent starts, pauses or stops the spin. For stories it asks
 * StoryController for the text, and the text comes back through StoryDetailEvent, matched by media
 * id. The infinite animator is cancelled in onDestroyView.
 */
package com.oblatia.pregnancy.home.ui.tools;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.controller.StoryController;
import com.oblatia.pregnancy.home.event.PlayerActionEvent;
import com.oblatia.pregnancy.home.event.StoryDetailEvent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import javax.inject.Inject;

/**
 * 音乐/故事详情页
 */
public class MusicStoryDetailFragment extends PregnancyHomeBaseFragment{

    /**
     * initView and both event handlers call getId on this, so the "media" argument must be
     * supplied.
     */
    private MediaDO media;
    private int position;
    /**
     * Only 0 selects the music layout; any other value, including an absent argument, selects the
     * story layout.
     */
    private int mediaType; //0为音乐，其余为故事
    private LoaderImageView albumImage;
    private TextView contentText;
    private LinearLayout emptyContentLayout;
    @Inject
    StoryController mStoryController;
    private RelativeLayout contentLayout;
    private ImageLoadParams imageLoadParams;
    private String coverUrl;
    private ScrollView contentScrollView;

    public MusicStoryDetailFragment(){
    }


    /**
     * 专辑Id
     */
    private int albumId;

    /**
     * 专辑类型
     */
    private int albumType;
    private LinearLayout feedbackLayout;
    private ImageView feedbackImage;
    /**
     * -1 hides the music source label, and -2 hides the story source label; any other value shows
     * them.
     */
    private int contentType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.music_story_detail_item, null);
        // Arguments are read before initView because initView branches on mediaType and
        // contentType.
        if(getArguments() != null) {
            mediaType = getArguments().getInt("media_type", 0);
            media = getArguments().getParcelable("media");
            coverUrl = getArguments().getString("cover_url", "");
            albumId = getArguments().getInt("album_id", 0);
            albumType = getArguments().getInt("album_type", 0);
            position = getArguments().getInt("position");
            contentType = getArguments().getInt("content_type",0);
        }
        imageLoadParams = new ImageLoadParams();
        // The cover is requested as a 280dp square with circular cropping, which matches the
        // spinning disc look.
        imageLoadParams.width = imageLoadParams.height = DeviceUtils.dp2px(getContext(), 280.0F);
        imageLoadParams.circle = true;
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView(){
        // The animator repeats forever, so it is cancelled here to stop it driving a view that is
        // being torn down.
        if (rotateAnimator != null){
            rotateAnimator.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void initView(View view){
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        contentScrollView=(ScrollView)view.findViewById(R.id.content_scrollView);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        emptyContentLayout = (LinearLayout) view.findViewById(R.id.ll_empty_content);
        albumImage = (LoaderImageView) view.findViewById(R.id.iv_album);
        feedbackLayout = (LinearLayout) view.findViewById(R.id.llFeedback);
        feedbackImage = (ImageView) view.findViewById(R.id.ivFeedback);
        storySourceText = (TextView) view.findViewById(R.id.tv_story_source_form);
        musicSourceText=(TextView)view.findViewById(R.id.tv_music_source_form);
        if (mediaType == 0){
            contentLayout.setVisibility(View.GONE);
            emptyContentLayout.setVisibility(View.GONE);
            albumImage.setVisibility(View.VISIBLE);

            musicSourceText.setVisibility(contentType!=-1?View.VISIBLE:View.GONE);
            ImageLoader.getInstance().displayImage(getContext(), albumImage, coverUrl, imageLoadParams, null);


            // One full turn every 30 000 ms with a linear interpolator and RESTART, so each lap
            // runs at a constant 12 degrees per second and 360 flows into 0 without a jump.
            rotateAnimator = ObjectAnimator.ofFloat(albumImage, "rotation", new float[]{0, 360});
            rotateAnimator.setDuration(30000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);

            // Spin starts at once only if the player is playing, its list type is 0, and its
            // current media has this page's id; failures of the remote service call are only
            // logged.
            if (MusicUtils.isPlaying() == true){
                try {
                    if (MusicUtils.musicService.getCurrentListType() == 0){
                        MediaDO mediaDO = MusicUtils.getCurrentMedia();
                        if (media.getId() == mediaDO.getId()){
                            startRotation();
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            contentLayout.setVisibility(View.VISIBLE);
            albumImage.setVisibility(View.GONE);

            storySourceText.setVisibility(contentType==-2?View.GONE:View.VISIBLE);
            // The text is loaded only when a network is available, and the result arrives later in
            // onEventMainThread(StoryDetailEvent). Offline, the empty view is shown and feedback
            // is hidden.
            if (NetWorkStatusUtils.isNetworkAvailable(getContext())){
                mStoryController.loadStoryDetail(albumType, media.getId(), albumId);
            }else{
                contentScrollView.setVisibility(View.GONE);
                emptyContentLayout.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.GONE);
            }
        }

        feedbackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback sends the current playing info together with this page's title.
                mStoryController.openFeedback(getContext(), MusicUtils.getPlayingInfo(), media.getMediaTitle());
            }
        });

    }

    /**
     * Events for other media ids are ignored, so each page reacts only to its own item. Empty or
     * null ext_info is treated as having no content.
     */
    public void onEventMainThread(StoryDetailEvent event){
        MediaDO eventMedia = event.media;
        if (eventMedia != null){
            if (eventMedia.getId() == media.getId()){
                if (!TextUtils.isEmpty(eventMedia.getExt_info())) {
                    contentScrollView.setVisibility(View.VISIBLE);
                    emptyContentLayout.setVisibility(View.GONE);
                    contentText.setText(eventMedia.getExt_info());
                    feedbackLayout.setVisibility(View.VISIBLE);
                }else{
                    contentScrollView.setVisibility(View.GONE);
                    emptyContentLayout.setVisibility(View.VISIBLE);
                    feedbackLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private ObjectAnimator rotateAnimator;
    private TextView storySourceText;
    private TextView musicSourceText;

    /**
     *停止动画
     */
    public void stopRotation(){
        if (rotateAnimator == null){
            return;
        }
        if (rotateAnimator.isRunning()){
            rotateAnimator.end();
        }
    }
    /**
     *开始动画
     */
    public void startRotation(){
        if (rotateAnimator == null){
            return;
        }
        if (rotateAnimator.isRunning()){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                rotateAnimator.resume();
            }else{
                rotateAnimator.start();
            }

        }else{
            rotateAnimator.start();
        }
    }
    /**
     *暂停动画
     */
    public void pauseRotation(){
        if (rotateAnimator == null){
            return;
        }
        if (rotateAnimator.isRunning()){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                rotateAnimator.pause();
            }else{
                rotateAnimator.end();
            }
        }
    }



    /**
     * Only type 0 events are handled, and of those only action 1. For this page's item, the spin
     * follows the player state: playing starts it and otherwise it pauses. Any other item means a
     * different track is active, so the spin stops.
     */
    public void onEventMainThread(PlayerActionEvent event){
        if(event.type == 0){
            MediaDO mediaDO = event.media;
            switch (event.action){
                case 1:
                    if (media.getId() == mediaDO.getId()){
                        if (MusicUtils.isPlaying()){
                            startRotation();
                        }else{
                            pauseRotation();
                        }
                    }else{
                        stopRotation();
                    }
                    break;
            }
        }
    }
}
