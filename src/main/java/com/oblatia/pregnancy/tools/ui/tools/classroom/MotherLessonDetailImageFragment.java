/*
 * Shows a lesson as a pull-to-zoom list whose header holds the lesson's large picture. The list
 * content comes from MotherLessonDetailImageAdapter, built from the lesson and its series list.
 * initView reads the arguments and sizes the image first, because bindViews needs that height to
 * build the header and configure the zoom view. The big picture is requested 200 ms after the list
 * is set up. A failed or throwing load leaves a plain colour background instead.
 */
package com.oblatia.pregnancy.tools.ui.tools.classroom;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.widget.PullZoomListView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * Description : 妈妈课堂功能  图片拓展播放页
 */
public class MotherLessonDetailImageFragment extends PregnancyToolsBaseFragment {

    private PullZoomListView pullZoomListView; // 拓展页
    LoaderImageView bigImageView; // 课程大图

    ImageLoadParams imageLoadParams; // 图片加载策略

    MotherClassRoomInfoDO lessonInfo = null; // 当前课程课程实体类
    List<MotherClassRoomSeriesDO> seriesList; // 课程列表集合实体类

    public static final String ARG_DATA = "data"; // Bundle key _当前课程课程实体类
    public static final String ARG_SERIES_LIST = "seriesList"; // Bundle key _课程列表集合实体类

    @Override
    protected int getLayout() {
        return R.layout.mother_lesson_detail_image;
    }

    @Override
    protected void injectAndRegister() {

    }

    @Override
    public void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        // Arguments come before bindViews here because bindViews reads imageLoadParams.height,
        // which is set only in initArguments.
        initArguments();
        bindViews(view);
        bindListeners();
    }

    private void initArguments() {
        // Bundle 数据初始化
        Bundle args = getArguments();
        lessonInfo = (MotherClassRoomInfoDO) args.getSerializable(ARG_DATA);
        seriesList = (List<MotherClassRoomSeriesDO>) args
                .getSerializable(ARG_SERIES_LIST);
        // 图片加载策略初始化
        imageLoadParams = new ImageLoadParams();
        imageLoadParams.defaultHolder = imageLoadParams.loadingHolder = imageLoadParams.failHolder = R.color.black_f;
        // 图片加载策略：宽度为屏幕宽度，高度按 640:360 比例
        imageLoadParams.width = DeviceUtils.getScreenWidth(getContext());
        // On a 720-pixel-wide screen the header height is 720 * 360 / 640 = 405.
        imageLoadParams.height = imageLoadParams.width * 360 / 640;
    }

    private void bindViews(View view) {
        pullZoomListView = (PullZoomListView) view
                .findViewById(R.id.pullZoomView);
        // createHeaderView assigns bigImageView, so it must run before setImageView receives that
        // field.
        View headView = createHeaderView();
        pullZoomListView.setImageViewHeight(imageLoadParams.height);
        pullZoomListView.setZoomRatio(1); // 图片拓张倍数
        pullZoomListView.setImageView(bigImageView);
        pullZoomListView.setHeaderZoomView(headView);
        // The adapter receives the child fragment manager plus the same lesson and list read from
        // the arguments.
        MotherLessonDetailImageAdapter adapter = new MotherLessonDetailImageAdapter(
                getContext(), getChildFragmentManager(), lessonInfo,
                seriesList);
        pullZoomListView.setAdapter(adapter);
        pullZoomListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadBigImage();
            }
        }, 200);
    }

    // 创建图片拓展的 header View
    private View createHeaderView() {
        // Inflated with a null parent, so the header takes no layout params from a container; both
        // the header and its image get the computed height as their minimum.
        View view = ViewFactory.from(getContext()).getLayoutInflater().inflate(
                R.layout.mother_lesson_detail_image_head, null);
        view.setMinimumHeight(imageLoadParams.height);
        bigImageView = (LoaderImageView) view.findViewById(R.id.bigImage);
        bigImageView.setMinimumHeight(imageLoadParams.height);
        return view;
    }

    private void bindListeners() {

    }

    public void loadBigImage() {
        // Any exception thrown while starting the load, including one from a null lessonInfo,
        // lands in the catch below and shows the same fallback colour as onFail.
        try {
            ImageLoader.getInstance().loadImage(getContext(), lessonInfo.getPic(), imageLoadParams,
                    new AbstractImageLoader.onCallBack() {

                        @Override
                        public void onSuccess(ImageView view, Bitmap bitmap,
                                              String url, Object... extend) {
                            // A null bitmap leaves the view unchanged.
                            if (bitmap != null)
                                bigImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onProgress(int progress, int total) {

                        }

                        @Override
                        public void onFail(String url, Object... extend) {
                            // A failed load shows a background colour instead of an image.
                            bigImageView.setBackgroundResource(R.color.black_i);
                        }

                        @Override
                        public void onExtend(Object... extend) {

                        }

                    });
        } catch (Exception e) {
            bigImageView.setBackgroundResource(R.color.black_i);
        }
    }
}
