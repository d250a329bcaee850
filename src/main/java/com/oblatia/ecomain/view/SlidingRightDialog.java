package com.oblatia.ecomain.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SecondClassifyFilterAdapter;
import com.oblatia.ecomain.model.SecondClassifyFilterModel;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter panel of a category: slides in at the right side of the screen and lists the groups
 * of filter tags (three a row); "重置" unselects them, "确定" hands the selected tags to the
 * OnFilterConfirmListener and closes the panel.
 */
public class SlidingRightDialog extends DialogFragment {

    /** Hears the tags chosen when the panel is confirmed. */
    public interface OnFilterConfirmListener {
        void onFilterConfirm(List<SecondClassifyFilterModel.TagInfo> selectedTags);
    }

    private SecondClassifyFilterAdapter adapter;
    private final ArrayList<SecondClassifyFilterModel.TagsModel> pendingTags = new ArrayList<>();
    private OnFilterConfirmListener onFilterConfirmListener;

    public void setOnFilterConfirmListener(OnFilterConfirmListener listener) {
        this.onFilterConfirmListener = listener;
    }

    /** The groups of tags to show (replacing those shown). */
    public void setFilterTags(List<SecondClassifyFilterModel.TagsModel> tags) {
        pendingTags.clear();
        if (tags != null) {
            pendingTags.addAll(tags);
        }
        if (adapter != null) {
            adapter.clearTags();
            adapter.addTags(new ArrayList<>(pendingTags));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sliding_right_filter, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_filter_tags);
        adapter = new SecondClassifyFilterAdapter(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        adapter.addTags(new ArrayList<>(pendingTags));
        view.findViewById(R.id.tv_filter_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.resetSelection();
            }
        });
        view.findViewById(R.id.tv_filter_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFilterConfirmListener != null) {
                    onFilterConfirmListener.onFilterConfirm(adapter.getSelectedTags());
                }
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        lp.width = DeviceUtils.getScreenWidth(getActivity()) * 4 / 5;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}
