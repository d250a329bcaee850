/*
 * Holds one evaluation list row, which shows either a section header or the item card, and keeps
 * the card's time text updated. setData hides the row for closed items, chooses header or card,
 * and restarts a Handler loop. Each tick calls updateTime on the card and schedules the next tick
 * for the next whole second for as long as the card's needUpdate stays true.
 */
package com.quavolix.crsdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveADListener;
import com.quavolix.crsdk.model.EvaluationItemModel;
import com.quavolix.crsdk.util.EvaluationADTool;
import com.oblatia.framework.skin.ViewFactory;

import java.util.Calendar;

/**
 * 功能： 基础数据+广告数据 的view
 *
 */
public class EvaluationView extends RelativeLayout {

    private static final int MSG_CODE = 758649028;

    private EvaluationHeaderView mEhv;
    private EvaluationDataView mEdv;
    /**
     * Only MSG_CODE is handled and reported as consumed. No refresh happens when the card's
     * context is an Activity that is finishing, and skipping the refresh also stops the loop
     * because no new message is sent.
     */
    private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean result = false;
            if (msg.what == MSG_CODE) {
                result = true;
                boolean pass = false;
                if (mEdv != null) {
                    Context context = mEdv.getContext();
                    if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                        pass = true;
                    }
                }
                if (pass) {
                    mEdv.updateTime();
                    if (mEdv.needUpdate()) {// 是否需要更新
                        sendUpdateMsg();
                    }
                }
            }
            return result;
        }
    });

    public EvaluationView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ad_evaluation, this, true);
        mEhv = (EvaluationHeaderView) view.findViewById(R.id.header);
        mEdv = (EvaluationDataView) view.findViewById(R.id.data);
    }

    public void setData(final EvaluationItemModel data, int position, final OnRemoveADListener listener) {
        // mIsClose is set by the card's close button, so a closed ad stays hidden whenever it is
        // bound again.
        if (data.mIsClose) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // Ads and non-header evaluation items go to the card; a non-ad item with null evaluation
        // data falls through to the header branch.
        if (data.isAd() || (data.mEvaluationData != null && !data.mEvaluationData.isHeader())) {
            mEhv.setVisibility(View.GONE);
            mEdv.setData(data, position, listener);
            mEdv.setVisibility(View.VISIBLE);
        } else {// 展示header
            mEhv.setTitle(EvaluationADTool.getTitle());
            mEhv.setVisibility(View.VISIBLE);
            mEdv.setVisibility(View.GONE);
        }

        // 开始定时刷新时间
        mHandler.removeMessages(MSG_CODE);
        // Any pending tick was removed just before this, so at most one tick loop runs for this
        // row.
        if (data.mEvaluationData != null) {
            if (data.mEvaluationData.needUpdate()) {
                sendUpdateMsg();
            }
        }
    }

    private void sendUpdateMsg() {
        if (mHandler != null) {
            // The delay is the time left until the next whole second. For example, at a
            // millisecond field of 300 the tick fires after 700 ms.
            long ms = 1000 - Calendar.getInstance().get(Calendar.MILLISECOND);
            mHandler.sendEmptyMessageDelayed(MSG_CODE, ms);
        }
    }
}
