/*
 * Builds a bottom sheet whose rows are created in code from a list of BottomMenuModel: one
 * centered 48dp text row per item, 1px dividers between rows, and, unless turned off, a cancel row
 * below a 10dp gap. initData copies the item list, and initView clears the container and adds the
 * rows, reading the cancel flag from its second argument. A click on a row notifies each of the
 * four listeners that is set: menu-select gets index and text, select gets index and code, and
 * analyze and item-click get the index. The dialog then closes. Cancel reports index -1 only to
 * the first two listeners. Title and content text start hidden and appear once setTitle or
 * setContent is given non-empty text.
 */
package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.attr.MutableAttr;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.wheel.BaseBottomDialog;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class BottomMenuDialog extends BaseBottomDialog {

    /**
     * Receives the row's position and its model's code; cancel sends -1 for both.
     */
    public OnSelectListener selectListener;

    /**
     * initData clears and refills this list rather than replacing the reference, so code holding
     * the list sees the new items.
     */
    protected List<BottomMenuModel> menuItems = new ArrayList<BottomMenuModel>();

    /**
     * Receives only the position of a menu row; the cancel row never calls it.
     */
    public OnAnalyzeListener analyzeListener;

    /**
     * Receives the position and the row text; cancel sends -1 and an empty string.
     */
    public OnMenuSelectListener menuSelectListener;

    /** Also hears the rows by position (the cancel row is not reported to it). */
    private AdapterView.OnItemClickListener menuItemClickListener;

    /** How many menu rows were built (set while the dialog is made, so it has no initializer). */
    private int menuCount;

    /**
     * Rows and dividers are added here in order, so the cancel row, added last, ends up at the
     * bottom.
     */
    protected LinearLayout containerLayout;

    protected TextView titleView;

    protected View lineView;

    protected TextView cancelView;

    protected TextView contentView;

    /**
     * The row count is copied into a QuavolixDilogHandler when it is set, not read at click time.
     * Set it after the rows are built; if it is set earlier, count keeps the value menuCount had
     * then (0 before any build), and every index above 0 goes to onMiddle.
     */
    public void setOnMenuSelectListener(OnMenuSelectListener menuSelectListener) {
        this.menuSelectListener = menuSelectListener;
        if (menuSelectListener instanceof QuavolixDilogHandler) {
            ((QuavolixDilogHandler) menuSelectListener).count = menuCount;
        }
    }

    /**
     * Hears the menu by place: the first item (left), the last one (right), or one between
     * (middle); cancel is none of them.
     */
    public static abstract class QuavolixDilogHandler implements OnMenuSelectListener {
        /**
         * Copied from menuCount by setOnMenuSelectListener. With 3 rows, index 0 calls onLeft, 2
         * calls onRight and 1 calls onMiddle.
         */
        int count;

        public abstract void onLeft();

        public abstract void onMiddle();

        public abstract void onRight();

        @Override
        public void onMenuSelect(int index, String menu) {
            // Cancel sends -1, so it reaches none of the three callbacks.
            if (index < 0) {
                return;
            }
            // Index 0 is tested first, so with a single row it goes to onLeft rather than onRight.
            // With two rows, index 1 equals count - 1 and goes to onRight.
            if (index == 0) {
                onLeft();
            } else if (index == count - 1) {
                onRight();
            } else {
                onMiddle();
            }
        }
    }

    /**
     * Shows the cancel row.
     */
    public BottomMenuDialog(Activity context, List<BottomMenuModel> menuItems) {
        this(context, menuItems, true);
    }

    /**
     * The list and the flag are handed on in the order initData and initView read them: the items
     * first, then the cancel flag.
     */
    public BottomMenuDialog(Activity context, List<BottomMenuModel> menuItems, boolean isShowCancelButton) {
        super(context, menuItems, isShowCancelButton);
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /** Hears the chosen row; a listener overrides one of the two names. */
    public static interface OnMenuSelectListener {
        /**
         * Forwarding to onSelect lets a listener override only onSelect; one that overrides
         * onMenuSelect, such as QuavolixDilogHandler, bypasses it.
         */
        public default void onMenuSelect(int index, String menu) {
            onSelect(index, menu);
        }

        public default void onSelect(int index, String menu) {
        }
    }

    public void setOnMenuItemClickListener(AdapterView.OnItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /** Same as {@link #setTitle(String)}. */
    public BottomMenuDialog setMenuTitle(String title) {
        setTitle(title);
        return this;
    }

    /** Same as {@link #setTitle(String)}. */
    public void a(String title) {
        setTitle(title);
    }

    /** Same as {@link #setOnMenuSelectListener(OnMenuSelectListener)}. */
    public void a(OnMenuSelectListener menuSelectListener) {
        setOnMenuSelectListener(menuSelectListener);
    }

    /**
     * 用于需要自行手动获取用户点击的地方，以analyze的形式给外界
     */
    public static interface OnAnalyzeListener {
        /**
         * Called with the row position after the menu-select and select listeners and before the
         * item-click listener; cancel does not call it.
         */
        public void onAnalyze(int index);
    }

    private void addCancelButton() {
        TextView btnCancel = new TextView(activity);
        cancelView = btnCancel;
        // The cancel row takes the same white selector, centered 18sp text and 8dp padding as the
        // menu rows, and gets the normal skin attributes at the end.
        SkinManager.getInstance().setDrawable((View) btnCancel, R.drawable.apk_all_white_selector);
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setText("取消");
        btnCancel.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
        btnCancel.setTextSize(18);
        int p = DeviceUtils.dp2px(activity.getApplicationContext(), 8.0F);
        btnCancel.setPadding(p, p, p, p);
        LayoutParams lParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The fixed 48dp height replaces WRAP_CONTENT, so every row has the same height whatever
        // its padding.
        lParams.height = DeviceUtils.dp2px(getContext(), 48.0F);
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the menu-select and select listeners hear cancel; the analyze and
                // item-click listeners are left out.
                if (menuSelectListener != null) {
                    menuSelectListener.onMenuSelect(-1, "");
                }
                if (selectListener != null) {
                    selectListener.onSelect(-1, -1);
                }
                dismissSafely();
            }
        });
        // The 10dp divider is added before the button, separating cancel from the last menu row.
        addDivider(containerLayout, R.color.black_e, DeviceUtils.dp2px(activity.getApplicationContext(), 10.0F));
        containerLayout.addView(btnCancel, lParams);
        applyNormalSkin(btnCancel);
    }

    private void addMenuItems() {
        // Recorded here so that a QuavolixDilogHandler set afterwards knows which index is the
        // last row.
        menuCount = menuItems.size();
        for (int i = 0; i < menuItems.size(); i++) {
            final BottomMenuModel menuModel = menuItems.get(i);
            TextView menu = new TextView(activity);
            SkinManager.getInstance().setDrawable((View) menu, R.drawable.apk_all_white_selector);
            menu.setGravity(Gravity.CENTER);
            menu.setText(menuModel.getText());
            menu.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
            menu.setTextSize(18);
            int p = DeviceUtils.dp2px(activity
                    .getApplicationContext(), 8.0F);
            menu.setPadding(p, p, p, p);
            LayoutParams lParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            lParams.height = DeviceUtils.dp2px(getContext(),
                    48.0F);
            // Text, code and position are copied into finals so each row's click handler reports
            // its own item.
            final String text = menuModel.getText();
            final int code = menuModel.code;
            final int position = i;
            menu.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuSelectListener != null) {
                        menuSelectListener
                                .onMenuSelect(position, text);
                    }
                    if (selectListener != null) {
                        selectListener.onSelect(position, code);
                    }

                    if (analyzeListener != null) {
                        analyzeListener.onAnalyze(position);
                    }
                    if (menuItemClickListener != null) {
                        // No AdapterView exists here, so the parent is null and the position is
                        // passed again as the id.
                        menuItemClickListener.onItemClick(null, v, position, position);
                    }
                    // Runs after all listeners, so they are called while the dialog is still open.
                    dismissSafely();
                }

            });
            // A divider goes before every row except the first, so n rows get n - 1 dividers.
            // Their height of 1 is passed as raw pixels, not converted from dp.
            if (i != 0) {
                addDivider(containerLayout, R.color.black_e, 1);
            }
            containerLayout.addView(menu, lParams);
            // Menu rows get the highlight skin (white text on the red selector), unlike the cancel
            // row's normal skin.
            applyHighlightSkin(menu);
        }

    }

    private void addDivider(LinearLayout containerLayout, int color, int height) {
        LayoutParams lParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, height);
        View div_bottom = new View(activity);
        // The resource is applied through SkinManager; the strip's full width and height come from
        // the layout params.
        SkinManager.getInstance().setDrawable(div_bottom, color);
        containerLayout.addView(div_bottom, lParams);
    }

    public void dismissSafely() {
        // Any exception from dismiss is printed instead of thrown, so a row click does not fail
        // after the listeners have run.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bottom_menu_dialog_new;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void initView(Object... objs) {
        // Only the content panel is checked for null; the title, content, line and container views
        // are used directly and must exist in the layout.
        LinearLayout llContent = ((LinearLayout) findViewById(R.id.ll_content));
        if (llContent != null) {
            SkinManager.getInstance().setDrawable(llContent, R.drawable.apk_all_white);
        }
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tv_content);
        lineView = findViewById(R.id.lineView);
        // All three start hidden; setTitle and setContent reveal them for non-empty text.
        titleView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        containerLayout = (LinearLayout) findViewById(R.id.linearContainer);
        // Clearing first means a repeated initView rebuilds the rows instead of adding a second
        // set.
        containerLayout.removeAllViews();
        // With a null list, neither the rows nor the cancel row are added.
        if (menuItems != null) {
            addMenuItems();
            // 第二个参数决定是否显示取消按钮，非Boolean时默认显示
            if (objs[1] instanceof Boolean) {
                if ((Boolean) objs[1]) {
                    addCancelButton();
                }
            } else {
                addCancelButton();
            }
        }
    }

    public static interface OnSelectListener {
        public void onSelect(int position, int code);
    }

    @Override
    public View getRootLayout() {
        return findViewById(R.id.rootView);
    }

    public void setTitle(String title) {
        // Null or empty text leaves the views as they are, so this cannot hide a title shown
        // earlier.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            lineView.setVisibility(View.VISIBLE);
        }
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
    }

    @Override
    public void show() {
        // Title visibility is recomputed from the title's current text just before showing. The
        // line view is not touched here, so it stays as setTitle or setContent left it.
        if (TextUtils.isEmpty(titleView.getText())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        super.show();
    }

    private void applyNormalSkin(TextView view) {
        // Cancel row: the background goes first, then the text color, and both go to
        // addRuntimeView, using the transparent background selector and the red-to-white text
        // selector.
        MutableAttr textColor = createMutableAttr(MutableAttr.TYPE.TEXT_COLOR.getRealName(),
                R.color.btn_red_to_white_color_selector);
        MutableAttr backGround = createMutableAttr(MutableAttr.TYPE.BACKGROUND.getRealName(),
                R.drawable.btn_transparent_reb_selector);
        ArrayList<MutableAttr> mutableAttrs = new ArrayList<MutableAttr>();
        mutableAttrs.add(backGround);
        mutableAttrs.add(textColor);
        addRuntimeView(view, mutableAttrs);
    }

    private void applyHighlightSkin(TextView view) {
        MutableAttr textColor = createMutableAttr(MutableAttr.TYPE.TEXT_COLOR.getRealName(),
                R.color.white_a);
        MutableAttr backGround = createMutableAttr(MutableAttr.TYPE.BACKGROUND.getRealName(),
                R.drawable.btn_red_selector);
        ArrayList<MutableAttr> mutableAttrs = new ArrayList<MutableAttr>();
        mutableAttrs.add(backGround);
        mutableAttrs.add(textColor);
        addRuntimeView(view, mutableAttrs);
    }

    @Override
    public void initData(Object... params) {
        try {
            // The raw cast accepts any List without checking its elements. A failed cast or a
            // missing argument is printed and leaves the items unchanged.
            List items = (List) params[0];
            if (items != null) {
                // Recreates the list if it is null, so the clear and addAll below have a target.
                if (menuItems == null) {
                    menuItems = new ArrayList<BottomMenuModel>();
                }
                menuItems.clear();
                menuItems.addAll(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    /** The area of the title, the text and the line above the rows. */
    public View getTitleLayout() {
        // getTitleContainer and getContentLayout return this same view.
        return findViewById(R.id.ll_content);
    }

    public View getTitleContainer() {
        return getTitleLayout();
    }

    public View getContentLayout() {
        return getTitleLayout();
    }

    /** The cancel row; null when the dialog has none. */
    public TextView getCancelTextView() {
        return cancelView;
    }

    /**
     * Replaces any earlier analyze listener; null turns it off.
     */
    public void setOnAnalyzeListener(OnAnalyzeListener analyzeListener) {
        this.analyzeListener = analyzeListener;
    }
}
