/*
 * Adapts a list of favorite products into square image cells showing name, prices, corner tags and
 * an optional countdown. getView inflates or reuses a cell, then calls loadImage, bindTexts (which
 * calls bindTags) and bindClicks to fill it from the model at that position. The editMode flag and
 * the callback listener are shared by every cell: in edit mode, taps toggle each model's isSelect
 * and report to the listener. Otherwise taps open the product's detail page. setEditMode and each
 * toggle call notifyDataSetChanged, so every visible cell is rebound from the current flags.
 */
package com.quavolix.eco.favorites;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.eco.view.CountDownTimerView;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.ui.webview.AliTaeUtil;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class MyFavoritesAdapter extends BaseAdapter 
{
	/**
	 * Held by reference, so changes made by the caller appear after notifyDataSetChanged.
	 */
	private List<FavoritesModel> favorites; 
	private LayoutInflater inflater;
	Activity activity;
	boolean editMode;//是否是编辑状态
	private int itemWidth;
	/**
	 * Receives onCallBack(false) after each selection toggle, so the owner can react to the
	 * changed selection.
	 */
	OnCallBackListener callBackListener;
	
	public MyFavoritesAdapter(Activity activity,List<FavoritesModel> favorites) {
		super();
		this.activity=activity;
		this.favorites = favorites;
		inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Side length of each square cell: half of the screen width left after subtracting
		// dip2px(30). For example, a 1080 screen with dip2px giving 90 yields (1080 - 90) / 2 =
		// 495.
		itemWidth = (DeviceUtils.getScreenWidth(activity.getApplicationContext()) - DeviceUtils.dip2px(activity.getApplicationContext(), 30.0F))/2;
	}
	
	public int getCount() {
		return favorites.size();
	}

	public Object getItem(int position) {
		return favorites.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches a cell's child views so findViewById runs once per inflated cell; it is stored as the
	 * view's tag.
	 */
	class ViewHolder 
	{
		/**下架*/
		private TextView offlineText;
		/**底部倒计时*/
		private LinearLayout timeLayout;
		/**底部倒计时标签*/
		private TextView timeTagText;
		/**底部倒计时*/
		private CountDownTimerView countDownTimer ;
		/**商品布局*/
		private RelativeLayout contentLayout;
		/**遮罩*/
		private RelativeLayout shadeLayout;
		/**图片*/
		private LoaderImageView picture;
		/**左上是标签*/
		private TextView leftTopTag;
		/**右下是标签*/
		private TextView rightBottomTag;
		/**选中标记*/
		private ImageView chooseIcon;
		/**商品名称*/
		private TextView titleText;
		/**分割线*/
		private View divider;
		/**vip价格*/
		private TextView priceText;
		/**吊牌价*/
		private TextView originalPriceText;
						
		public void bindViews(View view) 
		{
			this.offlineText = (TextView)view.findViewById(R.id.tv_off_line);
			this.timeLayout = (LinearLayout)view.findViewById(R.id.rl_time);
			this.timeTagText = (TextView)view.findViewById(R.id.tvTimeTags);
			this.countDownTimer = (CountDownTimerView)view.findViewById(R.id.countdown_timer);
			contentLayout=(RelativeLayout)view.findViewById(R.id.ll_adapter_base);
			shadeLayout=(RelativeLayout)view.findViewById(R.id.rl_shade);
			picture=(LoaderImageView)view.findViewById(R.id.iv_image_pic);
			leftTopTag=(TextView)view.findViewById(R.id.tvTagsLeftTop);
			chooseIcon=(ImageView)view.findViewById(R.id.ivChoose);
			divider=view.findViewById(R.id.faorites_divider);
			titleText=(TextView)view.findViewById(R.id.title);
			priceText=(TextView)view.findViewById(R.id.price);
			originalPriceText=(TextView)view.findViewById(R.id.original_price);
			rightBottomTag=(TextView)view.findViewById(R.id.tvTagsRightBottom);
			// Skin colours and drawables for the fixed parts of the cell are applied only when the
			// cell is inflated, not on each rebind.
			applySkin();
		}
		
		private void applySkin()
		{
			try 
			{
				SkinEngine.getInstance().applySkin(activity.getApplicationContext(),shadeLayout,R.drawable.task_movicebg);
				SkinEngine.getInstance().applySkin(activity.getApplicationContext(),divider,R.drawable.apk_all_lineone);
				SkinEngine.getInstance().applySkin(activity.getApplicationContext(), leftTopTag, R.color.xiyou_white);
				SkinEngine.getInstance().applySkin(activity.getApplicationContext(), offlineText, R.color.xiyou_white);
				SkinEngine.getInstance().applySkin(activity.getApplicationContext(), timeTagText, R.color.xiyou_white);
				SkinEngine.getInstance().applySkin(activity.getApplicationContext(), titleText, R.color.xiyou_black);
				SkinEngine.getInstance().applySkin(activity.getApplicationContext(), originalPriceText, R.color.xiyou_gray);
				SkinEngine.getInstance().applySkin(activity.getApplicationContext(), rightBottomTag, R.color.xiyou_white);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A recycled convertView replaces this holder with the one saved in its tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.layout_shop_my_favorites_item, null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}	
		try 
		{
			final FavoritesModel model = favorites.get(position);
			loadImage(holder,model);
			// Models with id 0 or below keep their cell's space but hide all content, and get no
			// click handlers.
			if ( model.id >0 ) 
			{
				//处理显示样式
				holder.contentLayout.setVisibility(View.VISIBLE);
				bindTexts(holder, model);
				// The choose icon's drawable reflects isSelect and is re-applied on each bind, so
				// a toggle followed by notifyDataSetChanged updates it.
				if (editMode) 
				{
					holder.chooseIcon.setVisibility(View.VISIBLE);
					if (model.isSelect) {
						SkinEngine.getInstance().applySkin(activity.getApplicationContext(),holder.chooseIcon,R.drawable.apk_bt_b2c_select);
					}else
					{
						SkinEngine.getInstance().applySkin(activity.getApplicationContext(),holder.chooseIcon,R.drawable.apk_bt_b2c_select_up);
					}
				}else 
				{
					holder.chooseIcon.setVisibility(View.GONE);
				}
				bindClicks(holder, model);
			} else
			{
				holder.contentLayout.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Listeners are reset on every bind so they capture this position's model; otherwise a
	 * recycled cell would act on the item it showed before.
	 */
	private void bindClicks(final ViewHolder holder ,final FavoritesModel model) 
	{
		final MyFavoritesAdapter adapter=this;
		holder.contentLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if ( adapter.editMode) 
				{
					model.isSelect=!model.isSelect;
					adapter.notifyDataSetChanged();
					if (adapter.callBackListener!=null) 
					{
						adapter.callBackListener.onCallBack(false);
					}
				} else if (model.sttag_type != 6) 
				{
					// 跳转商品详情
					if (model.redirect_type == 1) 
					{
						WebViewActivity.enterActivity(adapter.activity.getApplicationContext(), model.redirect_url,model.shop_type == 1 ? "淘宝商品" : "天猫商品", false, true, true);
					}else
					{
						AliTaeUtil.showItemDetail(adapter.activity, model.item_id, model.shop_type, 1, null, "collect", true);
					}
				}
			}
		});
		
		// This listener does not check editMode itself; the icon is only clickable in edit mode
		// because getView hides it otherwise.
		holder.chooseIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				model.isSelect=!model.isSelect;
				adapter.notifyDataSetChanged();
				if (adapter.callBackListener!=null) 
				{
					adapter.callBackListener.onCallBack(false);
				}
			}
		});
	}

	/**绑定文字描述*/
	private void bindTexts(ViewHolder holder ,FavoritesModel model)
	{
		holder.titleText.setText(model.name);
		// Prices pass through formatDecimal and then subZeroAndDot before the "¥" prefix is added.
		holder.originalPriceText.setText("¥"+EcoUtil.subZeroAndDot(StringUtil.formatDecimal(model.original_price+"")));
		holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// setFlags replaces every paint flag, which clears anti-aliasing, so it is turned back on
		// here.
		holder.originalPriceText.getPaint().setAntiAlias(true);
		holder.priceText.setText("¥"+EcoUtil.subZeroAndDot(StringUtil.formatDecimal(model.vip_price+"")));
		bindTags(holder,model);
		
		// The countdown row is hidden when timer_type is 0 or down_count is 0. Otherwise
		// timer_type 1 shows "距开始" and any other value shows "距结束".
		if (model.timer_type==0) 
		{//无时间移除时间布局
			holder.timeLayout.setVisibility(View.GONE);
		}else if (model.down_count==0) 
		{
			holder.timeLayout.setVisibility(View.GONE);
		}else 
		{
			holder.timeLayout.setVisibility(View.VISIBLE);
			holder.countDownTimer.setTime(model.down_count);
			if (model.timer_type==1) 
			{
				holder.timeTagText.setText("距开始");
			}else
			{
				holder.timeTagText.setText("距结束");
			}
		}
	}
	/**绑定显示的标签*/
	public void bindTags(ViewHolder holder ,FavoritesModel model) 
	{
		// These defaults, together with the pink price, reset state left over from a recycled cell
		// before the switch below overrides them.
		holder.shadeLayout.setVisibility(View.GONE);
		holder.leftTopTag.setVisibility(View.VISIBLE);
		holder.leftTopTag.setText(model.sttag_text);
		// Only the first promotion text is shown. INVISIBLE rather than GONE keeps the tag's space
		// in the layout.
		if (model.promotion_text_arr.size()>0) 
		{
			String promotion=model.promotion_text_arr.get(0);
			if (!StringUtil.isEmpty(promotion)) 
			{
				holder.rightBottomTag.setVisibility(View.VISIBLE);
				holder.rightBottomTag.setText(promotion);
			}else
			{
				holder.rightBottomTag.setVisibility(View.INVISIBLE);
			}
		}else
		{
			holder.rightBottomTag.setVisibility(View.INVISIBLE);
		}
		SkinEngine.getInstance().applySkin(activity.getApplicationContext(), holder.priceText, R.color.xiyou_pink);
		// Types 1, 2 and 5 use the blue tag background and types 3 and 4 the black one. Unknown
		// types keep whatever background the cell already had.
		switch (model.sttag_type) 
		{
		case 0://没有标签
			holder.leftTopTag.setVisibility(View.GONE);
			break;
		case 1:
			SkinEngine.getInstance().applySkin(activity.getApplicationContext(), (View) holder.leftTopTag, R.drawable.apk_bg_b2c_bluetab);
			break;
		case 2:
			SkinEngine.getInstance().applySkin(activity.getApplicationContext(), (View) holder.leftTopTag, R.drawable.apk_bg_b2c_bluetab);
			break;
		case 3:
			SkinEngine.getInstance().applySkin(activity.getApplicationContext(), (View) holder.leftTopTag, R.drawable.apk_bg_b2c_blacktab);
			break;
		case 4:
			SkinEngine.getInstance().applySkin(activity.getApplicationContext(), (View) holder.leftTopTag, R.drawable.apk_bg_b2c_blacktab);
			break;
		case 5:
			SkinEngine.getInstance().applySkin(activity.getApplicationContext(), (View) holder.leftTopTag, R.drawable.apk_bg_b2c_bluetab);
			break;
		case 6://下架
			// Type 6 lays the shade over the picture, hides both tags and turns the price black.
			holder.shadeLayout.setVisibility(View.VISIBLE);
			holder.leftTopTag.setVisibility(View.GONE);
			holder.rightBottomTag.setVisibility(View.INVISIBLE);
			SkinEngine.getInstance().applySkin(activity.getApplicationContext(), holder.priceText, R.color.xiyou_black);
			break;
		default:
			break;
		}
	}
	
	public void loadImage(ViewHolder holder ,FavoritesModel model)
	{
		// The picture and the shade are both sized to itemWidth so the shade covers the image
		// exactly.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.picture.getLayoutParams();
		params.height=itemWidth;
		params.width=itemWidth;
		holder.picture.requestLayout();
		
		RelativeLayout.LayoutParams shadeParams = (RelativeLayout.LayoutParams) holder.shadeLayout.getLayoutParams();
		shadeParams.height=itemWidth;
		shadeParams.width=itemWidth;
		holder.shadeLayout.requestLayout();
		// The thumbnail is requested at the cell's pixel size, so the loaded image matches the
		// square.
		String url = BitmapUtil.getThumbnailUrl(model.picture,itemWidth, params.height, UrlUtil.getImageType(model.picture));
		ImageLoader.getInstance().displayImage(activity.getApplicationContext(), holder.picture, url,
				R.color.black_i, R.color.black_i, R.color.black_i, R.color.black_i, false, itemWidth, params.height, null);
	}

	public void setEditMode(boolean editMode) 
	{
		this.editMode = editMode;
		// Rebinds every visible cell so the choose icons appear or disappear at once.
		notifyDataSetChanged();
	}

	public void setCallBackListener(OnCallBackListener callBackListener)
	{
		this.callBackListener = callBackListener;
	}
}
