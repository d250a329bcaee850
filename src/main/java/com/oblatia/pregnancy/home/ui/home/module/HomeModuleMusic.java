/*
 * Home module for prenatal music and stories. bindData runs the base binding and then computes
 * hasContent from the first data item, the controller's media flag and the panels' playback state.
 * When hasContent is false, bindHeader and bindContent do nothing, and onHidden passes the flag to
 * the holder's content visibility. Player and login events go to the adapter once it exists.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.pregnancy.data.HomeDataMusicEduDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.PlayerActionEvent;
import com.oblatia.pregnancy.home.ui.home.adapter.PregnantEduAdapter;
import com.oblatia.pregnancy.home.widget.MusicPanel;
import com.oblatia.pregnancy.home.widget.StoryPanel;

import java.util.List;

/**
 * 胎教音乐
 */
public class HomeModuleMusic extends IHomeModule {

    /**
     * False until bindData has run at least once.
     */
    private boolean hasContent;

    public HomeModuleMusic(Context context, HomeFragmentController controller, int positionIndex) {
        super(context, controller, positionIndex);
        register();
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {
        holder.setContentVisible(hasContent, showTitle);
    }

    @Override
    public int getModuleType() {
        return 11;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder viewHolder, List<? extends IHomeData> dataList, IHomeData data) {
        super.bindData(viewHolder, dataList, data);
        // Requires a non-empty list whose first element is a HomeDataMusicEduDO.
        HomeDataMusicEduDO dataEdu = (HomeDataMusicEduDO) dataList.get(0);
        // True when tips exist, or when home media is shown and there is media data, a set music
        // item or a cached story item. For example, with empty tips and empty media but a cached
        // story, the result equals isHomeMediaShown.
        hasContent = !dataEdu.tipsIsEmpty() || (controller.isHomeMediaShown() && (!dataEdu.mediaIsEmpty() || MusicPanel.isCurrentPlayDOSet() || StoryPanel.hasCachedPlayDO()));
    }

    @Override
    public void bindHeader(String s, boolean b, List<? extends IHomeData> datas, int position) {
        if (hasContent) {
            String title;
            // Role mode 1 gets the story title, and any other mode gets the education title.
            if (controller.getRoleMode3() == 1) {
                title = context.getString(R.string.home_title_story);
            } else {
                title = context.getString(R.string.home_title_edu);
            }
            holder.bindTitle(s, title, b);
        }
    }

    @Override
    public void bindContent(List<? extends IHomeData> datas) {
        if (hasContent) {
            // The adapter is only built when content exists, so the event handlers below skip
            // while it is null.
            if (adapter == null) {
                adapter = new PregnantEduAdapter(context, datas, controller);
            }
            holder.listView.setAdapter(adapter);
        }
    }

    /********************************** 事件相关 **********************************/

    public void onEventMainThread(PlayerActionEvent event) {
        if (adapter != null) {
            PregnantEduAdapter cAdapter = (PregnantEduAdapter) adapter;
            cAdapter.onPlayerAction(event);
            // The list refreshes after a player action. The login handler leaves refreshing to the
            // adapter.
            cAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        if (adapter != null) {
            PregnantEduAdapter cAdapter = (PregnantEduAdapter) adapter;
            cAdapter.onLoginEvent(event);
        }
    }

}
