/*
 * Builds the ordered page models for each photo-book and calendar product, and turns a view's
 * stored position into scaled layout parameters. A caller gets the shared object from getInstance,
 * then calls buildPanels with a product number. buildPanels picks the product's branch and
 * assembles cover, title, inner and month pages from the private builders, tagging each model with
 * a type constant and the product number. getPageCount maps the same product numbers to page
 * counts, and createLayoutParams works alone on one ViewPositionData and a scale. The inner-page
 * list is rebuilt on every call, while the month pages are built once and then reused.
 */
package com.velmefen.baby.ui.utils;

import android.widget.RelativeLayout;

import com.velmefen.baby.data.ViewPanelModel;
import com.velmefen.baby.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The private constructor means the one object from getInstance owns both panel fields, while all
 * constants and dimensions are static and read without an instance.
 */
public class CustomAlbumUtil {

	/**
	 * Holds the last built basePanels and the cached extraPanels, which every caller shares.
	 */
	private static CustomAlbumUtil instance;

	/** 封面 */
	public static final int TYPE_COVER = 1;
	/** 标题页 */
	public static final int TYPE_TITLE = 2;
	/** 主页内容 */
	public static final int TYPE_PAGE = 3;
	/** 封底 */
	public static final int TYPE_END_COVER = 4;

	/** 章节标题左对齐 */
	public static final int ALIGN_LEFT = 1;
	/** 章节标题右对齐 */
	public static final int ALIGN_RIGHT = 2;
	/** 章节标题居中 */
	public static final int ALIGN_CENTER = 3;
	/** 章节标题贯叶 */
	public static final int ALIGN_FULL = 4;

	/** 封面长度 */
	public static float COVER_WIDTH = 345;
	/** 内页高度 */
	public static float INNER_HEIGHT = 305;

	/** 内页高度 */
	public static float BOOK_HEIGHT = 424;
	/** 内页宽度 */
	public static float BOOK_WIDTH = COVER_WIDTH;

	/** 内页边缘小距离 */
	public static float MARGIN_SMALL = 9;
	/** 内页边缘大距离 */
	public static float MARGIN_LARGE = 14;

	/** 贴图内页左右偏移距离 */
	public static final float TITLE_OFFSET = 70.5f;

	/** 目录缩略图区域宽度 */
	public static float THUMB_WIDTH = 200;
	/** 目录缩略图区域高度 */
	public static float THUMB_HEIGHT = 300;

	/**
	 * Page spans returned by getPageCount, keyed by the product numbers below; the calendar's 13
	 * matches the cover plus twelve month pages that buildPanels returns.
	 */
	public static final int PAGE_COUNT_EDITION = 35;
	public static final int PAGE_COUNT_YOU = 34;
	public static final int PAGE_COUNT_CALENDAR = 13;
	public static final int PAGE_COUNT_ALBUM = 100;

	/**
	 * Product numbers that every branching method in this class compares with ==; a number
	 * matching none of them falls through to an empty or default result in each method.
	 */
	public static int PROD_NO_EDITION = 10001;
	public static int PROD_NO_BLUE = 10002;
	public static int PROD_NO_YOU = 10003;
	public static int PROD_NO_CALENDAR = 20001;
	public static int PROD_NO_ALBUM = 30001;

	public static final float TITLE_HEIGHT_SCALE = 57.8f;

	/**
	 * Replaced by a new list on each getBasePanels call, so it always holds the inner pages of the
	 * most recent build.
	 */
	private List<ViewPanelModel> basePanels;
	/**
	 * Stays null until the first calendar build, then keeps the same twelve month models for the
	 * life of the instance.
	 */
	private List<ViewPanelModel> extraPanels;

	/**
	 * Private so that callers go through getInstance and share the cached panel fields.
	 */
	private CustomAlbumUtil() {
		super();
	}

	/**
	 * Creates the instance lazily on the first call; every later call returns that same object and
	 * its cached fields.
	 */
	public static CustomAlbumUtil getInstance() {
		if (instance == null) {
			instance = new CustomAlbumUtil();
		}
		return instance;
	}

	/** 获得相册跨度 */
	public int getPageCount(int prod_no) {
		// Stays 0 for any product number not listed below, so callers get 0 rather than an error
		// for an unknown product.
		int pageCount = 0;
		// BLUE and EDITION share one span. For example, getPageCount(PROD_NO_BLUE) returns 35 and
		// getPageCount(PROD_NO_YOU) returns 34.
		if (prod_no == CustomAlbumUtil.PROD_NO_BLUE
				|| prod_no == CustomAlbumUtil.PROD_NO_EDITION) {
			pageCount = CustomAlbumUtil.PAGE_COUNT_EDITION;
		} else if (prod_no == CustomAlbumUtil.PROD_NO_YOU) {
			pageCount = CustomAlbumUtil.PAGE_COUNT_YOU;
		} else if (prod_no == CustomAlbumUtil.PROD_NO_CALENDAR) {
			pageCount = CustomAlbumUtil.PAGE_COUNT_CALENDAR;
		} else if (prod_no == CustomAlbumUtil.PROD_NO_ALBUM) {
			pageCount = CustomAlbumUtil.PAGE_COUNT_ALBUM;
		}
		return pageCount;
	}

	/** 根据产品编号　构建各个书页封面信息列表 */
	public List<ViewPanelModel> buildPanels(int prod_no) {
		// A fresh list on every call, so callers may add to or remove from it without touching
		// another caller's result. An unmatched product number returns this list empty.
		List<ViewPanelModel> panels = new ArrayList<ViewPanelModel>();
		// These three products share one layout order: cover, title page, the twenty inner pages,
		// then the back cover. Inner pages are built anew on every call, so each returned list
		// holds its own inner-page models.
		if (prod_no == PROD_NO_BLUE || prod_no == PROD_NO_EDITION
				|| prod_no == PROD_NO_YOU) {
			// 封面
			panels.add(createCoverPanel(prod_no, TYPE_COVER));
			// 标题页
			panels.add(createTitlePanel(prod_no));
			// 内页
			panels.addAll(getInstance().getBasePanels(prod_no));
			// 封底
			panels.add(createCoverPanel(prod_no, TYPE_END_COVER));
		} else if (prod_no == PROD_NO_CALENDAR) {
			// Calendar order is the cover at index 0, then January through December at indexes 1
			// to 12, for 13 panels in all.
			panels.add(createCoverPanel(prod_no, TYPE_COVER));
			// The month models come from the cache, so two calendar builds hold the same model
			// objects. A change made to a month page through one result shows in the other.
			panels.addAll(getExtraPanels(prod_no));
		} else if (prod_no == PROD_NO_ALBUM) {
			// The album product gets a single page model with one portrait layout, and no cover or
			// title page.
			ViewPanelModel model = new ViewPanelModel();
			List<ViewPositionData> list = new ArrayList<ViewPositionData>();
			list.add(ViewPositionData.wheelPortraitLayout);
			model.setViewModels(list);
			model.setType(TYPE_PAGE);
			model.setProd_no(prod_no);
			panels.add(model);
		}
		// For the three book products the list holds 23 panels: the cover at 0, the title at 1,
		// inner pages at 2 to 21, and the back cover at 22.
		return panels;
	}

	/** 内页 */
	private List<ViewPanelModel> getBasePanels(int prod_no) {
		// The list is built anew on every call, so every model in it carries the prod_no of this
		// call and no model object is shared between calls.
		{
			// Reassigning the field here, instead of clearing the old list, leaves any list
			// returned earlier unchanged.
			basePanels = new ArrayList<ViewPanelModel>();
			ViewPanelModel model;
			List<ViewPositionData> list;
			{
				// Each block assigns a new model and a new view list before filling them, so
				// reusing the two local variables never makes pages share objects. Block n becomes
				// inner page n, at index n + 1 of the book list.
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				// The order of the adds is the order of the page's view list.
				list.add(ViewPositionData.babyPhotoCameraFirst);
				list.add(ViewPositionData.babyPhotoCaptionFirst);
				list.add(ViewPositionData.babyPhotoFooterFirst);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 1

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoStarTop);
				list.add(ViewPositionData.babyPhotoStarCaption);
				list.add(ViewPositionData.babyPhotoStarRight);
				list.add(ViewPositionData.babyPhotoStarRightCaption);
				list.add(ViewPositionData.babyPhotoFooterStarGroup);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 2

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoHandFirst);
				list.add(ViewPositionData.babyPhotoHandCaption);
				list.add(ViewPositionData.babyPhotoHandFooter);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 3

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoPhotoTop);
				list.add(ViewPositionData.babyPhotoPhotoCaption);
				list.add(ViewPositionData.babyPhotoPhotoBottom);
				list.add(ViewPositionData.babyPhotoPhotoBottomCaption);
				list.add(ViewPositionData.babyPhotoSideCaption);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 4

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoCameraSecond);
				list.add(ViewPositionData.babyPhotoBigCaption);
				list.add(ViewPositionData.babyPhotoBigFooter);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 5

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoFootSide);
				list.add(ViewPositionData.babyPhotoFootCaption);
				list.add(ViewPositionData.babyPhotoFootFooter);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 6

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoStarSecond);
				list.add(ViewPositionData.babyPhotoCaptionWide);
				list.add(ViewPositionData.babyPhotoCaptionLower);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 7

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoCaptionBottom);
				list.add(ViewPositionData.babyPhotoPhotoSeventh);
				list.add(ViewPositionData.babyPhotoFooterWide);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 8

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoHandTop);
				list.add(ViewPositionData.babyPhotoHandCaptionTop);
				list.add(ViewPositionData.babyPhotoHandRightTop);
				list.add(ViewPositionData.babyPhotoHandRightCaption);
				list.add(ViewPositionData.babyPhotoHandRightLower);
				list.add(ViewPositionData.babyPhotoHandRightLowerCaption);
				list.add(ViewPositionData.babyPhotoFooterFourth);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 9

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoCameraStar);
				list.add(ViewPositionData.babyPhotoCameraStarCaption);
				list.add(ViewPositionData.babyPhotoCameraRight);
				list.add(ViewPositionData.babyPhotoCameraRightCaption);
				list.add(ViewPositionData.babyPhotoFooterRight);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 10

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoFootLeftTop);
				list.add(ViewPositionData.babyPhotoFootLeftCaption);
				list.add(ViewPositionData.babyPhotoFootRightTop);
				list.add(ViewPositionData.babyPhotoFootRightCaption);
				list.add(ViewPositionData.babyPhotoFooterBottomLeft);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 11

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoHandSecond);
				list.add(ViewPositionData.babyPhotoBigCaptionTwo);
				list.add(ViewPositionData.babyPhotoBigFooterTwo);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 12

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoCameraTop);
				list.add(ViewPositionData.babyPhotoCameraCaption);
				list.add(ViewPositionData.babyPhotoCameraLower);
				list.add(ViewPositionData.babyPhotoCameraLowerCaption);
				list.add(ViewPositionData.babyPhotoCameraLowerRight);
				list.add(ViewPositionData.babyPhotoCameraLowerRightCaption);
				list.add(ViewPositionData.babyPhotoFooterCamera);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 13

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoFootSecond);
				list.add(ViewPositionData.babyPhotoFootCaptionSecond);
				list.add(ViewPositionData.babyPhotoFooterSecond);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 14

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoStarThird);
				list.add(ViewPositionData.babyPhotoStarThirdCaption);
				list.add(ViewPositionData.babyPhotoStarRightThird);
				list.add(ViewPositionData.babyPhotoStarRightThirdCaption);
				list.add(ViewPositionData.babyPhotoFooterStarThird);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 15

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoCameraFourth);
				list.add(ViewPositionData.babyPhotoBigCaptionThree);
				list.add(ViewPositionData.babyPhotoBigFooterThree);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 16

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoStarFourth);
				list.add(ViewPositionData.babyPhotoStarFourthCaption);
				list.add(ViewPositionData.babyPhotoStarRightFourth);
				list.add(ViewPositionData.babyPhotoStarRightFourthCaption);
				list.add(ViewPositionData.babyPhotoFooterStarFourth);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 17

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoCameraFifth);
				list.add(ViewPositionData.babyPhotoCaptionFifthWide);
				list.add(ViewPositionData.babyPhotoCaptionFifthLower);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 18

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.babyPhotoPhotoFifth);
				list.add(ViewPositionData.babyPhotoCaptionSixthWide);
				list.add(ViewPositionData.babyPhotoCaptionSixthLower);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 19

			{
				model = new ViewPanelModel();
				list = new ArrayList<ViewPositionData>();
				// The last inner page holds tab buttons and calendar items instead of the photo
				// and caption slots used by blocks 1 to 19.
				list.add(ViewPositionData.tabButtonOne);
				list.add(ViewPositionData.tabButtonTwo);
				list.add(ViewPositionData.tabButtonThree);
				list.add(ViewPositionData.tabButtonFour);
				list.add(ViewPositionData.tabButtonFive);
				list.add(ViewPositionData.calendarMarker);
				list.add(ViewPositionData.calendarHeaderBar);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				basePanels.add(model);
			} // 20
		}
		// Returns the field itself; buildPanels copies its elements into its own list with addAll.
		return basePanels;
	}

	/** 日历月份页 */
	private List<ViewPanelModel> getExtraPanels(int prod_no) {
		// The months are built only when the cache is empty. On later calls the argument is
		// ignored and the models keep the prod_no of the first call.
		if (extraPanels == null) {
			extraPanels = new ArrayList<ViewPanelModel>();
			ViewPanelModel model;
			List<ViewPositionData> list;
			{
				// Months are added January first, so list index i is month i + 1.
				model = new ViewPanelModel();// 1月
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.calendarJanuaryFrame);
				list.add(ViewPositionData.calendarJanuaryPhoto);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				extraPanels.add(model);
			}

			{
				model = new ViewPanelModel();// 2月
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.calendarFebruaryFrame);
				list.add(ViewPositionData.calendarFebruaryPhoto);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				extraPanels.add(model);
			}

			{
				model = new ViewPanelModel();// 3月
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.calendarMarchFrame);
				list.add(ViewPositionData.calendarMarchPhoto);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				extraPanels.add(model);
			}

			{
				model = new ViewPanelModel();// 4月
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.calendarAprilFrame);
				list.add(ViewPositionData.calendarAprilPhoto);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				extraPanels.add(model);
			}

			{
				model = new ViewPanelModel();// 5月
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.calendarMayFrame);
				list.add(ViewPositionData.calendarMayPhoto);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				extraPanels.add(model);
			}

			{
				model = new ViewPanelModel();// 6月
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.calendarJuneFrame);
				list.add(ViewPositionData.calendarJunePhoto);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				extraPanels.add(model);
			}

			{
				model = new ViewPanelModel();// 7月
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.calendarJulyFrame);
				list.add(ViewPositionData.calendarJulyPhoto);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				extraPanels.add(model);
			}

			{
				model = new ViewPanelModel();// 8月
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.calendarAugustFrame);
				list.add(ViewPositionData.calendarAugustPhoto);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				extraPanels.add(model);
			}

			{
				model = new ViewPanelModel();// 9月
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.calendarSeptemberFrame);
				list.add(ViewPositionData.calendarSeptemberPhoto);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				extraPanels.add(model);
			}

			{
				model = new ViewPanelModel();// 10月
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.calendarOctoberFrame);
				list.add(ViewPositionData.calendarOctoberPhoto);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				extraPanels.add(model);
			}

			{
				model = new ViewPanelModel();// 11月
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.calendarNovemberFrame);
				list.add(ViewPositionData.calendarNovemberPhoto);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				extraPanels.add(model);
			}

			{
				model = new ViewPanelModel();// 12月
				list = new ArrayList<ViewPositionData>();
				list.add(ViewPositionData.calendarDecemberFrame);
				list.add(ViewPositionData.calendarDecemberPhoto);
				model.setViewModels(list);
				model.setType(TYPE_PAGE);
				model.setProd_no(prod_no);
				extraPanels.add(model);
			}
		}
		// Returns the cached list itself, not a copy, so a caller that changes it changes every
		// later calendar build.
		return extraPanels;
	}

	/**
	 * The title page carries title data but no view models, unlike the cover and inner pages.
	 */
	private ViewPanelModel createTitlePanel(int prod_no) {
		ViewPanelModel model = new ViewPanelModel();
		model.setType(TYPE_TITLE);
		// Only the three book products get title data; for any other number the model keeps only
		// its type and product number. buildPanels calls this only for those three.
		if (prod_no == PROD_NO_EDITION) {
			model.setTitleData(TitlePagePositionData.EDITION);
		} else if (prod_no == PROD_NO_BLUE) {
			model.setTitleData(TitlePagePositionData.BLUE);
		} else if (prod_no == PROD_NO_YOU) {
			model.setTitleData(TitlePagePositionData.YOU);
		}

		model.setProd_no(prod_no);
		return model;
	}

	/**
	 * type chooses between the front and back cover drawable for the book products; the calendar
	 * ignores it apart from storing it.
	 */
	private ViewPanelModel createCoverPanel(int prod_no, int type) {
		ViewPanelModel model = new ViewPanelModel();
		// Starts empty; a product or cover type that adds nothing still gets an empty view list
		// instead of none.
		List<ViewPositionData> list = new ArrayList<ViewPositionData>();
		model.setType(type);
		model.setProd_no(prod_no);
		if (prod_no == PROD_NO_EDITION) {
			// Only the front cover gets an extra view, so the EDITION back cover has an empty view
			// list. The BLUE branch below follows the same rule.
			if (type == TYPE_COVER) {
				list.add(ViewPositionData.calendarDayCircle);
			}
			// Any type other than TYPE_COVER selects the back-cover drawable.
			model.setCoverRes(type == TYPE_COVER ? R.drawable.babyphoto_cover_edition
					: R.drawable.babyphoto_end_cover_edition);
		} else if (prod_no == PROD_NO_BLUE) {
			if (type == TYPE_COVER) {
				list.add(ViewPositionData.calendarWeekRow);
			}
			model.setCoverRes(type == TYPE_COVER ? R.drawable.babyphoto_cover_blue
					: R.drawable.babyphoto_end_cover_blue);
		} else if (prod_no == PROD_NO_YOU) {
			// YOU adds no views, so both of its covers show only the drawable.
			model.setCoverRes(type == TYPE_COVER ? R.drawable.babyphoto_cover_you
					: R.drawable.babyphoto_end_cover_you);
		} else if (prod_no == PROD_NO_CALENDAR) {// 宝宝日历
			// The calendar cover sets no cover drawable; it is described by two views and the
			// calendar cover data.
			list.add(ViewPositionData.calendarMonthGrid);
			list.add(ViewPositionData.calendarCoverPage);
			model.setCalenderCover(CalenderCoverPositionData.CALENDER_COVER);
		}
		model.setViewModels(list);
		return model;
	}

	public RelativeLayout.LayoutParams createLayoutParams(
			ViewPositionData viewData, float scale) {
		// Each value is scaled, then cast to int, which truncates toward zero. For example, x = 33
		// at scale 0.5 gives 16.5, so the left margin is 16.
		int mleft = (int) (viewData.x * scale);
		int mtop = (int) (viewData.y * scale);
		int width = (int) (viewData.width * scale);
		int height = (int) (viewData.height * scale);
		// 负高度（如 MATCH_PARENT / WRAP_CONTENT）不缩放，原样传入
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				width, viewData.height < 0 ? (int) viewData.height : height);
		// The position becomes margins, which places the view from the parent's top-left corner in
		// a RelativeLayout. A height below zero (a size constant such as WRAP_CONTENT, which is
		// -2) is passed through unscaled, while the width is always scaled.
		layout.leftMargin = mleft;
		layout.topMargin = mtop;
		return layout;
	}

}
