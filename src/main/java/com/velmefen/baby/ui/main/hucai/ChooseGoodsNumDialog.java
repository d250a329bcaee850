/*
 * Bottom dialog for choosing how many of one goods item to buy. initViews takes the GoodsDetailDO
 * from the first data argument, shows its thumbnail, title and price, and wires the minus, plus
 * and next buttons. buyNum is the single count: the buttons change it and rewrite the edit box,
 * and a text watcher parses typed input back into it. Next step passes a positive count to the
 * listener and dismisses the dialog, while a zero count only shows a tip.
 */
package com.velmefen.baby.ui.main.hucai;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.wheel.BaseBottomDialog;
import com.oblatia.pregnancy.data.GoodsDetailDO;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 选择购买数量对话框
 */
public class ChooseGoodsNumDialog extends BaseBottomDialog implements View.OnClickListener {

	LoaderImageView goodsImage;
	TextView titleView;
	TextView priceView;
	TextView nextStepButton;
	ImageView addButton;
	ImageView subButton;
	EditText numEdit;
	/**
	 * Starts at 1 and is kept on the instance, so showing the same dialog again restores the last
	 * count.
	 */
	int buyNum = 1;
	GoodsDetailDO goods;
	ChooseNumListener listener;

	public ChooseGoodsNumDialog(int themeResId, Context context, Object... data) {
		super(themeResId, context, data);
	}

	public ChooseGoodsNumDialog(Context context, Object... data) {
		super(context, data);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_choose_goods_num;
	}

	@Override
	public View getRootView() {
		return findViewById(R.id.llRoot);
	}

	@Override
	public void initViews(Object... data) {

		goodsImage = (LoaderImageView) findViewById(R.id.img_goods_img);
		titleView = (TextView) findViewById(R.id.txt_goods_title);
		priceView = (TextView) findViewById(R.id.txt_goods_price);
		subButton = (ImageView) findViewById(R.id.img_sub);
		subButton.setOnClickListener(this);
		addButton = (ImageView) findViewById(R.id.img_add);
		addButton.setOnClickListener(this);
		nextStepButton = (TextView) findViewById(R.id.txt_next_step);
		nextStepButton.setOnClickListener(this);
		numEdit = (EditText) findViewById(R.id.edt_buy_num);
		numEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including the setText in updateNumText, which simply parses
				// back the same value.
				try {
					buyNum = Integer.valueOf(numEdit.getText().toString());
				} catch (NumberFormatException e) {
					// 输入为空或无法解析时视为0
					buyNum = 0;
				}
			}
		});
		// data[0] must be a GoodsDetailDO. Its thumbnail is loaded 60 dp square with centre crop,
		// and black_f serves as the placeholder, retry and failure colour.
		goods = (GoodsDetailDO) data[0];
		ImageLoadParams params = new ImageLoadParams();
		params.scaleType = ImageView.ScaleType.CENTER_CROP;
		params.width = DeviceUtils.dip2px(getContext(), 60.0F);
		params.height = DeviceUtils.dip2px(getContext(), 60.0F);
		int color = SkinManager.getInstance().getColor(R.color.black_f);
		params.failholder = color;
		params.retryholder = color;
		params.placeholder = color;
		ImageLoader.getInstance().displayImage(getContext(), goodsImage, goods.pic_thumb_url, params, null);

		titleView.setText(goods.title);
		priceView.setText(getContext().getString(R.string.baby_album_price, goods.price));
		updateNumText();
	}

	protected void updateNumText() {
		numEdit.setText(buyNum + "");
	}

	@Override
	public void initData(Object... data) {

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.img_sub) {
			// The minus button only decrements a positive count, so it stops at 0.
			if (buyNum > 0) {
				buyNum--;
				updateNumText();
			}

		} else if (i == R.id.img_add) {
			buyNum++;
			updateNumText();

		} else if (i == R.id.txt_next_step) {
			// Zero, including empty or unparseable input, blocks the purchase and shows a tip.
			if (buyNum <= 0) {
				ToastUtils.show(getContext(), getContext().getString(R.string.baby_album_buy_num_tip));
			} else {
				if (listener != null) {
					listener.onNumChosen(buyNum);
				}
				dismiss();

			}

		}

	}

	@Override
	public void show() {
		super.show();
		// Rewrites the box after showing, so it reflects the current buyNum.
		updateNumText();
	}

	public void setChooseNumListener(ChooseNumListener listener) {
		this.listener = listener;
	}

	public interface ChooseNumListener {
		void onNumChosen(int num);
	}

}
