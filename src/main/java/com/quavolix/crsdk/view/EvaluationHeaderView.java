/*
 * Shows the single title line used as the evaluation list header. EvaluationView fills it through
 * setTitle; the text view is looked up once in the constructor, so setTitle works at any time
 * after that.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.oblatia.framework.skin.ViewFactory;

/**
 * 功能： 评估列表的标题头 view
 *
 */
public class EvaluationHeaderView extends RelativeLayout {

    private TextView mTvTitle;

    public EvaluationHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ad_header_evaluation, this, true);
        mTvTitle = (TextView) view.findViewById(R.id.tv);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
