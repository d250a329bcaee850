/*
 * Base class for a search screen with a title-bar search box and a suggestion ListView that is
 * shown in place of a fragment container. Subclasses create the history and result fragments and
 * handle the actual search. The IME search action, the search button and suggestion clicks all end
 * in doSearch, which asks the subclass to show results and then stores lastKeyword and the
 * statistics fields. Suggestions arrive as RelativeKeyWordEvent in onEventMainThread, which
 * refills the list shared with the adapter. Only switchFragment updates currentFragment and
 * previousFragment, and back navigation reads them.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.AssociateKeywordModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.home.controller.GlobalSearchController;
import com.oblatia.pregnancy.home.event.RelativeKeyWordEvent;
import com.oblatia.pregnancy.tools.controller.SearchKeywordStatisticController;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 类描述：搜索 结果页基类
 */
public abstract class SearchBaseActivity extends PregnancyHomeBaseActivity {
    public EditText mEtSearch;// 搜索框
    /**
     * The adapter holds this same list object and onEventMainThread clears and refills it in
     * place, so reassigning the field after initViews would leave the adapter showing a stale
     * list.
     */
    public List<AssociateKeywordModel> mInstantList = new ArrayList();// 即时信息
    /**
     * keyId, statisticsType and selectedPosition are written in this class only by doSearch, from
     * its id, type and position arguments.
     */
    public String keyId;// 用于统计
    public int statisticsType;// 搜索类型,用于统计
    public int selectedPosition;

    protected TextView searchButton;// 搜索按钮
    protected LinearLayout closeLayout;// 删除关键字
    protected ImageView callBackIcon;// 返回按钮,
    protected RelativeLayout etContainer;
    protected ListView instantListView;// 即时列表
    protected RelativeKeyWordAdapter relativeKeyWordAdapter;
    protected String lastKeyword;// 上次搜索的关键字
    /**
     * While this is still true at onCreate, the first fragment is the results fragment and the box
     * is not auto-focused. The first non-empty text change then sets it to false without
     * requesting suggestions.
     */
    protected boolean firstInput = true;// 判断是不是第一次输入
    /**
     * In this class only the values 1, 2 and 5 get statistics recorded. The value 2 also turns off
     * the history fallback on empty text and the removal of the results fragment by the clear
     * button.
     */
    protected int searchSource;// 来源(与类型关联）

    protected Fragment currentFragment;// 当前Fragment
    protected Fragment previousFragment;// 上一个Fragment,用于从搜索结果返回的回退页（历史或搜索结果页）
    protected Fragment historyFragment;// 搜索历史Fragment
    /**
     * Records which of containerLayout and instantListView is visible, so showInstantList changes
     * visibility only when the requested state differs.
     */
    private boolean instantListShown = false;
    protected FrameLayout containerLayout;
    /**
     * Set to false on a suggestion click and back to true when a non-empty suggestion batch
     * arrives.
     */
    protected boolean allowInstantUpdate = true;

    @Inject
    GlobalSearchController globalSearchController;

    protected enum FRAGMENT_TYPE {NONE, SEARCH_HISTORY, SEARCH_RESULT}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_category_search_main);
        // initViews must run before bindListeners because the listeners are attached to the views
        // it looks up. The first fragment is switched in last, once the listeners exist.
        initViews();
        bindListeners();
        switchFragment(createInitialFragment());// 页面初始化加载搜索历史还是搜索结果
    }

    /**
     * 点击手机返回键回调
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * 点击返回按钮,返回上一步或者返回上个界面
     */
    private void handleBack() {
        // currentFragment is expected to be set by the switchFragment call in onCreate. If its tag
        // is null, back does nothing, but fragments added by switchFragment always get their class
        // name as the tag.
        String fragmentTag = currentFragment.getTag();
        if (fragmentTag != null) {
            // On the history or blank page, back restores the last searched keyword and returns to
            // previousFragment. A results page is rebuilt through createFragment rather than
            // reused. A null previousFragment makes switchFragment close the screen.
            if (fragmentTag.equals(GlobalSearchFragment.class.getName()) ||
                    fragmentTag.equals(CategorySearchBlankFragment.class.getName())) {
                if (lastKeyword != null) {
                    mEtSearch.setText(lastKeyword);
                    mEtSearch.clearFocus();
                    updateSearchButton(false);
                }
                // 替换成上一步Fragment
                if (previousFragment instanceof GlobalSearchResultFragment) {
                    switchFragment(createFragment(FRAGMENT_TYPE.SEARCH_RESULT));
                } else {
                    switchFragment(previousFragment);
                }
            } else {
                // On any other page the first back press only ends editing and restores
                // lastKeyword. A back press with the box unfocused closes the screen.
                if (mEtSearch.isFocused()) {// 有输入编辑时恢复上次关键字并让输入框失去焦点
                    mEtSearch.setText(lastKeyword);
                    mEtSearch.clearFocus();
                    updateSearchButton(false);// 返回键
                } else {
                    DeviceUtils.hideKeyboard(this, mEtSearch);
                    // The finish is posted 300 ms after the keyboard hide request instead of
                    // running at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 300);
                }
            }
        }
    }

    /**
     * 下面是初始化相关
     *
     * */
    private void initViews() {
        titleBarCommon.setCustomTitleBar(R.layout.layout_gloabalsearch_header);
        mEtSearch = (EditText) titleBarCommon.findViewById(R.id.editSearch);
        mEtSearch.setHintTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        searchButton = (TextView) titleBarCommon.findViewById(R.id.btnSearch);
        closeLayout = (LinearLayout) titleBarCommon.findViewById(R.id.linearClose);
        callBackIcon = (ImageView) titleBarCommon.findViewById(R.id.ivCallBack);
        etContainer = (RelativeLayout) titleBarCommon.findViewById(R.id.rl_et_container);
        // No text has been typed yet at this point, so firstInput still holds its starting value.
        // When it is false, focus and the keyboard arrive 500 ms later.
        if (!firstInput) {// 非第一次输入时让输入框获取焦点并弹出键盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtSearch.requestFocus();
                    DeviceUtils.showKeyboard(SearchBaseActivity.this, mEtSearch);
                }
            }, 500);
        }

        containerLayout = (FrameLayout) findViewById(R.id.container);
        instantListView = (ListView) findViewById(R.id.lv_instant);
        relativeKeyWordAdapter = new RelativeKeyWordAdapter(this,mInstantList);
        instantListView.setAdapter(relativeKeyWordAdapter);

        playEntryAnimation();
    }

    /**
     * 初次进入搜索的动画
     */
    protected void playEntryAnimation() {
        AlphaAnimation aa = new AlphaAnimation(0.0F, 1.0F);
        aa.setDuration(450);
        aa.setInterpolator(new LinearInterpolator());
        titleBarCommon.findViewById(R.id.baselayout_vg_actionbar).setAnimation(aa);
        // The box scales only horizontally, from half width to full width around its own centre,
        // over the same 450 ms as the action bar fade-in.
        ScaleAnimation sa = new ScaleAnimation(0.5F, 1.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        sa.setDuration(450);
        sa.setInterpolator(new LinearInterpolator());
        etContainer.startAnimation(sa);
    }

    /** 即时联想
     * 切换到即时联想显示模式
     *
     * @param showInstantList 是否为显示即时联想
     * @param hideKeyBoard    切换到联想是否隐藏键盘
     */
    private void showInstantList(boolean showInstantList, boolean hideKeyBoard) {
        // The visibility swap runs only on a change, but the keyboard hide is applied on every
        // call that asks for it.
        if (this.instantListShown != showInstantList) {
            if (showInstantList) {
                containerLayout.setVisibility(View.GONE);
                instantListView.setVisibility(View.VISIBLE);
            } else {
                containerLayout.setVisibility(View.VISIBLE);
                instantListView.setVisibility(View.GONE);
            }
            this.instantListShown = showInstantList;
        }
        if (hideKeyBoard) {
            DeviceUtils.hideSoftInput(this);
        }
    }

    /**
     * 下面是绑定监听相关
     *
     * */
    private void bindListeners() {
        // 监听返回按钮(当前搜索页的返回按钮点击)
        callBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        // 监听EditText中输入法完成按钮
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView paramAnonymousTextView, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent) {
                boolean result = false;
                // Only IME_ACTION_SEARCH is consumed; other actions return false so their default
                // handling continues. When both the text and the hint are empty, a toast is shown
                // and the action is still reported as handled.
                if (paramAnonymousInt == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = mEtSearch.getText().toString();
                    CharSequence hint = mEtSearch.getHint();
                    if (TextUtils.isEmpty(keyWord) && hint != null) {
                        keyWord = hint.toString();
                        // Writing the hint into the box fires afterTextChanged before doSearch
                        // runs.
                        mEtSearch.setText(keyWord);
                    }
                    if (TextUtils.isEmpty(keyWord)) {
                        ToastUtils.showToastById(getApplicationContext(), R.string.key_empty);
                        return true;
                    }
                    doSearch(keyWord,3,null,0);
                    result = true;
                }
                return result;
            }
        });

        // 动态监听文本输入变化
        mEtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // There are three cases. Empty text, except with source 2, shows the history
                // fragment, creating it once and then reusing it. The first non-empty change only
                // shows the clear button. Later changes fetch suggestions only while the box has
                // focus.
                if (TextUtils.isEmpty(mEtSearch.getText().toString()) && searchSource != 2) {// 如果没有搜索内容,则显示历史记录,宝妈圈除外
                    if(historyFragment == null){
                        historyFragment = createFragment(FRAGMENT_TYPE.SEARCH_HISTORY);
                    }
                    // The isAdded check keeps each edit that leaves the box empty from replacing
                    // the history fragment again.
                    if(!historyFragment.isAdded()){
                        switchFragment(historyFragment);
                    }
                    showInstantList(false, false);
                    closeLayout.setVisibility(View.GONE);
                } else if (firstInput) {
                    closeLayout.setVisibility(View.VISIBLE);
                    firstInput = false;
                } else {
                    if (mEtSearch.isFocused()) {// 当输入关键字改变时,动态更新数据
                        requestAssociateKeywords(editable.toString());
                        showInstantList(true, false);
                    }
                    closeLayout.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {

            }

            public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {

            }
        });

        // 顶部搜索栏搜索框焦点发生变化时监听
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = mEtSearch.getText().toString();
                // Gaining focus with text in the box fetches suggestions again. Losing focus, or
                // an empty box, hides the list. Any focus gain puts the button into search mode.
                if (hasFocus && !TextUtils.isEmpty(text)) {
                    requestAssociateKeywords(text);
                    showInstantList(true, false);
                    closeLayout.setVisibility(View.VISIBLE);
                } else {
                    showInstantList(false, false);
                }
                if (hasFocus) {
                    updateSearchButton(true);// 进入编辑
                }
            }
        });

        // 删除关键字
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFragment != null) {
                    String tag = currentFragment.getTag();
                    // 移除当前的搜索结果
                    if (searchSource != 2) {
                        // Only a fragment tagged with the results class name is removed, and never
                        // for source 2. currentFragment still points at the removed fragment
                        // afterwards.
                        if (tag != null && tag.equals(GlobalSearchResultFragment.class.getName())) {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.remove(currentFragment);
                            ft.commitAllowingStateLoss();
                        }
                    }
                }
                // Clearing the text 500 ms later fires afterTextChanged with empty text, which
                // outside source 2 brings in the history fragment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtSearch.setText("");
                        mEtSearch.findFocus();
                        mEtSearch.requestFocus();
                        mEtSearch.setFocusable(true);
                        mEtSearch.setFocusableInTouchMode(true);
                        DeviceUtils.showKeyboard(SearchBaseActivity.this, mEtSearch);
                        updateSearchButton(true);
                    }
                }, 500);
            }
        });

        // 点击按钮（取消/搜索）
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = searchButton.getText().toString();
                // When the button text equals this fixed literal, a CancelSearchEvent is posted,
                // and its handler finishes the screen. Otherwise an empty box falls back to the
                // hint, and the click is logged as a hint search or as user input.
                if("\u53d6\u6d88".equals(text)){
                    EventBus.getDefault().post(new CancelSearchEvent());
                }else{
                    String searchKey = mEtSearch.getText().toString();
                    if (TextUtils.isEmpty(searchKey)) {
                        if (mEtSearch.getHint() != null && !TextUtils.isEmpty(mEtSearch.getHint().toString())) {
                            searchKey = mEtSearch.getHint().toString();
                            mEtSearch.setText(searchKey);
                            recordSearchStatistic(true, SearchKeywordStatisticController.Location.PREGNANCY_HOME_SEARCH_HINT, searchKey, null);
                        } else {
                            ToastUtils.showToastById(getApplicationContext(), R.string.key_empty);
                            return;
                        }
                    } else {
                        recordSearchStatistic(true, SearchKeywordStatisticController.Location.USER_INPUT, searchKey, null);
                    }
                    doSearch(searchKey, 3,null,0);
                }

            }
        });

        instantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssociateKeywordModel model = (AssociateKeywordModel) parent.getAdapter().getItem(position);
                if (!TextUtils.isEmpty(model.getTitle())) {
                    // Titles carry <em> highlight tags, which are stripped before the title is
                    // used as the search text, so "<em>ab</em>c" becomes "abc". The row position
                    // is passed as selectedPosition with search type 4.
                    String title = model.getTitle().replaceAll("<em>","").replaceAll("</em>","");
                    allowInstantUpdate = false;
                    mEtSearch.setText(title);
                    recordSearchStatistic(true, SearchKeywordStatisticController.Location.FORECAST_SEARCH, title, null);
                    doSearch(title, 4, null, position);
                }
            }
        });
    }

    /**
     * 切换搜索按钮的文字(搜索/取消)及返回按钮的显示
     *
     * @param showSearchResult 是否处于编辑状态
     */
    protected void updateSearchButton(boolean showSearchResult) {
        // true switches to edit mode: search text on the button, the back icon visible and a left
        // margin of 0. false sets the cancel text and hides the keyboard. For GlobalSearchActivity
        // it also sets a 10 dp left margin and hides the back icon.
        if (showSearchResult) {
            searchButton.setText(R.string.search_bt);
            callBackIcon.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) etContainer.getLayoutParams();
            lp.leftMargin = DeviceUtils.dp2px(getApplicationContext(), 0.0f);
        } else {
            searchButton.setText(R.string.search_cancel);
            if (this instanceof GlobalSearchActivity) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) etContainer.getLayoutParams();
                lp.leftMargin = DeviceUtils.dp2px(getApplicationContext(), 10.0f);
                callBackIcon.setVisibility(View.GONE);
            }
            DeviceUtils.hideSoftInput(this);
        }
    }

    /**
     * 初始显示的Fragment：首次进入显示搜索结果，否则显示搜索历史
     */
    private Fragment createInitialFragment() {
        Fragment fragment;
        // When the history fragment is chosen it is also stored in historyFragment, so
        // afterTextChanged reuses it instead of creating another.
        if (firstInput) {
            fragment = createFragment(FRAGMENT_TYPE.SEARCH_RESULT);
        } else {
            fragment = createFragment(FRAGMENT_TYPE.SEARCH_HISTORY);
            historyFragment = fragment;
        }
        return fragment;
    }

    /**
     * 切换Fragment,为null时关闭页面
     * @param nextFragment
     */
    protected void switchFragment(Fragment nextFragment) {
        // A null fragment means there is nowhere to go back to, so the screen finishes 300 ms
        // after hiding the keyboard.
        if (nextFragment == null) {
            DeviceUtils.hideKeyboard(this, mEtSearch);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300);
            return;
        }

        Fragment fragment = nextFragment;
        // An already-added fragment is ignored completely, so currentFragment and previousFragment
        // stay unchanged. The class-name tag is what handleBack and the clear button compare
        // against.
        if (!fragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            String tag = fragment.getClass().getName();
            ft.replace(R.id.container, fragment, tag);
            ft.commitAllowingStateLoss();

            if (fragment instanceof GlobalSearchFragment) {
                // Showing the popular-words fragment reports an exposure, using the source id
                // mapped by getStatisticsSourceId.
                globalSearchController.postPopularWordsExposure(getStatisticsSourceId());
            }
            // On the first call currentFragment is still null, so previousFragment becomes null.
            previousFragment = currentFragment;
            currentFragment = nextFragment;
        }
    }

    public void doSearch(String key,int type,String id,int position) {
        mEtSearch.setSelection(mEtSearch.getText().length());
        // Clearing focus fires the focus listener, which hides the suggestion list. lastKeyword is
        // updated only after showSearchResults, so during that call it still holds the previous
        // keyword.
        mEtSearch.clearFocus();
        updateSearchButton(false);
        showInstantList(false, true);
        showSearchResults(key);
        lastKeyword = key;
        statisticsType = type;
        keyId = id;
        selectedPosition = position;
    }

    /**
     * 联想词返回后刷新列表并上传曝光统计
     * @param event
     */
    public void onEventMainThread(RelativeKeyWordEvent event) {
        // The list is cleared even for an empty or null batch, so stale suggestions disappear.
        // allowInstantUpdate is reset only for a non-empty batch.
        this.mInstantList.clear();
        if (event.keywords != null && event.keywords.size() > 0) {
            this.mInstantList.addAll(event.keywords);
            List<String> keywords = new ArrayList();
            for (int i = 0; i < event.keywords.size(); i++) {
                if (!TextUtils.isEmpty(event.keywords.get(i).getTitle())) {
                    keywords.add(event.keywords.get(i).getTitle().replaceAll("<em>","").replaceAll("</em>",""));
                }
            }
            // The exposure is skipped only when exactly one title remains and it equals
            // GlobalSearchActivity.keyHint. For example, the titles ["abc"] with a keyHint of
            // "abc" log nothing, while ["abc","abd"] are logged.
            if (keywords.size() != 1 || GlobalSearchActivity.keyHint == null || !keywords.get(0).equals(GlobalSearchActivity.keyHint)) {
                recordSearchStatistic(false, SearchKeywordStatisticController.Location.FORECAST_SEARCH, null, keywords);
            }
            allowInstantUpdate = true;
        }
        relativeKeyWordAdapter.notifyDataSetChanged();
    }

    /**
     * 对热搜词及其他联想词的点击和曝光统计。
     *
     * @param click      是否是点击事件
     * @param lc         搜索热词的位置
     * @param keyword    点击时搜索的关键词
     * @param keywordDis 曝光时的每个热词
     */
    private void recordSearchStatistic(boolean click, SearchKeywordStatisticController.Location lc, String keyword, List<String> keywordDis) {
        // Sources map to statistic sources as 2 to CIRCLE_SEARCH, 1 to PREGNANCY_HOME_SEARCH and 5
        // to TODAY_SUGGUEST_MORE. Clicks log a single keyword and exposures log the keyword list.
        if (searchSource == 2 || searchSource == 1 || searchSource == 5) {
            if (click) {
                SearchKeywordStatisticController.Source so = searchSource == 2 ? SearchKeywordStatisticController.Source.CIRCLE_SEARCH :
                                             (searchSource == 1 ? SearchKeywordStatisticController.Source.PREGNANCY_HOME_SEARCH :
                                                     SearchKeywordStatisticController.Source.TODAY_SUGGUEST_MORE);
                SearchKeywordStatisticController.logClick(so, lc, keyword);
            } else {
                SearchKeywordStatisticController.Source so = searchSource == 2 ? SearchKeywordStatisticController.Source.CIRCLE_SEARCH :
                                             ((searchSource == 1 ? SearchKeywordStatisticController.Source.PREGNANCY_HOME_SEARCH :
                                                     SearchKeywordStatisticController.Source.TODAY_SUGGUEST_MORE));
                SearchKeywordStatisticController.logExposure(so, lc, keywordDis);
            }
        }
    }

   protected int getStatisticsSourceId() {
        // Maps searchSource to a statistics id: 2 gives 1, 5 gives 12, and any other value gives
        // 3.
        if (searchSource == 2) {
            return 1;
        } else if(searchSource == 5){
            return 12;
        } else {
            return 3;
        }
    }

   public void onEventMainThread(CancelSearchEvent event) {
        finish();
    }

    /**
     * A marker event with no data, posted on the default EventBus by the cancel button.
     */
    class CancelSearchEvent {

    }

    /**
     * 根据类型创建Fragment
     */
    abstract protected Fragment createFragment(FRAGMENT_TYPE type);

    /**
     * 当输入文字时请求联想词
     *
     * @param searchKey
     */
    abstract protected void requestAssociateKeywords(String searchKey);

    /**
     * 搜索结果显示
     */
    abstract protected void showSearchResults(String searchKey);
}
