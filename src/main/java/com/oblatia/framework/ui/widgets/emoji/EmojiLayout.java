package com.oblatia.framework.ui.widgets.emoji;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.support.v4.view.PagerAdapter;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.YiPageIndicator;
import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;
import com.oblatia.framework.ui.widgets.expression.ExpressionViewPager;
import com.oblatia.framework.ui.widgets.expression.model.EmojiModel;
import com.oblatia.framework.ui.widgets.expression.model.ExpressionSubModel;

import java.util.List;

/**
 * The emoji panel under a text field: pages of emojis (the last cell of each deletes) with dots
 * for the pages. A tap puts the emoji's code (shown as its picture) into the text field; the
 * keyboard button switches between the panel and the keyboard. The listener hears the panel show
 * and hide.
 */
public class EmojiLayout extends LinearLayout {

    /** Hears the panel show and hide; each method hands on to the next of its kind. */
    public interface OnEmojiViewShowListener {
        default void onEmojiViewShow(boolean shown) {
            if (shown) {
                onEmojiViewShow();
            } else {
                onEmojiViewHide();
            }
        }

        default void onEmojiViewShow() {
            EmojiViewShow();
        }

        default void EmojiViewShow() {
            onOpen();
        }

        default void onOpen() {
            onShow();
        }

        default void onShow() {
        }

        default void onEmojiViewHide() {
            onClose();
        }

        default void onClose() {
            onHide();
        }

        default void onHide() {
        }
    }

    /** Hears a custom expression chosen. */
    public interface OnItemCustomExpressionClickListener {
        void onItemClick(ExpressionSubModel model);
    }

    private Activity activity;
    private EditText etContent;
    private View keyboardButton;
    private ExpressionViewPager pager;
    private YiPageIndicator indicator;
    private OnEmojiViewShowListener showListener;
    private OnItemCustomExpressionClickListener customListener;
    private boolean showCustomExpression = true;
    private boolean showCustomExpressionInEdit = true;
    private List<List<EmojiModel>> pages;

    public EmojiLayout(Context context) {
        this(context, null);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView();
        setVisibility(GONE);
    }

    /** Builds the pages of emojis (again) and shows them; a screen that calls it opens and closes the panel around them. */
    public void initView() {
        setVisibility(VISIBLE);
        removeAllViews();
        EmojiConversionUtil util = EmojiConversionUtil.getInstance();
        util.loadEmojis(getContext());
        pages = util.buildPages(true);
        pager = new ExpressionViewPager(getContext());
        int height = (int) (180 * getResources().getDisplayMetrics().density);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        indicator = new YiPageIndicator(getContext());
        indicator.setTotalPage(pages.size());
        indicator.setCurrentPage(0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicator, lp);
        pager.setAdapter(new PagesAdapter());
        pager.setOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentPage(position);
            }
        });
    }

    public void init() {
        initView();
    }

    /** Hides the panel and clears the text field's link to it. */
    public void reset() {
        hideEmojiView();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setEtContent(EditText etContent) {
        this.etContent = etContent;
    }

    /** The button that switches between the panel and the keyboard. */
    public void setIbEmojiKeyboard(View button) {
        this.keyboardButton = button;
        if (button != null) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEmojiShowing()) {
                        hideEmojiView();
                        showKeyboard();
                    } else {
                        showEmojiView();
                    }
                }
            });
        }
    }

    public void setOnEmojiViewShowListener(OnEmojiViewShowListener listener) {
        this.showListener = listener;
    }

    public void setOnItemCustomExpressionClickListener(OnItemCustomExpressionClickListener listener) {
        this.customListener = listener;
    }

    public void setShowCustomExpression(boolean show) {
        this.showCustomExpression = show;
    }

    public void setShowCustomExpressionInEdit(boolean show) {
        this.showCustomExpressionInEdit = show;
    }

    public View getEmojiView() {
        return this;
    }

    // --- showing

    public void showEmojiView() {
        hideKeyboard();
        setVisibility(VISIBLE);
        if (keyboardButton != null) {
            keyboardButton.setSelected(true);
        }
        if (showListener != null) {
            showListener.onEmojiViewShow(true);
        }
    }

    /** Hides the panel; true when it was showing. */
    public boolean hideEmojiView() {
        boolean wasShowing = getVisibility() == VISIBLE;
        setVisibility(GONE);
        if (keyboardButton != null) {
            keyboardButton.setSelected(false);
        }
        if (wasShowing && showListener != null) {
            showListener.onEmojiViewShow(false);
        }
        return wasShowing;
    }

    /** Hides the panel; with showKeyboard the keyboard comes up for the text field. */
    public void hideEmojiView(boolean showKeyboard) {
        hideEmojiView();
        if (showKeyboard) {
            showKeyboard();
        }
    }

    public void closeEmojiView() {
        hideEmojiView();
    }

    public void closeEmojiView(boolean showKeyboard) {
        hideEmojiView(showKeyboard);
    }

    public void showEmojiView(boolean show) {
        setEmojiShown(show);
    }

    public void setEmojiShown(boolean shown) {
        if (shown) {
            showEmojiView();
        } else {
            hideEmojiView();
        }
    }

    public void setPanelVisible(boolean visible) {
        setEmojiShown(visible);
    }

    public void setIsEmojiLayoutShowing(boolean showing) {
        setEmojiShown(showing);
    }

    public boolean isEmojiShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isEmojiViewVisible() {
        return isEmojiShowing();
    }

    public boolean isEmojiViewShown() {
        return isEmojiShowing();
    }

    public boolean isEmojiViewShowing() {
        return isEmojiShowing();
    }

    public boolean isPanelShowing() {
        return isEmojiShowing();
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void hideKeyboard() {
        View focus = activity != null ? activity.getCurrentFocus() : etContent;
        if (focus != null) {
            imm().hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        if (etContent != null) {
            etContent.requestFocus();
            imm().showSoftInput(etContent, 0);
        }
    }

    // --- typing

    private void onEmojiClick(EmojiModel model) {
        if (etContent == null || model == null) {
            return;
        }
        if (model.getId() == R.drawable.btn_emoji_del_selector) {
            etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }
        if (model.getId() == 0 || model.getCharacter() == null) {
            return;
        }
        SpannableString span = EmojiConversionUtil.getInstance().createEmojiSpannable(getContext(), model.getId(),
                model.getCharacter());
        Editable text = etContent.getText();
        int start = Math.max(0, etContent.getSelectionStart());
        text.insert(start, span == null ? model.getCharacter() : span);
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final List<EmojiModel> page = pages.get(position);
            GridView grid = new GridView(getContext());
            grid.setNumColumns(EmojiConversionUtil.ROW_COUNT);
            grid.setGravity(Gravity.CENTER);
            grid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return page.size();
                }

                @Override
                public Object getItem(int i) {
                    return page.get(i);
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View convertView, ViewGroup parent) {
                    ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                    int size = (int) (40 * getResources().getDisplayMetrics().density);
                    iv.setLayoutParams(new android.widget.AbsListView.LayoutParams(size, size));
                    int pad = size / 5;
                    iv.setPadding(pad, pad, pad, pad);
                    int id = page.get(i).getId();
                    if (id != 0) {
                        iv.setImageResource(id);
                    } else {
                        iv.setImageDrawable(null);
                    }
                    return iv;
                }
            });
            grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int i, long id) {
                    onEmojiClick(page.get(i));
                }
            });
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
