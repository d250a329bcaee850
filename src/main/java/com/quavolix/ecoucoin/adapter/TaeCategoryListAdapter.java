/*
 * Binds a list of product entries into rows in either a single-column layout or a two-column grid,
 * chosen by an integer style. The constructor works out pixel sizes from the screen width. getView
 * inflates a row or reuses a tagged one, sets grid margins or promotion badges, then calls
 * bindItemImage. For entries with a positive id it also calls bindTitleAndPrice and bindItemClick.
 * bindTitleAndPrice runs bindTags before bindCountdown, so countdown state can overwrite the
 * top-left tag. The layout style is adapter state that every bind reads.
 */
package com.quavolix.ecoucoin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.TaeChildItemModel;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.ecobase.adapter.EcoBaseAdapter;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.SpannableUtil;
import com.oblatia.ecobase.utils.ViewUtil;
import com.quavolix.eco.view.SpecialConcertCountDownTimerView;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class TaeCategoryListAdapter extends EcoBaseAdapter {
	
	private Activity activity;
	private List<TaeChildItemModel> items;
	private LayoutInflater inflater;
	private static final int GRID_COLUMN_COUNT=4;
	/**
	 * These pixel sizes are worked out once in the constructor from the screen width.
	 */
	private int screenWidth=0;
	private int edgeMargin=0;
	private int itemGap=0;
	private int itemWidth=0;
	private int itemHeight=0;
	/**
	 * STYLE_DEFAULT equals the raw value 1 that setLayoutStyle tests, so callers pass 1 for the
	 * single-column layout and any other number for the grid.
	 */
	private final int STYLE_DEFAULT=1;
	private final int STYLE_GRID =2;
	private int layoutStyle = STYLE_DEFAULT;
	private boolean showBadge=false;
	private OnCallBackListener listener;
	
	private String sourceName="";
	private String sourceId="";
	private int textSizeXs;
	public TaeCategoryListAdapter(List<TaeChildItemModel> items,Activity activity,int layoutstyle){
		this.activity = activity;
		this.items = items;
		this.inflater = ViewUtil.getInflater(activity);
		this.screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
		// Example: on a 1080 px screen at 3 px per dp, edgeMargin and itemGap are 30 px. The
		// available width is 1080 - 60 = 1020, itemWidth is (1020 - 30) / 2 = 495, and itemHeight
		// is 1080 * 2 / 5 = 432.
		edgeMargin = DeviceUtils.dp2px(activity.getApplicationContext(),10);
		itemGap = DeviceUtils.dp2px(activity.getApplicationContext(),10);
		int availableGap=screenWidth-edgeMargin*2;
		// Two grid cells plus one gap fill the width between the two edge margins; integer
		// division drops any odd pixel.
		itemWidth=(availableGap-itemGap)/2;
		// itemHeight, 40% of the screen width, becomes the square image side in the single-column
		// layout.
		itemHeight=(screenWidth*2)/5;
		 this.textSizeXs=activity.getResources().getDimensionPixelOffset(R.dimen.text_size_xs);
		// The style only decides which layout new rows inflate; rows already built keep their
		// layout because getView reuses any tagged convertView.
		setLayoutStyle(layoutstyle);
	}
	
	public void setShowBadge(boolean showBadge){
		this.showBadge=showBadge;
	}
	
    /**
     * Only the list reference is stored, so the caller's later changes to that list appear on the
     * next redraw.
     */
    public void setItems(List<TaeChildItemModel> item){
    	this.items = item;
    	notifyDataSetChanged();
    }
    
    public void setLayoutStyle(int style){
		// Only 1 selects the single-column style; every other value, including 0, selects the
		// grid.
		layoutStyle=(style==1)?STYLE_DEFAULT:STYLE_GRID;//GRID
	}
    
	@Override
	public int getCount() {
		// The list must be non-null here, since size() is called on it directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when setItems swaps
		// the list.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TaeChildItemModel model = items.get(position);
		ViewHolder viewholder;
		// A convertView without a ViewHolder tag is inflated afresh instead of being cast.
		if (convertView == null || convertView.getTag() == null) {
			viewholder = new ViewHolder();
			if(layoutStyle ==STYLE_GRID)
				convertView = inflater.inflate(R.layout.category_list_item_euc, null);
			else 
				convertView = inflater.inflate(R.layout.category_list_item_style2_euc, null);
			
			viewholder.initViews(activity.getApplicationContext(),convertView,layoutStyle);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		if(layoutStyle ==STYLE_GRID){
			LinearLayout.LayoutParams  lp= (LinearLayout.LayoutParams) viewholder.baseLayoutStyle2.getLayoutParams();

			// Odd positions (1, 3, 5…) form the right column, with 10 dp on the outer right and 5
			// dp on the inner left. Even positions mirror this, so the two inner halves add up to
			// the same 10 dp as the edges. All margins are rewritten on every bind because a
			// recycled view may come from the other column.
			if((position+1)%2==0){
				lp.rightMargin = DeviceUtils.dp2px(activity.getApplicationContext(),10);//10dp;
				lp.leftMargin = DeviceUtils.dp2px(activity.getApplicationContext(),5);//5dp;
			}else{
				
				lp.leftMargin= DeviceUtils.dp2px(activity.getApplicationContext(),10);
				lp.rightMargin=DeviceUtils.dp2px(activity.getApplicationContext(),5);
			}
			lp.bottomMargin=DeviceUtils.dp2px(activity.getApplicationContext(),10);
			// The margins were changed in place on the existing params object, so a layout pass
			// must be requested for them to apply.
			viewholder.baseLayoutStyle2.requestLayout();
		}else{
			 // Type 0 clears the background and uses the skin's default text color; types 1 and 2
			 // use their badge drawables with red text; other values change neither background nor
			 // color.
			 if(model.promotion_type==0){//无角标显示
		        	
		        	viewholder.panicBuyingText.setVisibility(View.VISIBLE);
		        	viewholder.panicBuyingText.setBackgroundResource(0);
		        	SkinEngine.getInstance().setTextColor(activity.getApplicationContext(), viewholder.panicBuyingText, R.color.black_b);
		        }else if(model.promotion_type==1){//抢购
		        	viewholder.panicBuyingText.setVisibility(View.VISIBLE);
		        	viewholder.panicBuyingText.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
		        	viewholder.panicBuyingText.setTextColor(activity.getResources().getColor(R.color.red_b));
		        	
		        }else if(model.promotion_type==2){//爆款
		        	viewholder.panicBuyingText.setVisibility(View.VISIBLE);
		        	viewholder.panicBuyingText.setBackgroundResource(R.drawable.apk_b2c_tag_baokuan);
		        	viewholder.panicBuyingText.setTextColor(activity.getResources().getColor(R.color.red_b));
		        }
		        // The button label is set whatever the promotion type.
		        viewholder.panicBuyingText.setText(model.purchase_btn);
		        
		        // With one entry, the second tip stays INVISIBLE and keeps its space, and an empty
		        // first entry hides the first tip too. With two or more, only the first two are
		        // shown. A null or empty list removes both tips with GONE.
		        if(model.promotion_text_arr!=null&&model.promotion_text_arr.size()>0){//促销标识，需要按照顺序来展示到页面上。
		        	if(model.promotion_text_arr.size()==1){
		        		viewholder.tipText1.setVisibility(View.VISIBLE);
		        		viewholder.tipText2.setVisibility(View.INVISIBLE);
		        		if(StringUtils.isEmpty(model.promotion_text_arr.get(0))){
		        			viewholder.tipText1.setVisibility(View.INVISIBLE);
		        		}else{
		        			viewholder.tipText1.setVisibility(View.VISIBLE);
			        		viewholder.tipText1.setText(model.promotion_text_arr.get(0));
		        		}
		        		
		        	}else if(model.promotion_text_arr.size()>=2){
		        		viewholder.tipText1.setVisibility(View.VISIBLE);
		        		viewholder.tipText2.setVisibility(View.VISIBLE);
		        		viewholder.tipText1.setText(model.promotion_text_arr.get(0));
		        		viewholder.tipText2.setText(model.promotion_text_arr.get(1));
		        	}
		        }else{
		        	viewholder.tipText1.setVisibility(View.GONE);
		        	viewholder.tipText2.setVisibility(View.GONE);
		        }
		}
		// Exceptions while binding are printed and swallowed, so a failing entry still returns its
		// row, possibly only partly bound.
		try{
			// The image is bound for every entry, but only entries with a positive id get title,
			// price, tags and click. The rest keep an INVISIBLE container that still takes up its
			// cell.
			bindItemImage(viewholder,model, position, layoutStyle);
			//绑定数据
			if(model.id>0){
				viewholder.containerLayout.setVisibility(View.VISIBLE);
				bindTitleAndPrice(viewholder, model, position);
				bindItemClick(viewholder, model, position);
			}else{//占位View
				viewholder.containerLayout.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	public void setListener(OnCallBackListener mListener) {
		this.listener= mListener;
	}
	
	public void setSourceInfo(String sourceName,String sourceId){
		this.sourceName=sourceName;
		this.sourceId=sourceId;
	}
	
	/**
	 * Non-static inner class, so it can read the adapter's style constants; its views are looked
	 * up once per inflated row.
	 */
	class ViewHolder {
		private LinearLayout containerLayout;
		private RelativeLayout baseLayout;
		private RelativeLayout baseLayoutStyle2;
		private RelativeLayout shadeLayout;
		private TextView offlineText;
		private LoaderImageView picImage;
		private TextView tagLeftTop;
		private View divider;
		private View hideDivider;
		private TextView titleText;
		private TextView priceText;
		private TextView originalPriceText;
		private TextView tagRightBottom;
		private LinearLayout timeLayout;
		private SpecialConcertCountDownTimerView countdownTimer;
		private TextView timeTagText;
		private View ucoinIcon;
		
		private TextView panicBuyingText;
		private TextView tipText1;
		private TextView tipText2;
		
		public void hideRightBottomTag(){
			tagRightBottom.setVisibility(View.INVISIBLE);
		}
		public void showRightBottomTag(){
			tagRightBottom.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Only the base layout for the given style is looked up; the other field stays null.
		 * Skinning happens once per inflation, not on each bind.
		 */
		public void initViews(Context context,View convertView,int layoutStyle){
			if(layoutStyle == STYLE_GRID)
				baseLayoutStyle2=(RelativeLayout) convertView.findViewById(R.id.ll_adapter_base_rly1);
			else
				baseLayout=(RelativeLayout) convertView.findViewById(R.id.ll_adapter_base_rly);
			containerLayout=(LinearLayout) convertView.findViewById(R.id.llContainer);
			offlineText = (TextView) convertView.findViewById(R.id.tv_off_line);
			timeLayout = (LinearLayout) convertView.findViewById(R.id.rl_time);
			timeTagText = (TextView) convertView.findViewById(R.id.tvTimeTags);
			countdownTimer = (SpecialConcertCountDownTimerView) convertView.findViewById(R.id.countdown_timer);
			shadeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_shade);
			picImage = (LoaderImageView) convertView.findViewById(R.id.iv_image_pic);
			tagLeftTop = (TextView) convertView.findViewById(R.id.tvTagsLeftTop);
			divider=convertView.findViewById(R.id.divider);
			hideDivider = convertView.findViewById(R.id.hide_divider);
			titleText = (TextView) convertView.findViewById(R.id.title);
			priceText = (TextView) convertView.findViewById(R.id.price);
			originalPriceText = (TextView) convertView.findViewById(R.id.original_price);
			ucoinIcon = convertView.findViewById(R.id.t3_ucion_iv);
			tagRightBottom = (TextView) convertView.findViewById(R.id.tvTagsRightBottom);
			
			
			panicBuyingText=(TextView) convertView.findViewById(R.id.panic_buying_btv);
			tipText1=(TextView) convertView.findViewById(R.id.t3_product_tip_tv1);
			tipText2=(TextView) convertView.findViewById(R.id.t3_product_tip_tv2);
			applySkin(context);
		}
		/**
		 * Applies themed colors and backgrounds through SkinEngine; any exception is printed so
		 * the row remains usable unskinned.
		 */
		@SuppressLint("ResourceAsColor")
		private void applySkin(Context context){
			try {
				SkinEngine.getInstance().setBackground(context.getApplicationContext(), baseLayoutStyle2, R.drawable.apk_all_white_selector);
	        	SkinEngine.getInstance().setBackground(context.getApplicationContext(), baseLayout, R.drawable.apk_all_white_selector);
	        	SkinEngine.getInstance().setBackground(context.getApplicationContext(), shadeLayout, R.color.count_down_timer_layout_background);
	        	
	        	SkinEngine.getInstance().setTextColor(context.getApplicationContext(), offlineText, R.color.white_a);
	        	SkinEngine.getInstance().setBackground(context.getApplicationContext(),(View) tagLeftTop,R.drawable.apk_bg_b2c_blacktab);
	        	SkinEngine.getInstance().setTextColor(context.getApplicationContext(), tagLeftTop, R.color.white_a);
	        	SkinEngine.getInstance().setBackground(context.getApplicationContext(), timeLayout, R.color.count_down_timer_layout_background);
	        	SkinEngine.getInstance().setTextColor(context.getApplicationContext(), timeTagText, R.color.white_a);
	        	SkinEngine.getInstance().setTextColor(context.getApplicationContext(), titleText, R.color.black_at);
	        	SkinEngine.getInstance().setTextColor(context.getApplicationContext(), originalPriceText, R.color.black_b);
	        	SkinEngine.getInstance().setBackground(context.getApplicationContext(), divider, R.drawable.apk_all_lineone);
	        	SkinEngine.getInstance().setTextColor(context.getApplicationContext(), panicBuyingText, R.color.black_b);
	        	SkinEngine.getInstance().setBackground(context.getApplicationContext(), (View) tipText1, R.drawable.red_round_stroke);
	        	SkinEngine.getInstance().setBackground(context.getApplicationContext(), (View) tipText2, R.drawable.red_round_stroke);
	        	SkinEngine.getInstance().setBackground(context.getApplicationContext(), hideDivider,R.drawable.apk_all_lineone);
	        	SkinEngine.getInstance().setBackground(context.getApplicationContext(), (View) tagRightBottom, R.drawable.red_round_stroke);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
			
		}
	}
	
	/**
	 * 绑定item图片
	 */
	public void bindItemImage(ViewHolder viewholder,TaeChildItemModel model,int pos,int style){
		//图片等比适配
		
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewholder.picImage.getLayoutParams();
        // The picture is square in both styles: the grid side equals the cell width (495 px in the
        // constructor example), the single-column side equals itemHeight (432 px).
        int imageWidth = 0, imageHeight = 0;
        if(style ==STYLE_GRID){
        	imageHeight = itemWidth;
        	imageWidth =imageHeight;
        }else{
        	imageHeight = itemHeight;
        	imageWidth =imageHeight;
        }
         
        layoutParams.width=imageWidth;
        layoutParams.height=imageHeight;
        viewholder.picImage.requestLayout();
        // The shade overlay gets the very same LayoutParams object as the picture, so it covers
        // exactly the image area; the timer bar is stretched to the image width.
        viewholder.shadeLayout.setLayoutParams(layoutParams);
       viewholder.timeLayout.getLayoutParams().width=imageWidth;
        ImageLoadParams options = new ImageLoadParams();
        options.placeholder=R.color.black_f;
        options.failureHolder=R.color.bg_transparent;
        options.retryHolder=R.color.bg_transparent;
        // The load is requested at the view's own size; the placeholder and the failure and retry
        // holders are plain colors.
        options.width=imageWidth;
        options.height=layoutParams.height;
        ImageLoader.getInstance().displayImage(activity.getApplicationContext(),viewholder.picImage, model.picture, options, null);
	}
	
	/**
	 * 绑定点击事件
	 */
	private  void bindItemClick(ViewHolder viewholder,final TaeChildItemModel model,final int position){
		// The listener is replaced on every bind, so a recycled row always acts on the entry and
		// position it currently shows.
		viewholder.containerLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
        	    public void onClick(View view) {
	            	MobclickAgent.onEvent(activity, "ppzc-spxq");
	                EcoStatisticsManager.getInstance().prepareModel("003");
	                Map<String,Object> params=EcoStatisticsManager.getInstance().getParamsWithClickId(model.id+"");
	                // Entries with sttag_type 6 skip the brand and item fields and the
	                // page-statistics call, but still navigate.
	                if(model.sttag_type !=6){
	                	params.put("brand_area_id",model.brand_area_id+"");
	                	params.put("item_id",model.item_id+"");
	                	EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("002000", position, params);
	                }
	                // Navigation always goes through the URI helper with the entry's redirect URL,
	                // whatever its tag type.
	                EcoUriHelper.handleUri(activity,model.redirect_url);
            		
        	    }
	      });
		
	}
	
	/**
	 * shop_type==2(天猫) shop_type==1（淘宝）
	 */
    private void bindTitleAndPrice(ViewHolder viewholder,    TaeChildItemModel model,int position){
    	// Precedence: a shop icon for shop_type 2 or 1 (only when item_type is not 3), then a red
    	// text label for item_type 3 with sttag_type 5, else the plain name.
    	if (model.shop_type == 2&& model.item_type!=3){
            SpannableUtil.setTextWithIcon(activity, viewholder.titleText, model.name,R.drawable.tmail_icon,"");
        } else if(model.shop_type == 1&& model.item_type!=3){
        	SpannableUtil.setTextWithIcon(activity, viewholder.titleText, model.name,R.drawable.taobao_icon,"");
        }
    	else if (model.item_type == 3 && model.sttag_type==5) {
        	String label="新品";
        	SpannableUtil.setTextWithLabel(activity, viewholder.titleText, model.name,label,R.color.red_b,R.color.xiyou_tag_today_bg,8);
        } else{
            viewholder.titleText.setText(model.name);
        }
        // item_type 3 entries are priced in coins: the coin icon and need_coin_amount replace the
        // yuan prices, and the struck-through original price is hidden.
        if(model.item_type!=3){
        	 viewholder.originalPriceText.setText("¥"+  EcoUtil.subZeroAndDot(StringUtil.formatPrice(model.original_price+""))); //划线部分
             // setFlags replaces all paint flags, clearing anti-aliasing as well, so anti-aliasing
             // is turned back on right after.
             viewholder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
             viewholder.originalPriceText.getPaint().setAntiAlias(true);//去除锯齿
             viewholder.originalPriceText.setVisibility(View.VISIBLE);
             viewholder.ucoinIcon.setVisibility(View.GONE);
             viewholder.priceText.setText("¥"+  EcoUtil.subZeroAndDot(StringUtil.formatPrice(model.vip_price+""))); 
        }else{
        	viewholder.ucoinIcon.setVisibility(View.VISIBLE);
        	viewholder.originalPriceText.setVisibility(View.GONE);
        	viewholder.priceText.setText(model.need_coin_amount+""); 
        }
        bindTags(viewholder,  model);
        bindCountdown(viewholder,model,position);
        
    }
    
    private void bindCountdown(ViewHolder viewholder, TaeChildItemModel model,int position){
    	
    	// timer_type 0 means no timer; 1 counts down to the start, and any other non-zero value
    	// counts down to the end.
    	if(model.timer_type == 0){
    		viewholder.timeLayout.setVisibility(View.GONE);
    	}else {
	    	 // A countdown that has already expired replaces the top-left tag text with "ended".
	    	 // This runs after bindTags, so that text is what the tag shows.
	    	 if (model.down_count <= 0){
	    		 viewholder.tagLeftTop.setVisibility(View.VISIBLE);
	    		 viewholder.tagLeftTop.setText("结束");
	 	    	// The background is reset to the black tab because bindTags may have given this
	 	    	// tag a red one.
	 	    	SkinManager.getInstance().setBackground((View) viewholder.tagLeftTop,R.drawable.apk_bg_b2c_blacktab);
	             viewholder.timeLayout.setVisibility(View.GONE);
	         }else{
	             viewholder.timeLayout.setVisibility(View.VISIBLE);
	             viewholder.countdownTimer.setTime(model.down_count);
	             if(model.timer_type ==1){
	            	 viewholder.timeTagText.setText("距开始");
	             }else{
	            	 viewholder.timeTagText.setText("距结束");
	             }
	         }
    		
    	}
    }
    
    
    
    
    /**
     * 设置角标和促销文案
     */
    public void bindTags(ViewHolder viewholder, TaeChildItemModel model){

    	// The shade is hidden first so a recycled row does not keep it; the sttag_type switch
    	// below may show it again.
    	viewholder.shadeLayout.setVisibility(View.GONE);
		if (StringUtils.isEmpty(model.sttag_text)){
			viewholder.tagLeftTop.setVisibility(View.GONE);
		} else {
			viewholder.tagLeftTop.setVisibility(View.VISIBLE);
			viewholder.tagLeftTop.setText(model.sttag_text);
		}
		 /**
    		 * 右下角取第一个促销文案展示。
    		 */
		if(model.promotion_text_arr==null){
			// A null list, an empty list and an empty first entry all blank the bottom-right tag
			// and make it INVISIBLE, keeping its space.
			viewholder.tagRightBottom.setText("");
			 viewholder.tagRightBottom.setVisibility(View.INVISIBLE);
		}else if(model.promotion_text_arr.size()<1){
			viewholder.tagRightBottom.setText("");
			 viewholder.tagRightBottom.setVisibility(View.INVISIBLE);
		}else{
			if(StringUtils.isEmpty(model.promotion_text_arr.get(0))){
				viewholder.tagRightBottom.setText("");
				viewholder.tagRightBottom.setVisibility(View.INVISIBLE);
			}
			else{
				viewholder.tagRightBottom.setVisibility(View.VISIBLE);
				viewholder.tagRightBottom.setText(model.promotion_text_arr.get(0));
				
				//双列时，如果右下角很长，盖住了价格栏，则隐藏原价。
				if(layoutStyle  ==STYLE_GRID && model.item_type!=3 ){
					// Example: a first promotion text of 6 characters after trimming hides the
					// original price, while 4 characters shows it. Only grid rows of non-coin
					// items are affected; elsewhere the visibility set by bindTitleAndPrice
					// stands.
					if(model.promotion_text_arr.get(0).trim().length()>=5){
						viewholder.originalPriceText.setVisibility(View.GONE);
					}else {
						viewholder.originalPriceText.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// offlineText receives the tag text for every entry, whatever its type.
		viewholder.offlineText.setText(model.sttag_text);
		// The price color is reset to red on every bind because case 6 turns it black and this row
		// may be recycled.
		viewholder.priceText.setTextColor(activity.getResources().getColor(R.color.red_b));
		// Coin items (item_type 3) skip the switch and keep the visibilities worked out above.
		if(model.item_type!=3 ){
			// Each case overrides the earlier visibilities. Cases 1, 2 and 5 force both tags
			// visible even with empty text and give the top-left tag a red background. Cases 3 and
			// 4 show the shade and hide the top-left tag; 3 keeps the bottom-right tag, 4 hides
			// it. Case 6 shows the shade, hides both tags and darkens the price. Unknown values
			// keep the earlier settings.
			switch (model.sttag_type) {
			case 1:
				viewholder.shadeLayout.setVisibility(View.GONE);
				viewholder.tagLeftTop.setVisibility(View.VISIBLE);
				viewholder.tagRightBottom.setVisibility(View.VISIBLE);					
				SkinManager.getInstance().setBackground((View) viewholder.tagLeftTop, R.drawable.apk_bg_b2c_redprice);
				break;
			case 2:
				viewholder.tagLeftTop.setVisibility(View.VISIBLE);
				viewholder.tagRightBottom.setVisibility(View.VISIBLE);
				viewholder.shadeLayout.setVisibility(View.GONE);
				SkinManager.getInstance().setBackground((View) viewholder.tagLeftTop, R.drawable.apk_bg_b2c_redprice);
				break;
			case 3:
				viewholder.shadeLayout.setVisibility(View.VISIBLE);
				viewholder.tagLeftTop.setVisibility(View.GONE);
				viewholder.tagRightBottom.setVisibility(View.VISIBLE);
				SkinManager.getInstance().setBackground((View) viewholder.tagLeftTop, R.drawable.apk_bg_b2c_redprice);
				break;
			case 4:
				viewholder.tagLeftTop.setVisibility(View.GONE);
				viewholder.shadeLayout.setVisibility(View.VISIBLE);
				viewholder.tagRightBottom.setVisibility(View.INVISIBLE);
				SkinManager.getInstance().setBackground((View) viewholder.tagLeftTop, R.drawable.apk_bg_b2c_redprice);
				break;
			case 5:
				viewholder.tagLeftTop.setVisibility(View.VISIBLE);
				viewholder.tagRightBottom.setVisibility(View.VISIBLE);
				viewholder.shadeLayout.setVisibility(View.GONE);
				SkinManager.getInstance().setBackground((View) viewholder.tagLeftTop, R.drawable.apk_bg_b2c_redprice);
				break;
			
			case 6:
				viewholder.shadeLayout.setVisibility(View.VISIBLE);
				viewholder.tagLeftTop.setVisibility(View.GONE);
				viewholder.tagRightBottom.setVisibility(View.INVISIBLE);
				SkinManager.getInstance().setTextColor(viewholder.priceText, R.color.black_a);
				break;
			default:
				break;
			}
		}
	    
	}
}
