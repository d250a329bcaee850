/*
 * Binds a grid of mall products, each cell showing a square image, a title, a price and at most
 * one of three badges chosen by the product's type. Every cell uses the same image size, computed
 * once in the constructor as half the screen width minus dip2px(10), which also serves as the load
 * size. Products whose id is not positive keep their cell space but are made invisible.
 * formatPrice renders whole prices with no decimals and others with two, and the result goes
 * through EcoUtil.subZeroAndDot before it is shown.
 */
package com.quavolix.ecoucoin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.UCoinProductModel;
import com.oblatia.ecobase.adapter.EcoBaseAdapter;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UCoinProductAdapter extends EcoBaseAdapter {

    /**
     * The constructor replaces this list with its argument. That argument must not be null,
     * because getCount calls size() without a guard.
     */
    private List<UCoinProductModel> products = new ArrayList<>();
    private Context context;
    private int itemSpacing;
    private int imageSize;


    /**
     * description	集币商城商品适配器
     *
     * @param products
     * @param context
     */
    public UCoinProductAdapter(List<UCoinProductModel> products, Context context) {
        this.products = products;
        this.context = context;
        itemSpacing = this.context.getResources().getDimensionPixelSize(R.dimen.space_xs); //间隔
        // Example: a 1080px screen where dip2px returns 30 for 10 gives an image size of 540 - 30
        // = 510.
        imageSize = DeviceUtils.getScreenWidth(this.context.getApplicationContext()) / 2 - DeviceUtils.dip2px(this.context.getApplicationContext(), 10.0F); //图片尺寸
    }

    /**
     * 加载图片
     *
     * @param context
     * @param photoLvIv
     * @param uri
     * @param imgWith
     * @param imgHeight
     */
    private void loadImage(Context context, LoaderImageView photoLvIv, String uri, int imgWith, int imgHeight) {
        // A non-empty uri loads with placeholder, background and failure drawables at the given
        // size. The image is always loaded from the application context.
        if (!StringUtils.isEmpty(uri)) {
            ImageLoadParams params = new ImageLoadParams();
            params.placeholderRes = R.drawable.apk_quavolix_two;
            params.backgroundColorRes = R.color.black_b;
            params.failureRes = R.drawable.apk_remind_noimage;
            params.height = imgHeight;
            params.width = imgWith;
            ImageLoader.getInstance().displayImage(context.getApplicationContext(), photoLvIv, uri, params, null);
        } else {
            photoLvIv.setImageDrawable(null);
        }
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Each new cell gets its holder bound once and stored as the tag. Later calls only
            // cast the tag back.
            convertView = View.inflate(context, R.layout.my_ucoin_mall_grid_item, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UCoinProductModel model = products.get(position);
        //不区分左右列统一设置item图片尺寸
        holder.image.getLayoutParams().width = imageSize;
        holder.image.getLayoutParams().height = imageSize;
        // An empty URL skips loading and clears the image, so a recycled row drops the previous product's image.
        loadImage(context.getApplicationContext(), holder.image, model.images, imageSize, imageSize);
        // The image is loaded before this check, even for rows that are then made invisible.
        // INVISIBLE, unlike GONE, keeps the cell's space so the grid stays aligned.
        if (model.id > 0) {
            holder.container.setVisibility(View.VISIBLE);

            // Each badge is compared to type ignoring case, so "SOLD_OUT" also matches. Since type
            // holds a single value, at most one badge shows. The else branches reset badges left
            // over on a recycled cell.
            if ("trial".equalsIgnoreCase(model.type)) {
                holder.trialBadge.setVisibility(View.VISIBLE);
            } else {
                holder.trialBadge.setVisibility(View.GONE);
            }
            if ("new".equalsIgnoreCase(model.type)) {
                holder.newBadge.setVisibility(View.VISIBLE);
            } else {
                holder.newBadge.setVisibility(View.GONE);
            }
            if ("sold_out".equalsIgnoreCase(model.type)) {
                holder.soldOutBadge.setVisibility(View.VISIBLE);
            } else {
                holder.soldOutBadge.setVisibility(View.GONE);
            }

            // Ads hide the price and allow a two-line title. Other items go back to a single line,
            // which undoes an ad's setting on a recycled cell.
            if (model.isAD) {
                holder.priceView.setVisibility(View.GONE);
                holder.titleView.setSingleLine(false);
                holder.titleView.setLines(2);
            } else {
                holder.priceView.setVisibility(View.VISIBLE);
                holder.titleView.setSingleLine(true);
            }

            holder.titleView.setText(model.name); //标题

            //显示的价格 精确到最小精度
            holder.priceView.setText(new StringBuilder()
                    .append(EcoUtil.subZeroAndDot(formatPrice(model.price + ""))));
        } else {
            holder.container.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }


    /**
     * @param price 默认价格
     * @return
     * @description 格式化价格：当价格为浮点类型但小数位位0时，使用Long来装换，
     * 根据不同价格进行处理，否则显示为常规
     */
    public static String formatPrice(String price) {
        try {
            if (StringUtils.isEmpty(price)) {
                price = "0";
            } else {
                double priceNum = Double.valueOf(price);
                if (priceNum % 1 == 0) {
                    //浮点类型但小数位位0时，使用长整形，以去掉小数点后两位
                    long newPrice = (long) priceNum;
                    price = newPrice + "";
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足
                    price = decimalFormat.format(priceNum);//format 返回的是字符串
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return price;
    }

    class ViewHolder {
        public RelativeLayout container;
        public ImageView newBadge;
        public ImageView trialBadge;
        public ImageView soldOutBadge;
        public LoaderImageView image;
        public TextView titleView;
        public TextView priceView;
        public View leftSpace;
        public View rightSpace;
        public LinearLayout bottomLayout;

        private void bindViews(View convertView) {
            container = (RelativeLayout) convertView.findViewById(R.id.llContainer);
            newBadge = (ImageView) convertView.findViewById(R.id.new_good);
            trialBadge = (ImageView) convertView.findViewById(R.id.trial);
            soldOutBadge = (ImageView) convertView.findViewById(R.id.sold_out);
            image = (LoaderImageView) convertView.findViewById(R.id.iv_image);
            titleView = (TextView) convertView.findViewById(R.id.title);
            priceView = (TextView) convertView.findViewById(R.id.price);
            leftSpace = convertView.findViewById(R.id.viewLeftSpace);
            rightSpace = convertView.findViewById(R.id.viewRightSpace);
            bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_adapter_bottom);
        }
    }

}
