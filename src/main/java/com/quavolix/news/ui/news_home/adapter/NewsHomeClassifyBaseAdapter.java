/*
 * Drives a news-feed ListView. Each TalkModel row is mapped to a numeric view type from its
 * recomm_type and attr_type. A matching layout is inflated, a ViewHolder is filled for that type,
 * and per-type binding, click wiring and exposure reporting follow. The constructor reads display
 * flags, computes pixel sizes from the screen width and registers on EventBus, so the owner must
 * call unregisterEventBus to release it. A row click runs through handleItemClick into openItem,
 * which either opens a video detail URL with extras or falls back to openRedirectUrl. Scroll
 * states fan out to listeners held in a TreeMap keyed by position.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.listener.IGetItemTypeBySpace;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.view.tabvideo.AdVideoCountDownView;
import com.quavolix.news.R;
import com.quavolix.news.event.CollectNewsEvent;
import com.quavolix.news.model.TopParams;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.news_home.NewsHomePureFragment;
import com.quavolix.news.ui.news_home.adapter.helper.HomeNovelRecommendHelper;
import com.quavolix.news.ui.news_home.adapter.helper.NewsHomeSpecialCardHelper;
import com.quavolix.news.ui.news_home.constant.NewsDataSaveHelper;
import com.quavolix.news.ui.news_home.controler.NewsHomeCommendController;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.quavolix.news.ui.news_home.controler.NewsHomeVideoController;
import com.quavolix.news.ui.news_home.event.HomeRemoveNotifyEvent;
import com.quavolix.news.ui.news_home.hobby_tag.NewsHobbyTagCradHelper;
import com.quavolix.news.ui.news_home.listener.OnHomeCallBackListener;
import com.quavolix.news.ui.news_home.model.HomeNovelModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.quavolix.news.ui.news_home.web_video.event.NewsWebVideoNotifyEvent;
import com.quavolix.news.view.NewsVideoView;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.velmefen.seeyou.ui.activity.community.views.BadgeRelativeLaoutView;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.URLEncoderUtils;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.data.DilutionsConfig;
import com.oblatia.framework.common.App;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.period.base.controller.FeedsReadHistoryController;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.period.base.feedback.NewsHomeCloseFeedBackDialog;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base helper class for News Home Classify Adapter.
 * Subclasses must implement abstract methods for ViewHolder and item binding.
 *
 * @param <H> ViewHolder type
 */
@SuppressLint("ResourceAsColor")
public abstract class NewsHomeClassifyBaseAdapter<H extends NewsHomeClassifyBaseAdapter.ViewHolder> extends BaseAdapter implements IGetItemTypeBySpace {

    // 屏幕宽度
    public int screenWidth;
    // 封面高度
    public int coverHeight;
    /**
     * Pixel sizes filled once in the constructor from the screen width and fixed dp values; the
     * layout and image-loading methods read them on every bind. They are still zero while
     * initViews runs.
     */
    protected int imageWidth, contentWidth, rightMargin, spacingSmall, bottomMarginSmall, spacingMedium, titleRowHeight, paddingBottom, textWidth, imageHeight, thumbWidth, thumbHeight;
    /**
     * Fixed height of the small icon drawn by loadCoverImage; the icon width is scaled from this
     * height by the image's aspect ratio.
     */
    public int coverSize;

    /**
     * Read from saved settings only once, in loadSaveFlags; a value of 1 makes bindBottomInfo show
     * the circle name instead of the publisher name.
     */
    public int showCover;
    /**
     * When 0, layoutBottomRow hides the close button and pins the count text to the right edge.
     */
    public int showBottomBar;
    /**
     * Image layout style: 1 gives square thumbnails of imageWidth, and 2 turns on the three-line
     * title check in layoutImageArea; other values use imageWidth by imageHeight.
     */
    public int layoutStyle;
    public int saveFlag;
    public int doorFlag;
    /**
     * Holds the caller's list object itself, not a copy, so removals in showCloseFeedBack and
     * favorite updates are seen by whoever else holds it; getCount needs it to be non-null.
     */
    public List<TalkModel> dataList;
    public ListView listView;
    public String visibleTag;
    protected int classifyId;
    public String className;
    protected final String logTag = "NewsHomeClassifyBaseAdapter";
    protected String classifyKey;
    protected LayoutInflater inflater;
    protected Activity activity;
    /**
     * Optional; only bindVideoItem uses it, to turn an adapter position into a real position, and
     * a null listener means the adapter position is passed on unchanged.
     */
    protected OnRealPositionListener realPositionListener;
    /**
     * Sorted by position, so each dispatch reaches listeners in ascending position order;
     * registering a second listener for the same position replaces the first.
     */
    protected TreeMap<Integer, OnListViewStatusListener> scrollListeners = new TreeMap<>();
    /**
     * Set by setVisible; exposure is reported on bind only while this is true, unless
     * App.needCheckVisible() returns false.
     */
    protected boolean visible;
    NewsHomePureFragment fragment;
    /**
     * Read only by getNewsClassifyId while subscribe mode is on, where 1 keeps the real classify
     * id.
     */
    int mode = 0;

    /**
     * Supplied by the owner to turn an adapter position into the position it reports for video
     * rows.
     */
    public interface OnRealPositionListener {
        int getRealPosition(int adapterPosition);
    }

    /**
     * Fields are assigned before loadSaveFlags and initViews, so a subclass initViews can already
     * use activity, inflater and dataList. The pixel sizes are computed after it and read zero
     * there. EventBus registration comes last, once the adapter is fully set up.
     */
    public NewsHomeClassifyBaseAdapter(Activity ac, LayoutInflater inflater, List<TalkModel> list, ListView listView, String key, int classifyId, String className, OnRealPositionListener listener) {
        super();
        this.classifyId = classifyId;
        this.className = className;
        this.listView = listView;
        activity = ac;
        dataList = list;
        this.inflater = inflater;
        classifyKey = key;
        realPositionListener = listener;

        loadSaveFlags();
        initViews();

        screenWidth = DeviceUtils.getScreenWidth(getContext());
        // Keeps a 640:360 ratio; a 1080 px wide screen gives 1080 * 360 / 640.0 = 607.5, cut to
        // 607.
        coverHeight = (int) (screenWidth * 360 / 640.0f);
        // One third of the width left after 30dp of side padding and 6dp of gaps. At 1080 px with
        // dip2px turning 1dp into 3px this is (1080 - 90 - 18) / 3 = 324.
        imageWidth = (screenWidth - DeviceUtils.dip2px(getContext(), 30.0f) - DeviceUtils.dip2px(getContext(), 6.0f)) / 3;
        // Full row width minus the 30dp side padding; the wide video or banner image in loadImages
        // uses it as its width, e.g. 1080 - 90 = 990.
        contentWidth = screenWidth - DeviceUtils.dip2px(getContext(), 30.0f);
        rightMargin = DeviceUtils.dip2px(getContext(), 15.0f);
        spacingSmall = DeviceUtils.dip2px(getContext(), 11.0f);
        bottomMarginSmall = DeviceUtils.dip2px(getContext(), 5.0f);
        spacingMedium = DeviceUtils.dip2px(getContext(), 10.0f);
        titleRowHeight = DeviceUtils.dip2px(getContext(), 28.0f);
        paddingBottom = DeviceUtils.dip2px(getContext(), 8.0f);
        // Room left for the title beside a single image. With the example numbers this is 1080 -
        // 90 - 324 - 45 = 621, and countLines measures titles against it.
        textWidth = screenWidth - DeviceUtils.dip2px(getContext(), 30.0f) - imageWidth - rightMargin;
        // A 3:2 thumbnail height; 324 / 1.5 gives 216.
        imageHeight = (int) (imageWidth / 1.5);
        coverSize = DeviceUtils.dip2px(getContext(), 16.0f);
        // Portrait novel cover size of 80dp by 112dp, used whenever layoutStyle is not 1.
        thumbWidth = DeviceUtils.dip2px(getContext(), 80.0f);
        thumbHeight = DeviceUtils.dip2px(getContext(), 112.0f);

        // Registers once the sizes exist, so an event delivered after construction finds a ready
        // adapter.
        registerEventBus();
    }

    /**
     * Called from the constructor after fields are set but before the pixel sizes are computed.
     */
    abstract public void initViews();

    public int getClassifyId() {
        return this.classifyId;
    }

    public void setFragment(NewsHomePureFragment fragment) {
        this.fragment = fragment;
    }

    public NewsHomePureFragment getFragment() {
        return fragment;
    }

    /**
     * Reads each flag once; a later change to the saved settings does not reach an adapter that
     * already exists.
     */
    private void loadSaveFlags() {
        showCover = NewsDataSaveHelper.getInstance(getContext()).getBottomContent();
        showBottomBar = NewsDataSaveHelper.getInstance(getContext()).getFeedbackButton();
        layoutStyle = NewsHomeDoorController.getInstance().getHomeImageType(getContext());
        doorFlag = NewsHomeDoorController.getInstance().getHomeIconViewType(getContext());
        saveFlag = NewsDataSaveHelper.getInstance(getContext()).getTimeView();
    }

    /**
     * Returns the framework-wide context rather than the activity; sizes, settings and exposure
     * tracking use it, while image owners and dialogs prefer the activity.
     */
    public Context getContext() {
        return QuavolixFramework.getContext();
    }

    @Override
    public Object getItem(int i) {
        // Returns the TalkModel itself, so getItem and getModel give the same object.
        return getModel(i);
    }

    public void registerEventBus() {
        // The isRegistered check stops a second register of this adapter from throwing. The web
        // video helper is registered again on every call.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        NewsWebVideoControllerHelper.getInstance().registerEventBus();
    }

    public void unregisterEventBus() {
        // Unlike registerEventBus there is no isRegistered guard, so it should be paired with
        // exactly one successful register.
        EventBus.getDefault().unregister(this);
        NewsWebVideoControllerHelper.getInstance().unregisterEventBus();
    }

    /**
     * 事件：新闻收藏
     *
     * @param event
     */
    public void onEventMainThread(CollectNewsEvent event) {
        // Walks the whole list and updates every model whose id matches, and only when the event
        // reports success. It calls no notifyDataSetChanged, so rows on screen show the new
        // favorite state only when they are bound again.
        if (dataList != null && dataList.size() > 0) {
            for (TalkModel item : dataList) {
                if (event.getNewsId() == item.id) {
                    if (event.success) {
                        item.is_favorite = event.isFavorite() ? 1 : 0;
                    }
                }
            }
        }
    }

    @Override
    public Type getItemTypeBySpace(int position) {
        // Out-of-range positions are answered as NORMAL instead of reaching dataList.get and
        // throwing.
        if (position < 0 || position >= getCount()) {
            return Type.NORMAL;
        }

        // View types 8, 10, 5 and 13 count as independent blocks and type 3 as a separator; each
        // call of getItemViewType here reads the list again.
        if (getItemViewType(position) == 8 || getItemViewType(position) == 10 || getItemViewType(position) == 5 || getItemViewType(position) == 13) {
            return Type.INDEPENDENT_TYPE;
        } else if (getItemViewType(position) == 3) {
            return Type.SEPARATOR;
        } else {
            return Type.NORMAL;
        }
    }

    public void setVisible(String visibleTag, boolean visible) {
        this.visible = visible;
        this.visibleTag = visibleTag;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public TalkModel getModel(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to 0, the normal feed layout, both for a null model and for any recomm_type not
        // listed below.
        int result = 0;
        TalkModel model = dataList.get(position);
        if (model != null) {
            switch (model.recomm_type) {
                case 6: {
                    // Only a video news item with feeds_play equal to 1 becomes the inline video
                    // row (1); any other type-6 item stays a normal row.
                    if (model.news_type == NewsType.NEWS_VIDEO.getNewsType() && model.feeds_play == 1) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                    break;
                }
                case 8:
                case 9:
                    result = 2;
                    break;
                case 11:
                    result = 4;
                    break;
                // Within recomm_type 12, only attr_type 4 becomes the special card (5); every
                // other attr_type renders as a normal row.
                case 12: {
                    int attrType = model.attr_type;
                    switch (attrType) {
                        case 4: {/** 专题 三个 的卡片**/
                            result = 5;
                            break;
                        }
                        default:
                            result = 0;
                            break;
                    }
                    break;
                }
                case 13: {/** 怀孕率卡片 **/
                    result = 6;
                    break;
                }
                case 15: {
                    result = 7;
                    break;
                }
                case 16: {
                    result = 8;
                    break;
                }
                case 17: /** 小说 **/
                    // Novels with attr_type 2 use the recommend block (10); e.g. attr_type 1 falls
                    // to the default and becomes the single novel row (9).
                    int attrType = model.attr_type;
                    switch (attrType) {
                        case 2:
                            result = 10;
                            break;
                        default:
                            result = 9;
                            break;
                    }
                    break;
                // Both values stay on the normal layout; bindNormalFeed and bindBottomInfo then
                // tell them apart by recomm_type.
                case 18: /** h5活动 **/
                case 19:
                    result = 0;
                    break;
                case 20: /** 那年今日*/
                    result = 11;
                    break;
                case 23:/** 生活类标签卡片*/
                    result = 12;
                    break;
                // 100 marks a separator row. updateDividerVisibility also checks for this value on
                // the next row.
                case 100:/** 分割线 **/
                    result = 3;
                    break;
            }
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per type, so every value returned by getItemViewType
        // must stay below this count; the highest shown here is 12.
        return 17;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Anything thrown while creating or binding is caught below, and the view as it stands at
        // that moment is returned, so a failing row can show partial or stale content instead of
        // crashing the list.
        H holder = null;
        try {
            int type = getItemViewType(position);// 获取item类型
            if (convertView == null) {
                // convertView is null on this path, so the holder is built before any view exists;
                // it gets its views only from initViews on the freshly inflated row.
                holder = createViewHolder(convertView, type);
                convertView = createItemView(type, parent);
                holder.initViews(convertView, type);
                convertView.setTag(holder);
                //当第一次新增头条布局时打点
                if (getItemViewType(position) == 8) {
                    AnalysisClickAgent.onEvent(activity, "mrtjkpcx");
                }
            } else {
                // Unchecked cast; ListView hands back only views from the same type's pool, so the
                // tag is a holder set up for this type.
                holder = (H) convertView.getTag();
                // A recycled view without a tag is treated like a fresh one, and a new view
                // replaces it.
                if (holder == null) {
                    holder = createViewHolder(convertView, type);
                    convertView = createItemView(type, parent);
                    holder.initViews(convertView, type);
                    convertView.setTag(holder);
                }
            }
            TalkModel model = dataList.get(position);
            // A null entry gets the view back unbound, so a recycled view shows its previous
            // content.
            if (model == null) {
                return convertView;

            }
            bindItem(type, holder, model, position);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Content first, then click listeners, then exposure. Exposure is sent on every bind,
     * including when a row scrolls back onto the screen.
     */
    protected void bindItem(int type, H holder, TalkModel model, int position) {
        bindTypedItem(type, holder, model, position);
        bindClicks(holder, model, position, type);
        reportExposure(model, position);
    }


    protected void bindTypedItem(int type, H holder, TalkModel model, int position) {
        // The record bar is handled before the type switch so every row type, not only the listed
        // ones, hides or shows it.
        bindRecordBar(type, holder, model, position);
        // Types 2, 4 and 7 get no content binding here; only the record bar, the click wiring and
        // exposure apply to them.
        switch (type) {
            case 0://普通item
                bindNormalFeed(holder, model, position);
                break;
            case 1:
                bindVideoItem(classifyKey, holder, model, position);
                break;
            case 3://分割线
                showSeparator(holder);//显示分割线
                break;
            case 9: //小说
                bindNovelItem(holder, model, position);
                break;
            case 10:
                bindNovelRecommend(holder, model, position);
                break;
            case 5:
                bindSpecialCard(activity, holder, model, layoutStyle, imageWidth, imageHeight, titleRowHeight, textWidth, spacingMedium);
                break;
            case 6: {
                bindPregnancyCard(holder, model);
                break;
            }
            case 8: {
                onBindHolder(holder, model, position);
                break;
            }
            case 11:
                bindTitleAndImage(holder, model, position);
                break;
            case 12:
                bindHobbyCard(holder, model, position);
                break;
            default:
                break;
        }
    }


    protected void bindRecordBar(int type, H holder, TalkModel model, int position) {
        // recordBar is null for rows whose layout has no record bar and for types 3 and 13, which
        // bindBaseView skips.
        if (holder.recordBar != null) {
            // Separator rows never show the record bar, whatever model.record holds.
            if (type == 3) {
                holder.recordBar.setVisibility(View.GONE);
            } else if (!StringUtils.isEmpty(model.record)) {
                holder.recordBar.setVisibility(View.VISIBLE);
                holder.recordText.setText(model.record);
            } else {
                holder.recordBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置标题和图片
     */
    protected void bindTitleAndImage(ViewHolder holder, TalkModel talkModel, int position) {
        String title = talkModel.title;
        holder.titleText.setText(title);
        String name = talkModel.content;
        holder.blockName.setText(name);
        // The returned layout params carry the size just applied to the image, and the same size
        // is passed to the loader below.
        RelativeLayout.LayoutParams lp = NewsClassifyAdapterHelper.resizeView(holder.recommendImage, layoutStyle,
                imageWidth, imageHeight);
        String url = "";
        // With no images the empty URL is still handed to the loader, which then shows whatever it
        // does for an empty source.
        if (talkModel.images.size() > 0) {
            url = talkModel.images.get(0);
        }
        ImageLoader.getInstance().displayImage(getContext(), holder.recommendImage, url, NewsClassifyAdapterHelper.createImageLoadParams(activity, lp.width, lp.height), null);
    }

    private void bindHobbyCard(ViewHolder holder, TalkModel model, int position) {
        // The helper receives the whole dataList, classifyId and key along with the holder that
        // initViews gave it for type 12.
        holder.hobbyTagHelper.bind(activity, holder, model, position, dataList, classifyId, classifyKey);
    }

    /**
     * 专题卡片布局
     */
    protected void bindSpecialCard(Activity activity, ViewHolder holder, TalkModel item, int layoutStyle2, int imageWidth2, int imageHeight2, int titleRowHeight2, int textWidth2, int spacingMedium2) {
        // Passes the adapter's own precomputed sizes through, so the card helper lays out with the
        // same measures as normal rows.
        NewsHomeSpecialCardHelper.getInstance().bindCard(activity, holder, item, layoutStyle2, imageWidth2,
                imageHeight2, titleRowHeight2, textWidth2, spacingMedium2);
    }

    /**
     * 小说小编推荐
     */
    protected void bindNovelRecommend(ViewHolder holder, TalkModel item, int position) {
        // With no activity the recommend block is left unbound and keeps its recycled content.
        if (activity != null) {
            HomeNovelRecommendHelper.getInstance().bind(activity, this, holder.itemView, item, imageWidth, position);
        }
    }

    /**
     * 孕育卡片
     */
    protected void bindPregnancyCard(ViewHolder holder, TalkModel item) {
        // Sizes the image like the title-and-image card, then loads only the first image URL, or
        // an empty one.
        holder.pregnancyTitle.setText(item.title);

        RelativeLayout.LayoutParams lp = NewsClassifyAdapterHelper.resizeView(holder.pregnancyImage, layoutStyle,
                imageWidth, imageHeight);
        String url = "";
        if (item.images.size() > 0) {
            url = item.images.get(0);
        }
        ImageLoader.getInstance().displayImage(getContext(), holder.pregnancyImage, url, NewsClassifyAdapterHelper.createImageLoadParams(activity, lp.width, lp.height), null);
    }

    /**
     * 小视频
     */
    protected void bindVideoItem(String classifyKey, ViewHolder holder, final TalkModel model, final int position) {
        // With no activity the row stays unbound. onSuccess must receive an Integer favorite flag,
        // since it is cast directly; onError opens the same close-feedback dialog as the close
        // button.
        if (this.activity != null) {
            // The real position from the listener and the raw adapter position are both handed to
            // the controller.
            NewsHomeVideoController.getInstance().bindData(classifyId, classifyKey, this.activity, this, holder, model, realPositionListener != null ? realPositionListener.getRealPosition(position)
                    : position, position, coverSize, new OnHomeCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    int isFavorite = (Integer) data;
                    updateFavorite(model, isFavorite);
                }

                @Override
                public void onError(Object data) {
                    showCloseFeedBack(holder, model, position);
                }
            });
        }
    }

    /**
     * 小视频的收藏
     *
     * @param m          model
     * @param isFavorite
     */
    protected void updateFavorite(TalkModel m, int isFavorite) {
        // Stops at the first model with the same id, unlike the EventBus handler, which updates
        // every match.
        for (TalkModel model : dataList) {
            if (model.id == m.id) {
                model.is_favorite = isFavorite;
                break;
            }
        }
    }

    //设置分割线
    protected void showSeparator(ViewHolder holder) {
        // Only ever shows the bar; nothing here hides it again.
        holder.separatorBar.setVisibility(View.VISIBLE);
    }

    /**
     * 小说
     */
    protected void bindNovelItem(ViewHolder holder, TalkModel model, int position) {
        // Returns with the row unbound when there is no first novel item; only items[0] is ever
        // shown.
        if (model == null || model.items == null || model.items.size() < 1) {
            return;
        }
        HomeNovelModel item = model.items.get(0);
        if (item == null) {
            return;
        }
        // A read novel gets the lighter title color; the same rule is used for normal rows and is
        // set on click in handleItemClick.
        if (model.isRead) {
            SkinManager.getInstance().setTextColor(holder.titleText, R.color.black_b);
        } else {
            SkinManager.getInstance().setTextColor(holder.titleText, R.color.black_at);
        }
        holder.titleText.setText(item.getTitle());
        holder.novelIntroduce.setText(item.getIntroduce());
        bindNovelImages(holder, model, item.getImages());

        // Publisher name, plus a "|" and the novel type when one exists; e.g. publisher "A" and
        // type "B" give "A|B", no publisher and type "B" give "|B".
        String novelInfo = item.getPublisher() == null ? "" : item.getPublisher().screen_name;
        if (!StringUtils.isEmpty(item.getNovel_type())) {
            novelInfo += "|" + item.getNovel_type();
        }
        if (StringUtils.isEmpty(item.getTag_name())) {
            // INVISIBLE rather than GONE keeps the tag's space, so the rows around it do not
            // shift.
            holder.novelTag.setVisibility(View.INVISIBLE);
        } else {
            holder.novelTag.setVisibility(View.VISIBLE);
            holder.novelTag.setText(item.getTag_name());
        }
        holder.blockName.setText(novelInfo);
        // An empty reader count or "0" hides the text while still keeping its space; the count
        // text is set below either way.
        if (StringUtils.isEmpty(item.getTotal_reader()) || item.getTotal_reader().equals("0")) {
            holder.commentCount.setVisibility(View.INVISIBLE);

        } else {
            holder.commentCount.setVisibility(View.VISIBLE);
        }
        holder.commentCount.setText(item.getTotal_reader() + "在读");
        loadCoverImage(holder.recommendImage, item.getRecommed_icon());
        // 不展示关闭按钮
        holder.closeButton.setVisibility(View.INVISIBLE);
        updateDividerVisibility(holder, position);
    }

    /**
     * Every recycled multi-image view is hidden, because a novel shows at most one cover. The
     * images list must be non-null, since its size is read directly.
     */
    protected void bindNovelImages(ViewHolder holder, final TalkModel model, final List<String> images) {
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.animate = false;
        imageLoadParams.placeholderResId = R.color.black_f;
        // Image loads are tied to the activity when there is one, else to the framework context.
        imageLoadParams.ownerHash = activity != null ? activity.hashCode() : getContext().hashCode();
        // Style 1 gives a square imageWidth cover; any other style uses the 80dp by 112dp portrait
        // size.
        if (layoutStyle == 1) {
            imageLoadParams.height = imageWidth;
            imageLoadParams.width = imageWidth;
        } else {
            imageLoadParams.width = thumbWidth;
            imageLoadParams.height = thumbHeight;
        }
        holder.videoListBadge.setVisibility(View.GONE);

        if (images.size() > 0) {//小说封面图
            holder.multiImage.setVisibility(View.GONE);
            holder.novelImageLayout.setVisibility(View.VISIBLE);
            // The cover's existing layout params are changed in place and set back, so the cover
            // size follows layoutStyle on every bind.
            RelativeLayout.LayoutParams novelLp = (RelativeLayout.LayoutParams) holder.novelImage.getLayoutParams();
            novelLp.rightMargin = rightMargin;
            if (layoutStyle == 1) {
                novelLp.width = imageWidth;
                novelLp.height = imageWidth;
            } else {
                novelLp.width = thumbWidth;
                novelLp.height = thumbHeight;
            }
            holder.novelImage.setLayoutParams(novelLp);
            // The first URL is encoded as UTF-8 before loading.
            ImageLoader.getInstance().displayImage(activity, holder.novelImage, URLEncoderUtils.encode(images.get(0), "UTF-8"), imageLoadParams, null);
        } else {
            holder.multiImage.setVisibility(View.GONE);
            holder.novelImageLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 绑定普通类型的新闻
     */
    protected void bindNormalFeed(ViewHolder holder, final TalkModel model, final int position) {
        // A failure in any step is caught, so the steps after it are skipped and the row keeps
        // whatever was already applied.
        try {
            holder.titleText.setText(NewsClassifyAdapterHelper.buildTitle(getContext(), model));
            if (model.isRead) {
                SkinManager.getInstance().setTextColor(holder.titleText, R.color.black_b);
            } else {
                SkinManager.getInstance().setTextColor(holder.titleText, R.color.black_at);
            }
            bindBottomInfo(holder, model);//讨论人数、话题名称
            // H5 activity items are given the H5 news_type on the model itself before loadImages
            // runs, so loadImages treats them as wide-image items. The change stays on the model
            // afterwards.
            if (model.recomm_type == 18) {
                model.news_type = NewsType.NEWS_TYPE_H5_ACTIVITIES.getNewsType();
            }
            // Images are loaded before layoutImageArea because the layout step reads the same
            // image count and the image badge layout params.
            loadImages(model, holder);//加载图片
            layoutImageArea(model, holder);//图片的布局
            layoutBottomRow(holder, model.recomm_type);//底部的布局
            updateDividerVisibility(holder, position);//控制分割线显示

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 更新分割线显示
     */
    protected void updateDividerVisibility(ViewHolder holder, int position) {
        // The divider is hidden when the next row is a separator (100), a type 16 row, a novel
        // recommend block (17 with attr 2) or a special card (12 with attr 4). The last row always
        // keeps its divider.
        if (position + 1 < getCount()) {
            TalkModel next = dataList.get(position + 1);
            if (next.recomm_type == 100 || next.recomm_type == 16
                    || (next.recomm_type == 17 && next.attr_type == 2)
                    || (next.recomm_type == 12 && next.attr_type == 4))
                holder.feedsDivider.setVisibility(View.GONE);
            else {
                holder.feedsDivider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.feedsDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定话题信息
     */
    protected void bindBottomInfo(ViewHolder holder, TalkModel model) {
        // Label and color start at the default and are changed per recomm_type. The name gets its
        // final value in the block after: 19 shows model.icon, showCover 1 shows circle_name, and
        // otherwise the publisher name when a publisher exists.
        String label = "回复";
        int iconRes = R.color.black_c;
        String name = "";

        if (model.recomm_type == 6) {
            if (model.publisher != null) {
                name = model.publisher.screen_name;
            }
        } else if (model.recomm_type == 12 && (model.attr_type == 2 || model.attr_type == 3)) {
            label = "热度";
            iconRes = R.color.red_b;
        } else if (model.recomm_type == 18) {
            label = "浏览";
            if (model.publisher != null) {
                name = model.publisher.screen_name;
            }
        }

        // recomm_type 19 overrides label, name and color no matter what the branches above chose.
        if (model.recomm_type == 19) {
            label = "阅读";
            name = model.icon;
            iconRes = R.color.red_b;
        } else {
            if (showCover == 1) {
                name = model.circle_name;
            } else {
                if (model.publisher != null) {
                    name = model.publisher.screen_name;
                }
            }
        }
        // The color is applied through SkinManager.
        SkinManager.getInstance().setTextColor(holder.blockName, iconRes);

        holder.blockName.setText(name);
        //品牌标签
        if (model.attr_type == 5) {
            Drawable navigation_image3 = activity.getResources().getDrawable(R.drawable.feed_icon_pinpai);
            holder.blockName.setCompoundDrawablesWithIntrinsicBounds(null, null, navigation_image3, null);
        } else {
            // Cleared on purpose: a recycled view may still carry the brand icon from an earlier
            // row.
            holder.blockName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Types 18 and 19 show view_times; all others show total_review.
        if (model.recomm_type == 18 || model.recomm_type == 19) {
            setCountText(holder.commentCount, model.view_times, label);
        } else {
            setCountText(holder.commentCount, model.total_review, label);
        }
        loadCoverImage(holder.recommendImage, model.recommed_icon);
    }

    /**
     * 设置话题文本：包含评论或者浏览等等
     */
    protected void setCountText(TextView textView, int i, String label2) {
        // A count of zero hides the view entirely. Any other value is formatted by getCountString
        // and the label is appended.
        if (i == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(StringUtils.getCountString(i) + label2);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载话题图标
     */
    protected void loadCoverImage(LoaderImageView view, String url) {
        // An empty URL hides the icon. Otherwise the height is fixed at coverSize and the width is
        // scaled by the size parsed from the URL; e.g. coverSize 48 and a parsed 60x30 give 60 *
        // 48 / 30 = 96.
        if (StringUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.animate = false;
            imageLoadParams.placeholderResId = R.color.black_f;

            int coverWidth = coverSize;
            int[] size = UrlUtil.parseImageSize(url);
            // When no size can be parsed from the URL the icon stays square at coverSize by
            // coverSize.
            if (null != size && size.length > 1) {
                coverWidth = size[0] * coverSize / size[1];
            }
            imageLoadParams.width = coverWidth;
            imageLoadParams.height = coverSize;
            // The icon's existing params are changed in place, so the new width and height apply
            // at the view's next layout pass.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.width = coverWidth;
            params.height = coverSize;

            ImageLoader.getInstance().displayImage(activity, view, url, imageLoadParams, null);
        }
    }

    protected void layoutBottomRow(ViewHolder holder, int announcement_type) {
        // New params on each bind, so rules left from an earlier row cannot pile up on a recycled
        // view.
        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.imageBadge.getLayoutParams();
        // The second argument is the row's recomm_type. A hidden feedback button, a novel (17) or
        // an H5 activity (18) hides the close button and pins the count to the right; otherwise
        // the count sits right of the block name.
        if (showBottomBar == 0 || announcement_type == 18 || announcement_type == 17) {
            // A smaller gap under the image when there is no close button below it: 5dp against
            // 10dp.
            imageParams.bottomMargin = bottomMarginSmall;
            holder.imageBadge.requestLayout();

            // 不展示关闭按钮
            holder.closeButton.setVisibility(View.INVISIBLE);
            childParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            childParams.addRule(RelativeLayout.CENTER_VERTICAL);
            childParams.addRule(RelativeLayout.ALIGN_BOTTOM, holder.blockName.getId());
            holder.commentCount.setLayoutParams(childParams);
        } else {
            imageParams.bottomMargin = spacingMedium;
            holder.imageBadge.requestLayout();

            holder.closeButton.setVisibility(View.VISIBLE);

            childParams.addRule(RelativeLayout.RIGHT_OF, holder.blockName.getId());
            childParams.addRule(RelativeLayout.ALIGN_BOTTOM, holder.blockName.getId());
            childParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.commentCount.setLayoutParams(childParams);
        }
    }


    /**
     * 图片的布局
     */
    protected void layoutImageArea(TalkModel model, ViewHolder holder) {
        // Content height is reset to wrap first, so a recycled row does not keep the fixed height
        // a previous model needed.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        holder.contentLayout.requestLayout();

        // Bottom row template: one title row high, left of the image and below the content.
        RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, titleRowHeight);
        layout1.addRule(RelativeLayout.LEFT_OF, holder.imageBadge.getId());
        layout1.addRule(RelativeLayout.BELOW, holder.contentLayout.getId());
        layout1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Only text-style models are re-laid out here; any other model just gets bottom padding on
        // the title.
        if (NewsClassifyAdapterHelper.isTextStyle(model)) {
            int imageLayoutHeight = 0;
            if (layoutStyle == 1) {
                imageLayoutHeight = imageWidth;
            } else {
                imageLayoutHeight = imageHeight;
            }
            int imageCount = model.images.size();
            if (imageCount > 0) {
                // With one or two images the content block is made as tall as the image less one
                // bottom row, so the bottom row lines up with the image bottom. At imageHeight
                // 216, a 84 px row and 6dp = 18 px this gives 216 - 84 + 18 = 150.
                if (imageCount < 3) {// 小于3张图
                    holder.titleText.setPadding(0, 0, 0, 0);

                    if (layoutStyle == 2) {
                        int addHeight = spacingMedium;
                        // 判断标题够不够三行
                        CharSequence title = NewsClassifyAdapterHelper.buildTitle(getContext(), model);
                        // Style 2 measures the same title built for display against textWidth to
                        // decide where the bottom row goes.
                        int lines = NewsClassifyAdapterHelper.countLines(holder.titleText, title, textWidth);
                        // Three or more lines push the bottom row below the content, which is then
                        // spacingMedium plus the image height, e.g. 30 + 216 = 246.
                        if (lines >= 3) {
                            RelativeLayout.LayoutParams belowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, titleRowHeight);
                            belowParams.addRule(RelativeLayout.BELOW, holder.contentLayout.getId());
                            holder.bottomContent.setLayoutParams(belowParams);
                            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            lp.height = addHeight + imageLayoutHeight;
                            holder.contentLayout.requestLayout();
                        } else {
                            layout1.topMargin = DeviceUtils.dip2px(getContext(), 6.0f);
                            holder.bottomContent
                                    .setLayoutParams(layout1);
                            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            lp.height = imageLayoutHeight - titleRowHeight + DeviceUtils.dip2px(getContext(), 6.0f);
                            holder.contentLayout.requestLayout();
                        }
                    } else {
                        layout1.topMargin = DeviceUtils.dip2px(getContext(), 6.0f);
                        holder.bottomContent.setLayoutParams(layout1);
                        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        lp.height = imageLayoutHeight - titleRowHeight + DeviceUtils.dip2px(getContext(), 6.0f);
                        holder.contentLayout.requestLayout();
                    }
                    // Image box size matches loadImageGrid: square in style 1, otherwise
                    // imageWidth by imageLayoutHeight.
                    RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) holder.imageBadge.getLayoutParams();
                    if (layoutStyle == 1) {
                        imageLp.width = imageWidth;

                        imageLp.height = imageWidth;
                    } else {
                        imageLp.height = imageLayoutHeight;

                        imageLp.width = imageWidth;
                    }
                    holder.imageBadge.setLayoutParams(imageLp);
                } else {// 三张图
                    // Three or more images: the grid sits below the title, so the title gets
                    // bottom padding and the bottom row gets an 8dp or 5dp top margin.
                    holder.titleText.setPadding(0, 0, 0, paddingBottom);
                    if (layoutStyle == 1) {
                        layout1.topMargin = DeviceUtils.dip2px(getContext(), 8.0f);
                    } else {
                        layout1.topMargin = DeviceUtils.dip2px(getContext(), 5.0f);
                    }
                    holder.bottomContent.setLayoutParams(layout1);
                }
            } else {// 没有图
                // No image: no padding and no margin, so the bottom row follows the title
                // directly.
                holder.titleText.setPadding(0, 0, 0, 0);
                layout1.topMargin = 0;
                holder.bottomContent.setLayoutParams(layout1);
            }
        } else {
            holder.titleText.setPadding(0, 0, 0, paddingBottom);
        }

    }

    /**
     * 图片的加载
     */
    protected void loadImages(TalkModel model, final ViewHolder holder) {
        // Errors are caught, so a failed load leaves the visibility state from the steps already
        // done.
        try {
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.animate = false;
            imageLoadParams.placeholderResId = R.color.black_f;
            imageLoadParams.ownerHash = activity != null ? activity.hashCode() : getContext().hashCode();
            // Show style 1, image or video news, H5 activities and special cards with attr_type 3
            // use one full-width image; everything else goes through loadImageGrid.
            if (model.show_style == 1 || model.news_type == NewsType.NEWS_IMAGE.getNewsType()
                    || model.news_type == NewsType.NEWS_VIDEO.getNewsType()
                    || model.recomm_type == 18
                    || (model.recomm_type == 12 && model.attr_type == 3)) {//视频,图片,h5落地页,三个更多的专题卡片

                holder.videoListBadge.setVisibility(View.VISIBLE);// 显示视频区域
                holder.imageBadge.setVisibility(View.GONE);// 图片不显示
                holder.multiImage.setVisibility(View.GONE);// 三图隐藏
                // With no image the wide view is hidden too, leaving a text-only row.
                if (model.images.size() == 0) {
                    holder.videoListBadge.setVisibility(View.GONE);// 没有图片信息隐藏
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.videoListBadge.getLayoutParams();
                    layoutParams.width = contentWidth;
                    //视频资讯的高度
                    if (classifyId == 4) {
                        if (model.news_type == NewsType.NEWS_VIDEO.getNewsType()) {
                            layoutParams.height = (int) (contentWidth / 1.78);
                        } else if (model.news_type == NewsType.NEWS_TYPE_H5_ACTIVITIES.getNewsType()) {
                            layoutParams.height = (int) (contentWidth / 2.42);
                        } else {
                            layoutParams.height = (int) (contentWidth / 1.93);
                        }
                    } else {
                        layoutParams.height = (int) (contentWidth / 1.93);
                    }
                    // This load uses its own params, sized to the computed box, with a darker
                    // placeholder for video.
                    ImageLoadParams vlp = new ImageLoadParams();
                    vlp.animate = false;
                    if (model.news_type == NewsType.NEWS_VIDEO.getNewsType()) {
                        vlp.placeholderResId = R.color.black_a;
                    } else {
                        vlp.placeholderResId = R.color.black_f;
                    }
                    vlp.ownerHash = activity != null ? activity.hashCode() : getContext().hashCode();
                    vlp.height = layoutParams.height;
                    vlp.scaleType = ImageView.ScaleType.CENTER_CROP;

                    vlp.width = contentWidth;
                    holder.videoListBadge.setLayoutParams(layoutParams);
                    // Only the first image is shown, and its display model is built from a
                    // one-element sublist.
                    holder.videoListBadge.displayImage(model.images.get(0), vlp, NewsClassifyAdapterHelper.createDisplayImageModels(
                            model.images.subList(0, 1), model).get(0));
                }
            } else {//图片

                loadImageGrid(holder, model, imageLoadParams, model.images);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 网格展示图片
     */
    protected void loadImageGrid(ViewHolder holder, TalkModel model, ImageLoadParams imageLoadParams, List<String> images) {
        // The load size is square in style 1 and otherwise imageWidth by imageHeight, the same as
        // the single-image box below.
        if (layoutStyle == 1) {
            imageLoadParams.height = imageWidth;
            imageLoadParams.width = imageWidth;

        } else {
            imageLoadParams.height = imageHeight;
            imageLoadParams.width = imageWidth;
        }
        holder.videoListBadge.setVisibility(View.GONE);// 隐藏视频区域
        if (images.size() > 0) {
            // Three or more images show exactly the first three in the grid; one or two show only
            // the first in the single badge.
            if (images.size() >= 3) {//超过三图则显示Grid三图
                holder.multiImage.setVisibility(View.VISIBLE);
                holder.imageBadge.setVisibility(View.GONE);
                List<String> resource = images.subList(0, 3);
                holder.multiImage
                        .displayImages(NewsClassifyAdapterHelper.createDisplayImageModels(resource, model),
                                imageWidth, imageLoadParams.height, 3, imageLoadParams);
            } else {//否则默认显示一张大图
                holder.multiImage.setVisibility(View.GONE);
                holder.imageBadge.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.imageBadge
                        .getLayoutParams();
                // Existing params are reused, with the right margin and size set again, because a
                // recycled badge may have been sized for another style.
                lp.rightMargin = rightMargin;
                if (layoutStyle == 1) {
                    lp.width = imageWidth;
                    lp.height = imageWidth;
                } else {
                    lp.height = imageLoadParams.height;
                    lp.width = imageWidth;
                }
                holder.imageBadge.setLayoutParams(lp);
                holder.imageBadge.displayImage(images.get(0), imageLoadParams,
                        NewsClassifyAdapterHelper.createDisplayImageModels(images.subList(0, 1), model).get(0));
            }
        } else {//没有图片
            holder.multiImage.setVisibility(View.GONE);
            holder.imageBadge.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定事件
     */
    public void bindClicks(final H holder, final TalkModel model, final int position, final int type) {
        // Listeners are set again on every bind so a recycled view calls back with its current
        // model and position, not the earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleItemClick(holder, model, position, type);
            }
        });
        // The close button gets a listener only for type 0 rows; on other types its earlier
        // listener, if any, stays.
        if (type == 0) {// 只有普通item才绑定关闭按钮
            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCloseFeedBack(holder, model, position);
                }
            });
        } else if (type == 5) {
            // Type 5 comes only from recomm_type 12 with attr_type 4; the card header and "more"
            // area open the card's own model.
            if (model.attr_type == 4) {
                holder.specialLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openItem(holder, model, position);
                    }
                });
                holder.specialMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openItem(holder, model, position);
                    }
                });
                holder.specialItemOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first and second sub-items each open a TalkModel built from
                        // specialHomeModels, so the list needs at least two entries. The click
                        // report uses the card's 1-based position, e.g. adapter position 4 reports
                        // 5.
                        TalkModel talkModel = new TalkModel(model.specialHomeModels.get(0), model.recomm_type);
                        openItem(holder, talkModel, 0);
                        NewsHomeCommendController.getHttpHelper2().reportFictitiousClick(activity.getApplicationContext(), model.redirect_url,
                                classifyId, position + 1);
                    }
                });
                holder.specialItemTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TalkModel talkModel = new TalkModel(model.specialHomeModels.get(1), model.recomm_type);
                        openItem(holder, talkModel, 1);
                        NewsHomeCommendController.getHttpHelper2().reportFictitiousClick(activity.getApplicationContext(), model.redirect_url,
                                classifyId, position + 1);
                    }
                });
                holder.specialClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCloseFeedBack(holder, model, position);
                    }
                });
            }
        }

    }


    /**
     * 处理item的点击事件
     */
    protected void handleItemClick(final H holder, final TalkModel model, final int position, int type) {
        // Types 1, 2 and 9 open directly. Types 8 and 10 do nothing on a row click.
        switch (type) {
            case 1://小视频item
                openItem(holder, model, position);
                break;
            case 2:
                openItem(holder, model, position);
                break;
            case 8:
                break;
            case 9://小说item
                openItem(holder, model, position);
                break;
            case 10:
                break;
            default:
                // Special cards (attr_type 4) take clicks only through their own views. Other rows
                // are saved to read history, marked read and turned gray before opening.
                if (model.attr_type != 4)
                {
                    FeedsReadHistoryController.getInstance().addReadHistory(model);
                    model.isRead = true;
                    if (holder.titleText != null) {
                        SkinManager.getInstance().setTextColor(holder.titleText, R.color.black_b);
                    }
                    openItem(holder, model, position);
                }
                break;
        }

    }


    /**
     * 打开新闻反馈
     */
    public void showCloseFeedBack(final ViewHolder holder, final TalkModel model, final int position) {
        // The dialog is anchored to the share icon for inline video rows, to the special card's
        // close icon for attr_type 4, and to the normal close button otherwise.
        ImageView view;

        if (model.news_type == NewsType.NEWS_VIDEO.getNewsType()
                && model.feeds_play == 1) {
            view = holder.shareIcon;
        } else if (model.attr_type == 4)
        {
            view = holder.specialClose;
        } else {
            view = holder.closeButton;
        }

        // Without an activity no dialog is shown and nothing is sent.
        if (activity != null) {
            NewsHomeCloseFeedBackDialog dialog = new NewsHomeCloseFeedBackDialog(activity, view, model.label);
            dialog.setOnHomeCloseFeedBackClickListener(new NewsHomeCloseFeedBackDialog.OnHomeCloseFeedBackClickListener() {
                @Override
                public void onFeedBackClick(List<NewsCloseFeedBackModel> closeFeedBackModels) {
                    // On feedback, a no-like event goes to the web video player, the reasons are
                    // sent to the server, and then the model is removed by object identity.
                    EventBus.getDefault().post(new NewsWebVideoNotifyEvent("/webVideoPlayer/noLike", model));
                    NewsHomeCommendController.getHttpHelper2().submitFeedBackData(model.id, model.recomm_type, closeFeedBackModels);
                    // 移除当前数据， 并且通知刷新
                    dataList.remove(model);
                    // The adapter does not call notifyDataSetChanged itself. It posts the classify
                    // id and the row's position at bind time so that a subscriber can refresh.
                    EventBus.getDefault().post(new HomeRemoveNotifyEvent(classifyId, position));
                }
            });
            dialog.show();
            AnalysisClickAgent.onEvent(getContext(), "home-gbst");
        }
    }


    public void openItem(H holder, final TalkModel model, int position) {
        if (activity != null) {
            // Click tracking and the module hook run for every opened item, before the URL is
            // chosen.
            NewsHomeCommendController.getHttpHelper2().trackHomeItemClick(classifyKey, activity, model, position, className, classifyId);

            INewsModuleOperateStub iNewsModuleOperateStub = ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class);
            iNewsModuleOperateStub.newsListOnItemClick();


            if (model.news_type == NewsType.NEWS_VIDEO.getNewsType()) {

                // Only video news whose redirect URL contains "news/video" can take the detail
                // path; all others go through openRedirectUrl.
                if (!StringUtil.isEmpty(model.redirect_url) && model.redirect_url.contains("news/video")) {
                    Uri uri = Uri.parse(model.redirect_url);
                    Map<String, String> map = WebViewUrlUitl.getParamMap(uri);
                    boolean isEqualId = false;
                    String topParamsStr = null;
                    if (null != map && map.size() > 0) {
                        String paramsStr = map.get("params");
                        // If the URL has query parameters but no "params" value, isEqualId stays
                        // false and the click goes through openRedirectUrl below.
                        if (!StringUtils.isEmpty(paramsStr)) {
                            try {
                                JSONObject paramsJson = new JSONObject(paramsStr);
                                // optInt gives 0 when newsId is missing or not a number. E.g.
                                // model.id 42 with params {"newsId":42,...} matches, while 43 does
                                // not and falls back to openRedirectUrl.
                                isEqualId = model.id == paramsJson.optInt("newsId");
                                // getString throws when topParams is absent. isEqualId was already
                                // set on the line before, so a match still opens the detail path
                                // with topParamsStr left null.
                                topParamsStr = paramsJson.getString("topParams");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (!isEqualId) {
                        openRedirectUrl(model);
                    } else {
                        TopParams topParams = JSON.parseObject(topParamsStr, TopParams.class);
                        // True only for the video feeds key; the same key also picks entrance 3
                        // below.
                        boolean isFromBottom = "NEWS_HOME_VIDEO_FEEDS_KEY_TAG".equals(classifyKey);

                        HashMap<String, Object> mHashMap = new HashMap<>();
                        mHashMap.put("is_from_bottom", isFromBottom);
                        mHashMap.put("newsClassName", className);
                        // In subscribe mode this may report classify 2 instead of the adapter's
                        // own id; see getNewsClassifyId.
                        mHashMap.put("news_classify_id", getNewsClassifyId());

                        if (classifyKey != null && classifyKey.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
                            mHashMap.put("entrance", 3);
                        } else {
                            mHashMap.put("entrance", 1);
                        }

                        // Opens the original redirect URL, not one rebuilt from params, together
                        // with the extras map.
                        QuavolixDilutions.getInstance().openUrlWithConfig(model.redirect_url, mHashMap, (DilutionsConfig) null);
                        AnalysisClickAgent.onEvent(getContext(), "home-spxq");
                    }
                } else {
                    openRedirectUrl(model);
                }
            } else {
                openRedirectUrl(model);
            }

        }

    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private int getNewsClassifyId() {
        // With subscribe mode on, mode 1 keeps the real classify id and any other mode reports 2.
        // E.g. classifyId 7 with mode 0 gives 2; with subscribe mode off, 7 is always returned.
        if (App.isSubscribeModeEnabled()) {
            return mode == 1 ? classifyId : 2;
        }
        return classifyId;
    }

    private void openRedirectUrl(TalkModel model) {
        // An empty resolved URL opens nothing; the click tracking in openItem has already run by
        // then.
        String redirectUrl = resolveRedirectUrl(model, model.redirect_url);
        if (!StringUtil.isEmpty(redirectUrl)) {
            HashMap<String, Object> extra = new HashMap<>();
            if (classifyKey != null && classifyKey.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
                extra.put("entrance", 3);
            } else {
                extra.put("entrance", 1);
            }
            QuavolixDilutions.getInstance().openUrl(redirectUrl, extra);
        }
    }

    protected String resolveRedirectUrl(TalkModel model, String current) {
        // Only novels with attr_type 1 and a non-null first item swap in that item's redirect URL;
        // every other case keeps the URL passed in.
        String url = current;
        if (model.recomm_type == 17
                && model.attr_type == 1
                && model.items != null && model.items.size() > 0) {
            HomeNovelModel item = model.items.get(0);
            if (item != null) {
                url = item.getRedirect_url();
            }
        }
        return url;
    }

    /**
     * 滚动状态监听处理
     *
     * @param scrollState 1代表开始滚动,2代表结束滚动,3代表滚动中
     */
    public void onScrollStateChanged(int scrollState) {
        // Codes follow the method comment: 1 start, 2 finish, 3 scrolling. Any other value reaches
        // no listener.
        if (scrollListeners != null) {
            if (scrollState == 1) {
                dispatchScrollStart();
            } else if (scrollState == 2) {
                dispatchScrollFinish();
            }
            if (scrollState == 3) {
                dispatchScrolling();
            }
        }
    }

    /**
     * 曝光统计
     */
    protected void reportExposure(TalkModel model, int position) {
        // Logs on every bind; the report is sent only when the adapter is marked visible or
        // visibility checks are off.
        LogUtils.d(logTag, "exposureStatistics adapter:" + classifyId + ",visible:" + visible);
        if (visible || !App.needCheckVisible())
            NewsHomeCommendController.getHttpHelper2().trackHomeItemExposure(classifyKey, getContext(), model, position, classifyId, className);
    }

    public void notifyVisibleDataSetChanged() {
        // Reports exposure for the rows now on screen without rebinding them; it needs both the
        // ListView and the list.
        if (listView != null && dataList != null) {
            int size = dataList.size();
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            LogUtils.d(logTag, "notifyVisibleDataSetChanged,firstVisiblePosition:" + first + ",lastVisiblePosition:" + last);
            // An inverted range reports nothing, and indexes outside dataList are skipped rather
            // than read.
            if (last >= first) {
                for (int i = first; i <= last; i++) {
                    if (i >= 0 && i < size) {
                        TalkModel model = dataList.get(i);
                        // A null model is skipped; rows after it in the visible range are still
                        // reported.
                        if (model == null) {
                            continue;
                        }
                        NewsHomeCommendController.getHttpHelper2().trackHomeItemExposure(classifyKey, getContext(), model, i, classifyId, className);
                    }
                }
            }
        }
    }

    /**
     * Each entry's onScrollStart is called in ascending position order.
     */
    protected void dispatchScrollStart() {
        if (scrollListeners != null) {
            Iterator<Map.Entry<Integer, OnListViewStatusListener>> iterator = scrollListeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, OnListViewStatusListener> mapEntry = iterator.next();
                mapEntry.getValue().onScrollStart();
            }
        }
    }

    /**
     * Same ascending walk, calling onScrollFinish on each listener.
     */
    protected void dispatchScrollFinish() {
        if (scrollListeners != null) {
            Iterator<Map.Entry<Integer, OnListViewStatusListener>> iterator = scrollListeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, OnListViewStatusListener> mapEntry = iterator.next();
                mapEntry.getValue().onScrollFinish();
            }
        }
    }

    /**
     * Same ascending walk, calling onScrolling on each listener.
     */
    protected void dispatchScrolling() {
        if (scrollListeners != null) {
            Iterator<Map.Entry<Integer, OnListViewStatusListener>> iterator = scrollListeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, OnListViewStatusListener> mapEntry = iterator.next();
                mapEntry.getValue().onScrolling();
            }
        }
    }

    public void addScrollListener(int position, OnListViewStatusListener listener) {
        // Keyed by position, so a later call for the same position replaces the listener already
        // stored there.
        scrollListeners.put(position, listener);
    }

    /**
     * 创建Item View
     */
    protected View createItemView(int type, ViewGroup parent) {
        // Override point for building row views; the base version just inflates the layout for the
        // type.
        return inflateItemView(type, parent);
    }

    /**
     * 包装模板View，添加记录栏目
     */
    public View wrapWithRecordBar(ViewGroup parent, View self) {
        // Stacks the record bar layout above the given row view in a vertical LinearLayout. It
        // uses AbsListView params because the wrapper itself becomes the list row.
        LinearLayout ll = new LinearLayout(activity);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(lp);
        ll.setOrientation(LinearLayout.VERTICAL);
        View record = inflater.inflate(R.layout.layout_news_home_record_item, parent, false);
        ll.addView(record);
        ll.addView(self);
        return ll;
    }

    /**
     * 加载Item View
     */
    protected View inflateItemView(int type, ViewGroup parent) {
        // Inflated with attachToRoot false so the list can attach the row itself. Types with no
        // case here, such as 2 and 7, get the normal feed layout.
        View view;
        switch (type) {
            case 0: {
                view = inflater.inflate(R.layout.layout_period_home_feed_normal, parent, false);
                break;
            }
            case 1: {
                view = inflater.inflate(R.layout.layout_news_home_video_item, parent, false);
                break;
            }
            case 9: {
                view = inflater.inflate(R.layout.layout_novel_home_feed_normal, parent, false);
                break;
            }
            case 10: {
                view = inflater.inflate(R.layout.home_novel_recommend, parent, false);
                break;
            }
            case 8: {
                view = inflater.inflate(R.layout.home_today_recommend, parent, false);
                break;
            }
            case 3: {//分割线
                view = inflater.inflate(R.layout.layout_period_home_feed_separatorbar, parent, false);
                break;
            }
            case 5: {
                view = inflater.inflate(R.layout.layout_news_home_card_special_item, parent, false);
                break;
            }
            case 6: {
                view = inflater.inflate(R.layout.layout_news_home_card_pregnancy_probability_item, parent, false);
                break;
            }
            case 11: {
                view = inflater.inflate(R.layout.layout_home_years_card, parent, false);
                break;
            }
            case 4: {
                view = inflater.inflate(R.layout.layout_news_home_card_age_item, parent, false);
                break;
            }
            case 12:
                view = inflater.inflate(R.layout.layout_news_hobby, parent, false);
                break;
            default: {
                view = inflater.inflate(R.layout.layout_period_home_feed_normal, parent, false);
                break;
            }
        }

        return view;
    }

    /**
     * Receives convertView, which is null when a new row is being created; views are looked up
     * afterwards through the holder's initViews.
     */
    protected abstract H createViewHolder(View itemView, int type);

    /**
     * Binds type-8 rows; the base class only inflates their layout and counts their creation.
     */
    protected abstract void onBindHolder(H holder, TalkModel model, int position);


    /**
     * One holder class serves every view type. initViews fills only the fields that the type's
     * layout has, so the rest stay null and each bind method must touch only its own type's
     * fields.
     */
    public static class ViewHolder {

        // 共用
        public View itemView;
        public TextView titleText;
        public ImageView closeButton;
        public LinearLayout contentLayout, containerLayout;
        public RelativeLayout styleTwoLayout, bottomContent;
        public LoaderImageView recommendImage;
        public TextView blockName, commentCount;


        public BadgeRelativeLaoutView videoListBadge;//新版新闻列表视频展示背景View

        //小视频
        public TextView videoName, videoCommentCount, videoPlayTime;
        public ImageView videoCommentIcon, shareIcon;
        public RelativeLayout separatorBar;
        public LinearLayout videoLayout, extraLayout, extraRow;
        public View feedsDivider, videoSpace;


        public MultiImageView multiImage;
        public BadgeRelativeLaoutView imageBadge;//无视频的封面View

        //小说
        public RelativeLayout novelImageLayout;
        public LoaderImageView novelImage;
        public TextView novelIntroduce, novelTag;

        // 专题卡片
        public RelativeLayout specialLayout, specialItemOne, specialItemTwo, specialBottomOne, specialBottomTwo, specialMore;
        public ImageView specialClose;
        public LoaderImageView specialImageOne, specialImageTwo;
        public TextView specialTitle, specialTitleOne, specialTitleTwo, specialNameOne, specialNameTwo, specialCommentCountOne, specialCommentCountTwo;

        // 孕育卡片
        public LoaderImageView pregnancyImage;
        public TextView pregnancyTitle;

        // 新版视频列表
        public NewsVideoView videoView;//小视频播放
        public AdVideoCountDownView countDownView;//倒计时
        public NewsHomeWebVideoView webVideoView;

        // 记录栏
        public LinearLayout recordBar;
        public TextView recordText;
        protected NewsHobbyTagCradHelper hobbyTagHelper;
        public TextView unusedTextX, unusedTextY, unusedTextZ;

        /**
         * Keeps the row view for click wiring. Every type except 3 and 13 also looks up the record
         * bar views.
         */
        public void bindBaseView(View convertView, int type) {
            itemView = convertView;
            if (type != 3 && type != 13) {// 分割线及类型13不含记录栏

                recordBar = (LinearLayout) convertView.findViewById(R.id.ll_news_home_record);
                recordText = (TextView) convertView.findViewById(R.id.tv_news_home_record);
            }
        }

        /**
         * Type 1 also links its countdown view to both video players. Type 12 makes a fresh hobby
         * helper per holder and looks up no views here.
         */
        public void initViews(View convertView, int type) {
            bindBaseView(convertView, type);
            switch (type) {
                case 0:
                    styleTwoLayout = (RelativeLayout) convertView.findViewById(R.id.ll_style_two);
                    imageBadge = (BadgeRelativeLaoutView) convertView.findViewById(R.id.iv_image);
                    videoListBadge = (BadgeRelativeLaoutView) convertView.findViewById(R.id.iv_image_video_list);
                    contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
                    titleText = (TextView) convertView.findViewById(R.id.tv_topic_title_two);
                    multiImage = (MultiImageView) convertView.findViewById(R.id.iv_multi_image);
                    bottomContent = (RelativeLayout) convertView.findViewById(R.id.rlBottomContent);
                    blockName = (TextView) convertView.findViewById(R.id.tv_block_name_two);
                    commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count_two);
                    closeButton = (ImageView) convertView.findViewById(R.id.ivClose);
                    feedsDivider = convertView.findViewById(R.id.view_yunqi_feeds);
                    recommendImage = (LoaderImageView) convertView.findViewById(R.id.iv_recommend);
                    break;
                case 1:
                    videoLayout = (LinearLayout) convertView.findViewById(R.id.ll_news_home_video);
                    videoView = (NewsVideoView) convertView.findViewById(R.id.jctVideoView);
                    countDownView = (AdVideoCountDownView) convertView.findViewById(R.id.adCountDownView);
                    // The countdown view is handed to the native player here and to the web player
                    // in initWebVideo, so both share one countdown.
                    videoView.setAdVideoCountDownView(countDownView);
                    videoName = (TextView) convertView.findViewById(R.id.tv_video_name);
                    videoCommentIcon = (ImageView) convertView.findViewById(R.id.ic_video_comment);
                    videoCommentCount = (TextView) convertView.findViewById(R.id.tv_video_comment_count);
                    shareIcon = (ImageView) convertView.findViewById(R.id.ivShare);
                    videoSpace = convertView.findViewById(R.id.view_video_space);
                    videoPlayTime = (TextView) convertView.findViewById(R.id.tv_video_play_time);
                    recommendImage = (LoaderImageView) convertView.findViewById(R.id.iv_recommend);
                    initWebVideo(convertView, countDownView);
                    break;
                case 3://分割线
                    separatorBar = (RelativeLayout) convertView.findViewById(R.id.rlSeparatorBar);
                    break;
                case 9://小说
                    styleTwoLayout = (RelativeLayout) convertView.findViewById(R.id.ll_style_two);
                    novelImage = (LoaderImageView) convertView.findViewById(R.id.iv_novel_image);
                    videoListBadge = (BadgeRelativeLaoutView) convertView.findViewById(R.id.iv_image_video_list);
                    contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
                    titleText = (TextView) convertView.findViewById(R.id.tv_topic_title_two);
                    novelIntroduce = (TextView) convertView.findViewById(R.id.tv_novel_introduce);
                    multiImage = (MultiImageView) convertView.findViewById(R.id.iv_multi_image);
                    novelImageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_novel_image);
                    novelTag = (TextView) convertView.findViewById(R.id.tv_novel_tag);
                    bottomContent = (RelativeLayout) convertView.findViewById(R.id.rlBottomContent);
                    blockName = (TextView) convertView.findViewById(R.id.tv_block_name_two);
                    commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count_two);
                    closeButton = (ImageView) convertView.findViewById(R.id.ivClose);
                    feedsDivider = convertView.findViewById(R.id.view_yunqi_feeds);
                    recommendImage = (LoaderImageView) convertView.findViewById(R.id.iv_recommend);
                    break;
                case 11://那年今日
                    styleTwoLayout = (RelativeLayout) convertView.findViewById(R.id.ll_style_two);
                    titleText = (TextView) convertView.findViewById(R.id.tv_title);
                    blockName = (TextView) convertView.findViewById(R.id.tv_info);
                    recommendImage = (LoaderImageView) convertView.findViewById(R.id.iv_logo);
                    break;
                case 5:
                    specialLayout = (RelativeLayout) convertView.findViewById(R.id.rlSpecialLayout);
                    specialBottomOne = (RelativeLayout) convertView.findViewById(R.id.rlSpecialBottomContentOne);
                    specialBottomTwo = (RelativeLayout) convertView.findViewById(R.id.rlSpecialBottomContentTwo);
                    specialTitle = (TextView) convertView.findViewById(R.id.tvSpecialTitle);
                    specialClose = (ImageView) convertView.findViewById(R.id.ivSpecialClose);
                    specialItemOne = (RelativeLayout) convertView.findViewById(R.id.llSpecialItemOne);
                    specialItemTwo = (RelativeLayout) convertView.findViewById(R.id.llSpecialItemTwo);
                    specialImageOne = (LoaderImageView) convertView.findViewById(R.id.ivSpecialImgOne);
                    specialImageTwo = (LoaderImageView) convertView.findViewById(R.id.ivSpecialImgTwo);
                    specialTitleOne = (TextView) convertView.findViewById(R.id.tvSpecialTitleOne);
                    specialTitleTwo = (TextView) convertView.findViewById(R.id.tvSpecialTitleTwo);
                    specialNameOne = (TextView) convertView.findViewById(R.id.tvSpecialNameOne);
                    specialNameTwo = (TextView) convertView.findViewById(R.id.tvSpecialNameTwo);
                    specialCommentCountOne = (TextView) convertView.findViewById(R.id.tvSpecialCommentCountOne);
                    specialCommentCountTwo = (TextView) convertView.findViewById(R.id.tvSpecialCommentCountTwo);
                    specialMore = (RelativeLayout) convertView.findViewById(R.id.rlSpecialMore);
                    break;
                case 6: //孕育卡片
                    pregnancyTitle = (TextView) convertView.findViewById(R.id.tvPregnancyTitle);
                    pregnancyImage = (LoaderImageView) convertView.findViewById(R.id.ivPregnancyImage);
                    break;
                case 12:
                    // A new helper per holder, so recycled hobby rows keep using the helper built
                    // for their view.
                    hobbyTagHelper = new NewsHobbyTagCradHelper();
                    break;
                default:
                    break;
            }
        }

        /**
         * Expects the type-1 layout to contain the web video view; it is given the same countdown
         * view as the native player.
         */
        protected void initWebVideo(View convertView, AdVideoCountDownView countDownView) {
            webVideoView = (NewsHomeWebVideoView) convertView.findViewById(R.id.web_videoView);
            webVideoView.setAdVideoCountDownView(countDownView);
        }
    }

}
