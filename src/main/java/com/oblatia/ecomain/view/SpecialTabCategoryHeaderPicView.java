package com.oblatia.ecomain.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.ecobase.model.HeadPicModel;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.UrlUtil;

import java.util.List;

/**
 * Fills the header of a special (or of the flash sale) with its pictures: one row per list, the
 * pictures of a row side by side in equal widths, the row as high as the size in the first
 * picture's url asks. Each picture carries a {@link ViewClickTagModel} under
 * {@link #CLICK_TAG_KEY} for the click listener.
 */
public class SpecialTabCategoryHeaderPicView {

    /** The key of the tag (a ViewClickTagModel) of each picture. */
    public static final int CLICK_TAG_KEY = R.id.eco_header_pic_click_tag;

    /** What a click on a header picture needs to know. */
    public static class ViewClickTagModel {
        /** Where the picture leads. */
        public String redirectUrl;
        /** The id of the picture. */
        public long picId;
        /** "rcc": row and column, e.g. "013" for the first row's third picture (10 a row). */
        public String picPosition;
        /** 1-based place of the picture among all of them (row * 10 + column). */
        public int position;
    }

    private SpecialTabCategoryHeaderPicView() {
    }

    /**
     * Adds the rows of pictures to container (which is cleared first is up to the caller).
     */
    public static void addHeaderPics(Context context, List<List<HeadPicModel>> rows, LinearLayout container,
                                     View.OnClickListener clickListener) {
        if (context == null || rows == null || container == null) {
            return;
        }
        container.setOrientation(LinearLayout.VERTICAL);
        int screenWidth = DeviceUtils.getScreenWidth(context);
        for (int i = 0; i < rows.size(); i++) {
            List<HeadPicModel> row = rows.get(i);
            if (row == null || row.isEmpty()) {
                continue;
            }
            int columnWidth = screenWidth / row.size();
            int height = columnWidth / 2;
            HeadPicModel first = row.get(0);
            int[] size = first != null ? UrlUtil.getImageWidthHeight(first.picture) : null;
            if (size != null && size.length == 2 && size[0] > 0) {
                height = columnWidth * size[1] / size[0];
            }
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < row.size(); j++) {
                HeadPicModel pic = row.get(j);
                LoaderImageView imageView = new LoaderImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                rowLayout.addView(imageView, new LinearLayout.LayoutParams(0, height, 1f));
                if (pic == null) {
                    continue;
                }
                ImageLoadParams params = new ImageLoadParams();
                ImageLoader.getInstance().displayImage(context, imageView, pic.picture, params, null);
                ViewClickTagModel tag = new ViewClickTagModel();
                tag.redirectUrl = pic.redirect_url;
                tag.picId = pic.id;
                tag.position = j + 1 + i * 10;
                String p = String.valueOf(tag.position);
                while (p.length() < 3) {
                    p = "0" + p;
                }
                tag.picPosition = p;
                imageView.setTag(CLICK_TAG_KEY, tag);
                if (clickListener != null && !TextUtils.isEmpty(pic.redirect_url)) {
                    imageView.setOnClickListener(clickListener);
                }
            }
            container.addView(rowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }
}
