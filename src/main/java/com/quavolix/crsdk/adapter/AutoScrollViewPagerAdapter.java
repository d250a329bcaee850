/*
 * Feeds a ViewPager with ad images, inflating a fresh ad_gallery_item view for every page and
 * optionally looping the carousel. When looping is on and there are at least two items, getCount
 * reports Integer.MAX_VALUE and getRealPosition folds every pager position back onto the list.
 * Each page draws the first image of its CRModel and places the promotion label in a corner chosen
 * by tips_position. Taps are reported with the list index, not the pager position.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnItemClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class AutoScrollViewPagerAdapter extends PagerAdapter {
    /**
     * 数据原始来源
     */
    private List<CRDataModel> mData;
    private Context mContext;
    /**
     * 是否需要循环播放
     */
    private boolean isRecycle = true;
    private OnItemClickListener mOnItemClickListener;
    public AutoScrollViewPagerAdapter(Context mContext, List<CRDataModel> mData) {
        super();
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * isRecycle is only read in getCount, so changing it changes the page count the pager sees.
     * PagerAdapter expects notifyDataSetChanged after such a change.
     */
    public void setIsRecycle(boolean isRecycle) {
        this.isRecycle = isRecycle;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mData != null) {
            // Looping over a single item reports 1, so one ad cannot be swiped; with two or more
            // items the count is effectively endless.
            if (isRecycle) {
                if (mData.isEmpty()) {
                    count = 0;
                } else if (mData.size() == 1) {
                    count = 1;
                } else {
                    count = Integer.MAX_VALUE;
                }
            } else {
                count = mData.size();
            }
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are never reused: every call inflates a new view, and that view is the key that
        // isViewFromObject matches and destroyItem removes.
        View view = getView(position);
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public View getView(final int position) {
        final int realPostion = getRealPosition(position);
        View convertView = null;
        // getItemViewType always returns 0, so the image branch below runs for every page.
        int type = getItemViewType(realPostion);
        // realPostion is already smaller than the list size, so the second modulo inside getItem
        // leaves it unchanged.
        CRModel crModel = ((CRDataModel) getItem(realPostion)).getCRModel();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_gallery_item, null, false);
        if (type == 0) {
            LoaderImageView holder = (LoaderImageView) convertView.findViewById(R.id.image);
            TextView tvTuiGuang = (TextView) convertView.findViewById(R.id.tv_tuiguang);
            LinearLayout ll_image_tuiguang = (LinearLayout) convertView.findViewById(R.id.ll_image_tuiguang);
            //左上角：1 右上角：2 左下角：3 右下角：4
            RelativeLayout.LayoutParams p= (RelativeLayout.LayoutParams) ll_image_tuiguang.getLayoutParams();

            // Each corner sets its two edges with -1 (RelativeLayout.TRUE) and clears the opposite
            // two with 0, so only the chosen corner's rules remain. Any other tips_position hides
            // the label but keeps the layout file's placement.
            if(crModel.tips_position == 1){
                p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
                p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
                p.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
                p.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
                tvTuiGuang.setVisibility(View.VISIBLE);
            }else if(crModel.tips_position == 2){
                p.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
                p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
                p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
                p.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);

                tvTuiGuang.setVisibility(View.VISIBLE);
            }else if(crModel.tips_position == 3){
                p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
                p.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
                p.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
                p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
                tvTuiGuang.setVisibility(View.VISIBLE);
            }else if(crModel.tips_position == 4){
                p.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
                p.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
                p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
                p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
                tvTuiGuang.setVisibility(View.VISIBLE);
            }else {
                tvTuiGuang.setVisibility(View.GONE);
            }
            ll_image_tuiguang.setLayoutParams(p);

            // Only the first URL is shown, and images must hold at least one entry or get(0)
            // throws.
            String url = crModel.images.get(0);
            ImageLoadParams params = new ImageLoadParams();
            params.animatedGif = true;
            params.backgroundDrawable = R.color.dynamic_image_bg;
            params.imageScaleType = ImageView.ScaleType.FIT_XY;
            // The size read from the URL fixes the aspect ratio: imageHeight is 290dp in pixels
            // and imageWidth scales by the image's width over its height. For example, if 290dp is
            // 580px, a 600x400 image gives imageWidth 580 * 600 / 400 = 870 and imageHeight 580,
            // with integer division dropping any fraction. When no size can be read, the params
            // keep their defaults.
            ImageSize size = UrlUtil.getImageWHByUrl(url);
            int screeWidth = DeviceUtils.dip2px(mContext, 290);
            if (size != null) {
                int height = screeWidth * size.getWidth() / size.getHeight();
                params.imageWidth = height;
                params.imageHeight = screeWidth;
            }
            ImageLoader.getInstance().displayImage(mContext,
                    holder,
                    url,
                    params,
                    null);
        }

        // The listener receives realPostion, the index into mData, so callers never see the huge
        // looping position.
        if (mOnItemClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(realPostion);
                }
            });
        }

        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    /**
     * 获取数据源长度
     *
     * @return
     */
    public int getRealCount() {
        return mData.size();
    }

    /**
     * 由于已经在getCount()将总数增到了总数，所以在根据position取真实position本次封装中也增加此方法，使用该方法返回的位置获取到数据再传到getView()；
     *
     * @param position
     * @return
     */
    public int getRealPosition(int position) {
        int count = getRealCount();
        // For example, with 3 items, pager position 7 maps to 7 % 3 = 1. An empty list maps every
        // position to 0.
        return count == 0 ? 0 : position % count;
    }

    public Object getItem(int position) {
        Object o;
        try {
            // Any failure while fetching, such as an index outside the list, returns a blank
            // CRModel instead of throwing.
            o = mData.get(getRealPosition(position));
        } catch (Exception e) {
            o = new CRModel();
        }
        return o;
    }

}
