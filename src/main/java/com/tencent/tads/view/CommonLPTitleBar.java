/*
 * Builds and exposes the top bar of an ad landing page as a RelativeLayout. The constructor only
 * stores the context, and init() must run before any getter returns a view. It either calls the
 * customTitleBar() hook, when enableCustom() has been called first, or builds the default white
 * bar and then calls the configDefaultTitleBar() hook. The default bar has a bottom divider, a
 * close control on the left, a centred one-line title, and hidden refresh and back buttons on the
 * right.
 */
package com.tencent.tads.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tads.utility.Utils;

public class CommonLPTitleBar extends RelativeLayout {

	/**
	 * Fixed id given to the refresh/share button so that the back button can be placed LEFT_OF it.
	 */
	private final int refreshButtonId = 105;
	protected int mTitleBarHeightInDp = 45;

	private View titleBar = null;
	private View titleBarDivide = null;
	private View exitButton = null;
	private View exitView = null;
	private TextView titleView = null;
	private View refreshAndShareButton = null;
	private View backButton = null;

	private Context context = null;

	/**
	 * 是否设置了自定义的title bar
	 */
	private boolean customEnabled = false;

	/**
	 * Builds no child views; until init() runs, every view getter returns null.
	 */
	public CommonLPTitleBar(Context context) {
		super(context);

		this.context = context;
	}

	/**
	 * The background is first cleared to transparent, so an empty or null asset path gives an
	 * invisible button rather than the platform's default button look.
	 */
	private ImageButton createImageButton(String assetPath) {
		ImageButton button = new ImageButton(this.context);
		button.setBackgroundColor(0x00000000);

		if (!TextUtils.isEmpty(assetPath)) {
			button.setBackgroundDrawable(Utils.drawableFromAssets(
					assetPath, 1.0F));
		}
		return button;
	}

	/**
	 * The bar is this view itself, so every child is added directly to this RelativeLayout. Sizes
	 * are dp values multiplied by Utils.sDensity and truncated, e.g. the 2dp divider becomes 4px
	 * at density 2.0.
	 */
	private void buildDefaultTitleBar() {
		int margin = 0;
		RelativeLayout.LayoutParams params;

		titleBar = this;
		titleBar.setBackgroundColor(Color.WHITE);

		titleBarDivide = new TextView(this.context);
		
		int height = (int) (2 * Utils.sDensity);
		params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleBarDivide.setBackgroundDrawable(Utils.drawableFromAssets(
				"images/ad_title_line.png", 1.0F));
		((RelativeLayout) titleBar).addView(titleBarDivide, params);

		// title上关闭按钮
		exitButton = createImageButton("images/ad_close.png");
		// The 18dp icon is centred in a 24dp-square exitView, which is the item returned by
		// getExitView() as a larger target.
		exitButton.setClickable(false);
		params = new RelativeLayout.LayoutParams((int) (18 * Utils.sDensity), (int) (18 * Utils.sDensity));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		exitView = new RelativeLayout(context);
		((RelativeLayout) exitView).addView(exitButton, params);

		// This 24dp value is also reused below as the refresh button's right margin.
		margin = (int) (24 * Utils.sDensity);
		params = new RelativeLayout.LayoutParams(margin, margin);
		params.leftMargin = margin;
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		((RelativeLayout) titleBar).addView(exitView, params);

		FrameLayout textLayout = new FrameLayout(this.context);
		// 中间的title
		titleView = new TextView(this.context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleView.setSingleLine();
		titleView.setEllipsize(TruncateAt.END);
		titleView.setGravity(android.view.Gravity.CENTER);
		titleView.setText("正在载入...");
		titleView.setTextColor(Color.rgb(26, 26, 26));

		FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER;
		textLayout.addView(titleView, textParams);

		params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The 88dp side margins keep the title clear of the 24dp close area plus its 24dp left
		// margin, and of the buttons on the right; longer text is cut with an ellipsis.
		params.leftMargin = (int) (88 * Utils.sDensity);
		params.rightMargin = (int) (88 * Utils.sDensity);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		((RelativeLayout) titleBar)
				.addView(textLayout, params);

		// title上右侧刷新和分享按钮
		refreshAndShareButton = createImageButton("images/ad_refresh.png");
		refreshAndShareButton.setId(refreshButtonId);
		refreshAndShareButton.setVisibility(View.GONE);

		params = new RelativeLayout.LayoutParams((int) (24 * Utils.sDensity), (int) (22 * Utils.sDensity));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.setMargins(0, 0, margin, 0);
		((RelativeLayout) titleBar).addView(refreshAndShareButton, params);

		backButton = createImageButton("images/ad_back.png");

		// The 22dp square back button sits to the left of the refresh button, with a 20dp gap set
		// just below.
		margin = (int) (22 * Utils.sDensity);
		params = new RelativeLayout.LayoutParams(margin, margin);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.LEFT_OF, refreshButtonId);
		margin = (int) (20 * Utils.sDensity);
		params.setMargins(0, 0, margin, 0);
		((RelativeLayout) titleBar).addView(backButton, params);

		backButton.setVisibility(View.GONE);
	}

	protected void configDefaultTitleBar() {
		// 可以在默认模板内修改参数,比如字体颜色等等
	}

	/**
	 * 自定义TitleBar,如果需要
	 */
	protected void customTitleBar() {

	}

	/**
	 * 暴露出接口,可以配置这套模板
	 */
	protected void enableCustom() {
		// Has effect only if called before init(), which reads this flag once to pick the custom
		// or the default build.
		customEnabled = true;
	}

	public View getBackButton() {
		return backButton;
	}

	public View getExitButton() {
		return exitButton;
	}

	public View getExitView() {
		return exitView;
	}

	public View getRefreshAndShareButton() {
		return refreshAndShareButton;
	}

	public View getTitleBar() {
		return titleBar;
	}

	public View getTitleBarDivide() {
		return titleBarDivide;
	}

	public int getTitleBarHeightInDp() {
		return mTitleBarHeightInDp;
	}

	public TextView getTitleView() {
		return titleView;
	}

	/**
	 * Calling this more than once on the default path adds a second set of children to this
	 * layout.
	 */
	protected void init() {
		if (customEnabled) {
			customTitleBar();
		} else {
			buildDefaultTitleBar();
			configDefaultTitleBar();
		}
	}

	/**
	 * 切换刷新和分享按钮的UI
	 * @param isRefresh false:在刷新状态
	 *            true:在分享状态
	 */
	public void switchRefreshAndShareImage (boolean isRefresh) {
		// True shows the share image and false shows the refresh image. This needs the default bar
		// to be built, because getRefreshAndShareButton() is null otherwise.
		if (isRefresh) {
			getRefreshAndShareButton().setBackgroundDrawable(
					Utils.drawableFromAssets("images/ad_share.png", 1.0F));
		} else {
			getRefreshAndShareButton().setBackgroundDrawable(
					Utils.drawableFromAssets("images/ad_refresh.png", 1.0F));
		}
	}
	
}
