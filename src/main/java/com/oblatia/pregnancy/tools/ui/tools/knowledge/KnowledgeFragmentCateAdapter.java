/*
 * Builds the rows of a knowledge-tip list. Each row shows a thumbnail, an introduction and a
 * title. The title is coloured by whether the tip's URL is marked read in the supplied map. A
 * divider under the row is hidden on the last row. Rows are recycled through a view holder stored
 * in each row's tag. When exposure reporting is on, binding an unflagged tip flags it and hands a
 * statistics record carrying the caller's source string to the controller. A tip already flagged
 * is therefore not reported again, however often its row scrolls back into view.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.KnowledgeController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;
import java.util.Map;

public class KnowledgeFragmentCateAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in. getCount, getItem and the last-row divider check all read it
     * on each call, so caller changes show after notifyDataSetChanged.
     */
    private List<KnowledgeTipDO> tips;
    Context context;
    /**
     * Caches a row's child views so a recycled row skips findViewById. One holder is created per
     * inflated row and kept as that row's tag.
     */
    class ViewHolderList {
        LoaderImageView thumbnail;
        TextView title;
        TextView introduction;
        View divider;

        public void bindViews(View view) {
            thumbnail = (LoaderImageView) view.findViewById(R.id.ivicon);
            title = (TextView) view.findViewById(R.id.tvtitle);
            introduction = (TextView) view.findViewById(R.id.tvcontent);
            divider = view.findViewById(R.id.drive);
        }
    }

    /**
     * Keyed by tip URL. A tip whose entry is present and reports read gets the black_b title
     * colour. A missing entry is treated as unread and gets black_a.
     */
    Map<String, ReadableDO> readableMap;

    ImageLoadParams imageParams;
    KnowledgeController controller;
    String from;
    private boolean exposureEnabled;// 是否开启上报知识贴的统计
    public KnowledgeFragmentCateAdapter(Context context, List<KnowledgeTipDO> tips, Map<String, ReadableDO> readableMap,
                                        KnowledgeController controller, String from) {
        this.tips = tips;
        this.context = context;
        this.readableMap = readableMap;
        this.controller = controller;
        this.from = from;
        initImageParams();
    }

    /**
     * Exposure starts false, so nothing is reported until this is set to true. Rows bound earlier
     * were never flagged, so they can still be reported on a later bind.
     */
    public void setExposureEnabled(boolean exposureEnabled) {
        this.exposureEnabled = exposureEnabled;
    }

    /**
     * Shared by every row's image load. black_f is used as the default, failure and background
     * holder. The 113x75 dp size is converted to pixels for the current screen density, and the
     * corner radius is 4.
     */
    private void initImageParams() {
        imageParams = new ImageLoadParams();
        imageParams.defaultHolder = imageParams.failHolder = imageParams.backgroundHolder = R.color.black_f;
        imageParams.width = DeviceUtils.dp2px(context, 113);
        imageParams.height = DeviceUtils.dp2px(context, 75);
        imageParams.cornerRadius = 4;
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position rather than the tip
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderList holderList;
        // A recycled row already carries the holder set when it was first inflated. A new row is
        // inflated through the skin ViewFactory and gets a fresh holder.
        if (convertView != null) {
            holderList = (ViewHolderList) convertView.getTag();
        } else {
            holderList = new ViewHolderList();
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.knowledge_fragment_cate_item, null);
            holderList.bindViews(convertView);
            convertView.setTag(holderList);
        }
        KnowledgeTipDO ktdo = tips.get(position);
        holderList.title.setText(ktdo.getTitle());
        // The colour is only set when the title is non-empty. An empty title keeps whatever colour
        // the recycled row last had.
        if (!TextUtils.isEmpty(ktdo.getTitle())) {
            if (readableMap.get(ktdo.getUrl()) != null
                    && readableMap.get(ktdo.getUrl()).is_read()) {
                holderList.title.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                holderList.title.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
            }
            holderList.title.setText(ktdo.getTitle());
        }

        holderList.introduction.setText(ktdo.getIntroduction());
        ImageLoader.getInstance().displayImage(context, holderList.thumbnail,
                tips.get(position).getThumbnails(), imageParams,
                null);

        // With 5 tips, position 4 gets GONE and positions 0 to 3 get VISIBLE. Both branches are
        // needed because a recycled row keeps its previous visibility.
        if (position == (tips.size() - 1)) {
            holderList.divider.setVisibility(View.GONE);
        } else {
            holderList.divider.setVisibility(View.VISIBLE);
        }

        // The flag is set before reporting, so rebinding the same tip object while exposure is on
        // sends one report, not one per bind.
        if (!ktdo.isExposure() && exposureEnabled) {
            ktdo.setExposure(true);
            reportExposure(ktdo, position);
        }

        return convertView;
    }

    /**
     * Builds an action-1 record whose floor comes from the tip's own exposure position, not from
     * the adapter row. The tip id is passed as a string, and the record goes to the controller
     * with this adapter's context.
     */
    private void reportExposure(KnowledgeTipDO ktdo, int position) {
        HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
        htsdo.action = 1;
        htsdo.from = from;
        htsdo.floor = ktdo.getExposurePosition();
        htsdo.tips_id = String.valueOf(ktdo.getId());
        controller.reportTipExposure(context, htsdo);
    }
}
