/*
 * Renders the fragment's goods list as rows showing name, quantity with unit, price, a ready icon
 * and a divider. It works directly on the list instance the fragment passes in, so every move or
 * removal here changes the fragment's data too. Tapping the icon toggles is_prep, moves the item
 * and tells the listener. A long press offers a one-entry delete menu, and a tap on the row opens
 * ExpectantPackageDetailActivity. Each change calls notifyDataSetChanged so rows rebind with fresh
 * positions.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExpectantPackageFragmentAdapter extends BaseAdapter {
    List<ExpectantPackageGoodsDO> goods;
    Activity activity;
    ExpectantPackageClickListener clickListener;
    LinearLayoutManager layoutManager;
    /**
     * Pattern ".0" allows zero integer digits, so 0.5 formats as ".5" and 12 as "12.0".
     */
    DecimalFormat priceFormat = new DecimalFormat(".0");

    public interface ExpectantPackageClickListener {
        void onGoodsChecked(ExpectantPackageGoodsDO goods);

        void onGoodsDeleted(ExpectantPackageGoodsDO goods);
    }

    public ExpectantPackageFragmentAdapter(Activity activity, List<ExpectantPackageGoodsDO> expectantPackageGoodsDOs, ExpectantPackageClickListener clickListener, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.goods = expectantPackageGoodsDOs;
        this.clickListener = clickListener;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        // Recycled rows keep their ViewHolder in the tag, so inflation happens only for new rows.
        if (null == contentView) {
            contentView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.expectant_package_item, parent, false);
            contentView.setTag(new ViewHolder(contentView));
        }

        final ViewHolder holder = (ViewHolder) contentView.getTag();
        // The listeners below capture this item and its position at bind time; they stay correct
        // because every move or delete triggers a rebind.
        final ExpectantPackageGoodsDO goods = this.goods.get(position);
        holder.nameView.setText(goods.getName());
        holder.numView.setText(goods.getNum() + goods.getUnit());
        // An unset price of 0 shows a dash placeholder in black; other prices are shown in red.
        if (goods.getPrice() == 0f) {
            holder.priceView.setText("\u00a5 --");
            holder.priceView.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        } else {
            holder.priceView.setText("\u00a5" + formatPrice(goods.getPrice()));
            holder.priceView.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
        }

        holder.stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选中的移到第一个已准备物品之前，取消选中的移到最前面
                boolean checked = true;
                // The target is found before the toggle. For example, an unprepared item at 0 with
                // the first prepared item at 3 gets toIndex 2. After removal the prepared item
                // shifts to 2, so the insert lands just before it.
                int toIndex = findLastPreparedIndex();

                // Any value other than 0 is treated as prepared and toggles to 0.
                goods.setIs_prep(goods.getIs_prep() == 0 ? 1 : 0);
                if (goods.getIs_prep() == 1) {
                    checked = true;
                } else {
                    checked = false;
                }
                setReadyIcon(holder.stateView, checked);

                if (checked) {
                    moveGoods(goods, position, toIndex);
                } else {
                    moveGoods(goods, position, 0);
                }
                // The listener runs after the move, so the fragment counts statistics on the
                // reordered list.
                if (clickListener != null) {
                    clickListener.onGoodsChecked(goods);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog(goods, position);
                // Returning true consumes the long press, so the row's click does not also fire.
                return true;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * package_user_id 和 package_id 都为 0 且无网络时只提示，不进入详情
                 */
                if (goods.getPackage_user_id()== 0 && goods.getPackage_id()== 0 && !NetWorkStatusUtils.isNetworkAvailable(activity)){
                    ToastUtils.showToastById(activity, R.string.not_network);
                }else{
                    // Otherwise both ids, the name and the add time go to the detail screen with
                    // the "my_package" source tag.
                    ExpectantPackageDetailActivity.enterActivity(activity, goods.getPackage_id(), goods.getPackage_user_id(), goods.getName(), goods.getAdd_time(), "my_package");
                }
            }
        });
        // The divider is hidden only under the last row.
        if (position == this.goods.size() - 1) {
            holder.diverView.setVisibility(View.GONE);
        } else {
            holder.diverView.setVisibility(View.VISIBLE);
        }
        // The icon is reset on every bind because recycled rows keep the previous item's icon.
        setReadyIcon(holder.stateView, goods.getIs_prep() == 1 ? true : false);
        return contentView;
    }

    /**
     * Drops a zero fractional part, so "12.0" becomes "12" while "12.5" is kept. If parsing fails,
     * the exception is printed and the untrimmed string is returned.
     */
    private String formatPrice(float price) {
        String result = priceFormat.format(price);
        try {
            String suffix = result.substring(result.indexOf(".") + 1);
            if (!TextUtils.isEmpty(suffix) && (Integer.valueOf(suffix) == 0)) {
                result = result.substring(0, result.indexOf("."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据是否已经准备来选择不同的图标
     *
     * @param imageView
     * @param isReady
     */
    public void setReadyIcon(ImageView imageView, boolean isReady) {
        if (isReady) {
            imageView.setImageResource(R.drawable.dcb_ready);
        } else {
            imageView.setImageResource(R.drawable.dcb_notready);
        }
    }

    class ViewHolder {
        public View diverView;
        public View itemView;
        public TextView nameView;
        public TextView numView;
        public TextView priceView;
        public ImageView stateView;

        public ViewHolder(View view) {
            itemView = view;
            nameView = (TextView) view.findViewById(R.id.tv_name);
            numView = (TextView) view.findViewById(R.id.tv_num);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            stateView = (ImageView) view.findViewById(R.id.tv_state);
            diverView = view.findViewById(R.id.diver);
        }
    }

    /**
     * 移动物品位置
     *
     * @param epgdo
     * @param fromPosition 物品的当前位置
     * @param toPosition   要移动到的目标位置
     */
    private void moveGoods(ExpectantPackageGoodsDO epgdo, int fromPosition, int toPosition) {
        // Removal happens first, so toPosition is applied to the shortened list.
        goods.remove(fromPosition);
        goods.add(toPosition, epgdo);
        notifyDataSetChanged();
    }

    /**
     * 移除物品
     *
     * @param epgdo
     * @param position
     */
    private void removeGoods(ExpectantPackageGoodsDO epgdo, int position) {
        // The listener is called after removal, so the fragment sees the shortened list.
        goods.remove(epgdo);
        if (clickListener != null) {
            clickListener.onGoodsDeleted(epgdo);
        }
        notifyDataSetChanged();
    }

    /**
     * 找出新选中物品要移到的位置：第一个已选中物品之前，没有时放到最后
     *
     * @return
     */
    public int findLastPreparedIndex() {
        // Example: first prepared at index 3 returns 2. If no item is prepared, it returns
        // size - 1; if the first prepared is at index 0, it returns 0.
        int firstPreparedIndex = -1;

        for (int i = 0; i < goods.size(); i++) {
            if (goods.get(i).getIs_prep() == 1) {
                firstPreparedIndex = i;
                break;
            }
        }
        return firstPreparedIndex == -1 ? goods.size() - 1 : Math.max(firstPreparedIndex - 1, 0);
    }

    public void showDeleteDialog(final ExpectantPackageGoodsDO epgdo, final int index) {
        List<BottomMenuModel> menuList = new ArrayList<BottomMenuModel>();
        BottomMenuModel deleteModel = new BottomMenuModel();
        deleteModel.text = "删除";
        menuList.add(deleteModel);
        BottomMenuDialog dialog = new BottomMenuDialog(activity, menuList);
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int position, String text) {
                // The menu has a single entry, so only position 0 deletes.
                if (position == 0) {
                    removeGoods(epgdo, index);
                }
            }
        });
        // Title and background colors come from the current skin.
        dialog.getTitleView().setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        dialog.getRootLayout().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_a));
        dialog.show();
    }
}
