/*
 * Turns the global search response into a flat list of adapter items for paged loading. load
 * records the keyword, then sends the keyword, type, current page and entry channel through
 * SearchManager. map converts each typed result group into entity objects, and ensureHasNext
 * decides whether another page exists. Forum, eat and do groups are wrapped into one list entity
 * on the main results screen but flattened item by item on SearchResultMoreActivity. preRefresh
 * resets page to the first page before a refresh.
 */
package com.oblatia.globalsearch.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.levylin.loader.listener.OnLoadListener;
import com.levylin.loader.model.impl.ListModel;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.globalsearch.activity.SearchResultMoreActivity;
import com.oblatia.globalsearch.entity.CanDoItem;
import com.oblatia.globalsearch.entity.CanDoListEntity;
import com.oblatia.globalsearch.entity.CanEatItem;
import com.oblatia.globalsearch.entity.CanEatListEntity;
import com.oblatia.globalsearch.entity.CircleItem;
import com.oblatia.globalsearch.entity.CircleListEntity;
import com.oblatia.globalsearch.entity.KnowItem;
import com.oblatia.globalsearch.entity.RecommendEntity;
import com.oblatia.globalsearch.entity.SearchResultEntity;
import com.oblatia.globalsearch.entity.SearchResultItem;
import com.oblatia.globalsearch.entity.ToolsItem;
import com.oblatia.globalsearch.entity.TopicItem;
import com.oblatia.globalsearch.entity.UserItem;
import com.oblatia.globalsearch.manager.SearchManager;
import com.oblatia.globalsearch.proxy.GlobalSearch2HomeStub;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.sdk.common.http.mountain.Call;

import java.util.ArrayList;
import java.util.List;

public class SearchResultDataModel extends ListModel<SearchResultEntity, MultiItemEntity> {

    /**
     * These tags are compared with each result group's getType in map and ensureHasNext; in map, a
     * group whose tag matches none of them is dropped.
     */
    private static final String TYPE_ALL = "all";       //全部
    private static final String TYPE_FORUM = "forum";
    private static final String TYPE_USER = "user";     //个人
    private static final String TYPE_TOPIC = "topic";   //话题
    private static final String TYPE_VIDEO = "video";   //视频
    private static final String TYPE_RELATE = "relate"; //相关
    private static final String TYPE_KNOW = "know";     //百科知识
    private static final String TYPE_EAT = "eat";       //吃这个
    private static final String TYPE_DO = "do";         //做这个
    private static final String TYPE_TOOL = "tool";     //工具

    public static final String SEARCH_EMPTY_CODE = "401";

    public static final String KEY_FROM = "from";

    /**
     * Entry channels passed to setFrom and sent to the server as the from parameter; FROM_HOME is
     * the default.
     */
    public static final int FROM_HOME = 1;        //首页搜索
    public static final int FROM_CIRCLE = 2;      //圈子分类搜索
    public static final int FROM_GRIDVIEW = 3;    //九宫格搜索
    public static final int FROM_TODAY_KONWLEDGE = 5;    //今日知识搜索入口
    public static final int FROM_ASK_ANSWER = 6;    //问答搜索入口

    private int from = FROM_HOME;        //搜索渠道

    private SearchManager mSearchManager;
    /**
     * Decides in map whether forum, eat and do groups are wrapped into one entity or flattened.
     */
    private boolean isMoreActivity;

    /**
     * Page numbers start at 1; the inherited page field is set to this in the constructor and
     * again in preRefresh.
     */
    private int firstPage = 1;
    private String keyword;
    private int type;

    private Call mCall;

    /**
     * 因为格式是Object,只能自己去解析
     */
    private Gson gson = new Gson();

    /**
     * Set to the list passed in each ensureHasNext call.
     */
    private List<MultiItemEntity> mapList;

    public SearchResultDataModel(Context context, List<MultiItemEntity> list, int type) {
        super(list);
        this.type = type;
        this.page = firstPage;
        mSearchManager = SearchManager.getInstance();
        // The screen type is checked once here, so a model keeps the layout rule of the context it
        // was built with for its whole life.
        isMoreActivity = context instanceof SearchResultMoreActivity;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected boolean ensureHasNext(SearchResultEntity data, List<MultiItemEntity> list) {
        mapList = list;
        List<SearchResultItem> datas = data.getDocs();
        if (null == datas || datas.isEmpty()) {
            return false;
        }
        for (int i = datas.size() - 1; i >= 0; i--) {
            SearchResultItem item = datas.get(i);
            if (!item.getType().equals(TYPE_RELATE)) {
                return item.isMore();
            }
        }
        return false;
    }

    @Override
    public List<MultiItemEntity> map(SearchResultEntity data) {
        List<MultiItemEntity> list = new ArrayList<>();
        List<SearchResultItem> datas = data.getDocs();
        if (null == datas) {
            return list;
        }
        for (SearchResultItem item : datas) {
            // Items arrive as untyped objects, so they are written back to JSON with Gson and read
            // again with fastjson as the class that the group's type calls for.
            String json = gson.toJson(item.getItems());
            boolean isMore = item.isMore();
            int searchType = item.getSearch_type();
            switch (item.getType()) {
                // All, topic and video groups are each parsed as TopicItem and added one by one.
                case TYPE_ALL:
                case TYPE_TOPIC:
                    List<TopicItem> topics = JSON.parseArray(json, TopicItem.class);
                    // A null or empty parse result adds nothing, so an empty group leaves no item
                    // or wrapper behind; the same check guards every case below.
                    if (null != topics && !topics.isEmpty()) {
                        list.addAll(topics);
                    }
                    break;
                case TYPE_VIDEO:
                    List<TopicItem> videos = JSON.parseArray(json, TopicItem.class);
                    if (null != videos && !videos.isEmpty()) {
                        list.addAll(videos);
                    }
                    break;
                case TYPE_FORUM:
                    List<CircleItem> circles = JSON.parseArray(json, CircleItem.class);
                    if (null != circles && !circles.isEmpty()) {
                        // On the main results screen the whole forum group becomes one
                        // CircleListEntity that keeps the group's search type and more flag; on
                        // the more screen each circle is added on its own.
                        if (!isMoreActivity) {
                            CircleListEntity entity = new CircleListEntity(searchType, circles, isMore);
                            list.add(entity);
                        } else {
                            list.addAll(circles);
                        }
                    }
                    break;
                case TYPE_USER:
                    List<UserItem> users = JSON.parseArray(json, UserItem.class);
                    if (null != users && !users.isEmpty()) {
                        list.addAll(users);
                    }
                    break;
                case TYPE_RELATE:
                    // Relate items are plain strings and collapse into a single RecommendEntity on
                    // either screen.
                    List<String> recommends = JSON.parseArray(json, String.class);
                    if (null != recommends && !recommends.isEmpty()) {
                        RecommendEntity recommendEntity = new RecommendEntity(recommends);
                        list.add(recommendEntity);
                    }
                    break;
                case TYPE_KNOW:
                    List<KnowItem> knows = JSON.parseArray(json, KnowItem.class);
                    if (null != knows && !knows.isEmpty()) {
                        list.addAll(knows);
                    }
                    break;
                case TYPE_EAT:
                    List<CanEatItem> canEats = JSON.parseArray(json, CanEatItem.class);
                    if (null != canEats && !canEats.isEmpty()) {
                        if (!isMoreActivity) {
                            CanEatListEntity eatEntity = new CanEatListEntity(searchType, canEats, isMore);
                            list.add(eatEntity);
                        } else {
                            list.addAll(canEats);
                        }
                    }
                    break;
                case TYPE_DO:
                    List<CanDoItem> canDos = JSON.parseArray(json, CanDoItem.class);
                    if (null != canDos && !canDos.isEmpty()) {
                        if (!isMoreActivity) {
                            CanDoListEntity doEntity = new CanDoListEntity(searchType, canDos, isMore);
                            list.add(doEntity);
                        } else {
                            list.addAll(canDos);
                        }
                    }
                    break;
                case TYPE_TOOL:
                    List<ToolsItem> tools = JSON.parseArray(json, ToolsItem.class);
                    if (null != tools && !tools.isEmpty()) {
                        list.addAll(tools);
                    }
                    break;
            }
        }
        return list;
    }

    @Override
    public void setData(boolean isRefresh, SearchResultEntity data) {
        super.setData(isRefresh, data);
        if (mapList == null) {
        }
    }

    @Override
    public void load(final OnLoadListener<SearchResultEntity> listener) {
        // onStart fires first, and the keyword is then saved as the last keyword through the home
        // stub before the request is sent, so it is recorded even if the search fails.
        listener.onStart();
        //记录搜索关键词
        ProtocolInterpreter.getDefault().create(GlobalSearch2HomeStub.class).saveLastKeyWord(keyword);
        // The page sent is the inherited page field, which preRefresh resets; the returned Call is
        // kept for cancel and is null when the JSON body could not be built.
        mCall = mSearchManager.search(keyword, type, page, from, new SimpleCallBack<SearchResultEntity>() {
            @Override
            public void onSuccess(NetResponse<SearchResultEntity> netResponse, SearchResultEntity responseData) {
                // The unwrapped response data is passed to the listener as is.
                listener.onSuccess(responseData);
            }

            @Override
            public void onFailure(Call<NetResponse<SearchResultEntity>> call, Throwable e) {
                listener.onError(e);
            }
        });
    }


    @Override
    public void preRefresh() {
        // A refresh restarts from the first page, whatever page was loaded last.
        page = firstPage;
    }

    @Override
    public void cancel() {
        // Guarded because mCall is null before the first load and stays null if building the
        // request failed.
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * Returns the inherited page counter that load sends with each request.
     */
    public int getPage() {
        return page;
    }
}
