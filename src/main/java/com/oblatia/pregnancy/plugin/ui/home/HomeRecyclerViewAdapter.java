/*
 * Feeds the pregnancy home list. Each item's getType value picks a layout in onCreateViewHolder,
 * and onBindViewHolder runs a fixed chain of binders that set dividers, text, images, the music
 * panel and the baby photo. All rows share one ViewHolder class, whose view fields stay null where
 * a layout lacks them. The injected HomeFragmentController gives the home status that chooses
 * header texts, and it also caches habit lists. The adapter registers itself on the default
 * EventBus when built and stays registered until unregisterEventBus is called. Its
 * onEventMainThread handlers refresh the last bound music panel, open reminder details and toggle
 * a habit.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.ui.webview.WebViewParser;
import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.HomeData;
import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;
import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.data.HomeDataHabitDO;
import com.oblatia.pregnancy.data.HomeDataMusicDO;
import com.oblatia.pregnancy.data.HomeDataPhotoDO;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.HomeDataTopicDO;
import com.oblatia.pregnancy.data.MusicAlbumDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.MusicUtils;
import com.oblatia.pregnancy.plugin.event.MusicPlayerEvent;
import com.oblatia.pregnancy.plugin.ui.widget.BabyPhotoLayout;
import com.oblatia.pregnancy.plugin.ui.widget.MusicPanel;
import com.oblatia.pregnancy.plugin.ui.widget.VerticalScrollTextView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/** 
 * @描述：首页RecyclerViewAdapter
 */
public class HomeRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * This is the caller's own list, not a copy, because the constructors assign the reference.
     * getDataList returns it, and the event handlers change items in it before calling
     * notifyDataSetChanged.
     */
    private List<HomeData> dataList = new ArrayList<>(); // 数据源
    @Inject
    HomeFragmentController homeFragmentController;
    Context context;
    WebViewParser webViewParser;
    /**
     * Passed to HomeRemindDetailActivity.start when a JumpToReminderEvents opens a reminder. The
     * two-argument constructor leaves it null.
     */
    String entrySource;
    /**
     * Pixel edge of suggestion thumbnails. Only the four-argument constructor sets it, so with the
     * two-argument one it stays 0 when passed to buildThumbnailUrl.
     */
    private int thumbnailSize;
    /**
     * View of the most recently bound baby photo row. Each bind of a type-4 item replaces it.
     */
    private BabyPhotoLayout babyPhotoLayout;
    /**
     * Music panel of the most recently bound music row. The MusicPlayerEvent and LoginEvent
     * handlers act only on this one, and skip it while it is null.
     */
    private MusicPanel musicPanel;
    /**
     * Index 0 is printed with 岁 only when it is above zero, and index 1 is always printed with 个月.
     * While this is null, status-3 topic rows keep the week-based header.
     */
    private int[] babyAge;
    /**
     * Stays -1 unless the four-argument constructor sets it. Headers show (gestationDays + 1) / 7
     * with integer division, so 69 days gives 70 / 7 = 10.
     */
    private int gestationDays = -1;


    /**
     * Leaves gestationDays at -1, entrySource null and thumbnailSize 0.
     */
    public HomeRecyclerViewAdapter(Context context, List<HomeData> list) {
        this.context = context;
        dataList = list;
        webViewParser = new WebViewParser(this.context, null, null, null);
        // Injection has to happen before any bind, because bindItemContent calls
        // homeFragmentController for every row.
        PregnancyHomeApp.inject(this);
        // Because the adapter registers here, its owner has to call unregisterEventBus when
        // finished, or the bus keeps holding this adapter and its context.
        EventBus.getDefault().register(this);
    }

    public HomeRecyclerViewAdapter(Context context, List<HomeData> list, int gestationDays, String entrySource) {
        this.context = context;
        dataList = list;
        this.gestationDays = gestationDays;
        this.entrySource =entrySource;
        thumbnailSize = DeviceUtils.dipToPx(this.context, 60.0F);
        webViewParser = new WebViewParser(this.context, null, null, null);
        PregnancyHomeApp.inject(this);
        EventBus.getDefault().register(this);
    }


    /**
     * Stores the array itself. Rows already on screen keep their header until they are bound
     * again.
     */
    public void setBabyAge(int[] årArray) {
        babyAge = årArray;
    }

    // 注销event订阅
    public void unregisterEventBus() {
        // Ends the registration made in the constructors. After this, none of the
        // onEventMainThread handlers run for this adapter.
        EventBus.getDefault().unregister(this);
    }

    public List<HomeData> getDataList() {
        return dataList;
    }

    /**
     * type is the value getItemViewType returned, which is HomeData.getType. Type 4 builds a
     * BabyPhotoLayout in code instead of inflating one, and bindBabyPhoto relies on that when it
     * casts itemView. Layouts are inflated with a null parent, so they get no layout params from
     * the RecyclerView at inflate time.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = null;
        switch (type) {
            case 0:// 知识
                view = LayoutInflater.from(context).inflate(R.layout.cp_home_lv_item_suggestion, null, false);

                break;

            case 1:// 提醒
                view = LayoutInflater.from(context).inflate(R.layout.cp_home_lv_item_remind, null, false);
                break;

            case 2:// 话题
                view = LayoutInflater.from(context).inflate(R.layout.cp_home_lv_item_topic, null, false);
                break;

            case 3:// 音乐

                view = LayoutInflater.from(context).inflate(R.layout.cp_home_lv_item_musicplayer, null, false);

                break;
            case 4:// 宝宝照片
                view = new BabyPhotoLayout(context);
                break;
            case 5:// 搜索入口
                view = LayoutInflater.from(context).inflate(R.layout.layout_global_search_entrance, null, false);
                break;
            case 6: // 好习惯
                view = LayoutInflater.from(context).inflate(R.layout.cp_home_lv_item_habit, null, false);
                break;
            default:
                break;
        }

        // One holder class serves every type. Views that a layout lacks are left null by
        // findViewById.
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The binders run in this order, and later ones can override earlier ones. For example,
        // bindItemContent sets the divider again for suggestion rows after bindDividerVisibility
        // has set it.
        final HomeData data = dataList.get(position); // 数据
        ViewHolder vh = (ViewHolder) holder;
        bindDividerVisibility(vh, data, position);
        bindItemContent(vh,data);
        loadItemImage(vh, data);
        bindMusicPanel(vh, data);
        bindBabyPhoto(vh, data);
        // These two views exist only in some layouts, so their listeners are attached only when
        // the views are found.
        if (vh.prepareLayout != null){
            vh.prepareLayout.setOnClickListener(new HomeRecyclerViewAdapterClosure(this, data));
        }
        if (vh.topImage != null){
            vh.topImage.setOnClickListener(new HomeRecyclerViewAdapterClosure2(this));
        }
    }


    /**
     * Counts runs of equal consecutive view types and returns the position where run number gourp
     * starts, counting from 0. For types [5,0,0,1,1,2], gourp 0 gives 0, gourp 1 gives 1 and gourp
     * 2 gives 3. It also returns 0 when gourp is past the last run or the list is empty.
     */
    public int getGroupStartPosition(int gourp) {
        int type = -1;
        int index = 0;
        for (int i = 0; i < getItemCount(); i++) {
            int itemViewType = getItemViewType(i);
            // A change of type opens a new run, and index becomes that run's number counted from
            // 1. So index > gourp first becomes true at run gourp counted from 0.
            if (type != itemViewType) {
                index++;
                if (index > gourp) {
                    return i;
                }
                type = itemViewType;
            }
        }
        return 0;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, so the switches in onCreateViewHolder and
        // bindItemContent use the same codes.
        return dataList.get(position).getType();
    }

    /**
     * Sets the header, spacing and divider views from where the item sits in its group, using
     * getIsSingle, getIndex and getIsLast.
     */
    private void  bindDividerVisibility(ViewHolder holder,HomeData data,int position) {
        // The search row only shows its top space and leaves its other views alone. Other rows are
        // changed only when all four spacing views exist.
        if (data.getType() == 5 && holder.spaceView != null){
            holder.spaceView.setVisibility(View.VISIBLE);
        } else if (holder.secondLine != null && holder.firstItemLayout != null && holder.spaceView != null && holder.bottomSpace !=null) {
            // Everything starts hidden because holders are reused between items, and a view shown
            // for one item must not stay visible for the next.
            holder.spaceView.setVisibility(View.GONE);
            holder.secondLine.setVisibility(View.GONE);
            holder.firstItemLayout.setVisibility(View.GONE);
            holder.bottomSpace.setVisibility(View.GONE);

            // Only the first row of the whole list gets the top space.
            if (position == 0) {
                holder.spaceView.setVisibility(View.VISIBLE);
            } else {
                holder.spaceView.setVisibility(View.GONE);
            }

            // The checks run in order: a single item wins over index 0, and index 0 wins over
            // last. A one-item group therefore shows its header, second line and bottom space with
            // no divider. A last item makes the divider INVISIBLE rather than GONE, so the line is
            // hidden but its space is kept.
            if (data.getIsSingle()) { //单个
                holder.secondLine.setVisibility(View.VISIBLE);
                holder.firstItemLayout.setVisibility(View.VISIBLE);
                holder.bottomSpace.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
            } else if (data.getIndex() == 0) {// 第一个项目，显示title
                holder.divider.setVisibility(View.VISIBLE);
                holder.secondLine.setVisibility(View.VISIBLE);
                holder.firstItemLayout.setVisibility(View.VISIBLE);
            } else if (data.getIsLast()) {//最后一个
                holder.bottomSpace.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

    }




    private void bindItemContent(ViewHolder holder, final HomeData data){
        // Read once per bind. The values 1, 2 and 3 choose which header text the reminder and
        // topic rows get.
        int status = homeFragmentController.getHomeStatus();

        switch (data.getType()) {

            case 0:// 知识
                // Each cast relies on getType matching the subclass; here type 0 must be a
                // HomeDataSuggestionDO.
                final HomeDataSuggestionDO sdo = (HomeDataSuggestionDO) data;
                holder.firstItemText.setText(R.string.home_title_suggestion);
                if (android.text.TextUtils.isEmpty(sdo.getTitle())) {
                    holder.titleText.setVisibility(View.GONE);
                } else {
                    holder.titleText.setVisibility(View.VISIBLE);
                }

                holder.titleText.setText(sdo.getTitle());
                holder.titleText.setTextColor(context.getResources().getColor(R.color.black_a));

                if (NetWorkStatusUtil.isWifi(context)){//wifi情况下显示两行，其他显示三行
                    holder.contentText.setMaxLines(2);
                } else {
                    holder.contentText.setMaxLines(3);
                }

                holder.contentText.setText(sdo.getIntroduction());

                // This runs after bindDividerVisibility, so for single and last suggestion items
                // the divider is forced visible here, even where that method hid it. Middle items
                // hide the show-more row and keep the divider as it was set there.
                if (data.getIsSingle()) {
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.showMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    if (data.getIsLast()){ //最后一项显示"分割线"和“查看”
                        holder.divider.setVisibility(View.VISIBLE);
                        holder.showMoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.showMoreLayout.setVisibility(View.GONE);
                    }
                }

                holder.showMoreLayout.setOnClickListener(new HomeRecyclerViewAdapterClosure3(this));//显示更多

                break;
            case 1:// 提醒
                HomeDataReminderDO rdo = (HomeDataReminderDO) data;
                // Category and title are trimmed, so whitespace around them in the data is not
                // shown.
                holder.titleText.setText(rdo.getCategory().trim());
                holder.titleText.setTextColor(context.getResources().getColor(R.color.black_a));

                holder.contentText.setText(rdo.getTitle().trim());
                // A finished reminder shows the check background with no text. An unfinished one
                // drops the background and shows the unread string.
                if (rdo.getIs_finish()) {
                    holder.gestationStatusText.setBackgroundResource(R.drawable.apk_mine_chose);
                    holder.gestationStatusText.setText("");

                } else {
                    holder.gestationStatusText.setBackgroundDrawable(null);
                    holder.gestationStatusText.setText(R.string.reminder_un_read);
                }


                // Only status 1 rewrites the header. For example, gestationDays 13 gives 14 / 7 =
                // 2 weeks.
                if (status == 1) {
                    holder.firstItemText.setText(StringToolUtils.concat(((gestationDays + 1) / 7), "周提醒"));

                }
                break;

            case 2: // 话题

                final HomeDataTopicDO topic = (HomeDataTopicDO) data;

                holder.titleText.setText(topic.getForum_name());
                holder.contentText.setText(topic.getTitle());


                // An empty screen name leaves the status text as it was.
                if (!android.text.TextUtils.isEmpty(topic.getUser_screen_name())) {
                    holder.gestationStatusText.setText(topic.getUser_screen_name());
                }

                // Status 2 uses a fixed string. Status 3 first sets the week header and then
                // replaces it with the baby age when babyAge is set. Status 1 uses the week header
                // alone. Any other status leaves the header untouched.
                if (status == 2) {
                    holder.firstItemText.setText(context.getString(R.string.circle_hot_topic));

                } else if (status == 3) {

                    holder.firstItemText.setText(StringToolUtils.concat("育", ((gestationDays + 1) / 7), "周妈妈热议话题"));

                    if (babyAge != null) {
                        // For babyAge {1, 3} the header becomes 1岁3个月妈妈热议话题. For {0, 5} the year
                        // part is dropped, giving 5个月妈妈热议话题.
                        StringBuilder year = new StringBuilder("");
                        // 大于1岁
                        if (babyAge[0] > 0) {
                            year.append(babyAge[0]).append("岁");
                        }
                        year.append(babyAge[1]).append("个月");
                        year.append("妈妈热议话题");

                        holder.firstItemText.setText(year.toString());
                    }
                } else if (status == 1) {
                    holder.firstItemText.setText(StringToolUtils.concat(((gestationDays + 1) / 7), "周妈妈热议话题"));
                }

                break;

            case 6: // 好习惯

                holder.firstItemText.setText(R.string.home_title_good_habit);
                Drawable checkDrawable = context.getResources().getDrawable(R.drawable.apk_sy_finish);
                checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
                Drawable unCheckDrawable = context.getResources().getDrawable(R.drawable.apk_sy_finish_up);
                unCheckDrawable.setBounds(0, 0, unCheckDrawable.getMinimumWidth(), unCheckDrawable.getMinimumHeight());
                HomeDataGoodHabitListDO habitDO = (HomeDataGoodHabitListDO) data;
                // The controller gets the list every time this row is bound, not only when the
                // data loads.
                homeFragmentController.saveGoodHabitList(habitDO); //缓存好习惯
                bindHabitList(habitDO, holder);
                break;
            case 5:
                // Only the search layout has the hint view, so if the view is missing nothing here
                // is bound.
                if (null != holder.searchHintView) {
                    holder.firstItemText.setText(R.string.home_title_global_search_entrance);
                    HomeDataGlobalSearchWordsModel searchWordsModel = (HomeDataGlobalSearchWordsModel) data;
                    // The hint view gets the words from covertStringIntoList and is started again
                    // on every bind. The click listener is given the holder.
                    holder.searchHintView.setStrList(searchWordsModel.covertStringIntoList());
                    holder.searchHintView.start();
                    holder.searchEntrance.setOnClickListener(new HomeRecyclerViewAdapterClosure4(this, holder));
                }
                break;
            default:
                break;

        }
    }

    /**
     * Fills up to three fixed habit slots in list order, with slot i showing habit i.
     */
    private void bindHabitList(HomeDataGoodHabitListDO habitDO, final ViewHolder holder){
        List<HomeDataHabitDO> habits = habitDO.getList();
        // A null list leaves the slots as a previous bind left them.
        if (habits != null){
            List<LinearLayout> layoutList = new ArrayList<>();
            // All three slots are hidden first, so a shorter list on a reused holder does not show
            // habits left over from another item.
            holder.habitLayout1.setVisibility(View.GONE);
            holder.habitLayout2.setVisibility(View.GONE);
            holder.habitLayout3.setVisibility(View.GONE);
            layoutList.add(holder.habitLayout1);
            layoutList.add(holder.habitLayout2);
            layoutList.add(holder.habitLayout3);

            for (int i = 0; i < habits.size(); ++i) {
                final HomeDataHabitDO habitData = habits.get(i);

                LinearLayout habitLayout = layoutList.get(i);
                if (habitLayout != null){
                     /* 初始化habit区域代码 */
                    habitLayout.setVisibility(View.VISIBLE);
                    final ImageView ivHabit = (ImageView) habitLayout.findViewById(R.id.ivHabit);
                    TextView tvHabit = (TextView) habitLayout.findViewById(R.id.tvHabit);
                    ImageView ivArrow = (ImageView) habitLayout.findViewById(R.id.ivArrow);
                    RelativeLayout rlHabit = (RelativeLayout)habitLayout.findViewById(R.id.rlHabit);
                    tvHabit.setText(habitData.getContent());
                    // Only is_active 1 counts as done. Any other value shows the unchecked
                    // background, and the view's selected state follows the same flag.
                    if (habitData.getIs_active() == 1) {
                        ivHabit.setBackgroundResource(R.drawable.apk_sy_finish);
                        ivHabit.setSelected(true);
                    } else {
                        ivHabit.setBackgroundResource(R.drawable.apk_sy_finish_up);
                        ivHabit.setSelected(false);
                    }
                    // 设置跳转类型
                    if (1<=habitData.getLink_type() && habitData.getLink_type()<=5) {
                        // Link types 1 to 5 inclusive show the arrow and make the row clickable.
                        // Any other value hides the arrow and sets no row listener.
                        ivArrow.setVisibility(View.VISIBLE);
                        rlHabit.setOnClickListener(new HomeRecyclerViewAdapterClosure5(this, habitData));
                    } else {
                        ivArrow.setVisibility(View.GONE);
                    }

                    // The icon listener is given the icon view, this habit, the whole list object
                    // and the slot index i.
                    ivHabit.setOnClickListener(new HomeRecyclerViewAdapterClosure6(this, ivHabit, habitData, habitDO, i));
                }
            }
        }

    }

    /**
     * Only rows whose layout has an icon view load an image. The item kind decides which loader
     * and placeholders are used.
     */
    private void loadItemImage(ViewHolder holder, HomeData data){
        if (holder.icon != null) {
            ImageLoadParams params = new ImageLoadParams();
            params.loadingHolder = R.drawable.default_loading;
            params.defaultHolder = R.drawable.default_loading;
            params.failHolder = R.drawable.default_loading;

            // Reminders use the color placeholder with displayImage. Topics keep the drawable
            // placeholder set above.
            if (data.getType() == 1) {

                params.loadingHolder = R.color.bg_default_loading;
                params.defaultHolder = R.color.bg_default_loading;
                params.failHolder = R.color.bg_default_loading;
                HomeDataReminderDO rdo = (HomeDataReminderDO) data;
                ImageLoader.getInstance().displayImage(context, holder.icon, rdo.getIcon(), params, null);
            } else if (data.getType() == 2) {
                HomeDataTopicDO tdo = (HomeDataTopicDO) data;
                ImageLoader.getInstance().displayImage(context, holder.icon, tdo.getIcon(), params, null);
            } else if (data instanceof HomeDataSuggestionDO){
                // Suggestions are matched by class rather than by type code. They use their own
                // params with a 4dp corner radius, and loadImage instead of displayImage.
                HomeDataSuggestionDO sdo = (HomeDataSuggestionDO) data;
                String url = sdo.getThumbnails();
                // A non-empty URL is passed through buildThumbnailUrl with thumbnailSize for both
                // edges and 50. A URL that already contains ?imageView is used as it is.
                if (!android.text.TextUtils.isEmpty(url) && !url.contains("?imageView")) {
                    url = BitmapUtil.buildThumbnailUrl(url, thumbnailSize, thumbnailSize, 50);
                }

                ImageLoadParams p = new ImageLoadParams();
                p.loadingHolder = R.color.bg_default_loading;
                p.defaultHolder = R.color.bg_default_loading;
                p.failHolder = R.color.bg_default_loading;
                p.radius = DeviceUtils.dipToPx(context, 4.0F);

                ImageLoader.getInstance().loadImage(context, holder.icon, url, p, null);
            }

        }
    }

    //根据数据类型,绑定宝宝照片
    private void bindBabyPhoto(ViewHolder holder, HomeData data){
        // A null item and every other type are skipped.
        if(data != null && data.getType() == 4){
            HomeDataPhotoDO photoData = (HomeDataPhotoDO)data;
            // The cast holds because onCreateViewHolder builds type-4 holders around a
            // BabyPhotoLayout.
            babyPhotoLayout = (BabyPhotoLayout)holder.itemView;
            // A photo is shown only when is_photo is true and a photo is present. Otherwise the
            // item's word is shown as text.
            if(photoData.is_photo()&&photoData.getPhoto()!=null){
                babyPhotoLayout.setPhoto(photoData.getPhoto());
            } else {
                babyPhotoLayout.setText(photoData.getWord());
            }
        }
    }



    //根据数据类型,绑定音乐面板
    private void bindMusicPanel(ViewHolder holder, HomeData data){
        if(data != null && data.getType() == 3){
            holder.firstItemText.setText(R.string.home_title_music);
            HomeDataMusicDO musicData = (HomeDataMusicDO)data;
            // The panel is looked up inside the row and kept in the field, so events reach only
            // the last bound music row.
            musicPanel = (MusicPanel) holder.itemView.findViewById(R.id.music_panel);
            // The panel gets a MusicAlbumDO built from this item, and refresh is then called on
            // it.
            musicPanel.setPreViewAlbumInfo(new MusicAlbumDO(musicData));
            musicPanel.refresh();
        }
    }


    /*******************以下是各类event的响应方法*************************/
    public void onEventMainThread(MusicPlayerEvent event) {
        // Only event type 1 is acted on. Other types and null events are ignored.
        if (event != null) {
            switch (event.type) {
                case 1:
                    if(musicPanel != null){
                        musicPanel.refresh();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // On logout the panel is reset and the shared MusicUtils.musicService is cleared. Events
        // with isLogout false do nothing.
        if (loginEvent.isLogout) {
            if(musicPanel != null){
                musicPanel.reset();
            }
            MusicUtils.musicService = null; //清除音乐服务
        }

    }

    public void onEventMainThread(HomeFragmentController.JumpToReminderEvents event) {
        // reminderIndex is compared with reminder ids, not with list positions. The first reminder
        // whose id matches opens its detail screen with entrySource, and the loop stops there. If
        // nothing matches, nothing opens.
        int reminderIndex = event.reminderIndex;
        for (HomeData data : dataList) {
            if (data.getType() == 1) {
                final HomeDataReminderDO reminderDO = (HomeDataReminderDO) data;
                if (reminderDO.getId() == reminderIndex) {
                    HomeRemindDetailActivity.start(this.context, reminderDO,
                            entrySource, new HomeRecyclerViewAdapterClosure7(this, reminderDO));
                    break;
                }

            }
        }

    }

    /**
     * Marks or unmarks the third habit (index 2) of every habit row whose gestation week equals
     * event.week.
     */
    public void onEventMainThread(AntenatalCareController.AntenatalCareChangeEvent event) {
        if (event != null) {
            for (HomeData data : dataList) {
                if (data.getType() == 6) {
                    HomeDataGoodHabitListDO habitDO = (HomeDataGoodHabitListDO) data;
                    // Integer division turns days into weeks, so getGestation_info 85 gives 12.
                    int info = habitDO.getGestation_info() / 7;
                    // Lists with two or fewer habits are skipped, so get(2) is reached only when
                    // that entry exists. Each matching row triggers a full notifyDataSetChanged.
                    if (info == event.week && habitDO.getList().size() > 2) {
                        if (event.marked) {
                            habitDO.getList().get(2).setIs_active(1);
                        }else {
                            habitDO.getList().get(2).setIs_active(0);
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 每个item该有的样式，属性
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LoaderImageView icon;
        private TextView titleText;
        private TextView contentText;
        private RelativeLayout firstItemLayout;
        private TextView firstItemText;
        private ImageView topImage;
        private View secondLine;
        private View spaceView;
        private View divider;
        private TextView gestationStatusText;
        private LinearLayout prepareLayout;
        private LinearLayout showMoreLayout;
        private View bottomSpace;
        VerticalScrollTextView searchHintView;
        private LinearLayout searchEntrance;
        LinearLayout habitLayout1;
        LinearLayout habitLayout2;
        LinearLayout habitLayout3;

        /**
         * Looks up every id that any row type may use. A field stays null when the row's layout
         * lacks that id, which is why the binders null-check before use.
         */
        public ViewHolder(View itemView) {

            super(itemView);

            icon = (LoaderImageView) itemView.findViewById(R.id.ivicon);
            titleText = (TextView) itemView.findViewById(R.id.tvtitle);
            contentText = (TextView) itemView.findViewById(R.id.tvcontent);
            firstItemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_first_item);
            firstItemText = (TextView) itemView.findViewById(R.id.tv_first_item);
            topImage = (ImageView) itemView.findViewById(R.id.iv_top);
            secondLine = (View) itemView.findViewById(R.id.v_line_sec);
            spaceView = (View) itemView.findViewById(R.id.v_space);
            divider = (View) itemView.findViewById(R.id.vdivider);
            gestationStatusText = (TextView) itemView.findViewById(R.id.tv_gestation_status);
            prepareLayout =(LinearLayout)itemView.findViewById(R.id.ll_prepare);
            showMoreLayout =(LinearLayout)itemView.findViewById(R.id.ll_show_more);
            bottomSpace =(View)itemView.findViewById(R.id.v_space_bottom);
            searchHintView = (VerticalScrollTextView)itemView.findViewById(R.id.global_search_hint_word);
            searchEntrance = (LinearLayout)itemView.findViewById(R.id.global_search_entrance);
            habitLayout1 = (LinearLayout) itemView.findViewById(R.id.include_habit_1);
            habitLayout2 = (LinearLayout) itemView.findViewById(R.id.include_habit_2);
            habitLayout3 = (LinearLayout) itemView.findViewById(R.id.include_habit_3);
             
        }

    }
}
