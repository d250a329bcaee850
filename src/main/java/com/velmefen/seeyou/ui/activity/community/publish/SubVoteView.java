/*
 * Editable vote-option list for the publish screen. It holds a vertical container of item rows,
 * each with a text field, a remaining-length counter and a delete button, plus an add row below
 * them. addItem inflates each row and wires focus, text, editor-action and delete handlers that
 * all read the shared itemContainer, maxItemCount and listener fields. Every add or remove ends in
 * refreshAddButton, which keeps dividers and the add row in step with the row count, and removal
 * also renumbers the hints. Callers fill rows with setVoteItemContent, read them back with
 * getContents, and toggle the view with show(boolean) and dismiss.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityModuleDoorController;
import com.velmefen.seeyou.ui.activity.community.views.CommunityCutOffTextWatcher;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SubVoteView extends LinearLayout implements ISubView {

    /**
     * Number of rows resetItems creates, and the floor that setMaxItemCount clamps the limit to.
     */
    private static final int MIN_ITEM_COUNT = 2;
    private static final int DEFAULT_MAX_ITEM_COUNT = 5;
    /**
     * Length budget given to each row's text watcher; the counter shows this minus
     * Helper.getTextLength of the current text.
     */
    private static final int MAX_CONTENT_LENGTH = 12;

    private LinearLayout itemContainer;
    private RelativeLayout addItemView;

    /**
     * Row limit; starts at 5 and is replaced in initView by the controller's configured value,
     * never below MIN_ITEM_COUNT.
     */
    private int maxItemCount = DEFAULT_MAX_ITEM_COUNT;
    /**
     * Set by show(boolean) and cleared by dismiss; hide() picks GONE or VISIBLE from it.
     */
    private boolean visible = false;

    private OnAddVoteItemListener addVoteItemListener;
    private OnItemFocusChangedListener focusChangedListener;

    @Override
    public void show() {
        setVisibility(GONE);
    }

    @Override
    public void hide() {
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public SubVoteView(Context context) {
        super(context);
        initView();
    }

    public SubVoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubVoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates layout_vote_edit into this view, seeds two empty rows, then applies the configured
     * limit. The local maxItemCount shadows the field, so setMaxItemCount is what stores it. The
     * first rows are laid out against the default of 5, and setMaxItemCount reruns
     * refreshAddButton with the real limit.
     */
    private void initView() {
        setPadding(DeviceUtils.dp2px(getContext(), 15), DeviceUtils.dp2px(getContext(), 22),
                DeviceUtils.dp2px(getContext(), 15), DeviceUtils.dp2px(getContext(), 22));
        setOrientation(VERTICAL);
        View topView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_vote_edit, this);
        itemContainer = (LinearLayout) topView.findViewById(R.id.ll_vote_item_container);
        addItemView = (RelativeLayout) topView.findViewById(R.id.rl_add_vote_item);
        addItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here: the row is added first, so the listener sees the new count
                // and focusLastItem finds the new row as the last child.
                addItem();
                if (addVoteItemListener != null) {
                    addVoteItemListener.onAddVoteItem();
                }
                focusLastItem();
            }
        });
        resetItems();
        int maxItemCount = CommunityModuleDoorController.getInstance().getVoteMaxItems();
        setMaxItemCount(maxItemCount);
    }

    /**
     * Focus is requested through post so it runs in a later pass of the UI queue, after the click
     * handling and addView have finished. An empty container yields a null child, and focus is
     * then left alone.
     */
    private void focusLastItem() {
        final EditText lastEditText = findEditText(itemContainer.getChildAt(itemContainer.getChildCount() - 1));
        if (lastEditText != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    lastEditText.setFocusableInTouchMode(true);
                    lastEditText.requestFocus();
                }
            });
        }
    }

    /**
     * Discards all rows and their text, leaving exactly two empty rows hinted 1 and 2.
     */
    public void resetItems() {
        itemContainer.removeAllViews();
        for (int i = 0; i < MIN_ITEM_COUNT; i++) {
            addItem();
        }
    }

    public void show(boolean focusFirst) {
        visible = true;
        // Repopulates only when every row was deleted (removeItem hides the view at zero rows), so
        // existing text survives a dismiss and show.
        if (itemContainer.getChildCount() == 0) {
            resetItems();
        }
        setVisibility(VISIBLE);
        if (focusFirst) {
            focusFirstItem();
        }
    }

    public void dismiss() {
        visible = false;
        setVisibility(GONE);
    }

    /**
     * Builds one row and appends it. The hint number is the row count before the add plus one, so
     * a third row gets 3.
     */
    private void addItem() {
        final View itemView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_vote_edit_item, itemContainer, false);
        final EditText contentEdit = findEditText(itemView);
        ImageView deleteButton = (ImageView) itemView.findViewById(R.id.iv_remove_item);
        final TextView restCountView = (TextView) itemView.findViewById(R.id.tv_rest_count);
        contentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The remaining-count label is visible only while its own field has focus; the
                // focus listener, if set, is told after that.
                if (hasFocus) {
                    restCountView.setVisibility(VISIBLE);
                } else {
                    restCountView.setVisibility(GONE);
                }
                if (focusChangedListener != null) {
                    focusChangedListener.onItemFocusChanged(v, hasFocus);
                }
            }
        });
        contentEdit.setHint(String.format(getContext().getString(R.string.publish_vote_item_hint), itemContainer.getChildCount() + 1));
        contentEdit.addTextChangedListener(new CommunityCutOffTextWatcher(contentEdit, MAX_CONTENT_LENGTH, false,
                new CommunityCutOffTextWatcher.OnTextChangeListener() {
                    @Override
                    public void onTextChange(CharSequence s, int start, int before, int count) {
                        // Example: if Helper.getTextLength returns 5, the label reads 12 - 5 = 7.
                        int restCount = MAX_CONTENT_LENGTH - Helper.getTextLength(contentEdit.getText().toString());
                        restCountView.setText(String.valueOf(restCount));
                    }
                }));
        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next-key routing uses this row's index looked up at press time, so it stays
                // correct after removals. With a limit of 5, index 4 hides the keyboard. The last
                // row below the limit triggers the add row click, which adds a row, notifies the
                // listener and focuses the new row. Any other row moves focus to the next field.
                // Other actions return false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    int currentIndex = itemContainer.indexOfChild(itemView);
                    if (currentIndex == maxItemCount - 1) {
                        DeviceUtils.hideKeyboard((Activity) getContext());
                    } else if (currentIndex == itemContainer.getChildCount() - 1) {
                        addItemView.performClick();
                    } else {
                        View nextItemView = itemContainer.getChildAt(currentIndex + 1);
                        EditText nextEdit = findEditText(nextItemView);
                        nextEdit.requestFocus();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(itemView);
            }
        });
        itemContainer.addView(itemView);
        refreshAddButton();
    }

    /**
     * Removing the last remaining row hides the whole view; otherwise the rows are renumbered, so
     * deleting row 2 of 3 turns the old row 3 hint into 2. The keyboard is hidden only when the
     * context is an Activity.
     */
    private void removeItem(View itemView) {
        itemContainer.removeView(itemView);
        if (itemContainer.getChildCount() == 0) {
            setVisibility(GONE);
        } else {
            refreshItemHints();
        }
        refreshAddButton();
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            DeviceUtils.hideKeyboard(activity);
        }
    }

    /**
     * Every row except the last shows its bottom divider. The last row's divider and the add row
     * are hidden together only when the count equals maxItemCount, such as 5 of 5, and are shown
     * otherwise, such as 3 of 5. With no rows the loop does nothing and the add row keeps its
     * previous visibility.
     */
    private void refreshAddButton() {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View itemView = itemContainer.getChildAt(i);
            View itemBottomDivider = findDivider(itemView);
            if (i != itemContainer.getChildCount() - 1) {
                if (itemBottomDivider != null) {
                    itemBottomDivider.setVisibility(VISIBLE);
                }
            } else {
                if (itemContainer.getChildCount() == maxItemCount) {
                    addItemView.setVisibility(GONE);
                    if (itemBottomDivider != null) {
                        itemBottomDivider.setVisibility(GONE);
                    }
                } else {
                    addItemView.setVisibility(VISIBLE);
                    if (itemBottomDivider != null) {
                        itemBottomDivider.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    private void refreshItemHints() {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            EditText contentEdit = findEditText(itemContainer.getChildAt(i));
            contentEdit.setHint(String.format(getContext().getString(R.string.publish_vote_item_hint), i + 1));
        }
    }

    private EditText findEditText(View itemView) {
        // A null row gives null, which lets callers pass getChildAt results for an empty
        // container.
        EditText contentEdit = (EditText) (itemView == null ? null : itemView.findViewById(R.id.et_vote_content));
        return contentEdit;
    }

    private View findDivider(View itemView) {
        return itemView == null ? null : itemView.findViewById(R.id.divider_bottom);
    }

    public void setOnAddVoteItemListener(OnAddVoteItemListener listener) {
        addVoteItemListener = listener;
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener listener) {
        focusChangedListener = listener;
    }

    public void focusFirstItem() {
        if (itemContainer.getChildCount() != 0) {
            EditText contentEdit = findEditText(itemContainer.getChildAt(0));
            if (contentEdit != null) {
                contentEdit.requestFocus();
            }
        }
    }

    public void setMaxItemCount(int maxCount) {
        // Clamps to at least two, so 0 or 1 becomes 2, then reapplies the add-row rule to the
        // current rows.
        maxItemCount = maxCount < MIN_ITEM_COUNT ? MIN_ITEM_COUNT : maxCount;
        refreshAddButton();
    }

    /**
     * 获取用户输入的投票项内容
     *
     * @param ignoreEmpty 是否忽略空字符串的内容
     * @return 投票项内容列表
     */
    public List<String> getContents(boolean ignoreEmpty) {
        List<String> contentList = new ArrayList<>();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View itemView = itemContainer.getChildAt(i);
            EditText contentEdit = findEditText(itemView);
            if (contentEdit != null && contentEdit.getText() != null) {
                // Text is trimmed before both the emptiness check and the add. Rows "  a " and "
                // " give ["a"] when ignoring empties and ["a", ""] otherwise, in row order.
                if (!ignoreEmpty || !StringUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    contentList.add(contentEdit.getText().toString().trim());
                }
            }
        }
        return contentList;
    }

    /**
     * Works on a copy cut to maxItemCount and only ever grows the row list. With a limit of 5, two
     * rows and seven entries, the list is cut to five and three rows are added. Rows are never
     * removed, so surplus rows keep their text, as do rows whose entry StringUtils.isEmpty reports
     * empty. A null list does nothing.
     */
    public void setVoteItemContent(List<String> contents) {
        if (contents != null) {
            List<String> temp = new ArrayList<>();
            temp.addAll(contents);
            //动态添加选项
            int itemSize = temp.size();
            if (itemSize > maxItemCount) {
                temp = temp.subList(0, maxItemCount);
                itemSize = maxItemCount;
            }
            int oldSize = itemContainer.getChildCount();
            for (int i = 0; i < itemSize - oldSize; i++) {
                addItem();
            }
            //设置选项内容
            for (int i = 0; i < itemContainer.getChildCount() && i < temp.size(); i++) {
                EditText itemEditText = findEditText(itemContainer.getChildAt(i));
                if (itemEditText != null && !StringUtils.isEmpty(temp.get(i))) {
                    itemEditText.setText(temp.get(i));
                }
            }
        }
    }

    /**
     * Notified from each row's focus listener with the field and its new focus state.
     */
    interface OnItemFocusChangedListener {
        void onItemFocusChanged(View view, boolean hasFocus);
    }

    /**
     * Called after a row is added through the add row, before the new row takes focus.
     */
    interface OnAddVoteItemListener {
        void onAddVoteItem();
    }
}
