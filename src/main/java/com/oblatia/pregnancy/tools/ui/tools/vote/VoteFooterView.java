/*
 * Shows the link attached to a vote as a clickable row. bind inflates a layout chosen by link
 * type, loads the image at a size set by the type, sets title and description line limits, and
 * reports an exposure once for tips links. It also installs a click handler that logs analytics
 * and calls openLink. openLink sends each of types 1 to 6 to a different destination, then updates
 * the tool's usage statistics.
 */
package com.oblatia.pregnancy.tools.ui.tools.vote;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.ToolId;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2CommunityStub;
import com.oblatia.pregnancy.tools.ui.IStatistics;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Vote Footer View
 * 
 */
public class VoteFooterView extends LinearLayout {

	/**
	 * Set by bind and may be null; it is used only on clicks when sourceId is 1001.
	 */
	private IStatistics statistics;
    /**
     * Stays 0 with the one-argument constructor, which VoteActivity uses, so the 1001 branch never
     * runs there.
     */
    private int sourceId;

	public VoteFooterView(Context context) {
		super(context);

	}
    public VoteFooterView(Context context, int sourceId) {
        super(context);
        this.sourceId = sourceId;
    }

	public void bind(final VoteLinkDO data, IStatistics statistics) {
		this.statistics = statistics;
		// Type 1 uses the tips layout and every other type the general one; both must contain the
		// three ids looked up below.
		if(data.getLink_type() == 1){
            ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.vote_list_foot_tips, this);
		}else{
            ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.vote_list_foot_other, this);
        }

		LoaderImageView icon = (LoaderImageView) findViewById(R.id.jump_icon_img);
		TextView title = (TextView) findViewById(R.id.jump_title_tv);
		TextView lable = (TextView) findViewById(R.id.jump_describel_tv);
        String imgUrl;
        int round = 0;
        ImageLoadParams mImageLoadParams = new ImageLoadParams();
        // Types 2, 3 and 4 get a round image; any other type gets a rectangular one.
        round = (data.getLink_type()==2||data.getLink_type()==3||data.getLink_type()==4)?1:0;
        mImageLoadParams.round = round == 1;

        imgUrl = data.getLink_img();

        // An empty image URL is passed to the loader unchanged, which then shows the fail
        // placeholder set below.
        if (!TextUtils.isEmpty(imgUrl)) {
            imgUrl = UrlUtil.getThumbImageUrl(getContext(), imgUrl, mImageLoadParams.height,mImageLoadParams.height,mImageLoadParams.height);
        }

        // Round images are 60×60 dp with black_f placeholders; rectangular ones are 113 dp wide by
        // 75 dp high with black_i placeholders.
        if(mImageLoadParams.round){
            mImageLoadParams.height=DeviceUtils.dp2px(getContext(), 60);
            mImageLoadParams.width=DeviceUtils.dp2px(getContext(), 60);
            mImageLoadParams.defaultHolder=R.color.black_f;
            mImageLoadParams.failHolder=R.color.black_f;
            ImageLoader.getInstance().displayImage(getContext(), icon, imgUrl,mImageLoadParams, null);


        }else{

            mImageLoadParams.height=DeviceUtils.dp2px(getContext(), 75);
            mImageLoadParams.width=DeviceUtils.dp2px(getContext(), 113);
            mImageLoadParams.defaultHolder=R.color.black_i;
            mImageLoadParams.failHolder=R.color.black_i;
            ImageLoader.getInstance().displayImage(getContext(), icon, imgUrl,mImageLoadParams, null);
        }

        // For type 2 the title may take two lines, and the description gets two lines only when
        // the title fits on one.
        if(data.getLink_type() == 2){
            title.setMaxLines(2);
            title.setText(data.getLink_title());
            if(title.getLineCount() == 1){
                lable.setMaxLines(2);
            }else{
                lable.setMaxLines(1);
            }
        }else{
            title.setMaxLines(1);
            lable.setMaxLines(2);
            title.setText(data.getLink_title());
        }


        lable.setText(data.getLink_desc());

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "");
                // Extra analytics and the statistics callback run only for sourceId 1001; openLink
                // runs for every click.
                if(sourceId == 1001){
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "");
                    AnalysisClickAgent.onParamEvent(PregnancyToolApp.getContext(), new AnalysisClickAgent.Param("")
                                    .appendParam("from", "")
                                    .withContext(PregnancyToolApp.getContext())
                    );
                    AnalysisClickAgent.onParamEvent(PregnancyToolApp.getContext(), new AnalysisClickAgent.Param("")
                                    .withContext(PregnancyToolApp.getContext())
                    );
                    if (statistics != null) {
                        statistics.recordStatistics();
                    }
                }
				openLink(data);
			}
		});

        // The exposure flag is set before the report, so binding the same link object again
        // reports nothing.
        if(data.getLink_type() == 1 &&!data.isExposure()){
            /**
             * 展现
             */
            data.setExposure(true);
            HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
            htsdo.action = 1;
            htsdo.from = "";
            htsdo.floor = 0;
            // tips_id comes from the link value's query string; a parse failure is printed and
            // leaves tips_id unset.
            try{
                htsdo.tips_id = Uri.parse(data.getLink_value()).getQueryParameter("tips_id");
            }catch (Exception e){
                e.printStackTrace();
            }
            PregnancyToolDock.getInstance().showHomeTips(PregnancyToolApp.getContext(), htsdo);
        }
    }

	private void openLink(VoteLinkDO link) {
		// 1 opens tips details, 2 a topic, 3 and 4 detail screens by numeric id, 5 an in-app web
		// page, 6 an outside web page; any other type opens nothing.
		switch (link.getLink_type()) {
		case 1: {

            TipsDetailDO tips = new TipsDetailDO();
            tips.setImage(link.getLink_img());
            tips.setTitle(link.getLink_title());
            tips.setSummary(link.getLink_desc());
            tips.setUrl(link.getLink_value());
            try{
                // A missing or non-numeric tips_id throws in Integer.valueOf; the exception is
                // printed and the id is left as it was.
                tips.setId(Integer.valueOf(Uri.parse(link.getLink_value()).getQueryParameter("tips_id")));
            }catch (Exception e){
                e.printStackTrace();
            }

            // The one tip is wrapped in a SerializableList because startTipsDetails takes a list.
            List<TipsDetailDO> copyToTips = new ArrayList<>();
            copyToTips.add(tips);
            SerializableList<TipsDetailDO> list = new SerializableList<>(copyToTips);
            PregnancyToolDock.enterToolActivity.startTipsDetails(PregnancyToolApp
                    .getContext(), list, "", null);
            // This report uses action 2, while the exposure report in bind uses action 1.
            HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
            htsdo.action = 2;
            htsdo.from = "";
            htsdo.floor = 0;
            htsdo.tips_id = String.valueOf(tips.getId());
            PregnancyToolDock.getInstance().showHomeTips(PregnancyToolApp.getContext(), htsdo);
		}
			break;
		case 2:
			try {
                ProtocolInterpreter.getDefault().create(PregnancyTool2CommunityStub.class).jumpToTopic(PregnancyToolApp.getContext(), link.getLink_value(), 0);
			} catch (Exception e) {
                e.printStackTrace();
			}

			break;
		case 3:
			try {
				// The link value must parse as an int id; otherwise the exception is printed and
				// nothing opens.
				PregnancyToolDock.enterToolActivity.startCanEatDetail(PregnancyToolApp.getContext(),
						Integer.valueOf(link.getLink_value()), link.getLink_title(), null,false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 4:
			try {
				PregnancyToolDock.enterToolActivity.startCanDoDetail(PregnancyToolApp.getContext(),
						Integer.valueOf(link.getLink_value()), link.getLink_title());
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 5:
			// in-app web page
			WebViewParams params = WebViewParams
					.newBuilder()
					.withUrl(link.getLink_value())
					.withTitle(link.getLink_title())
                    .withUseWebTitle(false)
                    .withIgnoreNight(true)
					.withRefresh(false)
					.build();
			WebViewActivity.enterActivity(PregnancyToolApp.getContext(), params);
			break;
		case 6:
			// outside web page
			WebViewActivity.enterActivityOutside(
					PregnancyToolApp.getContext(), link.getLink_value());
			break;
		}
		// Runs for every link type, including types that open nothing.
		PregnancyToolDock.getInstance().updateToolsStatic(ToolId.VOTE.getToolId(), 1);

	}


}
