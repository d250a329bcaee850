/*
 * Pages a custom photo album for a pager. Each page is one ViewPanelModel whose ViewPositionData
 * slots are laid out by AlbumEditLayout at a scale taken from the album type. The constructor
 * numbers the date slots, and assignPhotoIndexes numbers the photo slots and refills the shared
 * pagePositions map so each photo index points to its page. getView binds a page, forwards every
 * layout callback to the single AlbumListener and caches the page view in views by position; the
 * view-touching methods look pages up in that cache, so they act only on pages the pager currently
 * holds. Crop settings collect in cropParams from edits and from destroyItem, and removePage
 * shifts the page-keyed maps down to close the gap.
 */
package com.velmefen.baby.ui.main.hucai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.baby.data.CropParamModel;
import com.velmefen.baby.data.ViewPanelModel;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.main.timeaxis.model.AlbumLineModel;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.baby.ui.utils.CustomAlbumUtil;
import com.velmefen.baby.ui.utils.ViewPositionData;
import com.velmefen.baby.ui.views.AlbumEditLayout;
import com.velmefen.baby.ui.views.AlbumPhotoLayout;
import com.velmefen.baby.ui.views.EditPhotoView;
import com.velmefen.baby.ui.views.EditTextLayout;
import com.velmefen.baby.ui.views.SwipeViewGroup;
import com.oblatia.pregnancy.home.ui.home.adapter.RecyclingPagerAdapter;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义相册数据适配器
 */
public class AlbumAdapter extends RecyclingPagerAdapter {
	Activity activity;

	List<ViewPanelModel> panelModels = new ArrayList<ViewPanelModel>();// 绑定的数据源
	Map<Integer, AlbumLineModel> lineModels = new HashMap<Integer, AlbumLineModel>();// 绑定的数据源
	Map<Integer, String> stories = new HashMap<Integer, String>();// 配文
	/**
	 * Keyed by a photo slot's tag (the view's MTag or otherProperty), and written by
	 * onPhotoEdited, saveCropParams and putCropParam.
	 */
	Map<Integer, CropParamModel> cropParams = new HashMap<Integer, CropParamModel>();// 裁剪信息

	int width;// paging 宽度
	int height;// paging 高度
	/**
	 * Set in the constructor from the album type's ten-thousands digit and multiplied by slot
	 * sizes in getView and resizeAlbumLayout; it stays 0 when that digit is not 1, 2 or 3.
	 */
	float scale;// 缩放比例，相对于pt大小
	int albumType;// 相册类型编号

	/**
	 * Maps a page position to its inflated view. It is written at the end of getView and dropped
	 * in destroyItem, in removeView and, for type-3 albums, in removePage.
	 */
	Map<Integer, View> views = new HashMap<Integer, View>();// 已创建的页面
	/**
	 * Maps a photo index to a page position and is refilled in place by assignPhotoIndexes; the
	 * constructor keeps the caller's map, so the caller sees every refill.
	 */
	Map<Integer, Integer> pagePositions = new HashMap<Integer, Integer>();// 记录图片在相册中的位置

	CustomAlbumController controller;

	AlbumListener listener;

	public AlbumAdapter(Activity mContext,
			CustomAlbumController controller,
			int albumType,
			List<ViewPanelModel> panelModels,
			Map<Integer, AlbumLineModel> lineModels,
			Map<Integer, String> stories,
			Map<Integer, Integer> pagePositions, int width, int height) {
		super();
		this.activity = mContext;
		this.controller = controller;
		this.panelModels = panelModels;
		this.lineModels = lineModels;
		this.stories = stories;
		this.pagePositions = pagePositions;

		this.width = width;
		this.height = height;

		this.albumType = albumType;
		// 类型编号的万位区分相册类别，据此计算缩放比例
		if (albumType / 10000 == 1) {
			scale = width / CustomAlbumUtil.COVER_WIDTH;
		} else if (albumType / 10000 == 2) {
			scale = width / CustomAlbumUtil.INNER_HEIGHT;
		} else if (albumType / 10000 == 3) {
			scale = width / CustomAlbumUtil.BOOK_WIDTH;
		}

		// panelModels must be non-null here, because assignPhotoIndexes iterates it without a
		// check.
		assignPhotoIndexes();

		if (albumType / 10000 == 1) {
			int albumIndex = 0;

			// A last digit of 3 starts the type-1 slot numbering at 0, and any other digit starts
			// it at 1; for example, 10003 gives the first date slot 0 and 10001 gives it 1.
			// Numbering runs on across all pages in order.
			if (albumType % 10 == 3) {
				albumIndex = 0;
			}else{
				albumIndex = 1;
			}
				for (ViewPanelModel panelModel : panelModels) {
					if (panelModel.getViewModels() != null) {
						for (ViewPositionData positionData : panelModel.getViewModels()) {
							if (positionData.type == 1) {
								positionData.setState(albumIndex);
								albumIndex++;
							}
						}

					}
				}

		}
	}

	@Override
	public int getCount() {
		return panelModels == null ? 0 : panelModels.size();
	}

	/**
	 * 重新分配照片的位置
	 */
	public void assignPhotoIndexes() {
		pagePositions.clear();// 清理页面位置
		// index keeps counting across pages, so photo states are unique in the whole album. Pages
		// with 2, 0 and 1 photo slots give states 0 and 1 on page 0 and 2 on page 2, with
		// pagePositions {0=0, 1=0, 2=2}. Pages with null view models use up no index.
		int index = 0;
		for (int i = 0; i < panelModels.size(); i++) {
			if (panelModels.get(i).getViewModels() != null) {
				for (ViewPositionData positionData : panelModels.get(i).getViewModels()) {
					if (positionData.type == 2) {
						positionData.setState(index);
						pagePositions.put(index, i);
						index++;
					}
				}
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup container) {

		final ViewPanelModel panelModel = panelModels.get(position);
		final AlbumHolder holder;
		// A recycled page keeps its AlbumHolder in the view tag, so only a new page is inflated
		// and has its children looked up.
		if (convertView == null) {
			convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.item_custom_album_album, null);
			holder = new AlbumHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (AlbumHolder) convertView.getTag();
		}
		// Clears the previous page's children from a recycled view before the new panel is bound
		// into it.
		holder.albumLayout.removeAllViews();// 移除所有view

		// Each callback reads the listener field when it fires and does nothing if none is set;
		// position is captured per bound page, so page-level callbacks report the page they came
		// from.
		holder.albumLayout.bindModel(panelModel, scale, width, position, new AlbumEditLayout.AlbumCallBack() {

			@Override
			public void onPhotoClick(EditPhotoView view, ViewPositionData data) {
				if (listener != null)
					listener.onPhotoEdit(view, data);
			}

			@Override
			public void onPhotoScaleOut(EditPhotoView view, boolean isSelect) {
				if (listener != null)
					listener.onPhotoSelected(view, isSelect);
			}

			@Override
			public void onPhotoEdited(AlbumPhotoLayout view, EditPhotoView.EditedParam param) {
				// Crop entries are keyed by the photo view's MTag, which must be an Integer for
				// the put below. An existing entry is updated in place or a new one is made, and
				// the listener is then told which key changed.
				CropParamModel crop = cropParams.get(view.getMTag());
				if (crop == null) {
					crop = new CropParamModel();
				}
				crop.x = (int) param.getLeft();
				crop.y = (int) param.getTop();
				crop.width = (int) param.getWidth();
				crop.height = (int) param.getHeight();
				crop.scale = param.getScale();
				crop.matrixValue = param.getMatrixValues();

				cropParams.put((Integer) view.getMTag(), crop);
				if (listener != null) {
					listener.onCropChanged((Integer) view.getMTag());
				}
			}

			@Override
			public void onPhotoAddTagClick(EditPhotoView view, ViewPositionData data) {
				if (listener != null)
					listener.onPhotoMoved(view, data);
			}

			@Override
			public void onBirthTextBound(TextView v, ViewPositionData data) {
				if (listener != null) {
					listener.onTakenAtClick(position, v, data);
				}
			}

			@Override
			public void onPhotoLayoutBound(AlbumPhotoLayout view, ViewPositionData data) {
				if (listener != null) {
					listener.onPhotoReleased(view, data.state);
				}
			}

			@Override
			public void onTitleClick() {// 添加图片
				if (listener != null)
					listener.onAddPhoto(position);
			}

			@Override
			public void onTitlePageAdded(View v, int state) {
				if (listener != null) {
					listener.onItemClick(v, state);
				}
			}

			@Override
			public void onCoverAdded(int state) {
				if (listener != null)
					listener.onPhotoRemoved(state);

			}

			@Override
			public void onEditTextBound(EditTextLayout layout) {
				if (listener != null)
					listener.onTextLayoutClick(layout);

			}

			@Override
			public void onTextBound(TextView textview) {
				if (listener != null)
					listener.onTitleClick(textview);
			}

			@Override
			public void onEditTextShown(EditText edt) {
				if (listener != null)
					listener.onStoryFocus(edt);
			}

			@Override
			public void onTextChangedAfter(EditText editText) {
				if (listener != null)
					listener.onStoryEditEnd(editText);
			}

			@Override
			public void onCoverTextBound(TextView title, TextView price) {
				if (listener != null)
					listener.onTextPairClick(title, price);

			}

			@Override
			public void onTextFocusChanged(TextView txt, EditText edt) {
				if (listener != null)
					listener.onStoryEdited(txt, edt, position);

			}

			@Override
			public void onTextEditClick(TextView textView, EditText edt) {
				if (listener != null)
					listener.onStoryTextChanged(textView, edt);
			}
		});
		holder.albumLayout.setOnSwipeReleaseListener(new SwipeViewGroup.OnSwipeReleaseListener() {

			@Override
			public boolean onSwipeRelease(EditPhotoView photoView, EditPhotoView swapView) {
				if (listener != null)
					listener.onPhotoSwapped(photoView, swapView);
				// Returns true whether or not a listener is set.
				return true;
			}
		});

		holder.albumLayout.setRootView(holder.rootView);
		// Products whose ten-thousands digit is 3 size the page to the first slot scaled, with the
		// baby_alpha background; for example, scale 2 and a 300x200 slot give 600x400 px. Such
		// pages must have at least one slot. Other pages fill width x height on white_a.
		if (panelModel.getProd_no() / 10000 == 3) {
			// 按第一个元素的尺寸设置布局大小
			ViewPositionData layout = panelModel.getViewModels().get(0);
			holder.albumLayout.getLayoutParams().width = (int) (scale * layout.width);
			holder.albumLayout.getLayoutParams().height = (int) (scale * layout.height);
		} else {// 正常处理
			holder.albumLayout.getLayoutParams().width = width;
			holder.albumLayout.getLayoutParams().height = height;
		}
		holder.albumLayout.setBackgroundResource(panelModel.getProd_no() / 10000 == 3 ? R.color.baby_alpha : R.color.white_a);
		holder.albumLayout.requestLayout();

		if (listener != null) {
			// Reports the adapter's full page size, even when the layout was sized from the first
			// slot.
			listener.onLayoutSized(holder.albumLayout, this.width, this.height, position);
		}

		// Any stored story is written into the freshly bound story views, and the page is then
		// cached for the position-based lookups below.
		bindStory(position, convertView);
		views.put(position, convertView);
		return convertView;
	}

	/**
	 * 更新所有的拍摄时间
	 * 
	 * @param position
	 */
	public void updateTakenDates(int position) {

		if (panelModels != null && panelModels.size() > position) {
			List<ViewPositionData> positionDatas = panelModels.get(position).getViewModels();
			if (positionDatas != null && positionDatas.size() > 0) {
				for (ViewPositionData mPositionData : positionDatas) {
					if (mPositionData.type == 1) {
						// Date text views are found by the id state + (page + 1) * 100; for
						// example, state 5 on page 2 gives id 305. The page must be cached in
						// views, and lineModels must hold each date slot's state.
						int viewId = mPositionData.state + (position + 1) * 100;
						View v = views.get(position).findViewById(viewId);
						if (v != null && v instanceof TextView) {
							((TextView) v).setText(BabyTimeUtil.formatDotDate(lineModels.get(mPositionData.state).getTaken_at()));
						}
					}
				}
			}
		}
	}

	/**
	 * 设置配文文字，不保存
	 * 
	 * @param view
	 * @param position
	 */
	public void bindStory(int position, View view) {
		// A missing or empty story leaves both views as they are, so an empty story does not clear
		// their text here.
		if (view != null && stories.containsKey(position) && StringUtils.isNotEmpty(stories.get(position))) {
			EditText edt = (EditText) view.findViewById(R.id.edt_story);
			TextView txt = (TextView) view.findViewById(R.id.txt_story);
			if (edt != null) {
				edt.setText(stories.get(position));
			}
			if (txt != null) {
				txt.setText(stories.get(position));
			}
		}
	}

	/**
	 * 设置年龄文字
	 * 
	 * @param ageText
	 *            年龄文字 eg:5岁
	 * @param position
	 */
	public void setAgeText(String ageText, int position) {
		// Only pages currently cached in views are updated.
		if (views.containsKey(position)) {
			View view = views.get(position);
			TextView txtAge = (TextView) view.findViewById(R.id.txt_age);
			if (txtAge != null)
				txtAge.setText(ageText);
		}
	}

	public View getViewAt(int position) {
		return views.get(position);
	}

	public List<EditPhotoView> getEditPhotoViews2(int currentCoverPosition) {
		// The page must be cached in views for this lookup to succeed.
		View view = getViewAt(currentCoverPosition);
		AlbumEditLayout albumLayout = (AlbumEditLayout) view.findViewById(R.id.album_container);
		return albumLayout.getEditPhotoViews();

	}

	/**
	 * 显示配文编辑
	 * 
	 * @param position
	 */
	public void showStoryEditor(int position) {
		// Acts only on cached pages, and their layout must contain edt_story.
		if (views.containsKey(position)) {
			View view = views.get(position);
			EditText edtStory = (EditText) view.findViewById(R.id.edt_story);
			edtStory.setVisibility(View.VISIBLE);
			edtStory.requestFocus();
			DeviceUtils.showKeyboard(activity, edtStory);
		}
	}

	public View setTitleImage(Bitmap bitmap, int position) {
		LoaderImageView imgTitle = null;
		if (views.containsKey(position)) {
			View view = views.get(position);
			imgTitle = (LoaderImageView) view.findViewById(R.id.img_title);
			if (imgTitle != null) {
				// Keeps the layout height and sets the width to the bitmap's aspect ratio in
				// integer math; for example, height 120 with a 400x200 bitmap gives width 240. The
				// method returns null when the page isn't cached or has no img_title.
				imgTitle.getLayoutParams().width = imgTitle.getLayoutParams().height * bitmap
						.getWidth() / bitmap
								.getHeight();
				imgTitle.requestLayout();
				imgTitle.setImageBitmap(bitmap);
			}
		}
		return imgTitle;
	}

	/**
	 * 增、减图片后重新调整总布局及图片的大小
	 * 
	 * @param position
	 *            页数
	 * @param data
	 *            新的layout大小
	 */
	public void resizeAlbumLayout(int position, ViewPositionData data) {
		if (views.containsKey(position)) {
			View view = views.get(position);
			AlbumEditLayout albumLayout = (AlbumEditLayout) view.findViewById(R.id.album_container);
			// Uses the same pt-to-pixel scaling as getView, so the new slot size replaces the page
			// size.
			albumLayout.getLayoutParams().width = (int) (scale * data.width);
			albumLayout.getLayoutParams().height = (int) (scale * data.height);
			albumLayout.requestLayout();

			// Only the first child is resized, and only when it is an AlbumPhotoLayout.
			View v = albumLayout.getChildAt(0);
			if (v instanceof AlbumPhotoLayout) {
				ViewGroup.LayoutParams params = CustomAlbumUtil.getInstance().createLayoutParams(data, scale);
				v.setLayoutParams(params);
			}
		}
	}

	/**
	 * 销毁相应View，并保存该页的裁剪信息
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (views.containsKey(position)) {
			View view = views.get(position);
			AlbumEditLayout albumLayout = (AlbumEditLayout) view.findViewById(R.id.album_container);
			// Crops are saved before removeAllViews because saveCropParams reads them from the
			// photo views inside this layout.
			saveCropParams(position);// 保存裁剪信息
			if (albumLayout != null)
				albumLayout.removeAllViews();// 清理所有view
		}
		super.destroyItem(container, position, object);
		// Dropped after super so the lookup methods no longer find this page.
		views.remove(position);

	}

	/**
	 * 保存裁剪信息
	 * 
	 * @param position
	 */
	public void saveCropParams(int position) {
		if (views.containsKey(position)) {
			View albumView = views.get(position);
			AlbumEditLayout albumLayout = (AlbumEditLayout) albumView.findViewById(R.id.album_container);
			if (albumLayout != null) {
				List<EditPhotoView> editPhotoViews = albumLayout.getEditPhotoViews();
				if (editPhotoViews != null && editPhotoViews.size() > 0) {
					int tag = -1;
					for (EditPhotoView v : editPhotoViews) {
						try {
							// A view whose property is null or not an Integer fails here and is
							// skipped; each of the others updates or creates the crop entry under
							// its key.
							tag = (Integer) v.getOtherProperty();
						} catch (Exception e) {
							continue;
						}
						CropParamModel crop = cropParams.get(tag);
						if (crop == null) {
							crop = new CropParamModel();
						}
						EditPhotoView.EditedParam editedParam = v.getEditedParam();
						crop.x = (int) editedParam.getLeft();
						crop.y = (int) editedParam.getTop();
						crop.width = (int) editedParam.getWidth();
						crop.height = (int) editedParam.getHeight();
						crop.scale = editedParam.getScale();
						crop.matrixValue = editedParam.getMatrixValues();

						cropParams.put(tag, crop);
					}
				}
			}
		}
	}

	/**
	 * Drops the cached view without saving its crops, unlike destroyItem.
	 */
	public void removeView(int position) {
		if (views != null) {
			views.remove(position);
		}
	}

	public ViewPanelModel getPanelModel(int position) {
		if (panelModels != null && panelModels.size() > position) {
			return panelModels.get(position);
		}
		return null;
	}

	/**
	 * 删除页面
	 * 
	 * @param position
	 */
	public void removePage(int position) {
		// Only an in-range position is removed, after which photo indexes are renumbered; the map
		// shifts below run in either case.
		if (panelModels != null && panelModels.size() > position) {
			panelModels.remove(position);
			assignPhotoIndexes();
		}
		// Keys are sorted ascending so each key moves into the slot its lower neighbour has just
		// left. With keys 0,1,2,3 and position 1, key 1 is dropped, 2 moves to 1 and then 3 moves
		// to 2. In descending order 3 would land on 2 before 2 had moved, and the value for 2
		// would be lost.
		List<Integer> lineKeys = new ArrayList<Integer>(lineModels.keySet());
		Collections.sort(lineKeys);

		lineModels.remove(position);
		// 将其后边的位置整体前移1位
		for (int i = 0; i < lineKeys.size(); i++) {
			if (lineKeys.get(i) > position) {
				lineModels.put(lineKeys.get(i) - 1, lineModels.get(lineKeys.get(i)));
				lineModels.remove(lineKeys.get(i));
			}
		}

		// Crop entries get the same ascending shift, for the reason above.
		List<Integer> cropKeys = new ArrayList<Integer>(cropParams.keySet());
		Collections.sort(cropKeys);
		cropParams.remove(position);
		// 将其后边的位置整体前移1位
		for (int i = 0; i < cropKeys.size(); i++) {
			if (cropKeys.get(i) > position) {
				cropParams.put(cropKeys.get(i) - 1, cropParams.get(cropKeys.get(i)));
				cropParams.remove(cropKeys.get(i));
			}
		}

		// In type-3 albums, cached views at or after the removed page are dropped, because those
		// positions now belong to other pages.
		if (albumType / 10000 == 3) {
			List<Integer> albumKeys = new ArrayList<Integer>(views.keySet());
			Collections.sort(albumKeys);
			for (int album : albumKeys) {
				if (album >= position) {
					views.remove(album);
				}
			}
		}
	}

	public List<ViewPanelModel> getPanelModels() {
		return panelModels;
	}

	/**
	 * Appends, and creates the list when none was set. assignPhotoIndexes is not called here, so
	 * the added photo slots keep their current states until it next runs.
	 */
	public void addPanelModels(List<ViewPanelModel> panelModels) {
		if (this.panelModels == null) {
			this.panelModels = new ArrayList<ViewPanelModel>();
		}
		this.panelModels.addAll(panelModels);
	}

	public void applyPictureOrientation(int position, AlbumLineModel line) {
		if (panelModels != null && panelModels.size() > position && line != null) {
			// Dimensions parsed from the URL are replaced by the line's source size when both of
			// its values are positive. A width greater than the height picks the landscape frame
			// and anything else, squares included, picks the portrait one: 800x600 is landscape
			// and 600x600 is portrait. Only the page's first slot is changed.
			int[] res = BabyUIUtil.parseImageDimensions(line.getPicture_url());
			if (line.getSrc_width() > 0 && line.getSrc_height() > 0) {
				if (res == null) {
					res = new int[2];
				}
				res[0] = line.getSrc_width();
				res[1] = line.getSrc_height();
			}

			List<ViewPositionData> filterList = panelModels.get(position).viewModels;
			if (res != null && filterList != null && filterList.size() > 0) {
				if (res[0] > res[1]) {// 横向
					filterList.get(0).x = ViewPositionData.wheelLandscapeLayout.x;
					filterList.get(0).y = ViewPositionData.wheelLandscapeLayout.y;
					filterList.get(0).width = ViewPositionData.wheelLandscapeLayout.width;
					filterList.get(0).height = ViewPositionData.wheelLandscapeLayout.height;
				} else {// 竖向
					filterList.get(0).x = ViewPositionData.wheelPortraitAltLayout.x;
					filterList.get(0).y = ViewPositionData.wheelPortraitAltLayout.y;
					filterList.get(0).width = ViewPositionData.wheelPortraitAltLayout.width;
					filterList.get(0).height = ViewPositionData.wheelPortraitAltLayout.height;
				}
			}
		}

	}

	public CropParamModel getCropParam(int state) {
		return cropParams.get(state);
	}

	public boolean hasType3Slot(int position) {
		if (panelModels != null && panelModels.size() > position) {
			List<ViewPositionData> viewDatas = panelModels.get(position).getViewModels();
			if (viewDatas != null && viewDatas.size() > 0) {
				for (ViewPositionData viewData : viewDatas) {
					if (viewData.type == 3) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public int getItemType(int position) {
		if (panelModels != null && panelModels.size() > position) {
			return panelModels.get(position).type;
		}
		return -1;
	}

	public int getPhotoIndex(int position) {
		if (panelModels != null && panelModels.size() > position) {
			List<ViewPositionData> viewDatas = panelModels.get(position).getViewModels();
			if (viewDatas != null && viewDatas.size() > 0) {
				// index counts only photo (type-2) slots, and the count for the first one whose
				// state is a key in lineModels is returned. For example, slots of types 2, 1, 2
				// with states 4, -, 5 and key 5 present give 1.
				int index = -1;
				for (ViewPositionData viewData : viewDatas) {
					if (viewData.type == 2) {
						index++;
						if (lineModels.containsKey(viewData.state)) {
							return index;
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Returns the live map, so callers that change it change the adapter's crops.
	 */
	public Map<Integer, CropParamModel> getCropParams() {
		return cropParams;
	}

	public void putCropParam(int position, CropParamModel crop) {
		if (cropParams != null) {
			cropParams.put(position, crop);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting POSITION_NONE for every item makes the pager treat each page as gone on a data
		// change and rebuild it through getView, so removed or reordered pages show correctly.
		return POSITION_NONE;
	}

	/**
	 * Caches the two lookups a page needs, so recycled pages skip findViewById.
	 */
	class AlbumHolder {
		public View rootView;
		AlbumEditLayout albumLayout;

		public AlbumHolder(View convertView) {
			super();
			this.albumLayout = (AlbumEditLayout) convertView.findViewById(R.id.album_container);
			this.rootView = convertView.findViewById(R.id.rootView);
		}

	}

	/**
	 * There is only one listener; replacing it also redirects callbacks from pages already bound,
	 * because they read the field when they fire.
	 */
	public void setListener(AlbumListener listener) {
		this.listener = listener;
	}

	/**
	 * 事件监听
	 */
	interface AlbumListener {
		void onPhotoSelected(EditPhotoView photoView, boolean selected);// 点击照片 是否编辑状态

		void onPhotoEdit(EditPhotoView photoView, ViewPositionData positionData);// 编辑照片

		/**
		 * Fired from the layout's onCoverAdded callback with its state.
		 */
		void onPhotoRemoved(int state);

		void onPhotoSwapped(EditPhotoView photoView, EditPhotoView swapView);// 移动照片

		/**
		 * state is the bound slot's state.
		 */
		void onPhotoReleased(AlbumPhotoLayout photoView, int state);// 放置照片

		void onPhotoMoved(EditPhotoView photoView, ViewPositionData positionData);// 拖动，编辑照片

		/**
		 * Receives the cropParams key that was just updated.
		 */
		void onCropChanged(int position);// 记录裁剪信息

		/**
		 * adapterPosition is the page that the date view belongs to.
		 */
		void onTakenAtClick(int adapterPosition, TextView takenAtView, ViewPositionData positionData);// 编辑拍摄时间

		void onLayoutSized(View view, int width, int height, int position);// 布局大小已设置

		void onTextLayoutClick(EditTextLayout layout);

		void onTitleClick(TextView titleTxt);

		/**
		 * Fired from onCoverTextBound with that callback's two views.
		 */
		void onTextPairClick(TextView title, TextView ages);

		/**
		 * @param position
		 *            第几页
		 */
		void onAddPhoto(int position);

		/**
		 * @param edtText
		 *            文字编辑框
		 */
		void onStoryFocus(EditText edtText);

		/**
		 * @param textView
		 *            预览文字框
		 * @param edtText
		 *            文字编辑框
		 */
		void onStoryTextChanged(TextView textView, EditText edtText);

		/**
		 * @param txt
		 *            预览文字框
		 * @param edt
		 *            文字编辑框
		 * @param position
		 *            第几页
		 */
		void onStoryEdited(TextView txt, EditText edt, int position);

		/**
		 * @param editText
		 *            文字编辑框
		 */
		void onStoryEditEnd(EditText editText);

		/**
		 * Fired from the layout's onTitlePageAdded callback.
		 */
		void onItemClick(View view, int state);

	}

}
