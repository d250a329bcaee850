/*
 * Runs an editor where the user fills the photo slots of a printable product, then orders it. The
 * product family is prodType / 10000 (1, 2 or 3), and it changes page sizes, titles, checks and
 * ordering. Pages live in a ViewPager fed by AlbumAdapter, and a horizontal thumbnail RecyclerView
 * mirrors them; scrollToPage, the page listener and ScrollHandler keep the two in step. Several
 * maps are shared with both adapters and must be shifted or refilled together: some keyed by slot
 * (albumLines, photoStates, the adapter's crop params), others by page (pageTitles, pageStatus).
 * Photos come back from PrintTimeLinePicActivity through onActivityResult and load through
 * controller events. The work ends either as a saved draft or as an order whose result event
 * closes the activity.
 */
package com.velmefen.baby.ui.main.hucai;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.oblatia.pregnancy.tools.base.PermissionEnum;
import com.velmefen.baby.data.CropParamModel;
import com.velmefen.baby.data.HuCaiBillModel;
import com.velmefen.baby.data.HuCaiPhotoModel;
import com.velmefen.baby.data.StoryModel;
import com.velmefen.baby.data.ViewPanelModel;
import com.velmefen.baby.event.CustomAlumTitlePicEvent;
import com.velmefen.baby.event.DoSaveDraftEvent;
import com.velmefen.baby.event.GotAlbumLineEvent;
import com.velmefen.baby.event.SaveDraftResultEvent;
import com.velmefen.baby.proxy.BabyTime2ToolStub;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.bridge.BabyTimeJumpDispatcher;
import com.velmefen.baby.ui.main.timeaxis.model.AlbumLineModel;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.baby.ui.utils.BitmapUtil;
import com.velmefen.baby.ui.utils.CustomAlbumUtil;
import com.velmefen.baby.ui.utils.EditAlbumFloatUtil;
import com.velmefen.baby.ui.utils.EmojiFilter;
import com.velmefen.baby.ui.utils.HuCaiUtils;
import com.velmefen.baby.ui.utils.MatrixUtils;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.utils.View2BitmapUtils;
import com.velmefen.baby.ui.utils.ViewPositionData;
import com.velmefen.baby.ui.views.AlbumPhotoLayout;
import com.velmefen.baby.ui.views.EditPhotoView;
import com.velmefen.baby.ui.views.EditTextLayout;
import com.velmefen.baby.ui.widget.EditTextDialog;
import com.quavolix.frescopainter.FrescoPainter;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.OnSaveBitmapListener;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.PermissionsDialogUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.framework.util.CacheDisc;
import com.oblatia.pregnancy.data.GoodsDetailDO;
import com.oblatia.pregnancy.middleware.event.PostPrintOrderEvent;
import com.oblatia.pregnancy.middleware.event.YouZanOrderEvent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.trade.TradeBillModel;
import com.youzan.androidsdk.query.TradeBillUrlQuery;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.inject.Inject;

/**
 * 虎彩 自定义相册
 */
public class CustomAlbumActivity extends BabyActivity {
    /**
     * Request code passed to PrintTimeLinePicActivity; onActivityResult only reads results that
     * carry it.
     */
    public static final int TIMELINE_REQUEST_CODE = 200;

    /**
     * Product number from the "prod_no" extra, -1 when absent. prodType / 10000 selects the
     * family, and prodType % 10 is passed to loadTitlePagePic; for example 10203 gives family 1
     * and a remainder of 3.
     */
    int prodType;
    TextView titleText, pageNumText, addStoryButton;
    ViewPager viewPager;
    RecyclerView photoRecycler;
    /**
     * Pixel sizes set in initViews: pageWidth and pageHeight for one pager page, photoSize for the
     * height of a thumbnail cell and photoWidth for its width, which is narrower than photoSize
     * for family 2.
     */
    int pageWidth, pageHeight, photoWidth, photoSize;
    PhotoRcAdapter photoAdapter;
    AlbumAdapter albumAdapter;
    /**
     * editTipShown is true while a guide window is open and holds back pixel tips. clickTracked
     * makes the order analytics event fire only once. autoScrolling marks a thumbnail scroll
     * started by code, so the idle check does not turn it into a page change. skipPageSelect tells
     * onPageSelected that the change came from the thumbnails, so it must not scroll them back.
     */
    boolean editTipShown, clickTracked, autoScrolling, skipPageSelect;
    @Inject
    CustomAlbumController commonCtrl;
    @Inject
    TimeAxisPublishController pubCtrl;
    LinearLayoutManager layoutManager;
    LinearSnapHelper snapHelper;
    /**
     * Page index last passed to onPageSelected; most callbacks treat it as the page on screen.
     */
    int currentPage;
    long previousScrollTime;
    long currentScrollTime;
    /**
     * Last ViewPager scroll state; 0 means idle, and showPixelTips stops showing popups while it
     * is anything else.
     */
    int scrollState;
    /**
     * Last thumbnail list scroll state. The scroll listener sets it, and scrollToPage forces it to
     * SETTLING, so ScrollHandler waits for the list to stop before snapping.
     */
    int scrollSyncState = 0;
    // 缩略图列表与相册页之间的位置偏移
    private static final int INDEX_DELTA = 3;
    /**
     * ScrollHandler message that snaps the thumbnail list onto the position carried in msg.obj
     * once the list is idle.
     */
    private static final int MSG_SCROLL_ONE = 1;
    /**
     * ScrollHandler message posted 50 ms after each thumbnail scroll-state change; it moves the
     * pager to follow a thumbnail scroll made by the user.
     */
    private static final int MSG_SCROLL_IDLE = 2;
    GoodsDetailDO goodsDetail;
    ChooseGoodsNumDialog chooseGoodsDialog;
    XiuAlertDialog recoverDraftDialog;
    BottomMenuDialog draftMenuDialog;

    /**
     * albumTitle is the editable text rendered into the title-page picture, albumName the name
     * shown by setTitleHtml, and dateLabel the date range built by updateDateLabel.
     */
    String albumTitle, albumName, dateLabel;
    /**
     * Panel layout of every page, built once from prodType in initViews and shared with both
     * adapters; isPageFilled and countEmptySlots read it directly.
     */
    List<ViewPanelModel> pagePanels = new ArrayList<>();

    /**
     * Photo placed in each slot, keyed by the slot's state value from ViewPositionData rather than
     * by page, since a page can hold several slots. Both adapters share this map.
     */
    Map<Integer, AlbumLineModel> albumLines = new HashMap<>();
    /**
     * Story or title text per page index. It is filled automatically from photo titles unless
     * titleManual marks the page as typed by hand.
     */
    Map<Integer, String> pageTitles = new HashMap<>();
    /**
     * Per page index, true once the user typed a story; updatePageTitle then leaves that page's
     * title alone.
     */
    SparseBooleanArray titleManual = new SparseBooleanArray();
    /**
     * Layout registered for a slot by onPhotoReleased; the GotAlbumLineEvent handler only loads
     * images for slots found here.
     */
    Map<Integer, AlbumPhotoLayout> photoLayouts = new HashMap<>();
    /**
     * Maps a slot state to the index of the page that holds it; assignPhotoIndexes rebuilds it
     * after pages or photos change.
     */
    Map<Integer, Integer> pageIndexMap = new HashMap<>();
    /**
     * Load status per slot for the thumbnails: 1 when a photo is placed, 4 after its image loaded,
     * 3 after a load failure.
     */
    Map<Integer, Integer> photoStates = new HashMap<>();
    /**
     * Width cap in pixels for network image requests; urlMaxHeight serves as the cap for local
     * file paths.
     */
    int urlMaxWidth = 720;
    int urlMaxHeight = 720;
    /**
     * Zero-based index of the first page that confirmPhotos lists as unfilled or unchecked, -1
     * when there is none; the dialog's OK button jumps to it.
     */
    int firstUnfilledPage = -1;
    /**
     * Status per page index. It stays 0 or absent until the page's slots are filled, becomes 1
     * when filled but not yet viewed, and 2 once viewed while filled. confirmPhotos requires 2 for
     * every page.
     */
    SparseIntArray pageStatus = new SparseIntArray();
    /**
     * Photo view last opened for editing or for picking; the first-use guide windows are anchored
     * on it.
     */
    EditPhotoView editingPhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.white_a));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_album);
        // prodType must be read first, because the title bar, page sizes and panels all branch on
        // it; initData in turn needs the adapters and views that initViews builds.
        readProdNo();
        requestCameraPermission();
        initTitleBar();
        initViews();
        initData();
    }

    protected void readProdNo() {
        prodType = getIntent().getIntExtra("prod_no", -1);
    }

    @Override
    protected void initTitleBar() {
        titleBarCommon.getIvLeft().setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.baby_icon_nav_back));
        // Integer division picks the family, for example 20105 / 10000 = 2; any other family keeps
        // the default title.
        if (prodType / 10000 == 1) {
            titleBarCommon.setTitleRes(R.string.baby_album);
        } else if (prodType / 10000 == 2) {
            titleBarCommon.setTitleRes(R.string.baby_album_calender);
        } else if (prodType / 10000 == 3) {
            titleBarCommon.setTitleRes(R.string.baby_album_print);
        }
        titleBarCommon.getTvTitle().setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        // The Finish text starts at half alpha, and updateTitleAlpha raises it to 1 once the
        // product looks complete; a tap runs confirmPhotos either way, and that method does the
        // real checks.
        titleBarCommon.setRightTextRes(R.string.finish);
        titleBarCommon.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPhotos();
            }
        });
        titleBarCommon.getRightTextView().setTextColor(SkinManager.getInstance().getColor(R.color.red_a));
        titleBarCommon.getRightTextView().setAlpha(0.5f);
        titleBarCommon.setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));
        titleBarCommon.getIvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBarCommon.getViewBottomLine().setBackgroundColor(getResources().getColor(R.color.black_e));
    }

    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_album);
        // Keeps three pages on each side alive, so nearby pages keep their loaded photos and edit
        // state while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(pageChangeListener);
        ViewGroup.LayoutParams p = viewPager.getLayoutParams();
        // Family 2 pages are 70 dp narrower than the screen and taller, scaled by BOOK_HEIGHT /
        // INNER_HEIGHT. Other families use a square page 30 dp narrower than the screen, inside a
        // pager as tall as the screen is wide.
        if (prodType / 10000 == 2) {
            pageWidth = DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 70);
            pageHeight = (int) (CustomAlbumUtil.BOOK_HEIGHT * pageWidth
                    / CustomAlbumUtil.INNER_HEIGHT);
            p.width = DeviceUtils.getScreenWidth(getActivityContext());
            p.height = pageHeight;
        } else {
            pageWidth = pageHeight = DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 30);
            p.width = DeviceUtils.getScreenWidth(getActivityContext());
            p.height = DeviceUtils.getScreenWidth(getActivityContext());
        }
        viewPager.setLayoutParams(p);
        // Panels must exist before the adapters are built, because both adapters receive these
        // same list and map objects, which the activity later changes in place.
        pagePanels = CustomAlbumUtil.getInstance().buildPanels(prodType);
        albumAdapter = new AlbumAdapter(this, commonCtrl, prodType, pagePanels, albumLines, pageTitles,
                pageIndexMap, pageWidth, pageHeight);
        albumAdapter.setListener(albumListener);
        viewPager.setAdapter(albumAdapter);
        // The scroll container around the pager gets the pager's size and is centred in its
        // parent.
        RelativeLayout.LayoutParams scrollLp = new RelativeLayout.LayoutParams(p.width, p.height);
        scrollLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        findViewById(R.id.srcoll_album).setLayoutParams(scrollLp);
        // Six thumbnail cells span the screen width minus 12 dp; for example a 1080 px screen at
        // density 3 gives (1080 - 36) / 6 = 174 px. Family 2 cells are narrowed by INNER_HEIGHT /
        // BOOK_HEIGHT to follow the taller page shape.
        if (prodType / 10000 == 2) {
            photoSize = (DeviceUtils.getScreenWidth(getActivityContext()) - DeviceUtils.dip2px(getActivityContext(), 12)) / 6;
            photoWidth = (int) (CustomAlbumUtil.INNER_HEIGHT * photoSize
                    / CustomAlbumUtil.BOOK_HEIGHT);
        } else {
            photoSize = (DeviceUtils.getScreenWidth(getActivityContext()) - DeviceUtils.dip2px(getActivityContext(), 12)) / 6;
            photoWidth = photoSize;
        }

        photoRecycler = (RecyclerView) findViewById(R.id.list_photo);
        ViewGroup.LayoutParams lp = photoRecycler.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The list is one cell high plus 4 dp, which leaves room for the spacing that
        // SpacesItemDecoration adds.
        lp.height = photoSize + DeviceUtils.dip2px(this, 4);
        photoRecycler.setLayoutParams(lp);
        photoAdapter = new PhotoRcAdapter(this, photoWidth, photoSize, albumLines, pagePanels,
                photoStates, prodType);
        // A tap on a thumbnail only scrolls the list. autoScrolling stays false, so the list's
        // idle check then moves the pager. The other three callbacks bind a thumbnail's image and
        // texts.
        photoAdapter.setPhotoOpListener(new PhotoRcAdapter.PhotoOpListener() {
            @Override
            public void onPhotoClick(int position) {
                scrollToPage(position);
            }

            @Override
            public void onAddClick(int position) {
                scrollToPage(position);
            }

            @Override
            public void onEditPhotoClick(final EditPhotoView v, final ViewPositionData data) {
                AlbumLineModel model = albumLines.get(data.state);
                if (model != null) {
                    ImageLoadParams params = new ImageLoadParams();
                    params.anim = false;
                    params.scaleType = ImageView.ScaleType.FIT_CENTER;
                    int color = SkinManager.getInstance().getColor(R.color.black_f);
                    params.placeholderColor = color;
                    params.failedColor = color;
                    params.backgroundColor = color;
                    params.width = model.getSrc_width();
                    params.height = model.getSrc_height();
                    String url;
                    // Uploaded photos (id > 0) load from the picture URL; local ones prefer the
                    // thumbnail file and fall back to the full file.
                    if (model.getId() > 0) {
                        url = model.getPicture_url();
                    } else {
                        if (StringUtils.isNull(model.getLocal_thumb_url())) {
                            url = model.getLocal_url();
                        } else {
                            url = model.getLocal_thumb_url();
                        }
                    }
                    // Thumbnail-to-page ratio. For example, photoWidth 174 and pageWidth 990 give
                    // about 0.176, so the 720 px cap becomes a request about 126 px wide, and a
                    // 4000 × 3000 source about 94 px high.
                    final float radio = (float) photoWidth / pageWidth;
                    if (model.getSrc_width() > 0 && model.getSrc_height() > 0) {
                        float width = radio * urlMaxWidth;
                        float height = model.getSrc_height() * width / model.getSrc_width();
                        url = UrlUtil.getThumbUrl(context, url, (int) width, (int) height, false, 60, false);
                        params.width = (int) width;
                        params.height = (int) height;
                        // A URL without "http" is a local path. It is decoded at urlMaxHeight
                        // width, keeping the source aspect ratio, and shrunk after loading.
                        if (!url.contains("http")) {
                            params.width = urlMaxHeight;
                            params.height = (int) ((float) model.getSrc_height() * urlMaxHeight / model.getSrc_width());
                        }

                    }
                    ImageLoader.getInstance().loadImage(context, url, params, new AbstractImageLoader.onCallBack() {
                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... args) {
                            if (bitmap != null) {
                                float scale = 1.0f;
                                // scale relates the decoded bitmap's width to the source width, so
                                // the view can map between the two sizes; it stays 1 when the
                                // source width is unknown.
                                if (model.getSrc_width() > 0) {
                                    scale = bitmap.getWidth() / (float) model.getSrc_width();
                                }
                                // A local picture URL means the bitmap arrived large, so it is
                                // shrunk by the thumbnail ratio and scale is recomputed from the
                                // shrunk width.
                                if (StringUtils.isNotEmpty(model.getPicture_url()) && !model.getPicture_url().contains("http")) {
                                    Bitmap compressBitmap = BitmapUtil.scaleBitmap(bitmap, radio);
                                    scale = compressBitmap.getWidth() / (float) model.getSrc_width();
                                    bitmap = compressBitmap;
                                }
                                CropParamModel cropParam = albumAdapter.getCropParams().get(data.state);
                                if (cropParam != null) {
                                    EditPhotoView.EditedParam param = new EditPhotoView.EditedParam();
                                    param.setScale(cropParam.scale);
                                    param.setLeft(cropParam.x);
                                    param.setTop(cropParam.y);
                                    param.setWidth(cropParam.width);
                                    param.setHeight(cropParam.height);
                                    // Translations in the saved crop matrix are scaled by the
                                    // thumbnail ratio, so the crop lines up in the smaller view;
                                    // an unparsable matrix leaves the matrix values unset.
                                    Matrix m = MatrixUtils.stringToMatrix(cropParam.matrixValue);
                                    if (m != null) {
                                        param.setMatrixValues(MatrixUtils.matrixToString(MatrixUtils
                                                .scaleTranslation(radio, m)));
                                    }
                                    v.setBitmap(bitmap, scale, param, data.state);
                                } else {
                                    v.setBitmap(bitmap, data.state, scale);
                                }
                            }
                        }

                        @Override
                        public void onFail(String str, Object... args) {

                        }

                        @Override
                        public void onProgress(int progress, int total) {

                        }

                        @Override
                        public void onExtend(Object... args) {

                        }
                    });
                }
            }

            @Override
            public void onTextClick(TextView v, ViewPositionData data) {
                // For family 1, the second-to-last page shows a fixed tip instead of a date. Any
                // other slot with a photo shows that photo's taken-at date.
                if (albumLines.containsKey(data.state)) {
                    if (prodType / 10000 == 1
                            && pageIndexMap.get(data.state) == albumAdapter.getCount() - 2) {
                        v.setText(R.string.baby_album_last_page_tip);
                    } else {
                        AlbumLineModel lineModel = albumLines.get(data.state);
                        if (lineModel != null) {
                            v.setText(BabyTimeUtil.formatDotDate(lineModel.getTaken_at()));
                            v.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onTextIndexClick(TextView v, int position) {
                if (pageTitles.containsKey(position)) {
                    v.setText(pageTitles.get(position));
                }
            }
        });
        photoAdapter.setCount(albumAdapter.getCount());
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        photoRecycler.setLayoutManager(layoutManager);
        photoRecycler.addItemDecoration(new SpacesItemDecoration(DeviceUtils.dip2px(this, 2.0f)));
        photoRecycler.setAdapter(photoAdapter);
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(photoRecycler);
        // Half a second after setup, the list is snapped so one cell sits at the snap point;
        // autoScrolling keeps the idle event from that scroll from changing the page.
        photoRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] offsets = snapHelper.calculateDistanceToFinalSnap(layoutManager,
                        snapHelper.findSnapView(layoutManager));
                autoScrolling = true;
                photoRecycler.smoothScrollBy(offsets[0], offsets[1]);
            }
        }, 500);
        photoRecycler.addOnScrollListener(scrollListener);
        ImageView frame = (ImageView) findViewById(R.id.img_frame);
        RelativeLayout.LayoutParams frameLp =
                (RelativeLayout.LayoutParams) frame.getLayoutParams();
        // The selection frame is exactly one thumbnail cell square.
        frameLp.width = frameLp.height = photoSize;
        frame.setLayoutParams(frameLp);

        titleText = (TextView) findViewById(R.id.txt_album_title);
        titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.all_ic_babyphoto_head, 0,
                R.drawable.all_ic_babyphoto_head, 0);

        pageNumText = (TextView) findViewById(R.id.txt_page_no);
        addStoryButton = (TextView) findViewById(R.id.txt_add_story);
        addStoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumAdapter.showStoryEditor(viewPager.getCurrentItem());
            }
        });
        // Touches on the page background are forwarded to the pager, so a swipe that starts beside
        // the page still turns it.
        findViewById(R.id.ll_page_bg).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        // Family 3 hides the page number, and only family 1 offers the story button.
        findViewById(R.id.txt_page_no).setVisibility(prodType / 10000 == 3 ? View.GONE : View.VISIBLE);
        findViewById(R.id.txt_add_story).setVisibility(prodType / 10000 == 1 ? View.VISIBLE : View.GONE);
    }

    private void requestCameraPermission() {
        requestPermissions(this, PermissionEnum.CAMERA_GALLERY.permission, new
                PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // When photos are already selected, the picker's media list is refreshed;
                        // otherwise it is loaded from scratch with no result listener.
                        List<PhotoModel> list = PhotoController.with(BabyApplication.getAppContext()).getSelectedPhotos();
                        if (list != null && list.size() != 0) {
                            PhotoController.getInstance().refresh(BabyApplication.getAppContext());
                        } else {
                            PhotoController.with(
                                    BabyApplication.getAppContext()).loadPhotos((PhotoController.OnResultListener) null);
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        // A denial shows the permission explanation dialog for the denied
                        // permission only.
                        ArrayList<String> permissionList = new ArrayList<String>();
                        permissionList.add(permission);
                        PermissionsDialogUtil.showPermissionsDialog(CustomAlbumActivity.this, permissionList);
                    }
                });
    }

    private void showFirstPage() {
        updatePageInfo(0);
    }

    protected void initData() {
        // When the baby info has a positive id that differs from the active baby id, the active
        // baby is switched to that id first.
        if (commonCtrl.getActiveBabyInfoDO2().getId() > 0 && commonCtrl.getActiveBabyInfoDO2().getId() != commonCtrl.getActiveBabyId2()) {
            commonCtrl.switchBabyIdWithMessage(commonCtrl.getActiveBabyInfoDO2().getId(), "");
        }
        // Goods detail for this product number; orderPrint and the quantity dialog read its price
        // and ids.
        goodsDetail = ProtocolInterpreter.getDefault().create(BabyTime2ToolStub.class).getGoodsDetailDO(String.valueOf(prodType));
        String name = "";
        if (commonCtrl.getActiveBabyInfoDO2().getId() > 0) {
            name = commonCtrl.getActiveBabyInfoDO2().getNickname();
        }
        // The nickname goes through EmojiFilter.filterByFont, and the default name is used if
        // nothing remains. albumTitle, by contrast, embeds the unfiltered nickname.
        albumName = StringUtils.isNull(name) ? getString(R.string.baby_default_name)
                : EmojiFilter.filterByFont(name, 2);
        if (TextUtils.isEmpty(albumName))
            albumName = getString(R.string.baby_default_name);
        albumTitle = getResources().getString(R.string.album_baby_title,
                TextUtils.isEmpty(name) ? getString(R.string.baby_default_name) : name);
        // The first page's title, page number and story button are shown before any draft is
        // restored; recoverDraft refreshes them again.
        showFirstPage();
        // A stored draft for this product is offered in a dialog rather than loaded automatically.
        if (commonCtrl.hasDraft(prodType)) {
            buildRecoverDraftDialog().show();
        }
        if (!NetWorkStatusUtils.isNetworkAvailable(getActivityContext())) {
            ToastUtils.showToastRes(getActivityContext(), R.string.network_broken);
        }
    }

    /**
     * Runs three checks in order before ordering: empty slots, then pages not viewed since they
     * were filled, then an order confirmation. A failing check shows a dialog listing up to five
     * one-based page numbers and returns. That dialog's OK button jumps to firstUnfilledPage.
     */
    protected void confirmPhotos() {
        if (!NetWorkStatusUtils.isNetworkAvailable(getActivityContext())) {
            ToastUtils.showToastRes(getActivityContext(), R.string.network_broken);
            return;
        }
        // With no photos at all, nothing else is checked.
        if (albumLines == null || albumLines.size() == 0) {
            ToastUtils.showToastRes(this, R.string.baby_album_no_photo);
            return;
        }
        List<Integer> unfilledPages = new ArrayList<>();
        firstUnfilledPage = -1;
        // Family 3 skips the slot check. For the others, a page is listed once, at its first
        // type-2 slot that has no photo.
        if (prodType / 10000 != 3) {
            for (int i = 0; i < albumAdapter.getCount(); i++) {
                if (albumAdapter.getPanelModel(i).getViewModels() != null) {
                    for (ViewPositionData data : albumAdapter.getPanelModel(i).getViewModels()) {
                        if (data.type == 2 && !albumLines.containsKey(data.state)) {
                            unfilledPages.add(i + 1);
                            if (firstUnfilledPage < 0) {
                                firstUnfilledPage = i;
                            }
                            break;
                        }
                    }
                }
            }
        }

        // Example list text: unfilled pages 2, 4, 5, 7, 8 and 9 give "2、4、5、7、8...". The first
        // five numbers are joined by 、, the trailing separator is cut, and ... is added because
        // there were more than five.
        if (unfilledPages.size() > 0) {
            int count = Math.min(5, unfilledPages.size());
            String ids = "";
            for (int i = 0; i < count; i++) {
                ids += unfilledPages.get(i) + "、";
            }
            ids = ids.substring(0, ids.length() - 1);
            if (unfilledPages.size() > 5) {
                ids += "...";
            }
            XiuAlertDialog dialog = new XiuAlertDialog(this,
                    getString(R.string.baby_str_tip), getString(R.string.baby_album_photo_def, ids));
            dialog.setButtonOkText(R.string.baby_album_made_it);
            dialog.setButtonCancleText(R.string.baby_str_cancel);
            dialog.getContentTextView().setMaxLines(10);
            dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    if (firstUnfilledPage >= 0) {
                        viewPager.setCurrentItem(firstUnfilledPage);
                    }
                }

                @Override
                public void onCancle() {
                }
            });
            dialog.show();
            return;
        } else {
            // Second check: every page must have pageStatus 2, meaning it was viewed after its
            // slots were filled. Family 3 leaves its last page out of this check.
            unfilledPages.clear();
            int count = prodType / 10000 == 3 ? albumAdapter.getCount() - 1 : albumAdapter.getCount();
            for (int i = 0; i < count; i++) {
                if (pageStatus.get(i) != 2) {
                    unfilledPages.add(i + 1);
                    if (firstUnfilledPage < 0) {
                        firstUnfilledPage = i;
                    }
                }
            }
            if (unfilledPages.size() > 0) {
                int count1 = Math.min(5, unfilledPages.size());
                String ids = "";
                for (int i = 0; i < count1; i++) {
                    ids += unfilledPages.get(i) + "、";
                }
                ids = ids.substring(0, ids.length() - 1);
                if (unfilledPages.size() > 5) {
                    ids += "...";
                }
                XiuAlertDialog dialog = new XiuAlertDialog(this,
                        getString(R.string.baby_str_tip), getString(R.string.baby_album_view_def, ids));
                dialog.setButtonOkText(R.string.baby_album_check_it);
                dialog.setButtonCancleText(R.string.baby_str_cancel);
                dialog.getContentTextView().setMaxLines(10);
                dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                    @Override
                    public void onOk() {
                        if (firstUnfilledPage >= 0) {
                            viewPager.setCurrentItem(firstUnfilledPage);
                        }
                    }

                    @Override
                    public void onCancle() {
                    }
                });
                dialog.show();
                return;
            } else {
                // Before ordering, the crop params of the last four pages, or of all pages if
                // there are fewer, are saved from their views, working backwards from the end.
                int startCount = Math.max(0, albumAdapter.getCount() - 4);
                for (int i = albumAdapter.getCount() - 1; i >= startCount; i--) {
                    albumAdapter.saveCropParams(i);
                }
                XiuAlertDialog dialog = new XiuAlertDialog(this,
                        getString(R.string.baby_album_order), getString(R.string.baby_album_order_tip));
                dialog.setButtonOkText(R.string.baby_str_ok);
                dialog.setButtonCancleText(R.string.baby_str_cancel);
                dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                    @Override
                    public void onOk() {
                        // Family 3 orders one copy per placed photo. The other families first ask
                        // for a quantity, which reaches orderPrint through chooseNumListener.
                        if (prodType / 10000 != 3) {
                            getGoodsNumDialog().setChooseNumListener(chooseNumListener);
                            getGoodsNumDialog().show();
                        } else if (prodType / 10000 == 3) {
                            orderPrint(albumLines.size());
                        }
                    }

                    @Override
                    public void onCancle() {
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Appends the one-based page number followed by 、 for every slot without a photo on every
     * page, so a page with two empty slots appears twice. It also sets firstUnfilledPage if that
     * is still negative. updateTitleAlpha only checks whether the result is empty.
     */
    private String buildUnfilledPageText() {
        String unfilledIds = "";
        for (int i = 0; i < albumAdapter.getCount(); i++) {
            if (albumAdapter.getPanelModel(i).getViewModels() != null) {
                for (ViewPositionData data : albumAdapter.getPanelModel(i).getViewModels()) {
                    if (!albumLines.containsKey(data.state)) {
                        unfilledIds += (i + 1) + "、";
                        if (firstUnfilledPage < 0) {
                            firstUnfilledPage = i;
                        }
                    }
                }
            }
        }
        return unfilledIds;
    }

    /**
     * Any touch first closes open popups. A press outside the focused EditText hides the keyboard,
     * clears focus and is not dispatched further. Exceptions thrown during dispatch are swallowed
     * and reported as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        dismissPopups();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                if (!BabyUIUtil.getViewRectOnScreen(v).contains(event.getRawX(), event.getRawY())) {
                    BabyUIUtil.hideKeyboard(getApplicationContext(), (EditText) v);
                    v.clearFocus();
                    return false;
                }
            }
        }
        boolean ret = false;
        try {
            ret = super.dispatchTouchEvent(event);
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // position is the slot the pick started from; isAdd and is_last_page are passed on to
        // getPhotoResult, which uses them to size new pages and the slot range.
        if (requestCode == TIMELINE_REQUEST_CODE && data != null && data.getExtras() != null) {
            int position = data.getIntExtra("position", 0);
            boolean isAdd = data.getBooleanExtra("isAdd", false);
            boolean isLastPage = data.getBooleanExtra("is_last_page", false);
            ArrayList<AlbumLineModel> list = PrintTimeLinePicActivity.getResult(data);
            if (list != null && list.size() > 0) {
                getPhotoResult(list, position, isAdd, isLastPage);
            }
        }
    }

    /**
     * Places picked photos. The first always goes into position, replacing what was there. Each
     * further photo goes into the next free slot from startIndex up to, but not including,
     * maxCapi, and is dropped when none is left. Titles, date label, pager, Finish alpha and story
     * button are refreshed afterwards.
     */
    public void getPhotoResult(ArrayList<AlbumLineModel> list, int position, boolean isAdd, boolean isLastPage) {
        if (list == null || list.size() <= 0) return;
        // Must run before the first photo is stored, because showEditGuide only acts while
        // albumLines is still empty.
        showEditGuide();
        // Family 3 grows by one blank single-slot page per photo: list.size() pages when isAdd is
        // true, list.size() - 1 otherwise. For example, three photos with isAdd false add two
        // pages.
        if (prodType / 10000 == 3) {
            List<ViewPanelModel> blankList = createBlankPanels(isAdd ? list.size() : list.size() - 1);
            if (blankList.size() > 0) {
                albumAdapter.addPanelModels(blankList);
            }
            photoAdapter.setCount(albumAdapter.getCount());
            photoAdapter.notifyDataSetChanged();
        }

        // The replaced photo's crop, cached page view and image cache entries are dropped, so the
        // new photo is not drawn with stale state.
        albumAdapter.getCropParams().remove(position);
        albumAdapter.removeView(pageIndexMap.get(position));
        if (albumLines.get(position) != null) {
            if (StringUtils.isNotEmpty(albumLines.get(position).getPicture_url())) {
                FrescoPainter.getInstance().evictFromCache(albumLines.get(position).getPicture_url());
            }
            if (StringUtils.isNotEmpty(albumLines.get(position).getLocal_url())) {
                FrescoPainter.getInstance().evictFromCache(albumLines.get(position).getLocal_url());
            }
        }
        albumLines.put(position, list.get(0));
        photoStates.put(position, 1);
        if (prodType / 10000 == 3) {
            albumAdapter.applyPictureOrientation(position, list.get(0));
        }
        int maxCapi = 0;
        int startIndex = position;
        // maxCapi bounds the slot search. Family 3 uses the page count, which already includes the
        // new blank pages. Family 1 uses the product page count minus five unless isLastPage,
        // keeping the last five slots out of normal picks; a count of 30 allows slots below 25.
        // Family 1 also starts at the first slot of the page that holds position.
        if (prodType / 10000 == 3) {
            maxCapi = albumAdapter.getCount();
        } else if (prodType / 10000 == 1) {
            if (isLastPage) {
                maxCapi = CustomAlbumUtil.getInstance().getPageCount(prodType);
            } else {
                maxCapi = CustomAlbumUtil.getInstance().getPageCount(prodType) - 5;
            }
            ViewPanelModel panelModel = pagePanels.get(pageIndexMap.get(position));
            if (panelModel != null && panelModel.getViewModels() != null
                    && panelModel.getViewModels().size() > 0) {
                startIndex = panelModel.getViewModels().get(0).state;
            }
        } else {
            maxCapi = CustomAlbumUtil.getInstance().getPageCount(prodType);
        }
        // Slot-to-page indexes are rebuilt here, after family 3's blank pages were added and
        // before the remaining photos are placed.
        albumAdapter.assignPhotoIndexes(); // reassign
        // startIndex is not reset between photos, so each photo lands in the first free slot after
        // the previous one.
        for (int i = 1; i < list.size(); i++) {
            while (startIndex < maxCapi) {
                if (albumLines.containsKey(startIndex)) {
                    startIndex++;
                } else {
                    albumLines.put(startIndex, list.get(i));
                    albumAdapter.getCropParams().remove(startIndex);
                    photoStates.put(startIndex, 1);

                    if (prodType / 10000 == 3) {
                        albumAdapter.applyPictureOrientation(startIndex, list.get(i));
                    }
                    break;
                }
            }
        }
        refreshPageTitles();
        updateDateLabel();
        albumAdapter.notifyDataSetChanged();
        updateTitleAlpha();
        updateStoryButton(pageIndexMap.get(position));
    }

    /**
     * Only ever raises the Finish alpha: family 3 reaches 1 once any photo is placed, the others
     * once buildUnfilledPageText finds no empty slot. Calling it may also set firstUnfilledPage.
     */
    private void updateTitleAlpha() {
        String unfilledIds = buildUnfilledPageText();
        if (prodType / 10000 == 3 && albumLines.size() > 0) {
            titleBarCommon.getRightTextView().setAlpha(1f);
        } else if (prodType / 10000 != 3 && StringUtils.isNull(unfilledIds)) {
            titleBarCommon.getRightTextView().setAlpha(1f);
        }
    }

    /**
     * Builds count panels of type 3 with one type-2 slot each. Slot states continue from the
     * adapter's current count, so with 4 pages the new slots are 4, 5 and so on. Each slot is
     * fixed at 263.8 × 345 at the origin.
     */
    private List<ViewPanelModel> createBlankPanels(int count) {
        List<ViewPanelModel> blankList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ViewPanelModel blank = new ViewPanelModel();
            List<ViewPositionData> blankData = new ArrayList<>();
            ViewPositionData data = new ViewPositionData();
            data.type = 2;
            data.x = 0;
            data.y = 0;
            data.width = 263.8f;
            data.height = 345;
            data.gravity = 0;
            data.setState(albumAdapter.getCount() + i);
            blankData.add(data);
            blank.viewModels = blankData;
            blank.setType(3);
            blank.setProd_no(prodType);
            blankList.add(blank);
        }
        return blankList;
    }

    /**
     * Only for the first photo: shows a tip dialog, then, when it closes, a zoom guide anchored on
     * editingPhoto, then pixel tips. The string keys are handed to EditAlbumFloatUtil. A non-null
     * return means a window opened, so editTipShown is set until it closes.
     */
    private void showEditGuide() {
        if (albumLines.size() == 0) { // 添加第一张照片
            // The anchor position is read now, before the dialog opens, and reused when the zoom
            // guide appears.
            int[] p = new int[2];
            if (editingPhoto != null) {
                editingPhoto.getLocationOnScreen(p);
            }
            if (EditAlbumFloatUtil.showTipDialog(getActivityContext(),
                    "has_show_guide_edit_album_tip",
                    new EditAlbumFloatUtil.AlbumFloatCallBackHelper() {
                        @Override
                        public void onDismiss2() {
                            editTipShown = false;
                            if (editingPhoto != null) {
                                if (EditAlbumFloatUtil.showGuideWindow(getActivityContext(),
                                        editingPhoto,
                                        p[0], p[1],
                                        DeviceUtils.dip2px(getActivityContext(), 10),
                                        "has_show_edit_photo_zoom_tip",
                                        new EditAlbumFloatUtil.AlbumFloatCallBackHelper() {
                                            @Override
                                            public void onDismiss2() {
                                                editTipShown = false;
                                                showPixelTips();
                                            }
                                        }) != null) {
                                    editTipShown = true;
                                } else {
                                    showPixelTips();
                                }
                            } else {
                                showPixelTips();
                            }
                        }
                    },
                    false) != null) {
                editTipShown = true;
            }
        }
    }

    /**
     * Saves the current state as a draft whenever the system saves instance state, with false as
     * the last argument; the user-requested saves pass true.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        commonCtrl.saveDraft(prodType, albumTitle, albumAdapter.lineModels,
                albumAdapter.cropParams, pageTitles, false);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * With no photos placed, the activity simply closes. Otherwise a bottom menu offers item 0,
     * which saves a draft and closes when the result event reports success, and item 1, which
     * deletes the stored draft and closes at once.
     */
    private void confirmExit() {
        if (albumLines == null || albumLines.size() == 0) {
            super.onBackPressed();
            return;
        }
        BottomMenuDialog dialog = buildDraftMenuDialog();
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int i, String s) {
                if (i == 0) {
                    saveDraft();
                } else if (i == 1) {
                    commonCtrl.deleteDraft(prodType);
                    CustomAlbumActivity.super.onBackPressed();
                }
            }
        });
        dialog.show();
    }

    private void saveDraft() {
        // The progress dialog's cancel does nothing; the dialog stays up until
        // SaveDraftResultEvent dismisses it.
        PhoneProgressDialog.showDialog(this, getResources().getString(
                R.string.baby_album_draft_saving), new DialogInterface
                .OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        commonCtrl.saveDraft(prodType, albumTitle, albumAdapter.lineModels,
                albumAdapter.cropParams, pageTitles, true);
    }


    /**
     * Result of a draft save: dismisses the progress dialog, shows the outcome and closes only on
     * success, so a failed save keeps the edits on screen.
     */
    public void onEventMainThread(SaveDraftResultEvent event) {
        PhoneProgressDialog.dismissDialog(this);
        ToastUtils.showToast(this, getResources()
                .getString(event.success ? R.string.save_success
                        : R.string.save_fail_try));
        if (event.success) {
            finish();
        }
    }

    /**
     * Saves the draft on request from elsewhere, with the same arguments as saveDraft but without
     * the progress dialog.
     */
    public void onEventMainThread(DoSaveDraftEvent event) {
        commonCtrl.saveDraft(prodType, albumTitle, albumAdapter.lineModels,
                albumAdapter.cropParams, pageTitles, true);
    }

    /**
     * Any earlier menu is dismissed so only one is shown. The order in which items are added fixes
     * the indices 0 (save) and 1 (do not save) that confirmExit handles.
     */
    private BottomMenuDialog buildDraftMenuDialog() {
        if (draftMenuDialog != null) {
            draftMenuDialog.dismiss();
        }
        List<BottomMenuModel> list = new ArrayList<>();
        BottomMenuModel save = new BottomMenuModel();
        save.text = getString(R.string.baby_str_save);
        list.add(save);
        BottomMenuModel noSave = new BottomMenuModel();
        noSave.text = getString(R.string.baby_str_not_save);
        list.add(noSave);
        draftMenuDialog = new BottomMenuDialog(this, list);
        draftMenuDialog.setTitle(getString(R.string.baby_album_draft_tip));
        return draftMenuDialog;
    }

    /**
     * Keeps a single recovery dialog; OK restores the draft and cancel leaves the empty editor as
     * it is.
     */
    private XiuAlertDialog buildRecoverDraftDialog() {
        if (recoverDraftDialog != null) {
            recoverDraftDialog.dismiss();
        }
        recoverDraftDialog = new XiuAlertDialog(this,
                R.string.baby_str_tip, R.string.baby_album_recover_draft);
        recoverDraftDialog.setButtonOkText(R.string.baby_str_open);
        recoverDraftDialog.setButtonCancleText(R.string.baby_str_cancel);
        recoverDraftDialog.setOnClickListener(
                new XiuAlertDialog.onDialogClickListener() {
                    @Override
                    public void onOk() {
                        recoverDraft();
                    }

                    @Override
                    public void onCancle() {
                    }
                });
        return recoverDraftDialog;
    }

    /**
     * Rebuilds the editor from the stored draft for prodType: title, photos per slot, crop params
     * and stories. Every read here returns its data directly, so the progress dialog opens and
     * closes within this call.
     */
    private void recoverDraft() {
        PhoneProgressDialog.showDialog(this, getResources().getString(
                R.string.baby_album_draft_recovering), new DialogInterface
                .OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        albumTitle = commonCtrl.getDraftTitle(prodType);
        // An empty stored title falls back to the title format filled with albumName, or with a
        // fixed default name when albumName is empty.
        if (StringUtils.isNull(albumTitle)) {
            albumTitle = getResources().getString(R.string.album_baby_title,
                    TextUtils.isEmpty(albumName) ? "宝宝" : albumName);
        }
        // Requests the title-page picture for page index 1 and applies the date label there.
        updateAlbumTitle(1);
        List<AlbumLineModel> draft = commonCtrl.getAlbumLines((long) prodType);
        List<CropParamModel> cropDraft = commonCtrl.getCropParams((long) prodType);
        List<StoryModel> stories = commonCtrl.getStories((long) prodType);
        if (draft != null && draft.size() > 0) {
            for (AlbumLineModel model : draft) {
                // Each restored photo returns to its saved slot with status 1, so the thumbnails
                // show it as placed.
                albumLines.put(model.getPosition(), model);
                photoStates.put(model.getPosition(), 1);
            }
            // Family 3 appends one blank page per draft photo, then applies each photo's
            // orientation to its slot.
            if (prodType / 10000 == 3) {
                List<ViewPanelModel> blankList = createBlankPanels(draft.size());
                if (blankList.size() > 0) {
                    albumAdapter.addPanelModels(blankList);
                }
                photoAdapter.setCount(albumAdapter.getCount());
                photoAdapter.notifyDataSetChanged();
                for (int i = 0; i < draft.size(); i++) {
                    albumAdapter.applyPictureOrientation(draft.get(i).getPosition(), draft.get(i));
                }
            }
        }
        if (cropDraft != null && cropDraft.size() > 0) {
            for (CropParamModel model : cropDraft) {
                albumAdapter.putCropParam(model.position, model);
            }
        }
        if (stories != null && stories.size() > 0) {
            for (StoryModel model : stories) {
                pageTitles.put(model.position, model.story);
                // A non-empty story was typed by hand, so the page is protected from automatic
                // titles.
                if (StringUtils.isNotEmpty(model.story)) {
                    titleManual.put(model.position, true);
                }
            }
        }
        // Indexes are rebuilt only after the new pages, photos and crops are all in place.
        albumAdapter.assignPhotoIndexes(); // reassign
        albumAdapter.notifyDataSetChanged();
        updatePageInfo(currentPage);
        updateDateLabel();
        PhoneProgressDialog.dismissDialog(this);
    }

    /**
     * Builds dateLabel from the photos' taken-at times. It needs at least two photos; with fewer,
     * the label is left as it was. The comparator sorts newest first, so the last element is the
     * earliest: the label is the earliest date, followed by "——" and the newest date when the two
     * format differently.
     */
    private void updateDateLabel() {
        if (albumLines != null && albumLines.size() > 1) {
            List<AlbumLineModel> list = new ArrayList<>(albumLines.values());
            Collections.sort(list, new AlbumLineComparator());
            String latest = BabyTimeUtil
                    .formatDotDate(list.get(list.size() - 1).getTaken_at());
            String oldest = BabyTimeUtil.formatDotDate(list.get(0).getTaken_at());
            if (!latest.equalsIgnoreCase(oldest)) {
                latest += "——" + oldest;
            }
            // String.valueOf turns a null label into "null", so the first label always counts as a
            // change. A change sets page index 1 to status 1, so confirmPhotos asks to view it
            // again.
            if (!String.valueOf(dateLabel).equals(latest)) {
                pageStatus.put(1, 1);
            }
            dateLabel = latest;
            albumAdapter.setAgeText(dateLabel, viewPager.getCurrentItem());
            updateAgeText(viewPager.getCurrentItem());
        }
    }

    /**
     * Only pages from currentPage onward are retitled; earlier pages keep their titles.
     */
    private void refreshPageTitles() {
        for (int i = currentPage; i < albumAdapter.getCount(); i++) {
            updatePageTitle(i);
        }
    }

    /**
     * Sets a page's title from the titles of photos in its type-2 slots and reports whether it
     * changed. With no title yet, the first titled photo sets it. After that, a photo replaces it
     * only when the page is not manual and the photo is older than the one chosen so far in this
     * call, so an automatic page ends with the earliest titled photo.
     */
    private boolean updatePageTitle(int pageIndex) {
        boolean changed = false;
        ViewPanelModel panelModel = albumAdapter.getPanelModel(pageIndex);
        AlbumLineModel oldest = null;
        if (panelModel != null && panelModel.viewModels != null) {
            for (ViewPositionData data : panelModel.viewModels) {
                if (data.type == 2 && albumLines.get(data.state) != null) {
                    AlbumLineModel model = albumLines.get(data.state);
                    if (StringUtils.isNotEmpty(model.getTitle())) {
                        if (pageTitles.get(pageIndex) != null && !StringUtils
                                .isNull(pageTitles.get(pageIndex))) {
                            if (!titleManual.get(pageIndex)
                                    && (oldest == null || model.getTaken_at() < oldest.getTaken_at())) {
                                pageTitles.put(pageIndex, model.getTitle());
                                changed = true;
                                oldest = albumLines.get(data.state);
                            }
                        } else {
                            pageTitles.put(pageIndex, model.getTitle());
                            changed = true;
                            oldest = albumLines.get(data.state);
                        }
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Quantity picked in the goods dialog: logs the analytics event with the family under "from",
     * then orders that many copies.
     */
    ChooseGoodsNumDialog.ChooseNumListener chooseNumListener = new ChooseGoodsNumDialog.ChooseNumListener() {
        @Override
        public void onNumChosen(int num) {
            TongJi.onEvent(commonCtrl
                    .getAnalysisParam("xczd-xyb", false)
                    .put("from",
                            String.valueOf(prodType / 10000)));
            orderPrint(num);
        }
    };

    private void orderPrint(int num) {
        TradeBillUrlQuery query = new TradeBillUrlQuery() {
            @Override
            protected void onSuccess(@NonNull TradeBillModel result) {
                String url = result.getUrl();
                if (!url.contains("http")) {
                    url = "http://" + url;
                }
                ProtocolInterpreter.getDefault().create(BabyTime2ToolStub.class).gotoYouZan(getResources().getString(R.string.baby_modify_baby_print),
                        url);
                AnalysisClickAgent.onEvent(BabyApplication.getAppContext(), "bby-dfkdd");
            }

            @Override
            protected void onFailure(@NonNull YouzanException e) {
                LogUtils.d("VelmefenActivity", e.getMessage());
            }
        };
        // The price is sent in cents: the goods price string times 100, truncated to an int. For
        // example "12.5" becomes 1250.
        Http.attach(this).put("use_wxpay", 1).put
                ("source", "clinet").put("price", (int) (Double.parseDouble(goodsDetail.price)
                * 100)).put("order_type", 0).put("num", num).put
                ("kdt_id", goodsDetail.kdt_id).put("item_id", goodsDetail.num_iid).put
                ("goods_id", goodsDetail.num_iid).with(query);
    }

    /**
     * Fired with the order data once an order is placed. Collects photos and crop params in
     * ascending slot order and notes whether any photo is still local (id < 0), then posts the
     * print order with title, date label, name, panels and page titles.
     */
    public void onEventMainThread(YouZanOrderEvent event) {
        if (!clickTracked) {
            clickTracked = true;
            AnalysisClickAgent.onEvent(BabyApplication.getAppContext(), "dfkdd-tjdd");
        }
        // 是否包含尚未上传的本地照片
        boolean hasLocalPhoto = false;
        ArrayList<AlbumLineModel> lines = new ArrayList<>();
        if (albumLines != null) {
            Set<Integer> keys = albumLines.keySet();
            List<Integer> sortkeys = new ArrayList<>(keys);
            Collections.sort(sortkeys);
            for (Integer key : sortkeys) {
                lines.add(albumLines.get(key));
            }
            for (AlbumLineModel model : lines) {
                if (model.getId() < 0) {
                    hasLocalPhoto = true;
                    break;
                }
            }
        } else {
            hasLocalPhoto = false;
        }
        ArrayList<CropParamModel> crops = new ArrayList<>();
        if (albumAdapter.getCropParams() != null) {
            Set<Integer> keys = albumAdapter.getCropParams().keySet();
            List<Integer> sortkeys = new ArrayList<>(keys);
            Collections.sort(sortkeys);
            for (Integer key : sortkeys) {
                crops.add(albumAdapter.getCropParams().get(key));
            }
        }
        commonCtrl.postPrintOrder(event.orderData, prodType, albumTitle, dateLabel, "2018", albumName,
                lines, crops, albumAdapter.getPanelModels(), pageTitles, hasLocalPhoto);
    }

    /**
     * Result of posting the order. On success, the draft is deleted, every still-local photo (id <
     * 0) is recorded in a bill for this order, saved locally and handed to syncHuCaiPhotos, and
     * the activity closes. On failure, the message is shown and editing continues.
     */
    public void onEventMainThread(PostPrintOrderEvent event) {
        if (event.success) {
            commonCtrl.deleteDraft(prodType);

            if (albumLines != null) {
                List<HuCaiPhotoModel> photos = new ArrayList<>();
                for (Integer key : albumLines.keySet()) {
                    if (albumLines.get(key).getId() < 0) {
                        photos.add(toHuCaiPhoto(event.orderId, albumLines.get(key)));
                    }
                }
                if (photos.size() > 0) {
                    HuCaiBillModel bill = new HuCaiBillModel();
                    bill.setUser_id(commonCtrl.getUserId2());
                    bill.setBaby_id(commonCtrl.getActiveBabyIdString());
                    bill.setOrder_id(event.orderId);
                    bill.setType(prodType);
                    bill.setCount(photos.size());
                    bill.setCreate_at(BabyTimeUtil.currentUtcSeconds());
                    LogUtils.log("UploadUtil", "bill:" + bill.getOrder_id() + ";count:" + bill.getCount());
                    ToastUtils.showToast(this, getResources().getString(R.string.baby_album_sync_tip));
                    commonCtrl.saveLocalPhotoBill(bill, photos);
                    pubCtrl.syncHuCaiPhotos(bill.getOrder_id(), photos);
                }
            }
            finish();
        } else {
            ToastUtils.showToast(this, event.message);
        }
    }

    /**
     * Copies an album photo into the record stored for an order, with status 0. vid is a random
     * value from -(Integer.MAX_VALUE - 1) to 0, because nextInt(Integer.MAX_VALUE) yields 0 to
     * Integer.MAX_VALUE - 1 before the sign flip.
     */
    private HuCaiPhotoModel toHuCaiPhoto(String orderId, AlbumLineModel originPhoto) {
        HuCaiPhotoModel photo = new HuCaiPhotoModel();
        photo.setId(originPhoto.getId());
        photo.setVid((new Random().nextInt(Integer.MAX_VALUE) * -1));
        photo.setUser_id(commonCtrl.getUserId2());
        photo.setBaby_id(commonCtrl.getActiveBabyIdString());
        photo.setOrder_id(orderId);
        photo.setStatus(0);
        photo.setTaken_at(originPhoto.getTaken_at());
        photo.setCreate_at(originPhoto.getCreate_at());
        photo.setWidth(originPhoto.getSrc_width());
        photo.setHeight(originPhoto.getSrc_height());
        photo.setLocal_file_path(originPhoto.getLocal_url());
        photo.setLocal_thumb_path(originPhoto.getLocal_thumb_url());
        photo.setHttp_file_name(originPhoto.getPicture_url());
        return photo;
    }

    /**
     * Keeps thumbnails, titles and page status in step with the pager. Selection updates state at
     * once; the idle state shows the guides and triggers family 1's last-page fill.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Page shown before the latest selection; onPageScrollStateChanged compares it with
        // currentPage to show pixel tips only after a real page change.
        int previousPage;

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 更新页码信息
            updatePageInfo(position);
            previousPage = currentPage;
            // Selecting the page that is already current syncs nothing.
            if (currentPage != position) {
                // 同步滚动缩略图列表
                if (!skipPageSelect) {
                    autoScrolling = true;
                    scrollToPage(position);
                } else {
                    skipPageSelect = false;
                }
                // Selecting a page that is filled but not yet viewed (status 1) marks it viewed
                // (status 2).
                if (pageStatus.get(position) == 1) {
                    pageStatus.put(position, 2);
                }
            }
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (state == 0) { // 停下
                // Once the pager stops, a type-2 page reloads its title picture. A page with more
                // than one photo view offers the drag guide on the adapter's chosen photo, and
                // pixel tips follow only a page change.
                if (albumAdapter.getItemType(currentPage) == 2) {
                    updateAlbumTitle(currentPage);
                }
                List<EditPhotoView> views =
                        albumAdapter.getEditPhotoViews2(viewPager.getCurrentItem());
                int index = albumAdapter.getPhotoIndex(viewPager.getCurrentItem());
                if (views != null && views.size() > 1 && index >= 0 && index < views.size()) {
                    int[] p = new int[2];
                    if (views.get(index) != null)
                        views.get(index).getLocationOnScreen(p);
                    if (EditAlbumFloatUtil.showGuideWindow(getActivityContext(), views.get(index),
                            p[0], p[1],
                            DeviceUtils.dip2px(getActivityContext(), 10), "has_show_edit_photo_drag_tip",
                            new EditAlbumFloatUtil.AlbumFloatCallBackHelper() {
                                @Override
                                public void onDismiss2() {
                                    super.onDismiss2();
                                    editTipShown = false;
                                    showPixelTips();
                                }
                            }) != null) {
                        editTipShown = true;
                    }
                }
                if (currentPage != previousPage) {
                    showPixelTips();
                }
                // Reaching family 1's second-to-last page fills the reserved last slots with
                // copies of earlier photos, then re-checks the Finish alpha.
                if (prodType / 10000 == 1 && currentPage == albumAdapter.getCount() - 2) {
                    fillRandomPhotos();
                    updateTitleAlpha();
                }
            }
        }
    };

    /**
     * Created with the looper of the thread that builds the activity, so its messages run on the
     * main thread.
     */
    ScrollHandler scrollHandler = new ScrollHandler();

    class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;

            // MSG_SCROLL_ONE re-posts itself every 100 ms while the list still moves. Once the
            // list is idle, it snaps the target cell exactly if that cell is laid out, and drops
            // any duplicate pending messages.
            if (what == MSG_SCROLL_ONE) {
                int index = (int) msg.obj;
                if (scrollSyncState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.findViewByPosition(index) != null) {
                        int[] offsets = snapHelper.calculateDistanceToFinalSnap(layoutManager,
                                layoutManager.findViewByPosition(index));
                        photoRecycler.smoothScrollBy(offsets[0], offsets[1]);
                    }
                    scrollHandler.removeMessages(what);
                } else {
                    scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(MSG_SCROLL_ONE, index), 100);
                }
            } else if (what == MSG_SCROLL_IDLE) {
                if (scrollSyncState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!autoScrolling) {
                        skipPageSelect = true;
                        viewPager.setCurrentItem(layoutManager.findFirstVisibleItemPosition());
                    } else {
                        autoScrolling = false;
                    }
                }
            }
        }
    }

    /**
     * Each scroll-state change records the state and restarts the 50 ms idle check, so only the
     * last change in a burst is acted on. The log line shows the seconds since the previous
     * change.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            currentScrollTime = BabyTimeUtil.currentUtcSeconds();
            LogUtils.log("onScrollStateChanged", "time_sub:" + (currentScrollTime - previousScrollTime) + "; newState:" + newState);
            previousScrollTime = currentScrollTime;
            scrollSyncState = newState;
            scrollHandler.removeMessages(MSG_SCROLL_IDLE);
            scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL_IDLE, 50);
        }
    };

    /**
     * Scrolls the thumbnail list so that page index's cell, at index + INDEX_DELTA, is snapped;
     * page 4 targets position 7. An off-screen cell needs a smooth scroll first, then a
     * MSG_SCROLL_ONE follow-up to snap once the list stops. A visible cell is snapped directly.
     */
    private void scrollToPage(int index) {
        final int position = index + INDEX_DELTA;
        if (position < layoutManager.findFirstVisibleItemPosition() || position > layoutManager.findLastVisibleItemPosition()) {
            // Marked settling before the scroll starts, so the first MSG_SCROLL_ONE waits instead
            // of snapping early.
            scrollSyncState = RecyclerView.SCROLL_STATE_SETTLING;
            photoRecycler.smoothScrollToPosition(position);
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(MSG_SCROLL_ONE, position), 100);
        } else {
            if (layoutManager.findViewByPosition(position) != null) {
                int[] offsets = snapHelper.calculateDistanceToFinalSnap(layoutManager,
                        layoutManager.findViewByPosition(position));
                photoRecycler.smoothScrollBy(offsets[0], offsets[1]);
            }
        }
    }

    /**
     * Popups currently on screen (the edit menu and pixel tips); dismissPopups closes them all and
     * empties the list.
     */
    private List<PopupWindow> popupWindows = new ArrayList<>();
    /**
     * Pixel-warning state per slot, mapping picture URL to "0" when a warning is pending and "1"
     * once handled. recordPixelWarning fills it and showPixelTips consumes it.
     */
    private Map<Integer, Map<String, String>> pixelWarnedPages = new HashMap<>();

    /**
     * Callbacks from the page adapter. They change the shared slot maps, open the picker and
     * editors, and keep page status current.
     */
    AlbumAdapter.AlbumListener albumListener = new AlbumAdapter.AlbumListener() {
        // Last keyboard state seen, so the global-layout listener reacts only when it changes.
        private boolean keyboardShown = false;

        // A slot view that holds a photo registers its layout, shows status 1 and asks the
        // controller for the photo's info; the reply arrives as GotAlbumLineEvent.
        @Override
        public void onPhotoReleased(AlbumPhotoLayout layout, int state) {
            if (albumLines.containsKey(state)) {
                photoLayouts.put(state, layout);
                AlbumLineModel model = albumLines.get(state);
                layout.setStatus(1);
                commonCtrl.loadImageInfo(model, state);
                photoAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onTakenAtClick(final int pageIndex, TextView view, ViewPositionData data) {
            // 最后一页提示信息
            if (prodType / 10000 == 1 && pageIndex == albumAdapter.getCount() - 2) {
                view.setText(R.string.baby_album_last_page_tip);
            } else {
                AlbumLineModel model = albumLines.get(data.state);
                if (model == null) return;
                // Tags the date view with an id of state + 100 × (pageIndex + 1); slot 5 on page
                // index 1 gets 205.
                view.setId(data.state + 100 * (pageIndex + 1));
                view.setText(BabyTimeUtil.formatDotDate(model.getTaken_at()));
            }
            view.setVisibility(View.VISIBLE);
        }

        // Swaps two slots after a drag. The models trade keys in albumLines, then the views
        // exchange bitmap, URL and crop scale. The source's bitmap, URL and scale are read first,
        // because setting the source overwrites them.
        @Override
        public void onPhotoSwapped(EditPhotoView sourceView, EditPhotoView targetView) {
            AlbumLineModel sourceLine = albumLines.get(sourceView.getOtherProperty());
            AlbumLineModel targetLine = albumLines.get(targetView.getOtherProperty());
            albumLines.put((Integer) sourceView.getOtherProperty(), targetLine);
            albumLines.put((Integer) targetView.getOtherProperty(), sourceLine);
            albumAdapter.updateTakenDates(viewPager.getCurrentItem());
            Bitmap oldBitmap = sourceView.getBitmap();
            String pic_url = sourceView.getPic_url();
            sourceView.setPic_url(targetView.getPic_url());
            float scale = sourceView.getCropScale();
            sourceView.setBitmapAnimated(targetView.getBitmap(),
                    sourceView.getOtherProperty(), targetView.getCropScale());

            targetView.setPic_url(pic_url);
            targetView.setBitmapAnimated(oldBitmap, targetView.getOtherProperty(), scale);
            photoAdapter.notifyDataSetChanged();
        }

        @Override
        public void onAddPhoto(int index) {
            editAlbumTitle();
        }

        @Override
        public void onTitleClick(TextView ageView) {
            // Re-applies the current date label to the current page and to its thumbnail cell.
            albumAdapter.setAgeText(dateLabel,
                    currentPage);
            updateAgeText(currentPage);
        }

        // Opens the edit popup on a photo. Change opens the picker for this one slot, magnify and
        // narrow zoom by 1.1 and 0.9, and delete removes the slot's photo and shifts later state.
        // The popup is tracked so that any touch can close it.
        @Override
        public void onPhotoEdit(final EditPhotoView target, final ViewPositionData data) {
            editingPhoto = target;
            PopupWindow window = EditAlbumFloatUtil.showZoomPhotoPopup(getActivityContext(),
                    editingPhoto, prodType / 10000 == 3,
                    new EditAlbumFloatUtil.BtnClickCallBack() {
                        @Override
                        public void onChangeClick() {
                            if (!NetWorkStatusUtils.isNetworkAvailable(getActivityContext())) {
                                ToastUtils.showToastRes(getActivityContext(), R.string.network_broken);
                                return;
                            }
                            // The picker's crop box is 57.8 × 70.5 scaled by pageWidth /
                            // COVER_WIDTH.
                            float radio = pageWidth / CustomAlbumUtil.COVER_WIDTH;
                            List<EditPhotoView> views = albumAdapter.getEditPhotoViews2(
                                    viewPager.getCurrentItem());
                            PrintTimeLinePicActivity.luanchForResult(CustomAlbumActivity.this,
                                    TIMELINE_REQUEST_CODE, true,
                                    String.valueOf(commonCtrl.getActiveBabyInfoDO2().getId()),
                                    prodType / 10000, 1, (int) (57.8f * radio),
                                    (int) (70.5f * radio),
                                    new ArrayList<>(albumLines.values()), data.state,
                                    false, data.clickable,
                                    views != null && views.size() > 1);
                        }

                        @Override
                        public void onMagnifyClick() {
                            editingPhoto.zoomBy(1.1f);
                        }

                        @Override
                        public void onNarrowClick() {
                            editingPhoto.zoomBy(0.9f);
                        }

                        @Override
                        public void onDeleteClick() {
                            // The deleted photo's URLs are evicted from the image cache before
                            // removePage drops it.
                            int currentIndex = data.state;
                            if (albumLines.get(currentIndex) != null) {
                                if (StringUtils.isNotEmpty(albumLines.get(currentIndex).getPicture_url())) {
                                    FrescoPainter.getInstance().evictFromCache(albumLines.get(currentIndex).getPicture_url());
                                }
                                if (StringUtils.isNotEmpty(albumLines.get(currentIndex).getLocal_url())) {
                                    FrescoPainter.getInstance().evictFromCache(albumLines.get(currentIndex).getLocal_url());
                                }
                            }
                            albumAdapter.removePage(currentIndex);
                            // Keys above the deleted slot move down by one, in ascending order.
                            // Moving 5 to 4 before 4 moved to 3 would overwrite 4's status. For
                            // example, deleting 3 from {3, 4, 5} leaves {3, 4} holding the old 4
                            // and 5.
                            List<Integer> list = new ArrayList<>(photoStates.keySet());
                            Collections.sort(list);
                            photoStates.remove(currentIndex);
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) > currentIndex) {
                                    photoStates.put(list.get(i) - 1, photoStates.get(list.get(i)));
                                    photoStates.remove(list.get(i));
                                }
                            }
                            pageStatus.delete(currentIndex);
                            for (int i = 0; i < pageStatus.size(); i++) {
                                int key = pageStatus.keyAt(i);
                                if (key > currentIndex) {
                                    pageStatus.put(key - 1, pageStatus.valueAt(i));
                                    pageStatus.delete(key);
                                }
                            }
                            updatePageInfo(currentIndex);
                            // With no photos left, the Finish text returns to half alpha.
                            if (albumLines.size() == 0) {
                                titleBarCommon.getRightTextView().setAlpha(0.5f);
                            }
                            albumAdapter.notifyDataSetChanged();
                            // The thumbnail count follows the adapter's new page count.
                            photoAdapter.setCount(albumAdapter.getCount());
                            photoAdapter.notifyDataSetChanged();
                        }
                    });
            popupWindows.add(window);
        }

        // Tapping an empty slot requires a network connection and a baby profile with a nonzero id
        // that isBabyInfoComplete accepts; otherwise quick setup opens. The picker receives
        // countEmptySlots' result for this page onward.
        @Override
        public void onPhotoMoved(final EditPhotoView target, final ViewPositionData data) {
            if (!NetWorkStatusUtils.isNetworkAvailable(getActivityContext())) {
                ToastUtils.showToastRes(getActivityContext(), R.string.network_broken);
                return;
            }
            if (commonCtrl.getActiveBabyInfoDO2() == null || commonCtrl.getActiveBabyInfoDO2().getId() == 0
                    || !commonCtrl.isBabyInfoComplete(commonCtrl.getActiveBabyInfoDO2())) {
                BabyTimeJumpDispatcher.getInstance()
                        .jumpToQuickSetActivityNeedShowPublish(false);
                return;
            }
            editingPhoto = target;
            int emptyPageCount = countEmptySlots(data.state, data.clickable);
            float radio = pageWidth / CustomAlbumUtil.COVER_WIDTH;
            List<EditPhotoView> views = albumAdapter
                    .getEditPhotoViews2(viewPager.getCurrentItem());
            PrintTimeLinePicActivity.luanchForResult(
                    CustomAlbumActivity.this, TIMELINE_REQUEST_CODE,
                    prodType / 10000 == 1,
                    String.valueOf(commonCtrl.getActiveBabyInfoDO2().getId()), prodType / 10000,
                    emptyPageCount, (int) (57.8f * radio),
                    (int) (radio * 70.5f), new ArrayList<>(
                            albumLines.values()), data.state, true,
                    data.clickable, views != null && views.size() > 1);
        }

        @Override
        public void onPhotoSelected(EditPhotoView target, boolean canShowTipView) {
            // canShowTipView decides whether the selected photo goes through the pixel-warning
            // check.
            if (canShowTipView) {
                recordPixelWarning(target);
            }
        }

        @Override
        public void onCropChanged(int pageIndex) {
            // The callback passes a slot state, which is turned into its page index first. A
            // filled page at status 0 becomes 1, or goes straight to 2 if it is the page on
            // screen.
            pageIndex = pageIndexMap.get(pageIndex);
            if (pageStatus.get(pageIndex) == 0 && isPageFilled(pageIndex)) {
                pageStatus.put(pageIndex, 1);
                if (pageIndex == currentPage) {
                    pageStatus.put(pageIndex, 2);
                }
            }
        }

        @Override
        public void onTextLayoutClick(EditTextLayout v) {
            // Hides the bottom bar while the keyboard is up. When the keyboard goes down, it
            // closes the story editor and shows the bar again 10 ms later.
            v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    boolean keyboard = BabyUIUtil.isKeyboardShowing(getWindow().getDecorView());
                    if (keyboard && !keyboardShown) {
                        keyboardShown = true;
                        findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                    } else if (!keyboard && keyboardShown) {
                        hideStoryEditor(currentPage);
                        photoRecycler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                            }
                        }, 10);
                        keyboardShown = false;
                    }
                }
            });
            v.getEditText().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stops parent views from intercepting touches until the finger lifts, so
                    // dragging inside the text does not turn the page.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    return false;
                }
            });
        }

        @Override
        public void onLayoutSized(View v, int w, int h, int level) {

        }

        @Override
        public void onStoryTextChanged(TextView readView, EditText editView) {
            editView.setVisibility(View.VISIBLE);
            editView.requestFocus();
            DeviceUtils.showSoftInput(CustomAlbumActivity.this, editView);
        }


        @Override
        public void onStoryEdited(TextView readView, EditText editView, int index) {
            // Losing focus commits the story and brings the bottom bar back 20 ms later; while the
            // field keeps focus, the cursor moves to the end.
            if (!editView.hasFocus()) {
                saveStory(index);
                editView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                    }
                }, 20);
            } else {
                editView.setSelection(editView.length());
            }
        }

        @Override
        public void onStoryFocus(EditText editText) {
            String test = editText.getText().toString();
            // Trims the story from the end, one character at a time, until it fits 160 GB2312
            // bytes. A Chinese character takes two bytes there and an ASCII character one, hence
            // the 80 in the toast.
            if (!StringUtils.isBlank(test)) {
                try {
                    int length = test.getBytes("GB2312").length;
                    if (length > 160) {
                        while (length > 160) {
                            test = test.substring(0, test.length() - 1);
                            length = test.getBytes("GB2312").length;
                        }
                        editText.setText(test);
                        ToastUtils.showToast(context, context.getString(
                                R.string.baby_album_story_tip, 80));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStoryEditEnd(EditText editText) {

        }

        @Override
        public void onItemClick(View target, int position) {
            updateAlbumTitle(position);
        }

        @Override
        public void onPhotoRemoved(int pageIndex) {
            // Same status rule as onCropChanged, except that pageIndex is already a page index.
            if (pageStatus.get(pageIndex) == 0 && isPageFilled(pageIndex)) {
                pageStatus.put(pageIndex, 1);
                if (pageIndex == currentPage) {
                    pageStatus.put(pageIndex, 2);
                }
            }
        }

        @Override
        public void onTextPairClick(TextView text1, TextView text2) {
            // Shows the album name in the first view and fixed text in the second; tapping the
            // name opens editStoryTitle for that view.
            setTitleHtml(text1);
            text2.setText("2018");
            text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editStoryTitle(text1);
                }
            });
        }
    };

    /**
     * Edits albumName. Emoji are blocked, input is capped at 16 GB2312 bytes (8 Chinese
     * characters), and OK is disabled while the text is blank. On confirm, every space is removed
     * and an empty result is refused with a toast.
     */
    private void editStoryTitle(final TextView target) {
        final EditTextDialog dialog = new EditTextDialog(this, "编辑文字", albumName);
        dialog.getContentEdit().setHint(R.string.baby_album_name_input);
        dialog.getContentEdit().setFilters(new InputFilter[]{EmojiFilter.EMOJI_FILTER});
        dialog.getContentEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String test = dialog.getContentEdit().getText().toString();
                if (!StringUtils.isBlank(test)) {
                    dialog.setOkEnabled(true);
                    try {
                        int length = test.getBytes("GB2312").length;
                        if (length > 16) {
                            while (length > 16) {
                                test = test.substring(0, test.length() - 1);
                                length = test.getBytes("GB2312").length;
                            }
                            dialog.getContentEdit().setText(test);
                            if (dialog.getContentEdit().isFocused()) {
                                dialog.getContentEdit().setSelection(test.length());
                            }
                            ToastUtils.showToast(context, context.getString(
                                    R.string.edit_album_title_max_length_tip, 8));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog.setOkEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.setOnDialogClickListener(new EditTextDialog.onDialogClickListener() {
            @Override
            public void onConfirm() {
                String inputText = dialog.getContentEdit().getText().toString();
                if (!TextUtils.isEmpty(inputText))
                    inputText = inputText.replace(" ", "");
                if (StringUtils.isNull(inputText)) {
                    ToastUtils.showToastRes(getActivityContext(), R.string.baby_album_name_null);
                } else {
                    albumName = inputText;
                    setTitleHtml(target);
                    dialog.dismissSafely();
                }
            }

            @Override
            public void onCancel2() {
                dialog.dismissSafely();
            }
        });
        dialog.show();
        dialog.getContentEdit().requestFocus();
        // After 300 ms the keyboard is shown and the cursor moves to the end of the prefilled
        // name.
        dialog.getContentEdit().postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.showSoftInput(CustomAlbumActivity.this, dialog.getContentEdit());
                dialog.getContentEdit().setSelection(dialog.getContentEdit().getText().length());
            }
        }, 300);
    }

    /**
     * Spreads out a two- or three-character name: two characters get four &#8194; entities between
     * them, three get one entity between each pair, rendered through Html.fromHtml. Names of other
     * lengths are shown unchanged.
     */
    private void setTitleHtml(final TextView target) {
        if (albumName.length() == 2 || albumName.length() == 3) {
            StringBuilder nameText = new StringBuilder();
            char[] nameChars = albumName.trim().toCharArray();
            switch (albumName.length()) {
                case 2: { // 两个字
                    nameText.append(nameChars[0]).append("&#8194;&#8194;&#8194;&#8194;").
                            append(nameChars[1]);
                    break;
                }
                case 3: { // 三个字
                    nameText.append(nameChars[0]).append("&#8194;").append(nameChars[1]).append
                            ("&#8194;").append(nameChars[2]);
                    break;
                }
            }
            target.setText(Html.fromHtml(nameText.toString()));
        } else {
            target.setText(albumName);
        }
    }

    /**
     * Sets the section title from the panel type: family 1 maps types 1, 4, 2 and 3, family 2 maps
     * types 1 and 3, and family 3 always uses the numbered title with position + 1. Unmapped types
     * keep the old title. Also sets the page number, such as "3/24" for index 2 of 24, and the
     * story button.
     */
    private void updatePageInfo(int position) {
        ViewPanelModel model = albumAdapter.getPanelModel(position);
        if (model != null) {
            int titleRes = -1;
            if (prodType / 10000 == 1) {
                switch (model.type) {
                    case 1: {
                        titleRes = R.string.baby_album_cover;
                        break;
                    }

                    case 4: {
                        titleRes = R.string.baby_album_back_cover;
                        break;
                    }

                    case 2: {
                        titleRes = R.string.baby_title_paper;
                        break;
                    }

                    case 3: {
                        titleRes = R.string.baby_photo_inside;
                        break;
                    }
                }
            } else if (prodType / 10000 == 2) {
                switch (model.type) {
                    case 1: {
                        titleRes = R.string.baby_album_calender_cover;
                        break;
                    }

                    case 3: {
                        titleRes = R.string.baby_album_calender_inner;
                        break;
                    }
                }
            } else if (prodType / 10000 == 3) {
                titleRes = R.string.baby_album_print_index;
            }
            if (titleRes > 0) {
                if (prodType / 10000 == 3) {
                    titleText.setText(getString(titleRes, position + 1));
                } else {
                    titleText.setText(titleRes);
                }
            }
            String pageNum = (position + 1) + "/" + albumAdapter.getCount();
            pageNumText.setText(pageNum);

            updateStoryButton(position);
        }
    }

    /**
     * The story button appears only on pages with a type-3 slot. Its text offers add when the page
     * has no title and edit otherwise.
     */
    private void updateStoryButton(int position) {
        addStoryButton.setVisibility(albumAdapter.hasType3Slot(position) ? View.VISIBLE : View.GONE);
        addStoryButton.setText(StringUtils.isNull(pageTitles.get(position))
                ? R.string.baby_album_add_story
                : R.string.baby_album_edit_story);
    }

    /**
     * True unless the page has a type-2 slot without a photo; an index beyond the panel list also
     * counts as filled.
     */
    private boolean isPageFilled(int pageIndex) {
        if (pagePanels != null && pagePanels.size() > pageIndex) {
            List<ViewPositionData> list = pagePanels.get(pageIndex).getViewModels();
            if (list != null) {
                for (ViewPositionData data : list) {
                    if (data.type == 2 && !albumLines.containsKey(data.state)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Gives every cell spacing on the left, right and bottom, and only the first cell spacing on
     * top.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacesItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * Commits the page's typed story to its display text and to pageTitles. An empty story clears
     * the manual flag, so automatic titles may return. A story that differs from the stored title
     * sets the flag.
     */
    private void saveStory(int position) {
        if (albumAdapter.getViewAt(position) != null && albumAdapter.getViewAt(position)
                .findViewById(R.id.edt_story) != null) {
            EditText editText = (EditText) albumAdapter.getViewAt(position)
                    .findViewById(R.id.edt_story);
            TextView textView = (TextView) albumAdapter.getViewAt(position)
                    .findViewById(R.id.txt_story);
            String storyText = editText.getText().toString();
            textView.setText(storyText);
            if (StringUtils.isNull(storyText)) {
                titleManual.put(position, false);
            } else if (!titleManual.get(position)
                    && !String.valueOf(pageTitles.get(position)).equals(storyText)) {
                titleManual.put(position, true);
            }
            pageTitles.put(position, storyText);
            editText.clearFocus();
            editText.setVisibility(View.INVISIBLE);
            updateStoryButton(currentPage);
        }
    }

    /**
     * Closes the story editor without saving: hides the keyboard, clears focus and hides the
     * field.
     */
    private void hideStoryEditor(int position) {
        if (albumAdapter.getViewAt(position) != null && albumAdapter.getViewAt(position)
                .findViewById(R.id.edt_story) != null) {
            EditText editText = (EditText) albumAdapter.getViewAt(position)
                    .findViewById(R.id.edt_story);
            BabyUIUtil.hideKeyboard(getApplicationContext(), editText);
            editText.clearFocus();
            editText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Counts slots without a photo, from the first slot on the page holding position up to the
     * product page count, which family 1 reduces by five unless isLastPage. Example: a page
     * starting at slot 20 with a limit of 25 and slots 21 and 23 filled gives 3.
     */
    private int countEmptySlots(int position, boolean isLastPage) {
        int count = 0;
        ViewPanelModel panelModel = pagePanels.get(pageIndexMap.get(position));
        if (panelModel != null && panelModel.getViewModels() != null
                && panelModel.getViewModels().size() > 0) {
            position = panelModel.getViewModels().get(0).state;
        }
        int pageCount = CustomAlbumUtil.getInstance().getPageCount(prodType);
        if (prodType / 10000 == 1) {
            if (isLastPage) {
                pageCount = CustomAlbumUtil.getInstance().getPageCount(prodType);
            } else {
                pageCount = CustomAlbumUtil.getInstance().getPageCount(prodType) - 5;
            }
        }
        for (int i = position; i < pageCount; i++) {
            if (!albumLines.containsKey(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Fills the last five slots of the product page count with copies of placed photos, but only
     * when every slot before them has a photo. For a count of 30, that means slots 25 to 29.
     * Sources come from two lists; each copy takes a random source and removes it from its list,
     * so no source is used twice.
     */
    private void fillRandomPhotos() {
        int pageCount = CustomAlbumUtil.getInstance().getPageCount(prodType);
        List<Integer> blankIndex = new ArrayList<>();
        for (int i = pageCount - 5; i < pageCount; i++) {
            if (!albumLines.containsKey(i)) {
                blankIndex.add(i);
            }
        }
        boolean filled = true;
        for (int i = 0; i < pageCount - 5; i++) {
            if (!albumLines.containsKey(i)) {
                filled = false;
                break;
            }
        }
        if (blankIndex.size() > 0 && filled) {
            List<Integer> typeList1 = new ArrayList<>();
            List<Integer> typeList2 = new ArrayList<>();
            Set<Integer> state = albumLines.keySet();
            for (Integer key : state) {
                int size[] = UrlUtil.getImageSize(albumLines.get(key).getPicture_url());
                // Photos whose URL-derived size has size[1] greater than size[0] go to the first
                // list, which is used up before the second; blank slots remain empty once both
                // lists run out.
                if (size != null && size.length > 1 && size[1] > 0 && size[1] > size[0]) {
                    typeList1.add(key);
                } else {
                    typeList2.add(key);
                }
            }
            for (int i = 0; i < blankIndex.size(); i++) {
                if (typeList1.size() > 0) {
                    int removeIndex = new Random().nextInt(typeList1.size());
                    AlbumLineModel lastModel = copyAlbumLine(albumLines.get(typeList1.get(removeIndex)));
                    lastModel.setPosition(blankIndex.get(i));
                    albumLines.put(blankIndex.get(i), lastModel);
                    typeList1.remove(removeIndex);
                } else if (typeList2.size() > 0) {
                    int removeIndex = new Random().nextInt(typeList2.size());
                    AlbumLineModel lastModel = copyAlbumLine(albumLines.get(typeList2.get(removeIndex)));
                    lastModel.setPosition(blankIndex.get(i));
                    albumLines.put(blankIndex.get(i), lastModel);
                    typeList2.remove(removeIndex);
                }
            }
            albumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the fields the album uses but not the position; callers set that themselves.
     */
    private AlbumLineModel copyAlbumLine(AlbumLineModel old) {
        AlbumLineModel copy = new AlbumLineModel();
        copy.setId(old.getId());
        copy.setDraft_id(old.getDraft_id());
        copy.setEvent_id(old.getEvent_id());
        copy.setHas_printed(old.getHas_printed());
        copy.setTitle(old.getTitle());
        copy.setPicture_url(old.getPicture_url());
        copy.setLocal_url(old.getLocal_url());
        copy.setLocal_thumb_url(old.getLocal_thumb_url());
        copy.setSrc_width(old.getSrc_width());
        copy.setSrc_height(old.getSrc_height());
        copy.setTaken_at(old.getTaken_at());
        copy.setTaken_date(old.getTaken_date());
        copy.setCreate_at(old.getCreate_at());
        return copy;
    }

    /**
     * Asks the controller for the title-page picture using prodType % 10, for example 3 for 10203;
     * it comes back as CustomAlumTitlePicEvent. The date label is also re-applied to the page and
     * to its thumbnail.
     */
    private void updateAlbumTitle(int pageIndex) {
        commonCtrl.loadTitlePagePic(albumTitle, prodType % 10,
                pageIndex);
        albumAdapter.setAgeText(dateLabel,
                pageIndex);
        updateAgeText(pageIndex);
    }

    /**
     * The thumbnail cell is looked up at pageIndex + INDEX_DELTA; cells not laid out are skipped.
     */
    private void updateAgeText(int pageIndex) {
        if (layoutManager.findViewByPosition(pageIndex + INDEX_DELTA) != null) {
            TextView ageText = (TextView) layoutManager.findViewByPosition(pageIndex + INDEX_DELTA).findViewById(R.id.txt_age);
            if (ageText != null)
                ageText.setText(dateLabel);
        }
    }

    /**
     * Photo info arrived for a slot. Events for slots without a registered layout are ignored.
     * Otherwise the model is stored, family 3 adjusts its layout when the orientation check
     * differs, and the image is decoded into the slot's layout with any saved crop.
     */
    public void onEventMainThread(GotAlbumLineEvent event) {
        if (photoLayouts.containsKey(event.lineType)) {
            final int position = event.lineType;
            final AlbumLineModel model = event.albumLine;
            albumLines.put(position, event.albumLine);
            if (prodType / 10000 == 3) {
                int pageIndex = pageIndexMap.get(position);
                ViewPanelModel panelModel =
                        albumAdapter.getPanelModel(pageIndex);
                if (model.getSrc_width() > 0 && model.getSrc_height() > 0 && panelModel != null &&
                        panelModel.getViewModels() != null) {
                    ViewPositionData data = panelModel.getViewModels().get(0);
                    int radio1 = model.getSrc_width() / model.getSrc_height();
                    float radio2 = (int) data.width / data.height;
                    if (radio1 != radio2) {
                        albumAdapter.applyPictureOrientation(pageIndex, model);
                        albumAdapter.resizeAlbumLayout(pageIndex, data);
                    }
                }
            }
            final AlbumPhotoLayout layout = photoLayouts.get(position);
            String url;
            if (model.getId() > 0) {
                url = model.getPicture_url();
            } else {
                url = model.getLocal_url();
            }
            ImageLoadParams params = new ImageLoadParams();
            params.scaleType = ImageView.ScaleType.FIT_CENTER;
            params.anim = false;
            params.width = model.getSrc_width();
            params.height = model.getSrc_height();
            // Network images are capped at urlMaxWidth and local files at urlMaxHeight. Wider
            // sources get a resized URL that keeps the aspect ratio; for example 3000 × 2000 with
            // a 720 cap becomes 720 × 480.
            int maxWidth = url.contains("http") ? urlMaxWidth : urlMaxHeight;
            params.isNetwork = url.contains("http");
            if (model.getSrc_width() > maxWidth && model.getSrc_height() > 0) {
                int height = (int) ((float) maxWidth / model.getSrc_width()
                        * model.getSrc_height());
                url = UrlUtil.getThumbUrl(context, url, maxWidth, height, false, 60, false);
                params.width = maxWidth;
                params.height = height;
            }
            final String finalUrl = url;
            ImageLoader.getInstance().loadImage(context, url, params,
                    new AbstractImageLoader.onCallBack() {
                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap,
                                              String url, Object... args) {
                            float scale = 1;
                            if (model.getSrc_width() > 0) {
                                scale = bitmap.getWidth() / (float) model.getSrc_width();
                            }
                            layout.getImg_photo().setPic_url(finalUrl);
                            CropParamModel cropParam = albumAdapter.getCropParams().get(position);
                            if (cropParam != null) {
                                EditPhotoView.EditedParam param = new EditPhotoView.EditedParam();
                                param.setScale(cropParam.scale);
                                param.setLeft(cropParam.x);
                                param.setTop(cropParam.y);
                                param.setWidth(cropParam.width);
                                param.setHeight(cropParam.height);
                                param.setMatrixValues(cropParam.matrixValue);
                                layout.getImg_photo().setBitmap(bitmap, scale, param, position);
                            } else {
                                layout.getImg_photo().setBitmap(bitmap, position, scale);
                            }
                            // Success sets the layout to status 2 and the slot to 4. Failure sets
                            // both to 3 and clears the page's status, so the page has to be filled
                            // and viewed again.
                            layout.setStatus(2);
                            photoStates.put(position, 4);
                            photoAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(String str, Object... args) {
                            layout.setStatus(3);
                            photoStates.put(position, 3);
                            pageStatus.delete(pageIndexMap.get(position));
                            photoAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onProgress(int progress, int total) {

                        }

                        @Override
                        public void onExtend(Object... args) {

                        }
                    });
        }
    }

    /**
     * The title-page picture is ready: it is set on the page and, scaled down, on that page's
     * thumbnail.
     */
    public void onEventMainThread(CustomAlumTitlePicEvent event) {
        albumAdapter.setTitleImage(event.bitmap, event.index);
        updateThumbBabyName(event.bitmap, event.index);
    }

    /**
     * Uses only bitmaps wider than tall. The thumbnail's title view keeps its height and takes the
     * bitmap's aspect ratio for its width, so height 40 with a 300 × 100 bitmap gives 120. The
     * view is rendered to a bitmap, scaled by 0.8 and saved as baby_stuff.jpg in the cache
     * directory, replacing any older file. The thumbnails refresh once the save succeeds.
     */
    public void updateThumbBabyName(Bitmap bitmap, int pageIndex) {
        if (layoutManager.findViewByPosition(pageIndex + INDEX_DELTA) != null) {
            LoaderImageView nameView = (LoaderImageView) layoutManager.findViewByPosition(pageIndex + INDEX_DELTA).findViewById(R.id.img_title);
            if (nameView != null && bitmap != null && bitmap.getWidth() > bitmap.getHeight()) {
                ViewGroup.LayoutParams lp = nameView.getLayoutParams();
                lp.width = lp.height * bitmap.getWidth() / bitmap.getHeight();

                nameView.setImageBitmap(bitmap);
                nameView.setBackgroundColor(getResources().getColor(R.color.white_a));
                View2BitmapUtils.layoutView(nameView, lp.width, lp.height);
                Bitmap b = View2BitmapUtils.viewToBitmap(nameView);

                Matrix matrix = new Matrix();
                matrix.setScale(0.8f, 0.8f);
                Bitmap b1 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                File temp = null;
                try {
                    CacheDisc.ensureCacheDir(BabyApplication.getAppContext());
                    String path = CacheDisc.getCacheDirPath(BabyApplication.getAppContext());
                    temp = new File(path, "baby_stuff.jpg");
                } catch (Exception e) {
                }
                if (temp.exists()) {
                    temp.delete();
                }
                nameView.setLayoutParams(lp);
                BabyUIUtil.saveBitmap(getActivityContext(), b1, "baby_stuff.jpg", new OnSaveBitmapListener() {
                    @Override
                    public void onSaveResult(boolean success, String path) {
                        if (success) {
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * Edits albumTitle. Input is capped at 20 GB2312 bytes (10 Chinese characters), and OK is
     * disabled while the text is blank. Confirm trims the text, ignores an empty result, and
     * otherwise regenerates the current page's title picture.
     */
    private void editAlbumTitle() {
        final EditTextDialog dialog = new EditTextDialog(this, "编辑文字", albumTitle);
        dialog.getContentEdit().setHint(R.string.baby_album_input_hint);
        dialog.getContentEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String test = dialog.getContentEdit().getText().toString();
                if (!StringUtils.isBlank(test)) {
                    dialog.setOkEnabled(true);
                    try {
                        int length = test.getBytes("GB2312").length;
                        if (length > 20) {
                            while (length > 20) {
                                test = test.substring(0, test.length() - 1);
                                length = test.getBytes("GB2312").length;
                            }
                            dialog.getContentEdit().setText(test);
                            if (dialog.getContentEdit().isFocused()) {
                                dialog.getContentEdit().setSelection(test.length());
                            }
                            ToastUtils.showToast(context, context.getString(
                                    R.string.edit_album_title_max_length_tip, 10));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog.setOkEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.setOnDialogClickListener(new EditTextDialog.onDialogClickListener() {
            @Override
            public void onConfirm() {
                String inputText = dialog.getContentEdit().getText().toString();
                if (!TextUtils.isEmpty(inputText))
                    inputText = inputText.trim();
                if (!TextUtils.isEmpty(inputText)) {
                    albumTitle = inputText;
                    updateAlbumTitle(viewPager.getCurrentItem());
                }
                dialog.dismissSafely();
            }

            @Override
            public void onCancel2() {
                dialog.dismissSafely();
            }
        });
        dialog.show();
        dialog.getContentEdit().requestFocus();
        dialog.getContentEdit().postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.showSoftInput(CustomAlbumActivity.this, dialog.getContentEdit());
                dialog.getContentEdit().setSelection(dialog.getContentEdit().getText().length());
            }
        }, 300);
    }


    /**
     * Created on first use and then reused, so the chosen quantity dialog keeps its state between
     * orders.
     */
    private ChooseGoodsNumDialog getGoodsNumDialog() {
        if (chooseGoodsDialog == null) {
            chooseGoodsDialog = new ChooseGoodsNumDialog(this, goodsDetail);
        }
        return chooseGoodsDialog;
    }

    private Context getActivityContext() {
        return this;
    }

    /**
     * Starts the editor for a goods item, whose outer id must parse as an integer product number.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void enterActivity(Context context, GoodsDetailModel item) {
        Intent intent = new Intent(context, CustomAlbumActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("prod_no", Integer.parseInt(item.getOuterId()));
        context.startActivity(intent);
    }

    /**
     * Shows pending pixel warnings for photos on the current page. It first closes open popups and
     * does nothing while a guide is open. For each view whose URL is marked "0", it marks the URL
     * "1" and shows a popup, stopping if the pager is moving, so each slot and URL pair is handled
     * once.
     */
    private void showPixelTips() {
        dismissPopups();
        if (editTipShown) return;
        List<EditPhotoView> views = albumAdapter.getEditPhotoViews2(viewPager.getCurrentItem());
        for (int i = 0; i < views.size(); i++) {
            if (pixelWarnedPages.size() == 0) return;
            Map<String, String> page = pixelWarnedPages.get(views.get(i).getOtherProperty());
            if (page == null) continue;
            String flag = page.get(views.get(i).getPic_url());
            if (flag == null || !flag.equals("0")) continue;
            page.put(views.get(i).getPic_url(), "1");
            if (scrollState != 0) return;
            PopupWindow window = EditAlbumFloatUtil.showTextPopup(this, views.get(i),
                    getString(R.string.baby_album_pixel_less));
            popupWindows.add(window);
        }
    }

    /**
     * Handles a photo selected for a low-pixel tip. If the photo is on the current page, no guide
     * is open and the URL is not yet marked "1", the popup shows now and the URL is marked "1".
     * Otherwise a first-seen URL is marked "0" so that showPixelTips can show it later.
     */
    private void recordPixelWarning(EditPhotoView target) {
        List<EditPhotoView> views = albumAdapter.getEditPhotoViews2(viewPager.getCurrentItem());
        Map<String, String> page = pixelWarnedPages.get(target.getOtherProperty());
        if (page == null) {
            page = new HashMap<>();
        }
        String flag = page.get(target.getPic_url());
        if (views.contains(target) && !editTipShown && (
                (flag != null && flag.equals("0")) || flag == null)) {
            page.put(target.getPic_url(), "1");
            PopupWindow window = EditAlbumFloatUtil.showTextPopup(this, target,
                    getString(R.string.baby_album_pixel_less));
            popupWindows.add(window);
        } else if (flag == null) {
            page.put(target.getPic_url(), "0");
        }
        pixelWarnedPages.put((Integer) target.getOtherProperty(), page);
    }

    private void dismissPopups() {
        for (int i = 0; i < popupWindows.size(); i++) {
            if (popupWindows.get(i) != null)
                popupWindows.get(i).dismiss();
        }
        popupWindows.clear();
    }

    /**
     * Evicts every placed photo's URLs from the image cache, empties the layout map and clears the
     * static state of helpers used with the picker.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (albumLines != null && albumLines.size() > 0) {
            Set<Integer> state = albumLines.keySet();
            for (Integer key : state) {
                if (albumLines.get(key) != null) {
                    if (StringUtils.isNotEmpty(albumLines.get(key).getPicture_url())) {
                        FrescoPainter.getInstance().evictFromCache(albumLines.get(key).getPicture_url());
                    }
                    if (StringUtils.isNotEmpty(albumLines.get(key).getLocal_url())) {
                        FrescoPainter.getInstance().evictFromCache(albumLines.get(key).getLocal_url());
                    }
                }
            }
        }
        if (photoLayouts != null)
            photoLayouts.clear();
        HuCaiUtils.getInstance().clearAll();
        PrintTimeLinePicActivity.clearStatic();
        EmojiFilter.closeFontFile();
    }

    /**
     * Orders photos newest first: compare returns 1 when b was taken later than a. It returns only
     * the sign of the long difference, so no int cast is needed.
     */
    public class AlbumLineComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            return this.compareTakenAt((AlbumLineModel) a, (AlbumLineModel) b);
        }

        public int compareTakenAt(AlbumLineModel a, AlbumLineModel b) {
            long takenAtB = b.getTaken_at();
            long takenAtA = a.getTaken_at();
            long diff = takenAtB - takenAtA;
            return diff > 0L ? 1 : (diff < 0L ? -1 : 0);
        }
    }
}
