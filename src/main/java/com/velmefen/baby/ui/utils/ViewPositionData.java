/*
 * Holds the placement of one view as plain public fields: a numeric type, x/y position, width,
 * height, gravity, a state value, a drawable resource id and a clickable flag. It also keeps a
 * catalogue of preset placements as static instances. The numbered comments group the presets into
 * photo-frame templates, a row of five tab buttons, calendar pieces with one frame and photo pair
 * per month, and three wheel layouts. Each preset is built once when the class loads and is a
 * single shared object, so a change made to it through setState or a public field is seen by every
 * reader of that field.
 */
package com.velmefen.baby.ui.utils;

import com.velmefen.baby.ui.R;

public class ViewPositionData {
	/**
	 * Kind of element; the presets use the values 1 to 4. In the shown tables every type 4 entry
	 * carries a drawable, while every type 2 and type 3 entry passes 0 as imageResId.
	 */
	public int type;
	/**
	 * Left and top offsets; most one-column templates start at x 10 and run 325 wide, so their
	 * right edge is 335.
	 */
	public float x;
	public float y;
	/**
	 * Width and height are stored exactly as passed; the presets give many image rows a height of
	 * -2f, and nothing in this class reads or checks these values.
	 */
	public float width;
	public float height;
	/**
	 * Raw int flags; the presets use 0, 1, 3, 19, 51 and 83, and nothing in this class reads them.
	 */
	public int   gravity;
	/**
	 * No constructor sets this, so it starts at 0 and changes only through setState or direct
	 * assignment.
	 */
	public int   state;
	/**
	 * Drawable resource id, or 0 where a preset passes none.
	 */
	public int   imageResId;
	/**
	 * Of the constructors, only the eight-argument one sets this; the others leave it false.
	 */
	public boolean clickable;

	/**
	 * Leaves every field at its default: zero numbers and clickable false.
	 */
	public ViewPositionData(){

	}

	/**
	 * Copies the layout values but leaves clickable false and state 0.
	 */
	public ViewPositionData(int type, float x, float y, float width, float height, int gravity, int imageResId){
		this.type = type;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.gravity = gravity;
		this.imageResId = imageResId;
	}

	/**
	 * The seven-argument constructor plus the clickable flag; the five tab-button presets are the
	 * only entries that pass true.
	 */
	public ViewPositionData(int type, float x, float y, float width, float height, int gravity, int imageResId, boolean clickable){
		this.type = type;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.gravity = gravity;
		this.imageResId = imageResId;
		this.clickable = clickable;
	}

	public int getState() {
		return state;
	}

	/**
	 * Changes the receiver in place, so on a static preset the new state is what every other user
	 * of that preset reads.
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * 记录宝宝相册边框的位置信息
	 */
	// 第一种模板
	static ViewPositionData babyPhotoCameraFirst = new ViewPositionData
			(1, 10.9f, 22.3f, 325f, -2f, 3, R.drawable.all_ic_babyphoto_camera);
	/**
	 * The caption spans y 43 to 259 (43 + 216) and the footer starts at 269, which leaves a
	 * 10-unit gap; the footer ends at 333.
	 */
	static ViewPositionData babyPhotoCaptionFirst = new ViewPositionData
			(2, 10f, 43f, 325f, 216f, 0, 0);
	static ViewPositionData babyPhotoFooterFirst = new ViewPositionData
			(3, 10f, 269f, 325f, 64f, 51, 0);
    // 第二种模板
	static ViewPositionData babyPhotoStarTop = new ViewPositionData
			(1, 20f, 15f, 147.5f, -2f, 3, R.drawable.all_ic_babyphoto_star);
	static ViewPositionData babyPhotoStarCaption = new ViewPositionData
			(2, 20f, 38f, 147.5f, 221f, 0, 0);
	/**
	 * Each star column is 147.5 wide. The left one runs from 20 to 167.5, and the right one starts
	 * at 177.5, so 10 units separate them. The right column ends at 325, the same edge as the
	 * 305-wide footer that starts at 20.
	 */
	static ViewPositionData babyPhotoStarRight = new ViewPositionData
			(1, 177.5f, 15f, 147.5f, -2f, 3, R.drawable.all_ic_babyphoto_star);
	static ViewPositionData babyPhotoStarRightCaption = new ViewPositionData
			(2, 177.5f, 38f, 147.5f, 221f, 51, 0);
	static ViewPositionData babyPhotoFooterStarGroup = new ViewPositionData
			(3, 20f, 269f, 305f, 64f, 0, 0);
    // 第三种模板
	static ViewPositionData babyPhotoHandFirst =new ViewPositionData
			(1, 10f, 21.3f, 325f,-2f,1,R.drawable.all_ic_babyphoto_hand);
	static ViewPositionData babyPhotoHandCaption=new ViewPositionData
			(2, 10f, 43f, 325f, 216f,0, 0);
	static ViewPositionData babyPhotoHandFooter =new ViewPositionData
			(3, 10f, 269f, 325f,64f,51, 0);
	// 第四种模板
	static ViewPositionData babyPhotoPhotoTop =new ViewPositionData
			(1,10,20,194f,-2f,3,R.drawable.all_ic_babyphoto_photo);
	static ViewPositionData babyPhotoPhotoCaption = new ViewPositionData
			(2, 10, 38, 194 ,130 ,0,0);
	/**
	 * The top caption ends at y 168 (38 + 130). This second icon sits at 177, and its caption
	 * starts at 196 and ends at 326.
	 */
	static ViewPositionData babyPhotoPhotoBottom = new ViewPositionData
			(1, 10, 177, 194, -2, 3, R.drawable.all_ic_babyphoto_photo);
	static ViewPositionData babyPhotoPhotoBottomCaption =new ViewPositionData
			(2, 10f, 196f, 194f,130f,0,0);
	/**
	 * The left column spans x 10 to 204, and this caption starts 10 units later at 214 and runs
	 * 121 wide to 335.
	 */
	static ViewPositionData babyPhotoSideCaption =new ViewPositionData
			(3, 214f, 38f, 121f, 287f,83,0);
    // 第五种模板
	static ViewPositionData babyPhotoCameraSecond =new ViewPositionData
			(1, 10f, 20f, 325f,-2f,1,R.drawable.all_ic_babyphoto_camera);
	/**
	 * A width of 150 starting at 97.5 centres the caption on x 172.5, the midpoint of the 10 to
	 * 335 column. The footer below centres at about the same point (82.8 + 179 / 2 = 172.3).
	 */
	static ViewPositionData babyPhotoBigCaption =new ViewPositionData
			(2, 97.5f, 38f, 150f, 225f,0, 0);
	static ViewPositionData babyPhotoBigFooter =new ViewPositionData
			(3, 82.8f, 275f, 179f, 64f,51, 0);
    // 第六种
	static ViewPositionData babyPhotoFootSide=new ViewPositionData
			(1,214f,27f,121f,-2f,3,R.drawable.all_ic_babyphoto_foot);
	/**
	 * The caption takes the left column from 10 to 204 and runs from y 27 down to 318. The icon
	 * and the footer share the right column from 214 to 335, and the footer (49.2 + 268.8) also
	 * ends at 318.
	 */
	static ViewPositionData babyPhotoFootCaption=new ViewPositionData
			(2,10f,27f,194f,291f,0,0);
	static ViewPositionData babyPhotoFootFooter=new ViewPositionData
			(3,214f,49.2f,121f,268.8f,51,0);
	// 第七种
    static ViewPositionData babyPhotoStarSecond = new ViewPositionData
			(1, 10f, 20f, 325f, -2f,1, R.drawable.all_ic_babyphoto_star);
	static ViewPositionData babyPhotoCaptionWide = new ViewPositionData
			(3, 10f, 43f, 325f, 64f,83, 0);
	static ViewPositionData babyPhotoCaptionLower = new ViewPositionData
			(2, 10f, 117f, 325f, 216f,0, 0);
	/**
	 * This entry has the lower caption's size but starts at y 20, so it ends at 236, and the photo
	 * icon below it starts at 246.
	 */
	static ViewPositionData babyPhotoCaptionBottom = new ViewPositionData
			(2, 10f, 20f, 325f, 216f, 0, 0);
	static ViewPositionData babyPhotoPhotoSeventh = new ViewPositionData
			(1, 10f, 246f, 325f, -2f, 3, R.drawable.all_ic_babyphoto_photo);
	static ViewPositionData babyPhotoFooterWide = new ViewPositionData
			(3, 10f, 269f, 325f, 64f, 19, 0);
	// 第八种
	static ViewPositionData babyPhotoHandTop = new ViewPositionData
			(1, 10f, 10f, 157.5f, -2f, 3, R.drawable.all_ic_babyphoto_hand);
	static ViewPositionData babyPhotoHandCaptionTop = new ViewPositionData
			(2, 10f, 28f, 157.5f, 236f, 0, 0);
    static ViewPositionData babyPhotoHandRightTop = new ViewPositionData
			(1, 177.5f, 10f, 157.5f, -2f, 3, R.drawable.all_ic_babyphoto_hand);
	/**
	 * The right column splits the left caption's height in two: the upper caption runs 28 to 133,
	 * the second icon is at 142.3 and the lower caption runs 159 to 264. Both columns therefore
	 * end at y 264 (28 + 236).
	 */
	static ViewPositionData babyPhotoHandRightCaption = new ViewPositionData
			(2, 177.5f, 28f, 157.5f, 105f, 0, 0);
	static ViewPositionData babyPhotoHandRightLower = new ViewPositionData
			(1, 177.5f, 142.3f, 157.5f, -2f, 3, R.drawable.all_ic_babyphoto_hand);
	static ViewPositionData babyPhotoHandRightLowerCaption = new ViewPositionData
			(2, 177.5f, 159f, 157.5f, 105f, 0, 0);
	static ViewPositionData babyPhotoFooterFourth = new ViewPositionData
			(3, 10f, 274f, 325f ,64f, 51, 0);
	// 第九种
	static ViewPositionData babyPhotoCameraStar = new ViewPositionData
			(1, 20f, 15f, 147.5f, -2f, 3, R.drawable.all_ic_babyphoto_camera);
	static ViewPositionData babyPhotoCameraStarCaption = new ViewPositionData
			(2, 20f, 38f, 147.5f, 221f, 0, 0);
	static ViewPositionData babyPhotoCameraRight = new ViewPositionData
			(1, 177.5f, 15f, 147.5f, -2f, 3, R.drawable.all_ic_babyphoto_camera);
	static ViewPositionData babyPhotoCameraRightCaption = new ViewPositionData
			(2, 177.5f, 38f, 147.5f, 221f, 0, 0);
	static ViewPositionData babyPhotoFooterRight = new ViewPositionData
			(3, 20f, 269f, 305f, 64f, 51, 0);
	// 第十种
	static ViewPositionData babyPhotoFootLeftTop = new ViewPositionData
			(1, 13f, 60f, 213.8f, -2f, 3, R.drawable.all_ic_babyphoto_foot);
	static ViewPositionData babyPhotoFootLeftCaption = new ViewPositionData
			(2, 13f, 83f, 213.8f, 142.5f, 0, 0);
	/**
	 * The right column starts at 236.7, about 10 units past the left column's end (13 + 213.8 =
	 * 226.8). It ends at 331.7, which is also where the footer (13 + 318.7) ends.
	 */
	static ViewPositionData babyPhotoFootRightTop = new ViewPositionData
			(1, 236.7f, 60f, 95f, -2, 3, R.drawable.all_ic_babyphoto_foot);
	static ViewPositionData babyPhotoFootRightCaption = new ViewPositionData
			(2, 236.7f, 83f, 95f, 142.5f, 0, 0);
	static ViewPositionData babyPhotoFooterBottomLeft = new ViewPositionData
			(3, 13f, 235.5f, 318.7f, 64f, 51, 0);
	// 第十一种
	static ViewPositionData babyPhotoHandSecond = new ViewPositionData
			(1, 10f, 20, 325f, -2f, 1, R.drawable.all_ic_babyphoto_hand);
	static ViewPositionData babyPhotoBigCaptionTwo = new ViewPositionData
			(2, 97.5f, 38f, 150f, 225f, 0, 0);
	static ViewPositionData babyPhotoBigFooterTwo = new ViewPositionData
			(3, 82.8f, 273f, 179f, 64f, 51, 0);
    // 第十二种模板
	static ViewPositionData babyPhotoCameraTop = new ViewPositionData
			(1, 67.5f, 10f, 210f, -2f, 3, R.drawable.all_ic_babyphoto_camera);
	static ViewPositionData babyPhotoCameraCaption = new ViewPositionData
			(2, 67.5f, 28f, 210f, 140f, 0, 0);
	static ViewPositionData babyPhotoCameraLower = new ViewPositionData
			(1, 67.5f, 173f, 100f, -2f, 3, R.drawable.all_ic_babyphoto_camera);
	static ViewPositionData babyPhotoCameraLowerCaption = new ViewPositionData
			(2, 67.5f, 191f, 100f, 66.66f, 0, 0);
    /**
     * The two 100-wide lower cells run from 67.5 to 167.5 and from 177.5 to 277.5. This keeps a
     * 10-unit gap and the same outer edges as the 210-wide upper caption (67.5 + 210 = 277.5).
     */
    static ViewPositionData babyPhotoCameraLowerRight = new ViewPositionData
			(1, 177.5f, 173f, 100f, -2f, 3, R.drawable.all_ic_babyphoto_camera);
	static ViewPositionData babyPhotoCameraLowerRightCaption = new ViewPositionData
			(2, 177.5f, 191f, 100f, 66.66f, 0, 0);
	static ViewPositionData babyPhotoFooterCamera = new ViewPositionData
			(3, 67.5f, 267.8f, 210f, 64.4f, 51, 0);
	// 第十三种模板
	static ViewPositionData babyPhotoFootSecond = new ViewPositionData
			(1, 10f, 20f, 325f, -2f, 3, R.drawable.all_ic_babyphoto_foot);
	static ViewPositionData babyPhotoFootCaptionSecond = new ViewPositionData
			(2, 10f, 43f, 325f, 216f, 0, 0);
	static ViewPositionData babyPhotoFooterSecond = new ViewPositionData
			(3, 10f, 269f, 325f, 64f, 19, 0);
	// 第十四种
	static ViewPositionData babyPhotoStarThird = new ViewPositionData
			(1, 20f, 15f, 147.5f, -2f, 3, R.drawable.all_ic_babyphoto_star);
	static ViewPositionData babyPhotoStarThirdCaption = new ViewPositionData
			(2, 20f, 38f, 147.5f, 221f, 0, 0);
	static ViewPositionData babyPhotoStarRightThird = new ViewPositionData
			(1, 177.5f, 15f, 147.5f, -2f, 3, R.drawable.all_ic_babyphoto_star);
	static ViewPositionData babyPhotoStarRightThirdCaption = new ViewPositionData
			(2, 177.5f, 38f, 147.5f, 221f, 0, 0);
	static ViewPositionData babyPhotoFooterStarThird = new ViewPositionData
			(3, 20f, 269f, 305f, 64f, 51, 0);
	// 第十五种模板
	static ViewPositionData babyPhotoCameraFourth = new ViewPositionData
			(1, 10f, 20f, 325f, -2f, 1, R.drawable.all_ic_babyphoto_camera);
	static ViewPositionData babyPhotoBigCaptionThree = new ViewPositionData
			(2, 97.5f, 38f, 150f, 225f, 0, 0);
	static ViewPositionData babyPhotoBigFooterThree = new ViewPositionData
			(3, 82.8f, 273f, 179f, 64f, 51, 0);
	// 第十六种模板
	static ViewPositionData babyPhotoStarFourth = new ViewPositionData
			(1, 20f, 15f, 147.5f, -2f, 3, R.drawable.all_ic_babyphoto_star);
	static ViewPositionData babyPhotoStarFourthCaption = new ViewPositionData
			(2, 20f, 38f, 147.5f, 221f, 0, 0);
	static ViewPositionData babyPhotoStarRightFourth = new ViewPositionData
			(1, 177.5f, 15f, 147.5f, -2f, 3, R.drawable.all_ic_babyphoto_star);
	static ViewPositionData babyPhotoStarRightFourthCaption = new ViewPositionData
			(2, 177.5f, 38f, 147.5f, 221f, 0, 0);
	static ViewPositionData babyPhotoFooterStarFourth = new ViewPositionData
			(3, 20f, 269f, 305f, 64f, 51, 0);
	// 第十七种模板
	static ViewPositionData babyPhotoCameraFifth = new ViewPositionData
			(1, 10f, 20f, 325f, -2f, 3, R.drawable.all_ic_babyphoto_camera);
	/**
	 * This template and the next hold three entries each. The type 3 caption fills 43 to 107,
	 * leaving 10 units before the type 2 caption, which runs 117 to 333.
	 */
	static ViewPositionData babyPhotoCaptionFifthWide = new ViewPositionData
			(3, 10f, 43f, 325f, 64f, 83, 0);
	static ViewPositionData babyPhotoCaptionFifthLower = new ViewPositionData
			(2, 10f, 117f, 325f, 216f, 0, 0);
	// 第十八种模板
	static ViewPositionData babyPhotoPhotoFifth = new ViewPositionData
			(1, 10f, 20f, 325f, -2f, 3, R.drawable.all_ic_babyphoto_photo);
	static ViewPositionData babyPhotoCaptionSixthWide = new ViewPositionData
			(3, 10f, 43f, 325f, 64f, 83, 0);
	static ViewPositionData babyPhotoCaptionSixthLower = new ViewPositionData
			(2, 10f, 117f, 325f, 216f, 0, 0);

	/**
	 * Five equal 57.8-wide tiles stepped by 61.8 (the width plus a 4-unit gap) start at 20, 81.8,
	 * 143.6, 205.4 and 267.2, so the last one ends at exactly 325.
	 */
	static ViewPositionData tabButtonOne = new ViewPositionData(2, 20f, 99.5f, 57.8f, 114f, 0, 0, true);
	static ViewPositionData tabButtonTwo = new ViewPositionData(2, 81.8f, 99.5f, 57.8f, 114f, 0, 0, true);
	static ViewPositionData tabButtonThree = new ViewPositionData(2, 143.6f, 99.5f, 57.8f, 114f, 0, 0, true);
	static ViewPositionData tabButtonFour = new ViewPositionData(2, 205.4f, 99.5f, 57.8f, 114f, 0, 0, true);
	static ViewPositionData tabButtonFive = new ViewPositionData(2, 267.2f, 99.5f, 57.8f, 114f, 0, 0, true);

	/**
	 * 记录日历相关信息
	 */
	static ViewPositionData calendarMarker = new ViewPositionData(4,
			167f, 303f, 11f, 9f, 0, R.drawable.all_ic_babyphoto_camera);

	/**
	 * Type 1 with imageResId 0, unlike every type 1 template icon, which carries a drawable.
	 */
	static ViewPositionData calendarHeaderBar = new ViewPositionData(1,
			10f, 320f, 325f, -2f, 1, 0);

	static ViewPositionData calendarWeekRow = new ViewPositionData(2,
			86f, 115.2f, 173f,114.5f, 0, 0);

	/**
	 * The y is written as 235.5 - 128, which is 107.5 and equal to the x; the 130 by 130 size
	 * makes the box square.
	 */
	static ViewPositionData calendarDayCircle = new ViewPositionData(2,
			107.5f, 235.5f - 128f, 130f,130f, 0, 0);

	static ViewPositionData calendarMonthGrid = new ViewPositionData(2,
			55f, 72f, 196f, 196f, 0, 0);

	// 日历封面背景记录信息
	static ViewPositionData calendarCoverPage = new ViewPositionData(4,
			0, 0, 305f, 424f, 0, R.drawable.album_calender_cover);

	// 日历一月记录信息
	static ViewPositionData calendarJanuaryFrame = new ViewPositionData(2,
			27f, 25f, 233.2f, 169f, 0, 0);
	/**
	 * Each month's photo entry is type 4, 140 wide and carries that month's drawable; its height
	 * is 153.8 except in March (155.5) and December (179.7).
	 */
	static ViewPositionData calendarJanuaryPhoto = new ViewPositionData(4,
			27f, 233f, 140f, 153.8f, 0, R.drawable.album_calender_january);

	// 日历二月记录信息
	static ViewPositionData calendarFebruaryFrame = new ViewPositionData(2,
			27f, 221f, 234.9f, 169f, 0, 0);
	static ViewPositionData calendarFebruaryPhoto = new ViewPositionData(4,
			138f, 32f, 140f, 153.8f, 0, R.drawable.album_calender_february);

	// 日历三月记录信息
	static ViewPositionData calendarMarchFrame = new ViewPositionData(2,
			18f, 21f, 268.8f, 178f, 0, 0);
	static ViewPositionData calendarMarchPhoto = new ViewPositionData(4,
			138f, 234f, 140f, 155.5f, 0, R.drawable.album_calender_march);

	// 日历四月记录信息
	static ViewPositionData calendarAprilFrame = new ViewPositionData(2,
			27f, 225f, 195.8f, 158f, 0, 0);
	static ViewPositionData calendarAprilPhoto = new ViewPositionData(4,
			32f, 32f, 140f, 153.8f, 0, R.drawable.album_calender_april);

	// 日历五月记录信息
	static ViewPositionData calendarMayFrame = new ViewPositionData(2,
			26f, 25f, 253.5f, 169f, 0, 0);
	static ViewPositionData calendarMayPhoto = new ViewPositionData(4,
			27f, 231f, 140f, 153.8f, 0, R.drawable.album_calender_may);

	// 日历六月记录信息
	static ViewPositionData calendarJuneFrame = new ViewPositionData(2,
			27f, 214f, 151.3f, 178f, 0, 0);
	static ViewPositionData calendarJunePhoto = new ViewPositionData(4,
			138f, 32f, 140f, 153.8f, 0, R.drawable.album_calender_june);

	// 日历七月记录信息
	static ViewPositionData calendarJulyFrame = new ViewPositionData(2,
			26f, 25f, 253.3f, 169f, 0, 0);
	static ViewPositionData calendarJulyPhoto = new ViewPositionData(4,
			27f, 233f, 140f, 153.8f, 0, R.drawable.album_calender_july);

	// 日历八月记录信息
	static ViewPositionData calendarAugustFrame = new ViewPositionData(2,
			26f, 25f, 253.5f, 169f, 0, 0);
	static ViewPositionData calendarAugustPhoto = new ViewPositionData(4,
			138f, 231f, 140f, 153.8f, 0, R.drawable.album_calender_august);

	// 日历九月记录信息
	static ViewPositionData calendarSeptemberFrame = new ViewPositionData(2,
			63f, 234f, 204.1f, 157f, 0, 0);
	static ViewPositionData calendarSeptemberPhoto = new ViewPositionData(4,
			27f, 32f, 140f, 153.8f, 0, R.drawable.album_calender_september);

	// 日历十月记录信息
	static ViewPositionData calendarOctoberFrame = new ViewPositionData(2,
			27f, 25f, 233.5f, 175.5f, 0, 0);
	static ViewPositionData calendarOctoberPhoto = new ViewPositionData(4,
			138f, 235f, 140f, 153.8f, 0, R.drawable.album_calender_october);

	// 日历十一月记录信息
	static ViewPositionData calendarNovemberFrame = new ViewPositionData(2,
			27f, 221f, 231.1f, 169f, 0, 0);
	static ViewPositionData calendarNovemberPhoto = new ViewPositionData(4,
			138f, 32f, 140f, 153.8f, 0, R.drawable.album_calender_november);

	// 日历十二月记录信息
	static ViewPositionData calendarDecemberFrame = new ViewPositionData(2,
			27f, 25f, 213.7f, 156f, 0, 0);
	static ViewPositionData calendarDecemberPhoto = new ViewPositionData(4,
			138f, 214f, 140f, 179.7f, 0, R.drawable.album_calender_december);

	/**
	 * Only these three presets are public, so code outside this package can read them and also
	 * modify the shared objects.
	 */
	public static ViewPositionData wheelPortraitLayout = new ViewPositionData(2, 0, 0, 263.8f, 345f, 0, 0);
	/**
	 * The landscape entry swaps the portrait width and height (345 by 263.8). The alternate
	 * portrait entry repeats the portrait values but is a separate object, so changing one leaves
	 * the other as it is.
	 */
	public static ViewPositionData wheelLandscapeLayout = new ViewPositionData(2, 0, 0, 345f, 263.8f, 0, 0);
	public static ViewPositionData wheelPortraitAltLayout = new ViewPositionData(2, 0, 0, 263.8f, 345f, 0, 0);

}
