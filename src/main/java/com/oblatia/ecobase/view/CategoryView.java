/*
 * GridView that lays out sale categories in a grid and fills it through its own ArrayAdapter-based
 * adapter. setCategories checks the list, picks a column count and may trim the list. It then puts
 * the items into the adapter, which getCategoryAdapter creates on first use. The adapter keeps a
 * ViewHolder in each item view's tag so recycled views skip the lookups. Each item shows a title
 * and a picture, and the image loads again only when its URL changes.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oblatia.app.common.util.ImageUtils;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 品类的Category View
 *
 */

public class CategoryView extends GridView {
    /**
     * When set, it decides the column count and the list is never trimmed.
     */
    private NumColumnListener columnListener;

    public interface NumColumnListener {
        /**
         * 根据品类数量返回列数，小于1时按1列处理
         */
        int computeColumnCount(int categoryCount);
    }


    public CategoryView(Context context) {
        super(context);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST bound this large lets the grid measure the full height of all rows instead of
        // the parent's limit; the shift keeps the value inside the size bits of a MeasureSpec.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCategories(List<SaleCategoryDO> categories) {
        if (categories == null) throw new NullPointerException("categories may not be null");
        // Lists of three or fewer items are rejected with an exception.
        if (categories.size() < 4) throw new RuntimeException("categories size must be greater than 3 ");
        applyColumns(categories);
    }

    /**
     * Without a listener this removes items from the caller's list in place: 4 items give 4
     * columns, 8 or 9 are cut to 8 in 4 columns, 5 to 7 are cut to 5, and 10 or more are cut to
     * 10, both in 5 columns. For example, 7 items become 5 in 5 columns, and 12 become 10.
     */
    private void applyColumns(List<SaleCategoryDO> categories) {
        int numColumn = 1;
        if (columnListener != null) {
            int count = columnListener.computeColumnCount(categories.size());
            // A listener result below 1, e.g. 0, becomes one column.
            numColumn = count < 1 ? 1 : count;
        } else {
            if (categories.size() == 4 || categories.size() == 8 || categories.size() == 9) {
                while (categories.size() > 8) {
                    categories.remove(categories.size() - 1);
                }
                numColumn = 4;
            } else {
                if (categories.size() < 8) {
                    while (categories.size() > 5) {
                        categories.remove(categories.size() - 1);
                    }
                } else {
                    while (categories.size() > 10) {
                        categories.remove(categories.size() - 1);
                    }
                }
                numColumn = 5;
            }
        }
        setNumColumns(numColumn);
        setCategoryDate(categories);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Other adapter types are ignored silently, so getAdapter only ever returns this class's
        // BaseAdapter and the cast in getCategoryAdapter holds.
        if (adapter instanceof BaseAdapter)
            super.setAdapter(adapter);
    }

    public BaseAdapter getCategoryAdapter() {
        BaseAdapter adapter = null;
        if (getAdapter() != null)
            adapter = (BaseAdapter) getAdapter();
        else {
            adapter = new CategoryAdapter(getContext());
            setAdapter(adapter);
        }
        return adapter;
    }

    /**
     * Clearing first replaces the earlier categories instead of adding to them.
     */
    private void setCategoryDate(List<SaleCategoryDO> categories) {
        BaseAdapter adapter = getCategoryAdapter();
        adapter.clear();
        adapter.addAll(categories);
    }


    public abstract class BaseAdapter<Do extends Serializable, VH extends ViewHolder> extends ArrayAdapter<Do> {

        public BaseAdapter(@NonNull Context context) {
            super(context, 0);
        }

        public BaseAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled view carries its holder in the item_tag tag; lastPosition keeps the
            // position it showed before.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag(R.id.item_tag);
                viewHolder.lastPosition = viewHolder.position;
                viewHolder.position = position;
            } else {
                viewHolder = createViewHolder(parent, getHolderType(position));
                viewHolder.getItemView().setTag(R.id.item_tag, viewHolder);
            }
            bindViewHolder((VH) viewHolder, position);
            return viewHolder.getItemView();
        }

        public abstract int getHolderType(int position);

        public abstract VH createViewHolder(ViewGroup viewGroup, int viewType);

        public abstract void bindViewHolder(VH viewHolder, int position);
    }

    public abstract class ViewHolder {
        private View itemView;
        public int lastPosition = -1;
        public int position = -1;
        private int viewType;

        /**
         * initViews runs inside this constructor, before subclass field initialisers, so
         * subclasses should only assign view fields there.
         */
        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
            initViews(itemView);
        }

        protected abstract void initViews(View itemView);

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public View getItemView() {
            return itemView;
        }

        public void setItemView(View itemView) {
            this.itemView = itemView;
        }
    }

    public class CategoryViewHolder extends ViewHolder {
        public LoaderImageView picture;
        public TextView title;

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View itemView) {
            title = (TextView) itemView.findViewById(R.id.title);
            picture = (LoaderImageView) itemView.findViewById(R.id.pic);
        }
    }

    public class CategoryAdapter extends BaseAdapter {
        public CategoryAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getHolderType(int position) {
            return 0;
        }

        @Override
        public ViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
            return createCategoryViewHolder(viewGroup, viewType);
        }

        @Override
        public void bindViewHolder(ViewHolder viewHolder, int position) {
            bindCategoryView((CategoryViewHolder) viewHolder, position);
        }


        public CategoryViewHolder createCategoryViewHolder(ViewGroup itemGroup, int viewType) {
            // Inflates without a parent, so the item layout's own root layout params are not
            // applied by the grid.
            View root = ViewUtil.getLayoutInflater(getContext()).inflate(R.layout.today_category_item, null, false);
            CategoryViewHolder viewHolder = new CategoryViewHolder(root);
            return viewHolder;
        }

        public void bindCategoryView(CategoryViewHolder holder, int position) {
            holder.title.setText(((SaleCategoryDO) getItem(position)).name);
            String url = ((SaleCategoryDO) getItem(position)).picture_url;
            // Falls back to the picture field when picture_url is empty.
            if (StringUtils.isEmpty(url))
                url = ((SaleCategoryDO) getItem(position)).picture;
            holder.getItemView().setTag(position);

            Object tag = holder.picture.getTag(R.id.image_gif_tag);
            // The URL stored in image_gif_tag prevents reloading the same image when a recycled
            // view is bound again to the same item.
            if (tag == null || !(tag instanceof String) || !tag.equals(url)) {
                holder.picture.setTag(R.id.image_gif_tag, url);//当前图片url标记
                ImageLoadParams params = new ImageLoadParams();
                params.placeholderResId = R.color.bg_transparent;
                params.failureResId = 0;
                params.retryResId = 0;
                params.backgroundResId = 0;
                params.withAnimation = false;
                // Both width and height use the same list-icon size, so the image is requested
                // square.
                int iconWidth = ImageUtils.getListIconHeight50(this.getContext());
                params.width = iconWidth;
                int iconHeight = ImageUtils.getListIconHeight50(this.getContext());
                params.height = iconHeight;
                if (GifUtil.isGif(((SaleCategoryDO) getItem(position)).picture_url)) {
                    params.isGif = true;
                }
                ImageLoader.getInstance().displayImage(getContext(), holder.picture, url, params, null);
            }
        }
    }


    public NumColumnListener getNumColumnListener() {
        return columnListener;
    }

    public void setnNumColumnListener(NumColumnListener listener) {
        this.columnListener = listener;
    }
}
