/*
 * Builds and updates a "load more" footer for lists. The caller creates the footer view once, then
 * calls setFooterState with a state each time loading progresses. It changes the message text and
 * the progress indicator found by fixed ids, and a caller-given text overrides each state's
 * default message.
 */
package com.oblatia.ecobase.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.sdk.core.StringUtils;

/**
 * List底部状态助手类
 * 
 * 例：获取底部状态栏： <br>
 * 1、调用 EcoListviewFooterHelper.createDefaultFooter(mInflater);创建底部状态条<br>
 * 2、调用EcoListviewFooterHelper.setFooterState(footView,
 * EcoListviewFooterHelper.ListViewFooterState.NORMAL);可修改为其他参数
 */
public class EcoListviewFooterHelper {
	/**
	 * SHOW_IMG has no branch in setFooterState, so it only makes the footer and its text visible.
	 */
	public enum ListViewFooterState {
		NORMAL, LOADING, COMPLETE, ERROR, SHOW_IMG
	}

	public static View createDefaultFooter(LayoutInflater layoutInflater) {
		// Passing a null root with attachToRoot false returns a detached view that is ready to add
		// as a list footer.
		return layoutInflater.inflate(R.layout.eco_listfooter_more, null, false);
	}

	/**
	 * 加载footer
	 * 
	 * @param mInflater
	 *            inflater
	 * @param resId
	 *            footer resId
	 */
	public static View inflateFooter(LayoutInflater mInflater, int resId) {
		return mInflater.inflate(resId, null);

	}

	/**
	 * 设置 footer view 的状态
	 * 
	 * @param view
	 *            footer view
	 * @param state
	 *            状态
	 * @param stateName
	 *            状态名称
	 */
	public static void setFooterState(View view, ListViewFooterState state, String stateName) {
		try {
			// These ids must exist in the footer layout. A missing view or a wrong type ends in
			// the catch below, and the state is then left partly applied.
			TextView txtMsg = (TextView) view.findViewById(R.id.load_more);
			ProgressBar progress = (ProgressBar) view.findViewById(R.id.pull_to_refresh_progress);
			// The footer and its text are made visible for every state, including NORMAL, which
			// shows as an empty line.
			view.setVisibility(View.VISIBLE);
			txtMsg.setVisibility(View.VISIBLE);
			if (state == ListViewFooterState.NORMAL) {
				txtMsg.setText("");
				progress.setVisibility(View.INVISIBLE);
			} else if (state == ListViewFooterState.LOADING) {
				// Empty or null stateName falls back to the built-in message. The same rule holds
				// for COMPLETE and ERROR.
				if (StringUtils.isEmpty(stateName)) {
					txtMsg.setText("正在加载更多...");
				} else {
					txtMsg.setText(stateName);
				}
				progress.setVisibility(View.VISIBLE);
			} else if (state == ListViewFooterState.COMPLETE) {
				if (StringUtils.isEmpty(stateName)) {
					txtMsg.setText("没有更多数据啦~");
				} else {
					txtMsg.setText(stateName);
				}
				progress.setVisibility(View.INVISIBLE);
			} else if (state == ListViewFooterState.ERROR) {
				if (StringUtils.isEmpty(stateName)) {
					txtMsg.setText("加载失败！");
				} else {
					txtMsg.setText(stateName);
				}
				progress.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so a bad view never reaches the caller.
			e.printStackTrace();
		}

	}
}
