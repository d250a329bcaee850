package com.oblatia.pregnancy.tools.ui.tools.taidong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.widget.XRecyclerView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 数胎动进行中时从底部弹出的记录列表；底部为说明与帮助入口
 */
public class TaidongBottomDialog extends Dialog {
    private final TaiDongAdapter adapter;

    public TaidongBottomDialog(Activity activity, List<TaiDongDO> records, boolean hasRecord,
                               TaiDongAdapter.OnItemClickListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.taidong_bottom_dialog, null);
        setContentView(content);
        XRecyclerView recyclerView = (XRecyclerView) content.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TaiDongAdapter(activity, records, listener);
        View footView = createFootView(activity);
        setExplainVisible(footView, hasRecord);
        recyclerView.addFooterView(footView);
        recyclerView.setAdapter(adapter);
        content.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = DeviceUtils.getScreenHeight(activity) * 2 / 3;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
    }

    public TaiDongAdapter getRecyclerAdapter() {
        return adapter;
    }

    /**
     * 列表底部：胎动说明（有记录时显示）与帮助入口
     */
    public static View createFootView(final Context context) {
        View footView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.taidong_foot, null);
        TextView helpView = (TextView) footView.findViewById(R.id.tvHelp);
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(context, "std-bzsm");
                context.startActivity(new android.content.Intent(context, TaiDongHelpActivity.class));
            }
        });
        return footView;
    }

    public static void setExplainVisible(View footView, boolean visible) {
        if (footView == null) {
            return;
        }
        View explain = footView.findViewById(R.id.tvExplan);
        if (explain != null) {
            explain.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
