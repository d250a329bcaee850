/*
 * Shows a user's coin exchange, trial and draw records as list rows and opens a detail web page
 * when a row is tapped. getView reuses a tagged ViewHolder, loads the icon, and fills the date and
 * state lines by record type. It then calls bindAction, which stores the target URL in the row
 * container's tag. The click listener reads that tag at click time, not when the row is bound.
 */
package com.quavolix.ecoucoin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.UCoinExchangeModel;
import com.oblatia.ecobase.adapter.EcoBaseAdapter;
import com.oblatia.ecobase.http.API;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class UCoinExchangeAdapter extends EcoBaseAdapter{

	private Activity activity;
	private List<UCoinExchangeModel> items;

	public UCoinExchangeAdapter(Activity activity,List<UCoinExchangeModel> items){
		this.activity = activity;
		this.items = items;
	}
	
	/**
	 * Only the list reference is swapped; no redraw is requested here.
	 */
	public void setItems(List<UCoinExchangeModel> items){
		this.items = items;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UCoinExchangeModel m = (UCoinExchangeModel) getItem(position);
		ViewHolder vh = null;
		// A row is inflated only when no view is offered; a reused view is expected to carry a
		// ViewHolder tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_coin_duihuan_item, parent, false);
			vh.bindViews(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		//绑定数据
		int with= DeviceUtils.dp2px(activity,56);
		// The icon is requested as a 56 dp square.
		ImageLoadParams params=new ImageLoadParams();
		params.height=with;
		params.width=with;
		ImageLoader.getInstance().displayImage(activity.getApplicationContext(), vh.icon,m.images, params, null) ;
		
		vh.nameText.setText(m.name);
		// Both start hidden on every bind because a recycled row may have shown them; only types 4
		// and 5 reveal the tag image.
		vh.useButton.setVisibility(View.GONE);
		vh.tagImage.setVisibility(View.GONE);

		// Types 1 and 3 show the application time and status text. Type 2 shows the activation
		// validity and coupon code. Type 4 shows the winning time and the win tag. Type 5 is
		// handled below. Unknown types change neither line.
		switch (m.type) {
		case 1:
			vh.dateText.setText("申请时间："+m.time);
			vh.stateText.setText("状态："+getStatusText(m.status,m.star));
			break;
		case 2:
			vh.dateText.setText("激活有效期："+m.validity);
			vh.stateText.setText("抵用券码："+m.coupon);
			break;
		case 3:
			vh.dateText.setText("申请时间："+m.time);
			vh.stateText.setText("状态："+getStatusText(m.status,m.star));
			break;
		case 4:
			vh.tagImage.setVisibility(View.VISIBLE);//中奖标签的显示
			vh.dateText.setText("中奖时间："+m.time);
			vh.stateText.setText("状态："+getStatusText(m.status,m.star));
			break;
		case 5:
			vh.tagImage.setVisibility(View.VISIBLE);
			vh.dateText.setText("开奖时间："+m.time);
			// Every status case returns early after binding the action. An unknown status shows
			// just the "状态：" label and falls through to the shared bindAction.
			switch (m.status) {
			case 5001://未开奖
				vh.stateText.setText("状态：未开奖");
				bindAction(vh,vh.useButton,m);
				return convertView;
			case 5002://未中奖
				vh.stateText.setText("状态：未中奖");
				bindAction(vh,vh.useButton,m);
				return convertView;
			case 5003:// 中奖
				vh.stateText.setText("状态：已中奖");
				bindAction(vh,vh.useButton,m);
				return convertView;
			default:
				vh.stateText.setText("状态：");
				break;
			}
			break;
		}
		bindAction(vh,vh.useButton,m);
		return convertView;
	}
	/**
	 * Maps status codes to fixed texts; code 4 embeds the star count, so star 3 gives "试用评价3颗星".
	 * Unknown codes return an empty string, leaving only the label.
	 */
	private String getStatusText(int status,int star){
		String statusStr="";
		switch (status) {
		case -1://未通过
			statusStr="申请未通过";
			break;
		case 0://审核中
			statusStr="申请审核中";
			break;
		case 1:// "申请通过，待发货"
			statusStr="申请通过，待发货";
			break;
		case 2:// "已发货，待提交试用报告"
			statusStr="已发货，待提交试用报告";
			break;
		case 3:// 已提交，待评价
			statusStr="已提交试用报告，待评价";
			break;
		case 4://试用评价x颗星
			statusStr="试用评价"+star+"颗星";
			break;
		case 5:// 未发货
			statusStr="未发货";
			break;
		case 6:// 已发货
			statusStr="已发货";
			break;
		case 7:// 已退款
			statusStr="已退款";
			break;
		case 61://配货中
			statusStr="配货中";
			break;
		default:
			break;
		}
		return statusStr;
		
	}

	public class ViewHolder{
		public View divider;
		public RelativeLayout container;
		public LoaderImageView icon;
		public TextView nameText;
		public TextView dateText;
		public TextView stateText;
		public Button useButton;
		public ImageView tagImage;

		public void bindViews(View convertView){
			divider = convertView.findViewById(R.id.divider);
			container=(RelativeLayout)convertView.findViewById(R.id.rlContainer);
			icon =(LoaderImageView) convertView.findViewById(R.id.ivIcon);
			nameText = (TextView) convertView.findViewById(R.id.tvName);
			dateText = (TextView) convertView.findViewById(R.id.tvDate);
			stateText = (TextView) convertView.findViewById(R.id.tvState);
			useButton = (Button) convertView.findViewById(R.id.btnUse);
			tagImage = (ImageView) convertView.findViewById(R.id.ivTag);
		}
	}

	private void bindAction(final ViewHolder vh,final Button button,final UCoinExchangeModel model){

		button.setVisibility(View.GONE);
		String item_url=null;
		if (model.type==5) {
			item_url=model.url;
			button.setVisibility(View.GONE);
		} else if(model.type==3){
			// Type 3 rows get the marker tag "3" and no new listener. A recycled container may
			// still hold a listener from another row, and that listener does nothing when it reads
			// "3".
			vh.container.setTag("3");
			return;
		}
		// 其余类型打开H5详情页
		else if(model.type==1 ||model.type==2 || model.type==4){
			// Example: id 42 with type 2 gives the detail endpoint URL followed by
			// "?log_id=42&type=2". Types other than 1 to 5 leave the URL null.
			item_url=API.coinExchangeDetail.getUrl() + "?log_id="+ model.id + "&type="+model.type;
		}
		vh.container.setTag(item_url);
		final String defaultUrl = item_url;
		vh.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "ybdh-ckxq");
				// The URL is taken from the view tag at click time, so a reused container follows
				// its latest bindAction; defaultUrl is used only when the tag is null.
				String url = (String)v.getTag();
				if(v.getTag()==null || !((String) v.getTag()).equals("3")){
					EcoWebViewActivity.enterActivity(activity, WebViewParams.newBuilder()
							.withUrl(v.getTag()!=null?(String)v.getTag():defaultUrl).withTitle("")
							.withUseWebTitle(true).withIgnoreNight(false).withRefresh(false)
							.build());
				}
			}
		});
	
	}
}
