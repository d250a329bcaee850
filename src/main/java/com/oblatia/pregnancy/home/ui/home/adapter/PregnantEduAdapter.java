/*
 * Shows the home card that holds an education-tip cell beside story and music player panels, all
 * three sized to a third of the usable screen width. The constructor fixes that width and whether
 * panels are allowed. bindViewHolder fills the tip from the first item and shows each panel either
 * from the item's media or from media the panel class already holds. The adapter keeps the most
 * recently bound panels, so onPlayerAction can update their play state or trigger a rebind, and
 * onLoginEvent can drop the current media when the account changes.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.EduTipDO;
import com.oblatia.pregnancy.data.HomeDataMusicEduDO;
import com.oblatia.pregnancy.data.HomeMediaData;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.MediaPlayDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.event.PlayerActionEvent;
import com.oblatia.pregnancy.home.widget.MusicPanel;
import com.oblatia.pregnancy.home.widget.StoryPanel;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页-孕妈宝典、胎教音乐Adapter
 */
public class PregnantEduAdapter extends HomeModuleListAdapter {
    /**
     * Pixel width shared by the tip cell and both panels; it is computed once in the constructor,
     * so later screen-size changes do not reach this instance.
     */
    private int itemWidth;
    private boolean tipsShown = false;
    /**
     * musicShown and storyShown become true the first time their panel is made visible and are
     * never reset; onPlayerAction reads them to decide whether a rebind is needed.
     */
    private boolean musicShown = false;
    private boolean storyShown =false;
    /**
     * Read once from the controller at construction; when false, no panel is bound and play events
     * never trigger a rebind.
     */
    private boolean panelsEnabled;
    /**
     * Panels of the holder bound most recently, null until a bind with panels enabled; player and
     * login events act on these.
     */
    private MusicPanel musicPanel;
    private StoryPanel storyPanel;

    public PregnantEduAdapter(Context context, List<? extends IHomeData> dataList, HomeFragmentController controller) {
        super(context, dataList, controller);
        panelsEnabled = this.controller.isHomeMediaShown();
        // Side padding and the two gaps are removed before dividing among three cells. Example: a
        // 1080 px screen where dip2px gives 45 px for 15 dp and 15 px for 5 dp yields (1080 - 90 -
        // 30) / 3 = 320 px.
        int padding = DeviceUtils.dip2px(context, 15f) * 2;
        int spacing = DeviceUtils.dip2px(context, 5f) * 2;
        int width = DeviceUtils.getScreenWidth(context);
        itemWidth = (width - padding - spacing) / 3;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cp_home_lv_item_pregnant_edu;
    }

    @Override
    public IHomeViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(final int position, View convertView, IHomeViewHolder holder) {
        ViewHolder mHolder = (ViewHolder) holder;
        ViewGroup.LayoutParams tipLp = mHolder.eduTipLayout.getLayoutParams();
        // Width is set only when layout params already exist; otherwise this cell's width is left
        // untouched here.
        if (tipLp != null){
            tipLp.width = itemWidth;
            mHolder.eduTipLayout.setLayoutParams(tipLp);
        }

        ViewGroup.LayoutParams musicLp = mHolder.musicPanel.getLayoutParams();
        if(musicLp != null){
            musicLp.width = itemWidth;
            mHolder.musicPanel.setLayoutParams(musicLp);
        }

        ViewGroup.LayoutParams storyLp = mHolder.storyPanel.getLayoutParams();
        if (storyLp != null){
            storyLp.width = itemWidth;
            mHolder.storyPanel.setLayoutParams(storyLp);
        }
        // Every bind reads the first item, whatever the position, so each row shows the same
        // HomeDataMusicEduDO; an item of another type throws ClassCastException.
        HomeDataMusicEduDO modelMusicEdu = (HomeDataMusicEduDO) items.get(0);
        // 处理孕妈宝典数据
        final EduTipDO eduTip = modelMusicEdu.getEdu_tips();
        // The tip is shown only when it exists and has a detail URL; an image URL alone is not
        // enough, and otherwise the cell is hidden.
        if (null != eduTip && !StringUtils.isNull(eduTip.getTips_url())) {
            ImageLoadParams mImageLoadParams = new ImageLoadParams();
            mImageLoadParams.placeholder = mImageLoadParams.retryPlaceholder = R.color.black_f;
            mImageLoadParams.failPlaceholder = R.color.black_f;
            mImageLoadParams.width = itemWidth;
            // The image height is fixed at 154 dp while its width follows the computed cell width.
            mImageLoadParams.height = DeviceUtils.dip2px(context, 154f);

            String url = eduTip.getImg();
            // Only a non-empty image URL is rewritten to a thumbnail URL sized by the cell width;
            // an empty or null one is passed to the loader as is.
            if (!TextUtils.isEmpty(url)) {
                url = UrlUtil.getThumbImageUrl(context, url, mImageLoadParams.width, mImageLoadParams.width, mImageLoadParams.width);
            }
            ImageLoader.getInstance().displayImage(context, mHolder.tipIcon, url, mImageLoadParams, null);
            mHolder.tipTitle.setText(eduTip.getTitle());
            mHolder.tipContent.setText(context.getString(R.string.pre_title_tip));
            mHolder.tipContent.setBackgroundColor(Color.parseColor("#B363C3EB"));
            mHolder.eduTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen takes a list, so the single tip is wrapped in a
                    // one-element SerializableList. The screen title is the story title in mode 1
                    // and the education title in every other mode.
                    TipsDetailDO tddo = new TipsDetailDO(eduTip.getTips_id(), eduTip.getTitle(), eduTip.getTips_url(), eduTip.getImg(),
                            eduTip.getDescription());

                    List<TipsDetailDO> data = new ArrayList<>();
                    data.add(tddo);

                    SerializableList<TipsDetailDO> tipsDetailDOListWrapper = new SerializableList<TipsDetailDO>(data);
                    controller.getTipsStub().goTipsDetailsActivity(context, tipsDetailDOListWrapper, "",  controller.getMode() == 1 ? context.getString(R.string.home_title_story) : context.getString(R.string.home_title_edu));

                    Map<String, String> mapAnalysis = new HashMap<>();
                    // The mode is sent as text, so mode 1 is logged as "1".
                    mapAnalysis.put("mode", String.valueOf(controller.getMode()));
                    AnalysisClickAgent.onEventWithParams(PregnancyHomeApp.getContext(), "", mapAnalysis);
                    PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_EDU_TIPS);
                    if (tddo != null) {
                        // Exposure is reported with the tip id as a string and the adapter
                        // position captured at bind time.
                        controller.reportTipsExposure(context, String.valueOf(eduTip.getTips_id()), true, position, "");
                    }

                }
            });
            mHolder.eduTipLayout.setVisibility(View.VISIBLE);
            tipsShown = true;
        } else {
            mHolder.eduTipLayout.setVisibility(View.GONE);
        }
        // With panels disabled, neither panel is touched, so each keeps whatever visibility it
        // already had.
        if (panelsEnabled) {
            mHolder.storyPanel.setCondition("home");
            HomeMediaData story = modelMusicEdu.getStory();
            // Story data from the item comes first. Without it, the panel is still shown when
            // StoryPanel already holds a cached play object; when neither applies, the panel is
            // left as it was.
            if (story != null){
                MediaPlayDO storyPlayDO = new MediaPlayDO(story.getAlbumId(), 3);
                storyPlayDO.setMediaDO(	story);
                mHolder.storyPanel.setPreViewInfo(storyPlayDO);
                mHolder.storyPanel.updatePlayState(true);
                mHolder.storyPanel.setVisibility(View.VISIBLE);
                storyShown = true;
            } else if (StoryPanel.hasCachedPlayDO()) {
                mHolder.storyPanel.updatePlayState(true);
                mHolder.storyPanel.setVisibility(View.VISIBLE);
                storyShown = true;
            }

            // The adapter fields now point at this holder's panels, so only the last bound row
            // receives player and login events.
            storyPanel = mHolder.storyPanel;
           musicPanel = mHolder.musicPanel;
            // 音乐
            mHolder.musicPanel.setCondition("home");

            // The music panel uses the same order: item data first, then MusicPanel's current play
            // object.
            HomeMediaData music = modelMusicEdu.getMusic();
            if (music != null){
                MediaPlayDO musicPlayDO = new MediaPlayDO(music.getAlbumId(), 3);
                musicPlayDO.setMediaDO(	music);
                mHolder.musicPanel.setPreViewInfo(musicPlayDO);
                mHolder.musicPanel.updatePlayState(true);
                mHolder.musicPanel.setVisibility(View.VISIBLE);
                musicShown = true;
            } else if (MusicPanel.isCurrentPlayDOSet()) {
                mHolder.musicPanel.updatePlayState(true);
                mHolder.musicPanel.setVisibility(View.VISIBLE);
                musicShown = true;
            }
        }

    }

    /**
     * Null events are ignored, as are actions other than 1 and 2 and media types other than 0 and
     * 1; panel fields are null-checked because no bind may have happened yet.
     */
    public void onPlayerAction(PlayerActionEvent event) {
        if (event == null) {
            return;
        }
        // action 1: back to home, 2: play state changed; media type 0: music, 1: story
        switch (event.action) {
            case 1:
                // For action 1 the matching panel gets updatePlayState(false), the opposite of the
                // true passed during bind.
                if (event.mediaType == 0) {
                    if (musicPanel != null) {
                        musicPanel.updatePlayState(false);
                    }
                } else if (event.mediaType == 1) {
                    if (storyPanel != null) {
                        storyPanel.updatePlayState(false);
                    }
                }
                break;
            case 2:
                if(event.mediaType == 1){
                    if (storyPanel != null) {
                        storyPanel.updatePlayState(true);
                    }
                    // A story panel that was never shown gets a full rebind when its play state
                    // changes, so bindViewHolder re-checks hasCachedPlayDO and can make the panel
                    // visible.
                    if (!storyShown && panelsEnabled){
                        notifyDataSetChanged();
                    }
                }else if (event.mediaType == 0){
                    if (musicPanel != null) {
                        musicPanel.updatePlayState(true);
                    }
                    // The music panel follows the same rebind rule, re-checked through
                    // isCurrentPlayDOSet.
                    if(!musicShown && panelsEnabled){
                        notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Acts only when the account changed: both panels and the shared MusicUtils.currentMedia lose
     * their current media. The event itself must be non-null.
     */
    public void onLoginEvent(LoginEvent event){
        if (event.isAccountChanged){
            if (musicPanel != null)
            musicPanel.setCurrentPlayDO(null);
            if(storyPanel != null)
            storyPanel.setCurrentPlayDO(null);
            MusicUtils.currentMedia = null;
        }
    }

    /**
     * Looks up the tip views and both panels once per row view, so bind only updates them.
     */
    class ViewHolder extends IHomeViewHolder {
        private LoaderImageView tipIcon;
        private TextView tipTitle;
        private TextView tipContent;
        private RelativeLayout eduTipLayout;
        private MusicPanel musicPanel;
        private StoryPanel storyPanel;
        public ViewHolder(View view) {
            super(view);
            eduTipLayout = (RelativeLayout) view.findViewById(R.id.rl_edu_tip);
            tipIcon = (LoaderImageView) view.findViewById(R.id.ivicon_tip);
            tipTitle = (TextView) view.findViewById(R.id.tvtitle_tip);
            tipContent = (TextView) view.findViewById(R.id.tvcontent_tip);
            storyPanel = (StoryPanel) view.findViewById(R.id.story_panel);
            musicPanel = (MusicPanel) view.findViewById(R.id.music_panel);
        }

    }
}
