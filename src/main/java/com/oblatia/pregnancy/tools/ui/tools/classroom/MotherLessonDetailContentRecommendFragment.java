/*
 * Shows a lesson's article and the other lessons of its series beneath the player, using the
 * lesson and list passed in the fragment arguments. initView binds the views first. initArguments
 * then reads the arguments, sizes images, fills the article through refreshContent and builds the
 * series strip through initSeriesList. Article content that contains a picture is replaced by its
 * first picture. Plain text is rendered as HTML and, for type 1 lessons longer than four lines,
 * folded behind a pack button that togglePack flips. Tapping another lesson in the strip opens
 * that lesson's detail page.
 */
package com.oblatia.pregnancy.tools.ui.tools.classroom;

import com.oblatia.app.common.util.StringUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyStringToolUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.widget.CustHorizontalListView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * Description : 妈妈课堂功能  视频播放页文本内容推荐列表
 */
public class MotherLessonDetailContentRecommendFragment extends PregnancyToolsBaseFragment {

    TextView seriesNameText; // 课堂课程推荐列表  专辑名称
    CustHorizontalListView seriesListView; // 课堂课程推荐列表  同专辑列表
    LinearLayout recommendContainer; // 课堂课程推荐列表  容器
    LinearLayout contentContainer; // 课程文章内容  容器

    TextView titleText; // 文章标题
    TextView productText; // 文章制作信息
    TextView contentText; // 文章正文
    RelativeLayout packContainer; // 收起按钮容器
    TextView packText; // 收起按钮文字
    ImageView arrowImage; // 收起按钮ImageView
    LinearLayout packButton; // 收起按钮
    View shadeView; // 内容折叠阴影
    LoaderImageView contentImage; // 内容图
    /**
     * Built in initSeriesList over seriesList, after findSelectedIndex has already flagged the
     * current lesson in that list.
     */
    MotherClassRoomDetailAdapter seriesAdapter; // 推荐列表适配器

    MotherClassRoomInfoDO lessonInfo = null; // 当前课程课程实体类
    List<MotherClassRoomSeriesDO> seriesList; // 课程列表集合实体类

    ImageLoadParams imageLoadParams; //图片加载策略
    public static final String ARG_DATA = "data"; // Bundle key _当前课程课程实体类
    public static final String ARG_SERIES_LIST = "seriesList"; // Bundle key _课程列表集合实体类

    @Override
    protected int getLayout() {
        return R.layout.mother_lesson_detail_content_recommend;
    }

    @Override
    protected void injectAndRegister() {

    }

    @Override
    public void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        // Views are bound before initArguments because that call fills them through refreshContent
        // and initSeriesList.
        bindViews(view);
        initArguments();
        bindListeners();
    }

    private void bindViews(View view) {
        recommendContainer = (LinearLayout) view.findViewById(R.id.recommendContain);
        seriesNameText = (TextView) view.findViewById(R.id.tvSeriesName);
        seriesListView = (CustHorizontalListView) view.findViewById(R.id.horizontalListView);
        contentContainer = (LinearLayout) view.findViewById(R.id.contentContain);
        titleText = (TextView) view.findViewById(R.id.tvTitle);
        productText = (TextView) view.findViewById(R.id.tvProduct);
        contentText = (TextView) view.findViewById(R.id.tvContent);
        arrowImage = (ImageView) view.findViewById(R.id.ivArrow);
        packText = (TextView) view.findViewById(R.id.tvPack);
        packButton = (LinearLayout) view.findViewById(R.id.btnPack);
        packContainer = (RelativeLayout) view.findViewById(R.id.rlPackContain);
        shadeView = view.findViewById(R.id.shadeView);
        contentImage = (LoaderImageView) view.findViewById(R.id.lvImageContent);
    }


    private void initArguments() {
        Bundle args = getArguments();
        // getSerializable can return null here; refreshContent handles a null lessonInfo by hiding
        // both the article and the picture.
        lessonInfo = (MotherClassRoomInfoDO) args.getSerializable(ARG_DATA);
        seriesList = (List<MotherClassRoomSeriesDO>) args.getSerializable(ARG_SERIES_LIST);
        // 图片加载策略配置
        imageLoadParams = new ImageLoadParams();
        // Default, loading and failure placeholders all use the same colour resource.
        imageLoadParams.defaultHolder = imageLoadParams.loadingHolder = imageLoadParams.failHolder = R.color.black_f;
        // 图片加载策略配置，宽度为屏幕宽度，高度按 640:360 比例
        imageLoadParams.width = DeviceUtils.getScreenWidth(getContext());
        // Integer arithmetic truncates: on a 1080-pixel-wide screen, 1080 * 360 / 640 is 607.5, so
        // the height becomes 607.
        imageLoadParams.height = imageLoadParams.width * 360 / 640;
        // 刷新内容
        refreshContent();
        // 初始化课程推荐列表
        initSeriesList();
    }

    private void bindListeners() {
        packButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePack(true);
            }
        });
    }

    /**
     * 刷新文章（还有课程图）
     */
    public void refreshContent() {
        // With no lesson, both the article block and the picture are hidden; otherwise the
        // branches below show exactly one of picture, text or nothing.
        if (lessonInfo == null) {
            contentContainer.setVisibility(View.GONE);
            contentImage.setVisibility(View.GONE);
        } else {
            titleText.setText(lessonInfo.getTitle());
            if (!TextUtils.isEmpty(lessonInfo.getProduce())) {
                productText.setText(lessonInfo.getProduce());
                productText.setVisibility(View.VISIBLE);
            } else {
                productText.setVisibility(View.GONE);
            }

            // Lifts any earlier four-line fold so the new text is measured in full; togglePack
            // later reads this large limit as expanded and folds it.
            contentText.setMaxLines(Integer.MAX_VALUE);
            List<String> images = parseImageUrls(lessonInfo.getContent());

            // If the content yields any picture address, only the first one is shown and the text
            // block stays hidden.
            if (images != null && images.size() > 0) {
                contentContainer.setVisibility(View.GONE);
                contentImage.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams contentImageParam = contentImage
                        .getLayoutParams();
                // The picture view gets the same computed height that is passed to the loader, so
                // its box matches the requested image size.
                contentImageParam.height = imageLoadParams.height;
                contentImage.setLayoutParams(contentImageParam);

                ImageLoader.getInstance().displayImage(getContext(), contentImage, images.get(0),
                        imageLoadParams, null);
            } else if (!TextUtils.isEmpty(lessonInfo.getContent())) {
                // Reached only when no img tag or bare picture address was found; Html.fromHtml
                // turns the markup into styled text.
                contentText.setText(Html.fromHtml(lessonInfo.getContent()));
                // Line counts are only known after layout, so the fold decision is deferred to a
                // layout listener.
                observeContentLines();
                contentContainer.setVisibility(View.VISIBLE);
                contentImage.setVisibility(View.GONE);
            } else {
                contentContainer.setVisibility(View.GONE);
                contentImage.setVisibility(View.GONE);
            }
        }
    }

    private void initSeriesList() {
        if (seriesList == null || seriesList.isEmpty()) {
            // A missing or empty list hides the whole recommendation block.
            recommendContainer.setVisibility(View.GONE);
        } else {
            recommendContainer.setVisibility(View.VISIBLE);
            seriesNameText.setText(lessonInfo.getSeries());
            // Computed before the adapter is built so the current lesson is already flagged as
            // selected in the list the adapter receives.
            final int selectedIndex = findSelectedIndex();
            seriesAdapter = new MotherClassRoomDetailAdapter(getContext(),
                    seriesList);
            seriesListView.setAdapter(seriesAdapter);
            seriesListView.refreshLayout();
            // The Handler belongs to the thread running initView; the selection is applied 350 ms
            // after setAdapter and refreshLayout rather than immediately.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    seriesListView.setSelection(selectedIndex);

                }
            }, 350);
            seriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Tapping the lesson already on screen does nothing; any other item is
                    // highlighted, its detail page is opened and a click event is reported.
                    if (seriesAdapter.getItem(position) == null
                            || !TextUtils.equals(seriesAdapter.getItem(position).getId(), lessonInfo
                            .getId())) {
                        seriesAdapter.selectItem(position);
                        // Lesson ids arrive as text; the detail page takes the number.
                        PregnancyToolDock.enterToolActivity.startMotherClassRoomDetail(getContext(), StringUtil.parseLongSafe(seriesAdapter
                                .getItem(position).getId()));
                        AnalysisClickAgent.onEvent(getContext(), "wzxq-qhwx");
                    }
                }
            });
        }
    }

    private void observeContentLines() { // 监听文章在屏幕上的展示行数，以确定是否需要加入展开收起功能
        contentText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on the first layout pass, so the fold
                        // decision runs once per call to observeContentLines. The check is posted
                        // so getLineCount reads the finished layout.
                        contentText.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        contentText.post(new Runnable() {

                            @Override
                            public void run() {
                                // Only type 1 lessons can be folded. For them, text over four
                                // lines shows the pack button, and togglePack(false) collapses it
                                // because refreshContent left the limit at Integer.MAX_VALUE.
                                // Every other case hides both the shade and the button, so the
                                // full text shows.
                                if (lessonInfo.getType() == 1) {
                                    if (contentText.getLineCount() > 4) {
                                        packContainer.setVisibility(View.VISIBLE);
                                        togglePack(false);
                                    } else {
                                        shadeView.setVisibility(View.GONE);
                                        packContainer
                                                .setVisibility(View.GONE);
                                    }
                                } else {
                                    shadeView.setVisibility(View.GONE);
                                    packContainer.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Flips the article between four lines with a shade and an unlimited line count, reading the
     * current state from getMaxLines, where a limit above 5 counts as expanded. Example: after
     * refreshContent the limit is Integer.MAX_VALUE, so the first call folds to 4; the next call
     * sees 4 and expands. isUserControl only gates the event reported when folding.
     */
    public void togglePack(boolean isUserControl) {
        boolean isUp = false;
        // Below API 16, isUp stays false, so every call takes the expanding branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // getMaxLines 需要 API 16，用它判断当前展开收起状态
            int currentMaxLines = contentText.getMaxLines();
            isUp = currentMaxLines > 5;
        }
        if (isUp) {
            packText.setText(R.string.mother_class_room_pack_down);
            arrowImage.setBackgroundResource(R.drawable.ic_tata_arrow_d);
            contentText.setMaxLines(4);
            shadeView.setVisibility(View.VISIBLE);
            // Folding reports its event only when the user pressed the button, so the automatic
            // fold from observeContentLines is not reported.
            if (isUserControl)
                AnalysisClickAgent.onEvent(getContext(), "wzxq-sq");
        } else {
            packText.setText(R.string.mother_class_room_pack_up);
            arrowImage.setBackgroundResource(R.drawable.ic_tata_arrow_u);
            contentText.setMaxLines(Integer.MAX_VALUE);
            shadeView.setVisibility(View.GONE);
            // Expanding reports its event whether or not the user triggered it.
            AnalysisClickAgent.onEvent(getContext(), "wzxq-zk");
        }
    }

    /**
     * Returns 0 when no item's id matches, so the strip then selects its first item. Only the
     * first matching item is flagged, and the flag is written into the list item itself.
     */
    public int findSelectedIndex() { // 找到当前课程在列表中的位置，以自动居中
        int selectedIndex = 0;
        for (int i = 0; i < seriesList.size(); i++) {
            if (TextUtils.equals(seriesList.get(i).getId(), lessonInfo.getId())) {
                selectedIndex = i;
                seriesList.get(i).setSelected(true);
                break;
            }
        }
        return selectedIndex;
    }

    /**
     * Captures the quoted src value of an img tag, case-insensitively. An empty src is not
     * matched, and a value stops at the first quote of either kind, because the value class
     * excludes both quote characters and needs at least one character.
     */
    private static final java.util.regex.Pattern IMG_SRC = java.util.regex.Pattern.compile(
            "<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"']", java.util.regex.Pattern.CASE_INSENSITIVE);
    /**
     * Fallback for text without img tags: an http or https address running to the first .jpg,
     * .jpeg, .png, .gif or .webp, plus an optional query string. The match stops at whitespace,
     * quotes or angle brackets.
     */
    private static final java.util.regex.Pattern IMAGE_URL = java.util.regex.Pattern.compile(
            "https?://[^\\s\"'<>]+?\\.(?:jpg|jpeg|png|gif|webp)(?:\\?[^\\s\"'<>]*)?", java.util.regex.Pattern.CASE_INSENSITIVE);

    /**
     * The picture addresses in a lesson's content, in order: the src of each img tag, or, when the
     * content has no img tag, each bare http(s) address of a jpg, png, gif or webp file. Empty for
     * empty content.
     */
    static List<String> parseImageUrls(String content) {
        List<String> urls = new java.util.ArrayList<String>();
        if (TextUtils.isEmpty(content)) {
            return urls;
        }
        java.util.regex.Matcher m = IMG_SRC.matcher(content);
        while (m.find()) {
            // Spaces inside the quotes are trimmed, so src=" a.png " yields a.png.
            urls.add(m.group(1).trim());
        }
        // The bare-address scan runs only when no img tag was found, so content containing both
        // yields just the tag sources.
        if (urls.isEmpty()) {
            m = IMAGE_URL.matcher(content);
            while (m.find()) {
                urls.add(m.group());
            }
        }
        return urls;
    }
}
