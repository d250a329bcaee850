/*
 * Builds a bottom sheet menu: one full-width button per BottomMenuModel, followed by a gray cancel
 * button, all stacked in the linearContainer layout. initArgs copies the models into menuModels,
 * and initData then creates the buttons from those models and applies colors and backgrounds. A
 * tap on a menu button reports to both listeners when they are set, one getting the position and
 * title and the other the position and value, and then closes the dialog. The cancel button
 * reports -1 instead. show hides the title row whenever the title text is empty.
 */
package com.velmefen.baby.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.baby.common.R;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BaseBottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:底部弹出菜单对话框
 *
 */
@SuppressLint("ResourceAsColor")
public class BabyBottomMenuDialog extends BaseBottomDialog {

	private TextView titleView;
	private LinearLayout container;
	/**
	 * The dialog's own copy of the menu entries; initArgs replaces its contents rather than
	 * keeping the caller's list.
	 */
	private List<BottomMenuModel> menuModels = new ArrayList<BottomMenuModel>();
	public OnMenuSelectListener menuSelectListener;
	public OnSelectListener selectListener;
	private int primaryBackground = R.drawable.btn_red_selector;
	private int secondaryBackground = R.drawable.btn_brown_selector;
	
	public interface OnMenuSelectListener {
		public void onMenuItemSelected(int position, String content);
	}
	

	/**
	 * Receives the tapped position with the model's int value, where OnMenuSelectListener receives
	 * the title; both are called for the same tap.
	 */
	public interface OnSelectListener {
		/**
		 * 
		 * @param index 在数据中的索引
		 * @param value	已选择的数据值
		 */
		public void onItemSelected(int index, int value);
	}
	
	
	public BabyBottomMenuDialog(Activity activity, List<BottomMenuModel> menuModels) {
		super(activity, menuModels);
		// Copies the models again after super(...) returns; initArgs clears the list first, so a
		// second call does not duplicate entries.
		initArgs(menuModels);
	}
	
	@Override
	public void initArgs(Object... params) {
		try {
			// The first parameter must be the model list; a wrong type is caught below and leaves
			// the current list unchanged, and a null list is ignored.
			List<BottomMenuModel> datas = (List<BottomMenuModel>)params[0];
			if (datas != null) {
				// If this runs while the superclass constructor is still executing, field
				// initializers have not run yet, so menuModels can still be null and is created
				// here.
				if (this.menuModels == null) {
					this.menuModels = new ArrayList<BottomMenuModel>();
				}
				this.menuModels.clear();
				this.menuModels.addAll(datas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置菜单选择监听器
	 * @param menuSelectListener
	 */
	public void setMenuSelectListener(OnMenuSelectListener menuSelectListener) {
		this.menuSelectListener = menuSelectListener;
	}

	public void setSelectListener(OnSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title) {
		// titleView is assigned in initData, so this needs initData to have run; a null title
		// keeps the existing text.
		if (title != null) {
			titleView.setText(title);
		}
	}
	
	public void setPrimaryBackground(int resId) {
		this.primaryBackground = resId;
	}
	
	public void setSecondaryBackground(int resId) {
		this.secondaryBackground = resId;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void initData(Object... params) {
		titleView = ((TextView)findViewById(R.id.tvTitle));
		container = (LinearLayout)findViewById(R.id.linearContainer);
		// Removes earlier buttons, so running initData again rebuilds the menu instead of
		// appending to it.
		container.removeAllViews();
		// 添加菜单
		if (menuModels != null) {
			for (int i = 0; i < menuModels.size(); i++) {
				BottomMenuModel model = menuModels.get(i);
				final int menuIndex = i;
				Button button = new Button(activity);
				SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(),button, R.drawable.selector_btn_pink);
				button.setGravity(Gravity.CENTER);
				button.setText(model.title);
				button.setTextColor(activity.getResources().getColor(R.color.xiyou_white));
				button.setTextSize(18);
				// 8dp converted to pixels is used both as inner padding and as the gap between
				// buttons.
				int padding = DeviceUtils.dip2px(activity.getApplicationContext(),8);
				button.setPadding(padding, padding, padding, padding);
				android.widget.LinearLayout.LayoutParams params2 = new android.widget.LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params2.height = DeviceUtils.dip2px(getContext(), 48);
				// Only the first item has no top margin, so gaps appear between buttons but not
				// above the first; with three models the container holds four buttons separated by
				// three 8dp gaps.
				if (i != 0) {
					params2.topMargin = padding;
				}
				// Copied into finals so each click listener reports its own item rather than the
				// values the loop holds later.
				final String menuText = model.title;
				final int menuValue = model.value;

				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (menuSelectListener != null) {
							menuSelectListener.onMenuItemSelected(menuIndex, menuText);
						}
						if (selectListener != null) {
							selectListener.onItemSelected(menuIndex, menuValue);
						}							
						// The dialog closes after both callbacks, whether or not any listener is
						// set.
						dismissQuietly();
					}
				});
				container.addView(button, params2);
			}
			
			// 添加底部取消按钮
			Button button = new Button(activity);
			
			SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(),button, R.drawable.selector_btn_gray);
			
			button.setGravity(Gravity.CENTER);
			button.setText("取消");
			button.setTextColor(activity.getResources().getColor(R.color.xiyou_white));
			button.setTextSize(18);
			int padding = DeviceUtils.dip2px(activity.getApplicationContext(),8);
			button.setPadding(padding, padding, padding, padding);
			android.widget.LinearLayout.LayoutParams params2 = new android.widget.LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.topMargin = padding;
			params2.height = DeviceUtils.dip2px(getContext(), 48);
			
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (menuSelectListener != null) {
						// Cancel is reported as position -1 with an empty title, and as -1 for
						// both index and value to the other listener, so callers can tell it apart
						// from any real item.
						menuSelectListener.onMenuItemSelected(-1, "");
					}
					if (selectListener != null) {
						selectListener.onItemSelected(-1, -1);
					}
					
					dismissQuietly();
				}
			});
			container.addView(button, params2);
		}
		// Runs after the buttons exist, and also when menuModels is null, so the title color and
		// backgrounds are applied either way.
		applyTheme();		
	}
	
	/**
	 * 关闭对话框
	 */
	public void dismissQuietly() {
		// Any exception from dismiss is printed and swallowed, so the click handlers never fail
		// while closing.
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 应用皮肤
	 */
	private void applyTheme() {
		// A failed resource lookup or a missing view only prints the error, and the dialog keeps
		// its default look.
		try {
			titleView.setTextColor(activity.getResources().getColor(R.color.xiyou_gray));
			ResourceUtils.setBackground(activity.getApplicationContext(),findViewById(R.id.rootView),
					R.drawable.bottom_bg);
			ResourceUtils.setBackground(activity.getApplicationContext(),findViewById(R.id.ll_content),
					R.drawable.apk_all_white);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.layout_bottom_menu_dialog;
	}

	@Override
	public void show() {
		// Visibility is decided here from the current text, so a title set after show is not
		// revealed until the next show.
		if (TextUtils.isEmpty(titleView.getText())) {
			titleView.setVisibility(View.GONE);
		}else{
			titleView.setVisibility(View.VISIBLE);
		}
		super.show();
	}

	@Override
	public View createContentView() {
		return findViewById(R.id.rootView);
	}
	
	public TextView getTitleView() {
		return titleView;
	}
	
	
	
}
