/*
 * Bottom dialog that lets the user pick one mark from a list shown in a MarkLayout, and reports
 * the outcome through the abstract onMarkResult when it closes. The constructor stores its inputs
 * and calls initState, which builds the views and then registers a dismiss listener. The left and
 * right buttons only set the confirmed flag and dismiss, so every result passes through that
 * listener. The right button starts gray and disabled unless a model already has isSelect set, and
 * turns red and clickable once the layout reports a selection.
 */
package com.velmefen.seeyou.ui.activity.community.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.ui.views.mark.BlockMarkModel;
import com.oblatia.framework.ui.views.mark.MarkLayout;
import com.oblatia.framework.ui.widgets.wheel.BaseBottomDialog;

import java.util.Iterator;
import java.util.List;

public abstract class MarkDialog extends BaseBottomDialog {

    private List<BlockMarkModel> models;
    private TextView yesButton;
    private MarkLayout markLayout;
    private BlockMarkModel selectedModel;
    /**
     * Set by the button handlers just before dismissing, and read in the dismiss listener to
     * choose the result.
     */
    private boolean confirmed = false;
    private String title;
    private TextView helpTipsText;

    public MarkDialog(Activity context, List<BlockMarkModel> models, String title) {
        super(context);
        this.k = context;
        this.models = models;
        this.title = title;
        initState();
    }


    @Override
    public int a() {
        return R.layout.dialog_mark;
    }

    @Override
    public View b() {
        l = findViewById(R.id.rootView);
        return l;
    }

    @Override
    public void a(Object... objects) {

    }

    @Override
    public void b(Object... objects) {
        yesButton = (TextView)findViewById(R.id.reminder_yes);
    }


    private void initState() {
        initViews();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On confirm, the current selection is read from the layout and kept in
                // selectedModel. When confirmed is false, selectedModel is reported as it stands:
                // null unless an earlier confirmed dismissal set it.
                if (confirmed) {
                    selectedModel = markLayout.getSelectedModel();
                    onMarkResult(true, selectedModel);
                } else {
                    onMarkResult(false, selectedModel);
                }
            }
        });
    }

    private void initMarkLayout() {
        markLayout = (MarkLayout) findViewById(R.id.markLayout);
        markLayout.b();
        // helpTipsText must already be found here, which is why initViews looks it up before
        // calling this method.
        helpTipsText.setText(title);
        markLayout.setData(models);
        markLayout.setOnMarkViewShowListener(new MarkLayout.OnMarkViewShowListener() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
            }
        });
        markLayout.setOnCorpusSelectedListener(new MarkLayout.OnCorpusSelectedListener() {
            @Override
            public void a(BlockMarkModel text) {
                // A selection enables the confirm button; nothing in this listener disables it
                // again.
                findViewById(R.id.linearRight).setClickable(true);
                yesButton.setBackgroundResource(R.drawable.btn_red_selector);
            }

            @Override
            public void a() {
            }
        });
    }

    protected void initViews() {
        helpTipsText = (TextView) findViewById(R.id.tv_help_tips);
        findViewById(R.id.linearLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = false;
                dismissSafely();
            }
        });

        findViewById(R.id.linearRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                dismissSafely();
            }
        });

        // Runs after helpTipsText is assigned. yesButton must already be set by b(Object...),
        // since this call and the code below use it.
        initMarkLayout();
        boolean isSelect = false;
        // If any model arrives with isSelect true, the confirm button starts enabled; with null,
        // empty or unselected models it starts gray and unclickable.
        if (models != null && models.size() > 0) {
            Iterator<BlockMarkModel> iterator = models.iterator();
            while (iterator.hasNext()) {
                BlockMarkModel tagModel = iterator.next();
                if (tagModel.isSelect) {
                    isSelect = true;
                    break;
                }
            }
        }

        if (isSelect) {
            yesButton.setBackgroundResource(R.drawable.btn_red_selector);
        } else {
            findViewById(R.id.linearRight).setClickable(false);
            yesButton.setBackgroundResource(R.drawable.btn_gray_not_clickable);
        }
    }

    public void dismissSafely() {
        try {
            // Any exception from dismiss is printed instead of thrown to the click handler.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public abstract void onMarkResult(boolean result, BlockMarkModel model);


    public MarkLayout getMarkLayout() {
        return markLayout;
    }
}
