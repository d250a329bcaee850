/*
 * Fills a list of home-page rows, each drawn in one of three card layouts chosen by the row's
 * style: 1 is a single full-width banner, 2 is two cards side by side, and 3 is a left card beside
 * two stacked right cards. getView reuses one ViewHolder per row view and hides all three
 * sections. It then calls the bind method for the row's style, which shows its section only when
 * the row holds exactly the matching number of data items. Image views are sized from the screen
 * width and from the dimensions UrlUtil reads out of the image URL, and that size is also passed
 * to ImageLoader as the load size. Every card's click goes to handleDataClick, which navigates by
 * the item's type and logs an analytics event by its act_type.
 */
package com.quavolix.ecoucoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.controller.UCoinConfigController;
import com.quavolix.ecoucoin.model.UCoinLayoutModel;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.adapter.EcoBaseAdapter;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 描述：用集币首页适配器 <br>
 */
public class UCoinLayoutAdapter extends EcoBaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount reports 0 rows.
     */
    private List<UCoinLayoutModel> models;
    /**
     * Title colors for style-1 banners, taken in turn by getBannerColor so that consecutive
     * banners cycle green, orange, blue.
     */
    private int[] bannerColors = {
            R.color.use_ucoin_banner_green,
            R.color.use_ucoin_banner_orange,
            R.color.use_ucoin_banner_blue};

    public UCoinLayoutAdapter(Context context, List<UCoinLayoutModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the XML root are not applied to the
            // inflated view.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_use_ucoin_home_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UCoinLayoutModel model = models.get(position);

        // A recycled view may still show the section of the style it last displayed, so all three
        // sections are hidden first. A style other than 1, 2 or 3 leaves all of them hidden.
        hideAllStyles(holder);
        switch (model.style) {
            case 1:
                bindFirstStyle(holder, model, position);
                break;
            case 2:
                bindSecondStyle(holder, model);
                break;
            case 3:
                bindThirdStyle(holder, model);
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * 设置图片的宽高<br>
     *
     * @param params
     * @param url
     * @param style
     */
    public void applyImageSize(ViewGroup.LayoutParams params, String url, int style) {
        // When UrlUtil gives no two-element size, the branches below set only the width and leave
        // whatever height the params already had.
        int[] size = UrlUtil.getImageSize(url);
        switch (style) {
            case 1:
                // Worked example: a 1080px screen and a 750x300 image give a height of 1080 * 300
                // / 750 = 432. The integer division truncates any remainder.
                params.width = DeviceUtils.getScreenWidth(context); // 宽度等于屏幕宽度
                if (size != null && size.length == 2) {
                    // 高度=原图高度/原图宽度 * 屏幕宽度
                    params.height = params.width * size[1] / size[0];
                }
                break;
            case 2:
            case 3:
                // Half the screen width. With a 1080px screen and a 750x300 image this gives width
                // 540 and height 540 * 300 / 750 = 216.
                params.width = DeviceUtils.getScreenWidth(context) / 2;
                if (size != null && size.length == 2) {
                    // 高度=原图高度/原图宽度 * 屏幕宽度 / 2
                    params.height = params.width * size[1] / size[0];
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the banner only when the row has exactly one data item, and hides it otherwise. The
     * layout params are changed in place on the image view's own params object, and the same width
     * and height become the load size.
     */
    private void bindFirstStyle(ViewHolder holder, UCoinLayoutModel model, int position) {
        if (model != null && model.data != null && model.data.size() == 1) {
            holder.firstStyleLayout.setVisibility(View.VISIBLE);
            final UCoinLayoutModel.DataModel dataModel = model.data.get(0);
            holder.firstTitle.setText(dataModel.title);
            // Depends on the row at position being style 1, which getView guarantees before
            // calling here, so the count in getBannerColor is at least 1.
            int bg = getBannerColor(position);
            holder.firstTitle.setTextColor(context.getResources().getColor(bg));
            holder.firstContent.setText(dataModel.subtitle);
            ViewGroup.LayoutParams mLayoutParams = holder.firstImage.getLayoutParams();
            applyImageSize(mLayoutParams, dataModel.images, 1);
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.width = mLayoutParams.width;
            imageLoadParams.height = mLayoutParams.height;
            ImageLoader.getInstance().displayImage(context, holder.firstImage, dataModel.images, imageLoadParams, null);
            // A new listener replaces the old one on every bind, so a recycled view always opens
            // the item it currently shows.
            holder.firstStyleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleDataClick(dataModel);
                }
            });
        } else {
            holder.firstStyleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据下标获取颜色<br>
     *
     * @param position
     * @return
     */
    private int getBannerColor(int position) {
        // Counts the style-1 rows from 0 through position, inclusive, so the banner's rank among
        // banners picks the color. Example: styles [1, 2, 1, 3, 1] at position 4 give count 3,
        // index (3 - 1) % 3 = 2, which is blue. The scan walks every earlier row on each bind.
        int count = 0;
        for (int i = 0; i <= position; i++) {
            if (models.get(i).style == 1) {
                count++;
            }
        }
        return bannerColors[(count - 1) % 3];
    }

    /**
     * Requires exactly two data items. Only the left image's layout params are resized. The right
     * image's view size is left as set elsewhere.
     */
    private void bindSecondStyle(ViewHolder holder, UCoinLayoutModel model) {
        if (model != null && model.data != null && model.data.size() == 2) {
            holder.secondStyleLayout.setVisibility(View.VISIBLE);
            final UCoinLayoutModel.DataModel dataModel1 = model.data.get(0);
            ViewGroup.LayoutParams mLayoutParams = holder.secondLeftImage.getLayoutParams();
            applyImageSize(mLayoutParams, dataModel1.images, 2);
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.width = mLayoutParams.width;
            imageLoadParams.height = mLayoutParams.height;
            ImageLoader.getInstance().displayImage(context, holder.secondLeftImage, dataModel1.images, imageLoadParams, null);
            holder.secondLeftTitle.setText(dataModel1.title);
            holder.secondLeftContent.setText(dataModel1.subtitle);
            holder.secondLeftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleDataClick(dataModel1);
                }
            });
            final UCoinLayoutModel.DataModel dataModel2 = model.data.get(1);
            // Reuses the left image's load params, so the right image is requested at the same
            // width and height.
            ImageLoader.getInstance().displayImage(context, holder.secondRightImage, dataModel2.images, imageLoadParams, null);
            holder.secondRightTitle.setText(dataModel2.title);
            holder.secondRightContent.setText(dataModel2.subtitle);
            holder.secondRightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleDataClick(dataModel2);
                }
            });
        } else {
            holder.secondStyleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires exactly three data items. Only the left image view is resized, to half the screen
     * width and a height in the image's proportion.
     */
    private void bindThirdStyle(ViewHolder holder, UCoinLayoutModel model) {
        if (model != null && model.data != null && model.data.size() == 3) {
            holder.thirdStyleLayout.setVisibility(View.VISIBLE);
            final UCoinLayoutModel.DataModel data1 = model.data.get(0);
            ViewGroup.LayoutParams mLayoutParams = holder.thirdLeftImage.getLayoutParams();
            applyImageSize(mLayoutParams, data1.images, 3);
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.width = mLayoutParams.width;
            imageLoadParams.height = mLayoutParams.height;
            ImageLoader.getInstance().displayImage(context, holder.thirdLeftImage, data1.images, imageLoadParams, null);
            holder.thirdLeftTitle.setText(data1.title);
            holder.thirdLeftContent.setText(data1.subtitle);
            holder.thirdLeftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleDataClick(data1);
                }
            });
            // Halving the shared params gives the two right images half the left decode height.
            // For example, a left height of 400 becomes 200. Their view sizes are not changed
            // here.
            final UCoinLayoutModel.DataModel data2 = model.data.get(1);
            // 右侧上下两张图各占左图一半高度
            imageLoadParams.height /= 2;
            ImageLoader.getInstance().displayImage(context, holder.thirdTopRightImage, data2.images, imageLoadParams, null);
            holder.thirdTopRightTitle.setText(data2.title);
            holder.thirdTopRightContent.setText(data2.subtitle);
            holder.thirdTopRightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleDataClick(data2);
                }
            });
            final UCoinLayoutModel.DataModel data3 = model.data.get(2);
            ImageLoader.getInstance().displayImage(context, holder.thirdBottomRightImage, data3.images, imageLoadParams, null);
            holder.thirdBottomRightTitle.setText(data3.title);
            holder.thirdBottomRightContent.setText(data3.subtitle);
            holder.thirdBottomRightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleDataClick(data3);
                }
            });
        } else {
            holder.thirdStyleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called from getView before any bind method, so only the section that a bind method turns on
     * stays visible.
     */
    private void hideAllStyles(ViewHolder holder) {
        holder.firstStyleLayout.setVisibility(View.GONE);
        holder.secondStyleLayout.setVisibility(View.GONE);
        holder.thirdStyleLayout.setVisibility(View.GONE);
    }

    /**
     * 处理页面跳转<br>
     *
     * @param dataModel
     */
    public void handleDataClick(UCoinLayoutModel.DataModel dataModel) {
        // Two independent switches run in order: the first picks navigation by type, and the
        // second logs an extra event by act_type. Both can act on one click.
        switch (dataModel.type) {
            case 1:
                MobclickAgent.onEvent(context.getApplicationContext(), "ybzc-nq");
                // Type 1 logs its event and then opens the item's url in EcoWebViewActivity, built
                // with an empty title and withUseWebTitle(true).
                EcoWebViewActivity.enterActivity(context, WebViewParams.newBuilder()
                        .withUrl(dataModel.url)
                        .withTitle("")
                        .withUseWebTitle(true)
                        .withIgnoreNight(false)
                        .withRefresh(false)
                        .build());
                break;
            case 2:
                MobclickAgent.onEvent(context.getApplicationContext(), "ybzc-wl");
                // Type 2 logs a different event and hands the url to enterActivityOutside.
                EcoWebViewActivity.enterActivityOutside(context, dataModel.url);
                break;
            case 4:
                // Type 4 goes to the skin home through the UCoinConfigController singleton,
                // without logging an event here.
                UCoinConfigController.getInstance().jumpToSkinHome(context);
                break;
            // Any other type, including 3, does not navigate.
            default:
                break;
        }

        // act_type values 1 to 4 each log exactly one event. Any other value logs nothing.
        switch (dataModel.act_type) {
            case 1:
                MobclickAgent.onEvent(context.getApplicationContext(), "wdyb-0ycj");
                break;
            case 2:
                MobclickAgent.onEvent(context.getApplicationContext(), "wdyb-tz");
                break;
            case 3:
                MobclickAgent.onEvent(context.getApplicationContext(), "wdyb-zp");
                break;
            case 4:
                MobclickAgent.onEvent(context.getApplicationContext(), "wdyb-gg");
                break;
            default:
                break;
        }
    }

    /**
     * The views are looked up once, when a row view is inflated, and the holder is stored as that
     * view's tag for reuse.
     */
    private class ViewHolder {

        private View spaceView;

        private RelativeLayout firstStyleLayout;
        private TextView firstTitle;
        private TextView firstContent;
        private LoaderImageView firstImage;

        private LinearLayout secondStyleLayout;
        private RelativeLayout secondLeftLayout;
        private RelativeLayout secondRightLayout;
        private LoaderImageView secondLeftImage;
        private LoaderImageView secondRightImage;
        private TextView secondLeftTitle;
        private TextView secondLeftContent;
        private TextView secondRightTitle;
        private TextView secondRightContent;

        private LinearLayout thirdStyleLayout;
        private RelativeLayout thirdLeftLayout;
        private RelativeLayout thirdTopRightLayout;
        private RelativeLayout thirdBottomRightLayout;
        private LoaderImageView thirdLeftImage;
        private LoaderImageView thirdTopRightImage;
        private LoaderImageView thirdBottomRightImage;
        private TextView thirdLeftTitle;
        private TextView thirdLeftContent;
        private TextView thirdTopRightTitle;
        private TextView thirdTopRightContent;
        private TextView thirdBottomRightTitle;
        private TextView thirdBottomRightContent;

        private ViewHolder(View view) {
            spaceView = view.findViewById(R.id.space);

            firstStyleLayout = (RelativeLayout) view.findViewById(R.id.rlFirstStyle);
            firstTitle = (TextView) view.findViewById(R.id.tvFirstTitle);
            firstContent = (TextView) view.findViewById(R.id.tvFirstContent);
            firstImage = (LoaderImageView) view.findViewById(R.id.ivFirst);

            secondStyleLayout = (LinearLayout) view.findViewById(R.id.llSecondStyle);
            secondLeftLayout = (RelativeLayout) view.findViewById(R.id.rlSecondLeft);
            secondRightLayout = (RelativeLayout) view.findViewById(R.id.rlSecondRight);
            secondLeftImage = (LoaderImageView) view.findViewById(R.id.ivSecondLeft);
            secondRightImage = (LoaderImageView) view.findViewById(R.id.ivSecondRight);
            secondLeftTitle = (TextView) view.findViewById(R.id.tvSecondLeftTitle);
            secondLeftContent = (TextView) view.findViewById(R.id.tvSecondLeftContent);
            secondRightTitle = (TextView) view.findViewById(R.id.tvSecondRightTitle);
            secondRightContent = (TextView) view.findViewById(R.id.tvSecondRightContent);

            thirdStyleLayout = (LinearLayout) view.findViewById(R.id.llThirdStyle);
            thirdLeftLayout = (RelativeLayout) view.findViewById(R.id.rlThirdLeft);
            thirdTopRightLayout = (RelativeLayout) view.findViewById(R.id.rlThirdTopRight);
            thirdBottomRightLayout = (RelativeLayout) view.findViewById(R.id.rlThirdBottomRight);
            thirdLeftImage = (LoaderImageView) view.findViewById(R.id.ivThirdLeft);
            thirdTopRightImage = (LoaderImageView) view.findViewById(R.id.ivThirdTopRight);
            thirdBottomRightImage = (LoaderImageView) view.findViewById(R.id.ivThirdBottomRight);
            thirdLeftTitle = (TextView) view.findViewById(R.id.tvThirdLeftTitle);
            thirdLeftContent = (TextView) view.findViewById(R.id.tvThirdLeftContent);
            thirdTopRightTitle = (TextView) view.findViewById(R.id.tvThirdTopRightTitle);
            thirdTopRightContent = (TextView) view.findViewById(R.id.tvThirdTopRightContent);
            thirdBottomRightTitle = (TextView) view.findViewById(R.id.tvThirdBottomRightTitle);
            thirdBottomRightContent = (TextView) view.findViewById(R.id.tvThirdBottomRightContent);

        }
    }

}
