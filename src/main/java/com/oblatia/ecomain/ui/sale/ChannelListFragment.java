/*
 * Shows a dismissible four-column grid of sale channels over the page, with the selected channel
 * drawn on a gradient background. Colors, the selected index and the channel list come from the
 * arguments (or pending ones set through setPendingArguments) and from setChannels.
 * setLifecycleReady turns them into drawables and fills the grid through showChannels. Tapping a
 * channel reports its position to the OnSelectChannelListener and hides the fragment; the close
 * button and the outer layout also hide it. Visibility is reported to the listener as onListShown
 * from initView and as onListShown or onListHidden from onHiddenChanged.
 */
package com.oblatia.ecomain.ui.sale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.BitmapUtils;
import com.oblatia.ecobase.utils.ColorUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecobase.widget.recycle.GridSpacingItemDecoration;
import com.oblatia.ecomain.R;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道切换列表
 */

public class ChannelListFragment extends EcoBaseFragment {

    public static final String CHANNEL_LIST_KEY = "key_channel_list";
    public static final String INDEX_TAG = "fragment_channel_list_index_tag";
    public static final String SPECIAL_TAG = "fragment_channel_list_special_tag";

    private Bundle argumentsOverride;

    /**
     * Pending arguments, once set, take precedence over the fragment's own arguments for every
     * read in this class.
     */
    @Override
    public Bundle getArgs() {
        return argumentsOverride == null ? getArguments() : argumentsOverride;
    }

    /**
     * Stores a bundle that getArgs returns instead of getArguments; passing null falls back to the
     * fragment arguments again.
     */
    @Override
    public void setPendingArguments(Bundle arguments) {
        this.argumentsOverride = arguments;
    }

    private LayoutInflater inflater;
    private RelativeLayout containerLayout; // 外层

    private RelativeLayout contentLayout;
    /**
     * Also reused as the pixel width and height requested for each channel icon in loadImage.
     */
    private int itemSpacing; // item之间的间隔
    private TextView titleText;
    private RecyclerView recyclerView;
    private ImageButton closeButton; // 关闭频道列表视图
    private List<SaleChannelTypeDo> channels;

    private ChannelAdapter adapter;

    /**
     * Position highlighted in the grid, read from the "select" argument and 0 when that is
     * missing.
     */
    int selectedIndex;

    /**
     * bgColor fills the content area and ends the close-button gradient that starts at
     * bgStartColor; the two active colors build the highlight gradient, with 0 meaning not
     * supplied.
     */
    int bgColor;
    int bgStartColor;
    int activeShallowColor;
    int activeColor;

    /**
     * Both are built in onLoadFailed: activeBackground marks the selected cell and
     * buttonBackground sits behind the close button.
     */
    Drawable activeBackground;
    Drawable buttonBackground;

    private OnSelectChannelListener listener;

    @Override
    protected int getLayout() {
        return R.layout.fragment_dialog_channel_list;
    }

    @Override
    public void initView(View rootView) {
        // The listener is optional, so every call through isPromptBlocking checks for null first.
        if (isPromptBlocking() != null) {
            isPromptBlocking().onListShown();
        }
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.dp_20);
        inflater = ViewUtil.getInflater(getActivity());
        containerLayout = (RelativeLayout) rootView.findViewById(R.id.channel_list_container);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.channel_list_content);
        titleText = (TextView) rootView.findViewById(R.id.dialog_channel_text);
        closeButton = (ImageButton) rootView.findViewById(R.id.dialog_channel_imgbtn);
        recyclerView = (RecyclerView) rootView
                .findViewById(R.id.dialog_channel_recycle_view);
        // The layout manager and the spacing decoration both take the column count 4, so the two
        // values should change together.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(4, itemSpacing, false));
    }

    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);

        getTitleBar().setCustomTitleBar(-1);

        // bindListeners touches closeButton and containerLayout, so it needs the views looked up
        // in initView to exist already.
        bindListeners();
    }

    @Override
    public void setLifecycleReady() {
        // Reads colors and selection from the arguments; with no arguments the resource defaults
        // are used.
        onLoadFailed();

        // Runs after onLoadFailed, which is what gives bgColor and buttonBackground their values;
        // without it they would still be 0 and null here.
        contentLayout.setBackgroundColor(bgColor);
        closeButton.setBackgroundDrawable(buttonBackground);
        // mutate() gives this drawable its own state, so the alpha of 100 out of 255 does not
        // spread to other drawables sharing that state.
        closeButton.getBackground().mutate().setAlpha(100); // 设置背景图片透明度100

        // setChannels may never have been called; an empty list still creates and attaches the
        // adapter.
        if (channels == null) {
            channels = new ArrayList<>();
        }
        showChannels(channels);
    }

    /**
     * 获取传递过来的参数
     */
    public void onLoadFailed() {
        // A missing bundle is replaced by an empty one, so every getInt below yields its default.
        Bundle bundle = getArgs() != null ? getArgs() : new Bundle();
        if (bundle != null) {
            selectedIndex = bundle.getInt("select", 0);
            bgColor = bundle.getInt("bgColor", getResources().getColor(R.color.tab_bg_color));
            bgStartColor = bundle.getInt("bgStartColor", getResources().getColor(R.color.tab_bg_start_color));
            // 0 doubles as "not given", so an explicit transparent black passed as 0 is treated as
            // missing.
            activeShallowColor = bundle.getInt("aShallColor", 0);
            activeColor = bundle.getInt("aColor", 0);

            int[] activeColors;
            // Picks the highlight colors: both given makes a two-stop gradient, one given makes a
            // single color, none falls back to the resource pair. For example, aShallColor set and
            // aColor 0 gives an array holding only aShallColor.
            if (activeShallowColor != 0 && activeColor != 0) {
                activeColors = new int[]{
                        activeShallowColor,
                        activeColor
                };
            } else if (activeShallowColor != 0) {
                activeColors = new int[]{
                        activeShallowColor
                };
            } else if (activeColor != 0) {
                activeColors = new int[]{
                        activeColor
                };
            } else {
                activeColors = new int[]{
                        getResources().getColor(R.color.tab_active_bg_shallow_color),
                        getResources().getColor(R.color.tab_active_bg_color)
                };
            }

            // Corner radius of 20dp converted to pixels, shared by both gradient bitmaps.
            int radius = DeviceUtils.dp2px(getActivity(), 20.0F);
            Bitmap abc = BitmapUtils.createGradientBitmap(activeColors, radius, true);
            activeBackground = new BitmapDrawable(abc);

            // The close-button gradient runs from bgStartColor to bgColor.
            Bitmap cba = BitmapUtils.createButtonGradientBitmap(
                    new int[]{bgStartColor, bgColor},
                    radius,
                    true
            );
            buttonBackground = new BitmapDrawable(cba);
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        // 关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.info(className, "onClick:  v = "+v.getId()+
                        "  dialog_channel_imgbtn = "+R.id.dialog_channel_imgbtn);
                hideChannelList();
            }
        });

        // 外层布局，点击外层布局后关闭Fragment
        containerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideChannelList();
            }
        });
    }

    /**
     * Only stores the list; the grid shows it when setLifecycleReady or showChannels runs.
     */
    public void setChannels(List<SaleChannelTypeDo> channels) {
        this.channels = channels;
    }

    /**
     * 展示Gird频道
     */
    public void showChannels(List<SaleChannelTypeDo> channels) {
        // Re-reads the selected index on every refresh, so a bundle supplied through
        // setPendingArguments is honoured.
        Bundle bundle = getArgs();
        if (bundle != null) {
            selectedIndex = bundle.getInt("select", 0);
        }
        if (channels == null) {
            channels = new ArrayList<>();
        }
        this.channels = channels;
        // An existing adapter is refilled in place; otherwise a new one is created and attached
        // only if initView has already found the RecyclerView.
        if (adapter != null) {
            adapter.clearData();
            adapter.addData(channels);
        } else {
            adapter = new ChannelAdapter(getActivity());
            adapter.addData(channels);
            if (recyclerView != null)
                recyclerView.setAdapter(adapter);
        }
        // Applied after the data so the notifyDataSetChanged inside redraws the cells with the new
        // highlight.
        adapter.setSelectedPosition(selectedIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding through hide(this) in setUserVisible lands here, so the listener hears
        // onListHidden; showing again reports onListShown.
        if (hidden) {
            if (isPromptBlocking() != null) {
                isPromptBlocking().onListHidden();
            }
        } else {
            if (isPromptBlocking() != null) {
                isPromptBlocking().onListShown();
            }
        }
    }

    private class ChannelAdapter extends BaseRecyclerAdapter {

        /**
         * A tap reports the adapter position to the listener before the list hides itself.
         */
        private OnRecyclerViewListener itemListener = new OnRecyclerViewListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                if (isPromptBlocking() != null) {
                    isPromptBlocking().onChannelSelected(position);
                }
                hideChannelList();
            }

            @Override
            public void onItemSubClick(BaseRecyclerAdapter adapter, View view, int position, int status) {

            }

            @Override
            public boolean onItemLongClick(BaseRecyclerAdapter adapter, View view, int position) {
                return false;
            }
        };
        private int selectedPosition;

        public ChannelAdapter(Context context) {
            super(context);
            setOnRecyclerViewListener(itemListener);
        }

        /**
         * Both bind entry points route to bindChannel, whose super call runs the base adapter's
         * own binding.
         */
        @Override
        public void onBindHolder(BaseViewHolder holder, int position) {
            bindChannel((ChannelViewHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindChannel((ChannelViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createChannelViewHolder(parent, viewType);
        }

        public ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the inflater does not apply layout params from the
            // item's root element.
            View view = inflater.inflate(R.layout.item_dialog_channel_list, null);
            ChannelViewHolder holder = new ChannelViewHolder(view);
            holder.setContext(getContext());
            return holder;
        }

        public void bindChannel(ChannelViewHolder holder, int position) {
            super.onBindHolder(holder, position);
            SaleChannelTypeDo channelDo = (SaleChannelTypeDo) getItem(position);
            holder.setNameColor(channelDo.channel_name_color);
            holder.setName(channelDo.channel_name);
            // Every bind sets one of the two backgrounds, so a recycled holder never keeps a stale
            // highlight.
            if (selectedPosition == position) {
                holder.bgLayout.setBackgroundDrawable(activeBackground);
            } else {
                holder.bgLayout.setBackgroundResource(R.drawable.channel_list_ring_bg);
            }

            if (!TextUtils.isEmpty(channelDo.top_picture)) {
                holder.loadImage(channelDo.top_picture);
            }
        }

        /**
         * Redraws the whole grid because both the old and the new selected cells change.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    class ChannelViewHolder extends BaseViewHolder {
        LinearLayout bgLayout;
        LoaderImageView image;
        private TextView nameText;

        public ChannelViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        protected void initView(View rootView) {
            bgLayout = (LinearLayout) rootView.findViewById(R.id.item_dialog_img_bg);
            image = (LoaderImageView) rootView.findViewById(R.id.item_dialog_img);
            nameText = (TextView) rootView.findViewById(R.id.item_dialog_text);
        }

        public void setNameColor(String nameColorHex) {
            int result = ColorUtils.parseColor(getContext(), nameColorHex, R.color.white_a);

            if (nameText != null) {
                nameText.setTextColor(result);
            }
        }

        public void setName(String name) {
            // Null or empty names display as blank text.
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            if (nameText != null) {
                nameText.setText(name);
            }
        }

        public void loadImage(String imageUrl) {
            // Returns without loading when the view lookup found nothing or there is no URL.
            if (this.image == null) {
                return;
            }

            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }

            ImageLoadParams loaderParams = new ImageLoadParams();
            loaderParams.placeholder = R.color.bg_transparent;
            loaderParams.failPlaceholder = R.color.bg_transparent;
            loaderParams.defaultPlaceholder = R.color.bg_transparent;
            loaderParams.fadeIn = false;
            // Requests the icon at itemSpacing pixels square, the dp_20 dimension read in
            // initView.
            loaderParams.width = itemSpacing;
            loaderParams.height = itemSpacing;
            loaderParams.scaleType = ImageView.ScaleType.FIT_CENTER;
            // Animated loading is switched on only for URLs that GifUtil recognises as GIFs.
            if (GifUtil.isGif(imageUrl)) {
                loaderParams.animated = true;
            }
            // Loads with the framework-wide context and no callback, so a failure just leaves the
            // transparent fail placeholder.
            ImageLoader.getInstance().displayImage(QuavolixFramework.getContext(), image, imageUrl, loaderParams, null);
        }
    }

    /**
     * Callbacks for the host: onListShown and onListHidden follow visibility, and
     * onChannelSelected carries the tapped adapter position.
     */
    public interface OnSelectChannelListener {
        void onListShown();

        void onChannelSelected(int selected);

        void onListHidden();
    }


    /**
     * Returns the listener set by setListener, or null when none was set.
     */
    public OnSelectChannelListener isPromptBlocking() {
        return listener;
    }

    public void setListener(OnSelectChannelListener listener) {
        this.listener = listener;
    }


    /**
     * Hides the list with a plain commit, which throws if the activity state has already been
     * saved.
     */
    public void checkPresentPrompt() {
        setUserVisible(false);
    }


    /**
     * Hides the list with commitAllowingStateLoss, so it still works when the activity state has
     * already been saved.
     */
    public void hideChannelList() {
        setUserVisible(true);
    }

    /**
     * The listener hears onListHidden from onHiddenChanged once the transaction runs. The flag
     * picks between commitAllowingStateLoss and commit.
     */
    void setUserVisible(boolean allowingStateLoss) {
        // setCustomAnimations only affects operations added after it, so it must come before
        // hide(this) for the animation to play.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // 设置Fragment切换动画
        transaction.setCustomAnimations(
                R.anim.channel_list_in,
                R.anim.channel_list_out);

        transaction.hide(this);
        if (allowingStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

}
