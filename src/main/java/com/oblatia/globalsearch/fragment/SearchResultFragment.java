/*
 * Shows one tab of search results for a keyword, loading pages through a ListLoader backed by
 * SearchResultDataModel and mixing ad entries into the same item list. That items list is shared
 * by the adapter, the data model and the ad callbacks, and each insert or removal is followed by a
 * full adapter refresh. After a successful load of a type "1" or "2" tab that has documents,
 * loadAds sends one ad request per refresh and slots the returned ads by ordinal. Removing an ad
 * maps its original position onto the current list through removedAdPositions. Follow results
 * update the matching UserItem and may show a toast.
 */
package com.oblatia.globalsearch.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.levylin.loader.ListLoader;
import com.levylin.loader.listener.OnLoadSuccessListener;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.summer.IAdCommonSend;
import com.quavolix.news.view.OnRecycleViewScrollListener;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.globalsearch.R;
import com.oblatia.globalsearch.adapter.ComprehensiveAdapter;
import com.oblatia.globalsearch.decoration.SearchResultItemDecoration;
import com.oblatia.globalsearch.entity.ADEntity;
import com.oblatia.globalsearch.entity.SearchResultEntity;
import com.oblatia.globalsearch.entity.SearchResultItem;
import com.oblatia.globalsearch.entity.UserItem;
import com.oblatia.globalsearch.helper.SearchResultLoadStateHelper;
import com.oblatia.globalsearch.model.SearchResultDataModel;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.period.base.loader.helper.RecyclerViewHelper;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SearchResultFragment extends PeriodBaseFragment {
    public final static String KEYWORD_ARG = "keyword";
    private static final String TAB_ARG = "tab";
    private static final String TAG = SearchResultFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private ComprehensiveAdapter adapter;

    private ListLoader<SearchResultEntity, MultiItemEntity> listLoader;
    private SearchResultDataModel dataModel;

    /**
     * Created once in the constructor and handed to both the adapter and the data model, so it is
     * only mutated in place.
     */
    private List<MultiItemEntity> items;
    private SearchResultEntity.Tab tab;
    private String keyword;

    /**
     * Lets loadAds run once per refresh: it is cleared when ads are requested, and set again by a
     * refreshed load or by updateKeyword.
     */
    private boolean adsEnabled = true;

    /**
     * Original positions of ads already removed in the current ad round; created or cleared in
     * onComplete and used by onRemoveAD to shift later positions left.
     */
    private Set<Integer> removedAdPositions;

    /**
     * Taken from the tab's search time and passed to the adapter as its request id.
     */
    private long searchTime;

    /**
     * 当前搜索结果来源PageA或PageB
     */
    private int from = 1;

    /**
     * The list is built here, so the adapter and data model created later in initView and
     * initLoader wrap the same instance.
     */
    public SearchResultFragment() {
        items = new ArrayList<>();
    }

    /**
     * The tab is stored as a parcelable and read back in onCreate, together with the keyword and
     * the "from" value.
     */
    public static SearchResultFragment newInstance(SearchResultEntity.Tab tab, String keyword, int from) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAB_ARG, tab);
        args.putString(KEYWORD_ARG, keyword);
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.frg_search_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            tab = bundle.getParcelable(TAB_ARG);
            // Arguments from newInstance must carry a tab, because its search time is read here
            // without a null check.
            searchTime = tab.getSearch_time();
            keyword = bundle.getString(KEYWORD_ARG);
            // Bundle.getInt falls back to 0 when the key is absent, not to the field's default of
            // 1.
            from = bundle.getInt("from");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    protected void initView(View view) {
        titleBarCommon.setVisibility(View.GONE);

        recyclerView = (RecyclerView) view.findViewById(R.id.search_result_rv);
        recyclerView.addOnScrollListener(new OnRecycleViewScrollListener(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SearchResultItemDecoration(getContext()));

        loadingView = (LoadingView) view.findViewById(R.id.search_result_loadingView);

        // The adapter wraps the shared items list, so changes made by the loader or the ad
        // callbacks appear after notifyDataSetChanged.
        adapter = new ComprehensiveAdapter(items, from);
        adapter.setParentFragment(this);
        adapter.setRequestId(searchTime);
        // Without a tab the adapter gets no keyword or selected position, and initLoader builds no
        // loader.
        if (tab != null) {
            adapter.setKeyword(tab.getName());
            adapter.setSelectedPosition(tab.getSearch_type());
        }
        recyclerView.setAdapter(adapter);

        // Runs after setAdapter because the loader's helpers wrap this recyclerView, which already
        // has its adapter.
        initLoader();

        //埋点: 进入搜索结果页
        if (tab != null && tab.getSearch_type() == 1) {
            // Only search type 1 logs the page show on creation; refreshList logs it for any tab.
            trackPageShow();
        }
    }

    /**
     * Builds the data model over the shared items list, attaches the list and load-state helpers,
     * starts the first load, and then registers the success callback that may trigger ads.
     */
    private void initLoader() {
        if (tab != null) {
            dataModel = new SearchResultDataModel(getContext(), items, tab.getSearch_type());
            dataModel.setKeyword(keyword);
            adapter.setSourceTag(keyword);
            dataModel.setFrom(from);

            listLoader = new ListLoader<>(dataModel);
            listLoader.setListViewHelper(new RecyclerViewHelper(recyclerView));
            listLoader.setLoadStateHelper(new SearchResultLoadStateHelper(recyclerView, loadingView));
            listLoader.load();

            listLoader.setOnLoadSuccessListener(new OnLoadSuccessListener<SearchResultEntity>() {
                @Override
                public void onSuccess(boolean isRefresh, SearchResultEntity data) {
                    // Only a refreshed load re-enables ads, so each refresh can run one ad request
                    // while loading more pages does not.
                    if (!adsEnabled && isRefresh) {
                        adsEnabled = true;
                    }

                    String type = tab.getType();
                    // Only tabs of type "1" or "2" get ads; a null result or an empty docs list
                    // marks the page empty, and loadAds then returns without requesting.
                    if ("1".equals(type) || "2".equals(type)) {
                        boolean isEmpty = true;
                        if (data != null) {
                            List<SearchResultItem> docs = data.getDocs();
                            if (docs != null && !docs.isEmpty()) {
                                isEmpty = false;
                            }
                        }
                        loadAds(isEmpty);
                    }
                }
            });
        }
    }

    /**
     * Restarts the search in this fragment: ads are re-enabled, the model gets the new keyword,
     * the shared list is emptied and redrawn, and then load runs again. Without a data model (no
     * tab), only the stored keyword changes.
     */
    public void updateKeyword(String keyword) {
        adsEnabled = true;

        this.keyword = keyword;
        if (dataModel != null) {
            dataModel.setKeyword(keyword);
            dataModel.preRefresh();
            items.clear();
            adapter.notifyDataSetChanged();
            listLoader.load();
        }
    }

    public SearchResultDataModel getDataModel() {
        return dataModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any load still running when the fragment is destroyed.
        if (listLoader != null) {
            listLoader.cancel();
        }
    }

    public void onEventMainThread(MyhFollowEvent event) {
        try {
            // The dialog call is wrapped so that an exception there does not stop the follow
            // update below.
            PhoneProgressDialog.a(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String message = null;
        int uid = event.uid;
        if (event.success) {
            boolean followed = false;
            // Status 0 or 2 counts as followed and 1 or 4 as unfollowed. Any other status marks
            // the row not followed and leaves message null, so no toast is shown.
            if (event.status == 0 || event.status == 2) {
                message = "关注成功";
                followed = true;
            } else if (event.status == 1 || event.status == 4) {
                message = "已取消关注";
            }
            updateFollowState(followed, uid);
        } else {
            // On failure the row is left unchanged. The event's own message wins; otherwise the
            // text depends on whether a follow or an unfollow failed.
            if (!StringUtils.isNull(event.message)) {
                message = event.message;
            } else if (event.status == 0 || event.status == 2) {
                message = "关注失败";
            } else if (event.status == 1 || event.status == 4) {
                message = "取消关注失败";
            }
        }

        // A toast needs both the event's flag and a non-empty message.
        if (event.isShowToast && !StringUtils.isNull(message)) {
            ToastUtils.showToast(getContext(), message);
        }
    }

    /**
     * Only the first UserItem with the given id is updated, and the adapter is refreshed even when
     * none matches.
     */
    private void updateFollowState(boolean fellow, int uid) {
        for (MultiItemEntity item : items) {
            if (!(item instanceof UserItem)) {
                continue;
            }

            UserItem userItem = (UserItem) item;
            if (uid == userItem.getId()) {
                userItem.setIsfollow(fellow);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * An empty page returns before the gate is cleared, so a later non-empty refresh can still
     * request ads.
     */
    public void loadAds(boolean isEmpty) {
        if (!adsEnabled || isEmpty) {
            return;
        }

        adsEnabled = false;

        final Activity activity = getActivity();
        // This fragment's identity hash is passed both to addPageRefresh and as withLocalKucunKey,
        // which ties the ad request to this fragment instance.
        int keywordKey = SearchResultFragment.this.hashCode();
        CRController.getInstance().addPageRefresh(CR_ID.CIRCLE_SEARCH.value(), keywordKey);
        try {
            final CRRequestConfig crRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                    .withCr_id(CR_ID.CIRCLE_SEARCH)
                    .withAd_pos(CR_ID.CIRCLE_SEARCH_ITEM)
                    .withMode(BeanManager.getInstance().getUserIdentify(activity.getApplicationContext()))
                    .withLocalKucunKey(keywordKey)
                    .withOnCRClickListener(new OnCRClickListener() {
                        @Override
                        public void onClick(CRModel crModel) {
                            // Ad clicks go to the ad-jump handler from ProtocolInterpreter, along
                            // with the application context.
                            ProtocolInterpreter.getDefault().create(IAdCommonSend.class).handleADJump(activity.getApplicationContext(), crModel);
                        }
                    })
                    .withOnCRRemoveListener(new OnCRRemoveListener() {
                        @Override
                        public void onRemoveAD(int position) {
                            // Maps the ad's position at insertion time onto the current list by
                            // stepping back once for each earlier ad already removed. For example,
                            // with ads at 2 and 5, after the ad at 2 is removed, removing the ad
                            // at 5 gives index 4.
                            int adIndex = position;
                            Iterator<Integer> intIterator = removedAdPositions.iterator();
                            while (intIterator.hasNext()) {
                                Integer pos = intIterator.next();
                                if (pos < position) {
                                    adIndex--;
                                }
                            }

                            // An index past the end of the list is ignored, and its position is
                            // not recorded.
                            if (items != null && items.size() > adIndex) {
                                items.remove(adIndex);
                                removedAdPositions.add(position);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }).build());

            crRequestConfig.setSearchKeyword(keyword);
            crRequestConfig.setHomeAdStyle(0, false, true);
            CRController.getInstance().requestQuavolixAD(crRequestConfig, new OnCrListener() {
                @Override
                public void onComplete(HashMap<Integer, List<CRModel>> datas) {
                    if (items != null) {
                        // Each completed request first strips every old ADEntity, so repeated
                        // rounds do not stack ads.
                        Iterator<MultiItemEntity> iterator = items.iterator();
                        while (iterator.hasNext()) {
                            MultiItemEntity item = iterator.next();
                            if (item instanceof ADEntity) {
                                iterator.remove();
                            }
                        }

                        List<CRModel> crModels = datas.get(CR_ID.CIRCLE_SEARCH_ITEM.value());
                        if (crModels != null && !crModels.isEmpty() && !items.isEmpty()) {
                            // Ascending order makes ordinal minus one the final index in the mixed
                            // list. With ordinals 3 and 5, the ads end at indexes 2 and 4, because
                            // the second insert already counts the first ad.
                            Collections.sort(crModels, new Comparator<CRModel>() {
                                @Override
                                public int compare(CRModel lhs, CRModel rhs) {
                                    if (lhs.ordinal == rhs.ordinal) {
                                        return 0;
                                    } else {
                                        return lhs.ordinal > rhs.ordinal ? 1 : -1;
                                    }
                                }
                            });

                            for (CRModel crModel : crModels) {
                                // Ordinals are 1-based. The slot is clamped into [0, size-1], so
                                // with 10 items ordinal 1 goes to index 0 and ordinal 50 to index
                                // 9, before the last item. An emptied list gets no ads, as an
                                // empty page in loadAds.
                                int position = Math.max(crModel.ordinal - 1, 0);
                                position = Math.min(position, items.size() - 1);
                                items.add(position, new ADEntity(crModel, crRequestConfig));
                            }
                            adapter.notifyDataSetChanged();
                        }

                        // A new round starts with no removed positions, matching the freshly
                        // inserted ads.
                        if (removedAdPositions == null) {
                            removedAdPositions = new HashSet<>();
                        } else {
                            removedAdPositions.clear();
                        }
                    }
                }

                @Override
                public void onFail(String message) {
                }
            });

            // The adapter gets the config as soon as the request is sent, before any ads arrive.
            adapter.setAdConfig(crRequestConfig);
        } catch (Exception e) {
        }
    }

    /**
     * Logs the page show again and redraws the current items without loading.
     */
    public void refreshList() {
        trackPageShow();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void trackPageShow() {
        // The event carries the tab name; without a tab nothing is sent.
        if (tab != null) {
            AnalysisClickAgent.onEvent(getContext(), "ssjgbg", tab.getName());
        }
    }
}
