/*
 * Builds a read-only thumbnail of one album page from a ViewPanelModel and rebuilds its children
 * from scratch on every showModel call. The model's type picks which builders run: editable slots,
 * a cover, a title page, or slots plus a cover. Each size in the model is a design value
 * multiplied by the caller's scale and truncated to whole pixels, so one model renders at any
 * thumbnail size. Views that need outside content, such as photos and captions, are handed to a
 * ThumbCallBack before being added. Because this layout takes every touch, none of its children
 * react to touches.
 */
package com.velmefen.baby.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.data.ViewPanelModel;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.utils.CalenderCoverPositionData;
import com.velmefen.baby.ui.utils.CustomAlbumUtil;
import com.velmefen.baby.ui.utils.TitlePagePositionData;
import com.velmefen.baby.ui.utils.ViewPositionData;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

/**
 * 相册相框组件
 */
public class PhotoThumbLayout extends RelativeLayout {

    /**
     * Obtained from ViewFactory in init and reused by every builder that inflates a layout.
     */
    LayoutInflater inflater;

    public PhotoThumbLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoThumbLayout(Context context) {
        super(context);
        init(context);
    }

    public PhotoThumbLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = ViewFactory.from(context).getLayoutInflater();
    }

    /**
     * Returning true claims every touch for this layout, so its children, including any
     * EditPhotoView, never receive touch events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * The old page is cleared first, so a null model leaves the layout empty. Type 1 adds the
     * slots before the cover, so the cover draws on top of them. Type 3 adds slots only, type 4
     * the cover only, and type 2 the title page. Any other type leaves the layout empty. length is
     * used only by the title page.
     */
    public void showModel(ViewPanelModel model, float scale, int length,
                          int position, ThumbCallBack callBack) {
        this.removeAllViews();
        if (model == null) {
            return;
        }
        if (model.type == 1) {
            addViewPanels(model, position, callBack, scale);
            addCoverPanel(model, position, scale, callBack);
        } else if (model.type == 2) {
            addTitlePanel(model, scale, length, position, callBack);
        } else if (model.type == 3) {
            addViewPanels(model, position, callBack, scale);
        } else if (model.type == 4) {
            addCoverPanel(model, position, scale, callBack);
        }
    }

    /**
     * 添加封面
     *
     * @param model
     */
    private void addCoverPanel(ViewPanelModel model, int position,
                               float scale, ThumbCallBack callBack) {

        // Integer division by 10000 picks the cover style from the product number. For example,
        // 10500 gives 1, a plain image filling this layout; 20500 gives 2, the scaled calendar
        // cover; any other quotient adds nothing.
        if (model.getProd_no() / 10000 == 1) {
            ImageView imageView = new ImageView(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(model.coverRes);
            addView(imageView);
        } else if (model.getProd_no() / 10000 == 2) {
            // Inflated without a parent, so the root's layout size from XML is dropped, and
            // addView below gives it this layout's default params.
            View coverView = inflater.inflate(R.layout.layout_calender_cover,
                    null);
            CalenderCoverPositionData coverData = model.getCalenderCover();
            // Without calendar data, the inflated view is discarded and no cover is added.
            if (coverData == null) {
                return;
            }
            View bgView = coverView.findViewById(R.id.rl_bg);
            // Each dimension is the design value times scale, truncated: a bg_height of 300 at
            // scale 0.5 becomes 150px.
            bgView.getLayoutParams().height = (int) (coverData.bg_height * scale);
            bgView.requestLayout();
            ImageView logoImage = (ImageView) coverView
                    .findViewById(R.id.img_logo);
            logoImage.getLayoutParams().width = (int) (coverData.logo_width * scale);
            logoImage.getLayoutParams().height = (int) (coverData.logo_height * scale);
            logoImage.setImageResource(coverData.logo_res);
            logoImage.requestLayout();
            View vPlaceholder = coverView.findViewById(R.id.v_place_holder);
            vPlaceholder.getLayoutParams().height = (int) (coverData.place_height * scale);
            vPlaceholder.requestLayout();

            TextView calenderName = (TextView) coverView
                    .findViewById(R.id.txt_name);
            // Text sizes are set in raw pixels, so they shrink by the same scale as the boxes
            // instead of following screen density.
            calenderName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    coverData.name_size * scale);
            TextView calenderTag = (TextView) coverView.findViewById(R.id.txt_calender_tag);
            calenderTag.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    coverData.calender_tag_size * scale);
            ImageView calenderImg = (ImageView) coverView
                    .findViewById(R.id.img_tag);
            // The tag icon is kept square, with both sides set to icon_size times scale.
            calenderImg.getLayoutParams().width = calenderImg.getLayoutParams().height = (int) (coverData.icon_size * scale);
            calenderImg.requestLayout();
            TextView calenderTime = (TextView) coverView
                    .findViewById(R.id.txt_year);
            calenderTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    coverData.year_size * scale);
            RelativeLayout rl_info = (RelativeLayout) coverView.findViewById(R.id.rl_info);
            // The margins are written into the info block's existing params, which must be margin
            // params from the layout file for the cast to hold.
            MarginLayoutParams params = (MarginLayoutParams) rl_info.getLayoutParams();
            params.leftMargin = (int) (coverData.left_margin * scale);
            params.rightMargin = (int) (coverData.right_margin * scale);
            rl_info.setLayoutParams(params);
            addView(coverView);
        }
    }

    /**
     * 添加标题页
     *
     * @param model
     * @param length
     */
    private void addTitlePanel(ViewPanelModel model, float scale, int length,
                               int position, ThumbCallBack callBack) {
        View titleView = inflater.inflate(R.layout.layout_title_page, null);
        TitlePagePositionData data = model.getTitleData();
        if (data == null) {
            return;
        }
        // Inflated without a parent, the title view is given an explicit square of length by
        // length pixels.
        titleView.setLayoutParams(new ViewGroup.LayoutParams(length, length));
        // The title image wraps its width, takes a scaled height and is offset from the top by
        // top_content times scale.
        RelativeLayout.LayoutParams titleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, (int) (data.content_height * scale));
        titleParams.topMargin = (int) (data.top_content * scale);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.findViewById(R.id.img_title).setLayoutParams(titleParams);
        TextView age = (TextView) titleView.findViewById(R.id.txt_age);
        age.setTextSize(TypedValue.COMPLEX_UNIT_PX, data.age_size * scale);
        // The age text keeps its XML params and only gains horizontal centering. The rule is
        // changed in place before the view is added, so it applies on the first layout.
        RelativeLayout.LayoutParams ageParams = (LayoutParams) age
                .getLayoutParams();
        ageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ImageView titleImgLeft = (ImageView) titleView
                .findViewById(R.id.img_left);
        ImageView titleImgRight = (ImageView) titleView
                .findViewById(R.id.img_right);
        // Side ornaments are set up only when both icon sizes are positive; otherwise both images
        // keep what the layout file gives them. Each sits 15 design units from the title and
        // shares its top edge. At scale 0.5 the gap is 7px, since 7.5 is truncated.
        if (data.icon_width > 0 && data.icon_height > 0) {
            RelativeLayout.LayoutParams leftParams = new LayoutParams(
                    (int) (data.icon_width * scale),
                    (int) (data.icon_height * scale));
            leftParams.rightMargin = (int) (15.0F * scale);
            leftParams.addRule(RelativeLayout.LEFT_OF, R.id.img_title);
            leftParams.addRule(RelativeLayout.ALIGN_TOP, R.id.img_title);
            titleImgLeft.setLayoutParams(leftParams);

            RelativeLayout.LayoutParams rightParams = new LayoutParams(
                    (int) (data.icon_width * scale),
                    (int) (data.icon_height * scale));
            rightParams.leftMargin = (int) (15.0F * scale);
            rightParams.addRule(RelativeLayout.RIGHT_OF, R.id.img_title);
            rightParams.addRule(RelativeLayout.ALIGN_TOP, R.id.img_title);
            titleImgRight.setLayoutParams(rightParams);
            titleImgLeft.setImageResource(data.icon_res_left);
            titleImgRight.setImageResource(data.icon_res_right);
        }

        // The logo is always resized and centered, offset from the top by top_logo times scale.
        RelativeLayout.LayoutParams logoParams = new LayoutParams(
                (int) (data.logo_width * scale),
                (int) (data.logo_height * scale));
        logoParams.topMargin = (int) (data.top_logo * scale);
        logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ImageView logoImage = (ImageView) titleView.findViewById(R.id.img_logo);
        logoImage.setImageResource(data.rec_logo);
        logoImage.setLayoutParams(logoParams);
        addView(titleView);

    }

    /**
     * 添加编辑页面
     *
     * @param model
     */
    private void addViewPanels(ViewPanelModel model, int position,
                               ThumbCallBack callBack, float scale) {
        // Adds one child per ViewPositionData in list order, so later entries draw over earlier
        // ones. A null or empty list adds nothing.
        List<ViewPositionData> viewModels = model.getViewModels();
        if (viewModels == null) {
            return;
        }
        for (ViewPositionData data : viewModels) {
            // Position and size come from CustomAlbumUtil for every entry, including entries of an
            // unknown type that are then skipped.
            RelativeLayout.LayoutParams params = CustomAlbumUtil.getInstance()
                    .createLayoutParams(data, scale);
            View view = null;
            // Type 1 is a caption row whose inflated root must be a LinearLayout; the callback
            // fills in its text.
            if (data.type == 1) {
                view = inflater.inflate(R.layout.layout_album_view_txt, null);
                TextView dataText = (TextView) view.findViewById(R.id.txt_birth);

                dataText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        CustomAlbumUtil.MARGIN_SMALL * scale);
                dataText.setCompoundDrawablePadding((int) (4 * scale));
                // An icon is drawn left of the text only for a positive resource id. It is bounded
                // as a square of the entry's scaled height, so height 40 at scale 0.5 gives 20 by
                // 20px.
                if (data.imageResId > 0) {
                    Drawable drawable = getContext().getResources().getDrawable(
                            data.imageResId);
                    drawable.setBounds(0, 0, (int) (data.height * scale),
                            (int) (data.height * scale));
                    dataText.setCompoundDrawables(drawable, null, null, null);
                }
                LinearLayout linearLayout = (LinearLayout) view;
                linearLayout.setGravity(data.gravity);
                if (callBack != null) {
                    callBack.onTextDataBound(dataText, data);
                }
            } else if (data.type == 2) {
                view = new EditPhotoView(getContext());
                view.setBackgroundColor(getContext().getResources().getColor(R.color.black_h));
                if (callBack != null) {
                    callBack.onEditPhotoBound((EditPhotoView) view, data);
                }
            } else if (data.type == 3) {
                // Type 3 is free text. The callback gets the position passed to showModel, not the
                // entry's index, so every type 3 text on a page receives the same number.
                view = new TextView(getContext());
                TextView editText = (TextView) view;
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        CustomAlbumUtil.MARGIN_SMALL * scale);
                editText.setGravity(data.gravity);

                if (callBack != null) {
                    callBack.onTextBound((TextView) view, position);
                }
            } else if (data.type == 4) {
                // Type 4 is a fixed decoration image taken directly from imageResId.
                view = new ImageView(getContext());
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(data.imageResId);
            }
            // Entries of other types leave view null and add nothing. Params are applied after the
            // callback runs, so callbacks see each view before it has its final size.
            if (view != null) {
                view.setLayoutParams(params);
                addView(view);
            }
        }
    }

    /**
     * Lets the caller fill in content as each child is built; every call happens before that child
     * is added.
     */
    public interface ThumbCallBack {
        public void onTextDataBound(TextView dataText, ViewPositionData data);

        public void onTextBound(TextView view, int index);

        public void onEditPhotoBound(EditPhotoView editPhotoView,
                                     ViewPositionData data);
    }
}
