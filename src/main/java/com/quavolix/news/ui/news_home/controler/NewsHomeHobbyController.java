/*
 * Sends the user's hobby tag choices and fetches hobby cards through NewsHomeHobbyManager,
 * reporting results as events on the default EventBus rather than as return values. Each request
 * is stored in pendingCalls under a caller key so cancelRequests can cancel all calls whose key
 * starts with a given prefix, and the callbacks remove their entry when they finish. The hasMore
 * flag is shared across all loadHobbyCard calls: once a response reports no more data, later loads
 * send nothing. The single instance is built through a holder class, and the manager is created
 * with the context inherited from NewsBaseController.
 */
package com.quavolix.news.ui.news_home.controler;

import com.quavolix.news.base.NewsBaseController;
import com.quavolix.news.ui.news_home.event.NewsHomeHobbyGetSuccessEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeHobbyUploadeResponseEvent;
import com.quavolix.news.ui.news_home.hobby_tag.HobbyTagModel;
import com.quavolix.news.ui.news_home.manager.NewsHomeHobbyManager;
import com.quavolix.news.ui.news_home.model.HobbyModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.IBaseCall;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NewsHomeHobbyController extends NewsBaseController {

    private NewsHomeHobbyManager manager;

    /**
     * A put with an existing key replaces the earlier call, which can then no longer be cancelled
     * through this map.
     */
    private HashMap<String, IBaseCall> pendingCalls;

    /**
     * Starts true and changes only when a card response carries items.
     */
    private boolean hasMore = true;

    public static NewsHomeHobbyController getRequester() {
        return Holder.instance;
    }

    static class Holder {
        static final NewsHomeHobbyController instance = new NewsHomeHobbyController();
    }

    private NewsHomeHobbyController() {
        pendingCalls = new HashMap<String, IBaseCall>();
        manager = new NewsHomeHobbyManager(context);
    }

    /**
     * Null or empty tags send nothing and post no event. The tag ids go as a list under "tag_id";
     * both outcomes post an upload event with the same traceId, cardType, position and changeNext,
     * differing only in success, so subscribers must check that field.
     */
    public void uploadHobbyTags(final String key, Collection<HobbyTagModel> hobbyTags, final boolean changeNext, final int position, final int cardType, final String traceId) {
        if (hobbyTags == null || hobbyTags.isEmpty()) {
            return;
        }
        try {
            HashMap<String, Object> params = new HashMap<>();
            ArrayList<Integer> l = new ArrayList<Integer>();
            for (HobbyTagModel hob : hobbyTags) {
                l.add(hob.getId());
            }
            params.put("tag_id", l);

            Call<NetResponse<Object>> call = manager.submitHobbyTags(params, new SimpleCallBack<Object>() {
                @Override
                public void onSuccess(NetResponse<Object> netResponse, Object result) {
                    pendingCalls.remove(key);
                    NewsHomeHobbyUploadeResponseEvent event = new NewsHomeHobbyUploadeResponseEvent(traceId, cardType);
                    event.position = position;
                    event.changeNext = changeNext;
                    event.success = true;
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(Call<NetResponse<Object>> call, Throwable throwable) {
                    pendingCalls.remove(key);
                    NewsHomeHobbyUploadeResponseEvent event = new NewsHomeHobbyUploadeResponseEvent(traceId, cardType);
                    event.position = position;
                    event.changeNext = changeNext;
                    event.success = false;
                    EventBus.getDefault().post(event);
                }
            });
            pendingCalls.put(key, call);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While hasMore is false, no request is made and no event is posted.
     */
    public void loadHobbyCard(final String key, final int position, final int mFolderType, final String traceId, final int id) {
        try {
            if (hasMore) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("card_id", id);

                Call<NetResponse<ArrayList<HobbyModel>>> call = manager.fetchHobbyList(params, new SimpleCallBack<ArrayList<HobbyModel>>() {
                    @Override
                    public void onSuccess(NetResponse<ArrayList<HobbyModel>> netResponse, ArrayList<HobbyModel> result) {
                        handleCards(netResponse, result);

                    }

                    @Override
                    public void onFailure(Call<NetResponse<ArrayList<HobbyModel>>> call, Throwable throwable) {
                        // A failure removes the entry but posts no event, so subscribers hear
                        // nothing.
                        pendingCalls.remove(key);
                    }

                    // Only the first model is used. An event is posted only when it has items, and
                    // hasMore is updated only then; otherwise the entry is still removed without
                    // an event.
                    public void handleCards(NetResponse<ArrayList<HobbyModel>> netResponse, ArrayList<HobbyModel> hobbyModels) {
                        if (hobbyModels != null && hobbyModels.size() > 0) {
                            NewsHomeHobbyGetSuccessEvent event = new NewsHomeHobbyGetSuccessEvent(traceId, mFolderType);
                            event.position = position;
                            HobbyModel hobbyModel = hobbyModels.get(0);
                            if (hobbyModel.getItems() != null && hobbyModel.getItems().size() > 0) {
                                TalkModel talkModel = new TalkModel();
                                talkModel.title = hobbyModel.getTitle();
                                talkModel.hobby = hobbyModel.getItems();
                                talkModel.content = hobbyModel.getContent();
                                talkModel.id = hobbyModel.getId();
                                hasMore = hobbyModel.hasMoreData();
                                event.talkModel = talkModel;
                                EventBus.getDefault().post(event);
                            }
                        }
                        pendingCalls.remove(key);
                    }
                });
                pendingCalls.put(key, call);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by prefix, so key "feed" cancels "feed_1" and "feed_2"; Iterator.remove deletes
     * during the loop without a ConcurrentModificationException.
     */
    public void cancelRequests(String key) {
        Iterator<Map.Entry<String, IBaseCall>> iterator = pendingCalls.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, IBaseCall> entry = iterator.next();
            if (entry.getKey().startsWith(key)) {
                IBaseCall call = entry.getValue();
                call.cancel();
                iterator.remove();
            }
        }
    }
}
