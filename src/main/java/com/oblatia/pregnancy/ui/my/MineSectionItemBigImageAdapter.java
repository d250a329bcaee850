/*
 * Inner adapter for big-image sections. Each cell shows one full-width banner in a fixed 640:200
 * proportion with an optional "new" badge, and ad items rotate through their image list by refresh
 * version.
 */
package com.oblatia.pregnancy.ui.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.MineSectionItemDO;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class MineSectionItemBigImageAdapter extends AbstractMineSectionItemBaseAdapter<MineSectionItemBigImageAdapter.Holder> {


    class Holder extends AbstractMineSectionItemBaseAdapter.ViewHolder {
        public final LoaderImageView image;
        public final ImageView newBadge;

        private Holder(View item) {
            super(item);
            this.image = (LoaderImageView) item.findViewById(R.id.lvBigImageView);
            this.newBadge = (ImageView) item.findViewById(R.id.ivNewView);
        }
    }

    public MineSectionItemBigImageAdapter(Context context, List<MineSectionItemDO> items) {
        super(context, items);
    }

    public void configureSize() {
        this.imageParams.width = DeviceUtils.getScreenWidth(this.context);
        // Height keeps the 640:200 proportion of the full screen width using integer division; on
        // a 1080px screen, 1080 × 200 / 640 = 337.5, stored as 337.
        this.imageParams.height = (this.imageParams.width * 200) / 640;
    }

    public Holder createViewHolder() {
        View item = ViewFactory.from(this.context).getLayoutInflater().inflate(R.layout.mine_section_item_big_image, null);
        return new Holder(item);
    }

    public void bindItem(Holder holder, int position, MineSectionItemDO sectionItem, int sectionIndex) {
        // The computed size is written to the view's layout params on every bind so recycled views
        // match the banner size.
        ViewGroup.LayoutParams lps = holder.image.getLayoutParams();
        lps.height = this.imageParams.height;
        lps.width = this.imageParams.width;
        holder.image.setLayoutParams(lps);
        // Only items with is_ad equal to 2 and at least one image use the image list; every other
        // item loads its single icon URL.
        if (sectionItem.getIs_ad() != 2 || sectionItem.getImages() == null || sectionItem.getImages().length <= 0) {
            ImageLoader.getInstance().displayImage(this.context, holder.image, sectionItem.getIcon(), this.imageParams, null);
        } else {
            // sectionIndex here is MineSectionAdapter's refresh version, so each reset advances
            // the image; with 3 images and version 4, 4 % 3 = 1 picks the second image.
            ImageLoader.getInstance().displayImage(this.context, holder.image, sectionItem.getImages()[sectionIndex % sectionItem.getImages().length], this.imageParams, null);
        }
        if (sectionItem.getIs_new()) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }
    }
}
