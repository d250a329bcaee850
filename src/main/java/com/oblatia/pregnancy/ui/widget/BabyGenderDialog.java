/*
 * Shows a dialog for picking the baby's gender, built on XiuAlertDialog. getLayout supplies the
 * layout, and initView inflates it, makes the close icon dismiss the dialog, caches the boy and
 * girl rows and labels, and styles the window. Callers then attach their own row listeners and
 * mark the current choice with setGender. Both steps use the views that initView looked up, so
 * they only work after it has run.
 */
package com.oblatia.pregnancy.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;

public class BabyGenderDialog extends XiuAlertDialog {
    private LinearLayout boyLayout;
    private LinearLayout girlLayout;

    private TextView boyText;
    private TextView girlText;

    public BabyGenderDialog(Activity context, String title, String content) {
        super(context, title, content);
    }

    public BabyGenderDialog(Activity context, int themeResId, int typeBtn) {
        super(context, themeResId, typeBtn);

    }

    public BabyGenderDialog(Context context, String title, String content) {
        super(context, title, content);
    }

    public BabyGenderDialog(Activity context, String title) {
        super(context, title);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_baby_gender_dialog;
    }

    /**
     * Looks up the four views that the setters below need. Until this runs, those fields stay
     * null.
     */
    @Override
    protected void initView() {
        setContentView(getLayout());
        ((ImageView) findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        boyLayout = (LinearLayout) findViewById(R.id.boy);
        girlLayout = (LinearLayout) findViewById(R.id.girl);
        boyText = (TextView) findViewById(R.id.tvBoy);
        girlText = (TextView) findViewById(R.id.tvGirl);

        Window areaWindow = getWindow();
        assert areaWindow != null;
        areaWindow.setWindowAnimations(R.style.alertDialogWindowAnimation);
        // The alpha byte is 00, so this color is fully transparent and only the layout's own
        // background shows around the content.
        areaWindow.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
    }

    /**
     * Does nothing if called before initView, because boyLayout is still null then. The girl
     * setter behaves the same way.
     */
    public void setBoyClickListener(View.OnClickListener listener) {
        if (boyLayout != null) {
            boyLayout.setOnClickListener(listener);
        }

    }

    public void setGirlClickListener(View.OnClickListener listener) {
        if (girlLayout != null) {
            girlLayout.setOnClickListener(listener);
        }
    }

    /**
     * <p>
     * title: setGender
     * </p>
     * <p/>
     * <p>
     * Description: 设置宝宝性别
     * </p>
     *
     * @param isBoy 是否是男孩
     */
    public void setGender(boolean isBoy) {
        // Exactly one label gets the chosen icon: true marks the boy label, false the girl label.
        // boyText and girlText are used without a null check, so initView must have run.
        if (isBoy) {
            setTextDrawable(boyText, R.drawable.home_ic_window_choice);
            setTextDrawable(girlText, R.drawable.home_ic_window_nochoice);
        } else {
            setTextDrawable(boyText, R.drawable.home_ic_window_nochoice);
            setTextDrawable(girlText, R.drawable.home_ic_window_choice);
        }
    }

    private void setTextDrawable(TextView tv, int resId) {
        // Places the icon on the left at its intrinsic size and clears any top, right or bottom
        // drawables on the label.
        tv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(resId), null, null, null);
    }
}
