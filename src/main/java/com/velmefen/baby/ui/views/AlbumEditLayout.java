/*
 * Builds the child views of one album page from a ViewPanelModel, scales every size from the model
 * by a ratio, and reports each built view and later user action to an AlbumCallBack. bindModel
 * clears the page and uses model.type to choose between a cover, a square title page and
 * free-positioned items (birth text, editable photo, editable text, tag image). The integer
 * quotient of prod_no by 10000 picks the cover style and the photo corner radius. The callback may
 * be null; every call into it is guarded, so the page still builds without one.
 */
package com.velmefen.baby.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.data.ViewPanelModel;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.utils.CalenderCoverPositionData;
import com.velmefen.baby.ui.utils.CustomAlbumUtil;
import com.velmefen.baby.ui.utils.EmojiFilter;
import com.velmefen.baby.ui.utils.TitlePagePositionData;
import com.velmefen.baby.ui.utils.ViewPositionData;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class AlbumEditLayout extends SwipeViewGroup {
	/**
	 * Skinned inflater from ViewFactory, set in every constructor before any bind call can use it.
	 */
	LayoutInflater inflater;

	public AlbumEditLayout(Context context) {
		super(context);
		initInflater(context);
	}

	public AlbumEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initInflater(context);
	}

	public AlbumEditLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initInflater(context);
	}

	private void initInflater(Context context) {
		inflater = ViewFactory.getInstance(context).getLayoutInflater();
	}

	/**
	 * Receives views as they are built (the Bound and Added methods) and user actions on them
	 * afterwards. The layout itself keeps no references to the views it hands out.
	 */
	public interface AlbumCallBack {
		public void onTitleClick();

		public void onCoverAdded(int index);

		public void onTitlePageAdded(View view, int index);

		public void onEditTextShown(EditText etName);

		public void onTextBound(TextView txtAge);

		public void onTextEditClick(TextView txtName, EditText etName);

		public void onCoverTextBound(TextView tvName, TextView tvYear);

		public void onBirthTextBound(TextView txt_birth, ViewPositionData dataModel);

		public void onPhotoLayoutBound(AlbumPhotoLayout photoLayout, ViewPositionData dataModel);

		public void onPhotoEdited(AlbumPhotoLayout rl_photo, EditPhotoView.EditedParam edit);

		public void onPhotoClick(EditPhotoView img_photo, ViewPositionData dataModel);

		public void onPhotoScaleOut(EditPhotoView img_photo, boolean isMax);

		public void onEditTextBound(EditTextLayout editText);

		public void onTextChangedAfter(EditText etName);

		public void onTextFocusChanged(TextView txtName, EditText etName);

		public void onPhotoAddTagClick(EditPhotoView img_photo, ViewPositionData dataModel);
	}

	/**
	 * Clears all children first, so binding again replaces the page. Type 1 adds the items and
	 * then the cover, so the cover sits above them. Type 2 is the title page, 3 is items only and
	 * 4 is the cover only. Any other type, or a null model, leaves the page empty. width is used
	 * only by the title page, and index is only passed on to callbacks.
	 */
	public void bindModel(ViewPanelModel model, float ratio, int width, int index, final AlbumCallBack back) {
		removeAllViews();
		if (model != null) {
			if (model.type == 1) {
				addViewItems(model, back, ratio);
				addCoverView(model, index, ratio, back);
			} else if (model.type == 2) {
				addTitlePage(model, ratio, width, index, back);
			} else if (model.type == 3) {
				addViewItems(model, back, ratio);
			} else if (model.type == 4) {
				addCoverView(model, index, ratio, back);
			}
		}
	}

	private void addCoverView(ViewPanelModel model, int index, float ratio, final AlbumCallBack back) {
		// Integer division picks the style. prod_no 10023 gives 1, a full-size image cover from
		// coverRes. 20005 gives 2, the calendar cover layout. Any other quotient adds nothing and
		// calls no callback.
		if (model.getProd_no() / 10000 == 1) {
			ImageView img = new ImageView(getContext());
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setImageResource(model.coverRes);
			addView(img);
			if (back != null) {
				back.onCoverAdded(index);
			}
		} else if (model.getProd_no() / 10000 == 2) {
			View view = inflater.inflate(R.layout.layout_calender_cover, null);
			CalenderCoverPositionData cover = model.getCalenderCover();
			// Without calendar cover data the inflated view is dropped, so nothing is added and
			// onCoverTextBound is not called.
			if (cover != null) {
				{
					View rl_bg = view.findViewById(R.id.rl_bg);
					// Each model size is multiplied by ratio and truncated: bg_height 300 at ratio
					// 1.5 gives 450 px. Text sizes below use COMPLEX_UNIT_PX, so the scaled values
					// are pixels, not sp.
					rl_bg.getLayoutParams().height = (int) (cover.bg_height * ratio);
					rl_bg.requestLayout();
				}
				{
					ImageView img_logo = (ImageView) view.findViewById(R.id.img_logo);
					img_logo.getLayoutParams().width = (int) (cover.logo_width * ratio);
					img_logo.getLayoutParams().height = (int) (cover.logo_height * ratio);
					img_logo.setImageResource(cover.logo_res);
					img_logo.requestLayout();
				}
				{
					View v_place_holder = view.findViewById(R.id.v_place_holder);
					v_place_holder.getLayoutParams().height = (int) (cover.place_height * ratio);
					v_place_holder.requestLayout();
				}
				{
					TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
					txt_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, cover.name_size * ratio);
				}
				{
					TextView txt_calender_tag = (TextView) view.findViewById(R.id.txt_calender_tag);
					txt_calender_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, cover.calender_tag_size * ratio);
				}
				{
					ImageView img_tag = (ImageView) view.findViewById(R.id.img_tag);
					// The tag icon is made square from the single icon_size value.
					img_tag.getLayoutParams().width = img_tag.getLayoutParams().height = (int) (cover.icon_size * ratio);
					img_tag.requestLayout();
				}
				{
					TextView txt_year = (TextView) view.findViewById(R.id.txt_year);
					txt_year.setTextSize(TypedValue.COMPLEX_UNIT_PX, cover.year_size * ratio);
				}
				{
					RelativeLayout rl_info = (RelativeLayout) view.findViewById(R.id.rl_info);
					// The margins are written back through setLayoutParams so the new values take
					// effect on the next layout.
					ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) rl_info.getLayoutParams();
					margin.leftMargin = (int) (cover.left_margin * ratio);
					margin.rightMargin = (int) (cover.right_margin * ratio);
					rl_info.setLayoutParams(margin);
				}
				addView(view);
				if (back != null) {
					// The name and year views are looked up again, after the cover is attached, to
					// hand them to the callback.
					TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
					TextView txt_year = (TextView) view.findViewById(R.id.txt_year);
					back.onCoverTextBound(txt_name, txt_year);
				}
			}
		}
	}

	private void addTitlePage(ViewPanelModel model, float ratio, int width, int index, final AlbumCallBack back) {
		View view = inflater.inflate(R.layout.layout_title_page, null);
		TitlePagePositionData title = model.getTitleData();
		if (title != null) {
			// The page is forced into a width×width square. Without title data the inflated view
			// is dropped and onTitlePageAdded is not called.
			view.setLayoutParams(new ViewGroup.LayoutParams(width, width));

			// 设置封面的位置
			{
				// The title image gets its height from content_height and its top margin from
				// top_content, both scaled; its width wraps its content.
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (title.content_height * ratio));
				imgParams.topMargin = (int) (title.top_content * ratio);
				imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				view.findViewById(R.id.img_title).setLayoutParams(imgParams);
				view.findViewById(R.id.img_title).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (back != null) {
							back.onTitleClick();
						}
					}
				});
			}
			{
				// 设置年龄文字的大小
				TextView txt_age = (TextView) view.findViewById(R.id.txt_age);
				txt_age.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.age_size * ratio);
				((RelativeLayout.LayoutParams) txt_age.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
				if (back != null) {
					back.onTextBound(txt_age);
				}
			}
			{
				ImageView img_left = (ImageView) view.findViewById(R.id.img_left);
				ImageView img_right = (ImageView) view.findViewById(R.id.img_right);
				// The side icons are placed only when both icon dimensions are positive. Otherwise
				// they keep the layout file's parameters and get no image.
				if (title.icon_width > 0 && title.icon_height > 0) {
					// 设置左右图标的位置
					RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams((int) (title.icon_width * ratio), (int) (title.icon_height * ratio));
					// The 15 px gap between each icon and the title image is scaled as well, e.g.
					// 30 px at ratio 2. The icons sit left and right of img_title and align with
					// its top.
					leftParams.rightMargin = (int) ((15) * ratio);
					leftParams.addRule(RelativeLayout.LEFT_OF, R.id.img_title);
					leftParams.addRule(RelativeLayout.ALIGN_TOP, R.id.img_title);
					img_left.setLayoutParams(leftParams);

					RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams((int) (title.icon_width * ratio), (int) (title.icon_height * ratio));
					rightParams.leftMargin = (int) ((15) * ratio);
					rightParams.addRule(RelativeLayout.RIGHT_OF, R.id.img_title);
					rightParams.addRule(RelativeLayout.ALIGN_TOP, R.id.img_title);
					img_right.setLayoutParams(rightParams);
					img_left.setImageResource(title.icon_res_left);
					img_right.setImageResource(title.icon_res_right);
				}
			}
			{
				// 设置logo的图片和位置
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams((int) (title.logo_width * ratio), (int) (title.logo_height * ratio));
				imgParams.topMargin = (int) (title.top_logo * ratio);
				imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				ImageView img_logo = (ImageView) view.findViewById(R.id.img_logo);
				img_logo.setImageResource(title.rec_logo);
				img_logo.setLayoutParams(imgParams);
			}
			addView(view);
			if (back != null) {
				// Passes this AlbumEditLayout, not the inflated page view, to the callback.
				back.onTitlePageAdded(this, index);
			}
		}
	}

	private void addViewItems(ViewPanelModel model, final AlbumCallBack back, float ratio) {
		// Each ViewPositionData becomes one child, added in list order, so later entries draw
		// above earlier ones. Position and size come from CustomAlbumUtil.createLayoutParams with
		// the same ratio. Types other than 1 to 4 leave view null and are skipped.
		List<ViewPositionData> list = model.getViewModels();
		if (list != null) {
			for (final ViewPositionData dataModel : list) {
				RelativeLayout.LayoutParams imgParams = CustomAlbumUtil.getInstance().createLayoutParams(dataModel, ratio);
				View view = null;
				if (dataModel.type == 1) {
					view = inflater.inflate(R.layout.layout_album_view_txt, null);
					TextView txt_birth = (TextView) view.findViewById(R.id.txt_birth);
					// The birth text uses the small size scaled to pixels, with the model's icon
					// on its left, 4×ratio px away.
					txt_birth.setTextSize(TypedValue.COMPLEX_UNIT_PX, CustomAlbumUtil.MARGIN_SMALL * ratio);
					txt_birth.setCompoundDrawablePadding((int) (4f * ratio));
					txt_birth.setCompoundDrawablesWithIntrinsicBounds(dataModel.imageResId, 0, 0, 0);
					((LinearLayout) view).setGravity(dataModel.gravity);
					if (back != null) {
						back.onBirthTextBound(txt_birth, dataModel);
					}
				} else if (dataModel.type == 2) {
					final AlbumPhotoLayout rl_photo = new AlbumPhotoLayout(getContext());
					// Calendar products (prod_no / 10000 == 2) get 10 dp rounded corners; all
					// others get radius 0.
					rl_photo.setRadius(model.prod_no / 10000 == 2 ? DeviceUtils.dp2px(getContext(), 10f) : 0);
					// Stores the data model's state on the photo layout, where getMTag can read it
					// back.
					rl_photo.setMTag(dataModel.state);
					rl_photo.setBackgroundColor(getContext().getResources().getColor(R.color.black_h));
					final EditPhotoView img_photo = rl_photo.getImg_photo();
					view = rl_photo;
					addEditPhotoView(img_photo);
					img_photo.setOutOfScaleListener(new EditPhotoView.OutOfScaleListener() {

						@Override
						public void onOutOfScale(boolean isMax) {
							if (back != null) {
								back.onPhotoScaleOut(img_photo, isMax);
							}
						}
					});

					// A tap on the failure image and a tap on the photo both go to onPhotoClick
					// with the same photo view and data model.
					rl_photo.getImg_fail().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (back != null) {
								back.onPhotoClick(img_photo, dataModel);
							}
						}
					});
					// This runs before the add-tag and photo click listeners below are set. A View
					// keeps a single click listener, so any click listener the callback sets on
					// those two views is replaced.
					if (back != null) {
						back.onPhotoLayoutBound(rl_photo, dataModel);
					}
					rl_photo.getLl_add_tag().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (back != null) {
								back.onPhotoAddTagClick(img_photo, dataModel);
							}
						}
					});
					img_photo.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (back != null) {
								back.onPhotoClick(img_photo, dataModel);
							}
						}
					});

					// Forwards the end of a pan or zoom on the photo, passed up by
					// AlbumPhotoLayout with its edit parameters.
					rl_photo.setPhotoOpCallback(new AlbumPhotoLayout.PhotoOpCallback() {

						@Override
						public void onPhotoOp(AlbumPhotoLayout rl_photo, EditPhotoView.EditedParam edit) {
							if (back != null) {
								back.onPhotoEdited(rl_photo, edit);
							}
						}
					});
				} else if (dataModel.type == 3) {
					final EditTextLayout editText = new EditTextLayout(getContext());
					EditText et = editText.getEditText();
					// setFilters replaces any filters the EditText already had, so only the emoji
					// filter remains.
					et.setFilters(new InputFilter[]{EmojiFilter.FONT_LIGHT_FILTER});
					// The display TextView gets the small size and the EditText the large size,
					// both scaled by ratio.
					editText.setTextViewSize(TypedValue.COMPLEX_UNIT_PX, CustomAlbumUtil.MARGIN_SMALL * ratio);
					editText.setTextGravity(dataModel.gravity);
					editText.setEditTextSize(TypedValue.COMPLEX_UNIT_PX, CustomAlbumUtil.MARGIN_LARGE * ratio);
					editText.getTextView().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (back != null) {
								back.onTextEditClick(editText.getTextView(), editText.getEditText());
							}
						}
					});
					// Fires both when focus is gained and when it is lost. hasFocus is not passed
					// on, so the callback has to check the views itself.
					editText.getEditText().setOnFocusChangeListener(new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (back != null) {
								back.onTextFocusChanged(editText.getTextView(), editText.getEditText());
							}
						}
					});
					editText.getEditText().addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							// onEditTextShown is reported on every text change. afterTextChanged
							// then reports onTextChangedAfter.
							if (back != null) {
								back.onEditTextShown(editText.getEditText());
							}
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							if (back != null) {
								back.onTextChangedAfter(editText.getEditText());
							}
						}
					});
					if (back != null) {
						back.onEditTextBound(editText);
					}
					view = editText;
				} else if (dataModel.type == 4) {
					ImageView img_tag = new ImageView(getContext());
					view = img_tag;
					img_tag.setScaleType(ImageView.ScaleType.FIT_CENTER);
					img_tag.setImageResource(dataModel.imageResId);
				}
				if (view != null) {
					view.setLayoutParams(imgParams);
					addView(view);
				}
			}
		}
	}

}
