/*
 * Lists hot subjects: each row shows the name wrapped in '#' marks, the introduction and an icon,
 * and the last subject hides its bottom divider. Tapping a row posts a ChooseHotSubjectEvent with
 * the subject id and name, hides the keyboard and finishes the activity. The choice therefore
 * reaches a subscriber through the event bus rather than an activity result.
 */
package com.velmefen.seeyou.ui.activity.community.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.event.ChooseHotSubjectEvent;
import com.velmefen.seeyou.ui.activity.community.model.HotSubjectModel;
import com.velmefen.seeyou.ui.activity.community.util.ImageLoaderUtils;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * <p/>
 * 描述：话题标签列表Adapter
 */
public class HotSubjectListAdapter extends BaseQuickAdapter<HotSubjectModel, BaseViewHolder> {

    /**
     * Kept to find the last subject when deciding on the divider.
     */
    private List<HotSubjectModel> subjects;
    private Activity activity;

    public HotSubjectListAdapter(Activity activity, List<HotSubjectModel> subjects) {
        super(R.layout.item_hot_subject, subjects);
        this.activity = activity;
        this.subjects = subjects;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, final HotSubjectModel item) {
        ((TextView) helper.getView(R.id.tv_name)).setText("#" + item.name + "#");
        ((TextView) helper.getView(R.id.tv_desc)).setText(item.introduction);
        LoaderImageView iconView = (LoaderImageView) helper.getView(R.id.iv_icon);
        // A null or empty icon URL shows a bundled default image instead of a network load.
        if (TextUtils.isEmpty(item.icon)) {
            iconView.setImageResource(R.drawable.tata_img_hottopicdefault);
        } else {
            // Used as both width and height, giving a 50dp square.
            int radius = DeviceUtils.dp2px(QuavolixFramework.getContext(), 50);// 图片的宽度,
            ImageLoadParams params = new ImageLoadParams();
            ImageLoaderUtils.applyActivityParams(params, activity);
            params.width = radius;
            params.height = radius;// 图片的高度
            ImageLoader.getInstance().displayImage(QuavolixFramework.getContext(), iconView, item.icon, params, null);
        }

        View bottomDivider = helper.getView(R.id.divider_bottom);
        // Subtracting the header count turns the adapter position into an index in subjects. With
        // one header and 4 subjects, adapter position 4 is index 3, the last, and loses its
        // divider.
        if (helper.getAdapterPosition() - getHeaderLayoutCount() == subjects.size() - 1) {
            bottomDivider.setVisibility(View.GONE);
        } else {
            bottomDivider.setVisibility(View.VISIBLE);
        }

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ChooseHotSubjectEvent(item.id, item.name));
                DeviceUtils.hideSoftKeyboard(activity);
                activity.finish();
            }
        });
    }
}
