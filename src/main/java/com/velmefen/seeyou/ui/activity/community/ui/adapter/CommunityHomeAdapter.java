/*
 * Feeds a ListView with one flat row sequence built from two lists: joined blocks first, then
 * recommended blocks. A position below joinedBlocks.size() maps into joinedBlocks, and any higher
 * position maps into recommendBlocks at position minus that size. updateBlocks refills both lists
 * in place and stamps is_joined on every model; the view type and the long-press menu read that
 * flag, not the position. getView reuses one layout for every row and toggles a section title, the
 * imgMtop view and a "more circles" footer by where the row falls against the joined/recommended
 * boundary. Pinning is handed back through OnUpTopBlockListener, while joining and quitting go to
 * BlockController.
 */
package com.velmefen.seeyou.ui.activity.community.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.controller.BlockController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityHomeController;
import com.velmefen.seeyou.ui.activity.community.event.SwitchCommunityTabEvent;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.views.BlockItemView;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityHomeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * Both lists are held by reference and cleared and refilled by updateBlocks, so the caller's
	 * lists change too and must support clear and add. getView reads joinedBlocks.size() without a
	 * null check.
	 */
	private List<BlockModel> joinedBlocks;
	private List<BlockModel> recommendBlocks;

	/**
	 * These are the values returned by getItemViewType. getView uses them only to pick the section
	 * title text, not to inflate different layouts.
	 */
	private final int viewTypeJoined = 1;
	private final int viewTypeRecommend = 2;

	/**
	 * This is optional. When it is null, choosing the pin entry in the long-press menu does
	 * nothing.
	 */
	private OnUpTopBlockListener upTopListener;

	/**
	 * Holds the views looked up once per inflated row, stored as the row's tag so recycled rows
	 * skip findViewById.
	 */
	private static class ViewHolder {
		private ImageView imgMtop = null;
		private RelativeLayout titleLayout = null;
		private TextView quanTitleView = null;
		private BlockItemView blockView;
		private RelativeLayout circlesMoreLayout;
	}
	
	/**
	 * Receives the flat list position of a joined block the user chose to pin. The adapter does
	 * not reorder its lists itself.
	 */
	public interface OnUpTopBlockListener{
		void onUpTop(int position);
	}
	
	public void setOnUpTopBlockListener(OnUpTopBlockListener listener){
		this.upTopListener = listener;
	}
	
	public CommunityHomeAdapter(Activity activity,
			List<BlockModel> joinedBlocks, List<BlockModel> recommendBlocks) {
		this.activity = activity;
		this.joinedBlocks = joinedBlocks;
		this.recommendBlocks = recommendBlocks;
		inflater = ViewFactory.from(activity).getLayoutInflater();
	}

	/**
	 * Clears before copying, so passing null for either argument leaves that section empty rather
	 * than unchanged. Each model's is_joined is overwritten to match the list it arrives in, which
	 * later drives the view type and the long-press menu.
	 */
	public void updateBlocks(List<BlockModel> newJoinedBlocks,
			List<BlockModel> newRecommendBlocks) {
		joinedBlocks.clear();
		recommendBlocks.clear();

		if (newJoinedBlocks != null) {
			for (int i = 0; i < newJoinedBlocks.size(); i++) {
				BlockModel block = newJoinedBlocks.get(i);
				block.is_joined = true;
				joinedBlocks.add(block);
			}
		}
		if (newRecommendBlocks != null) {
			for (int i = 0; i < newRecommendBlocks.size(); i++) {
				BlockModel block = newRecommendBlocks.get(i);
				block.is_joined = false;
				recommendBlocks.add(block);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Treats a null list as empty. For example, 3 joined and 5 recommended give 8 rows.
		int count = 0;
		if (joinedBlocks != null) {
			count += joinedBlocks.size();
		}
		if (recommendBlocks != null) {
			count += recommendBlocks.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if (joinedBlocks != null) {
			// position <= size - 1 means position < size. With 3 joined, positions 0-2 come from
			// joinedBlocks and position 3 becomes recommendBlocks index 0.
			if (position <= joinedBlocks.size() - 1) {
				return joinedBlocks.get(position);
			} else {
				return recommendBlocks.get(position - joinedBlocks.size());
			}
		} else {
			// When joinedBlocks is null, every position indexes recommendBlocks directly.
			return recommendBlocks.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow a block across updateBlocks.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Decided by the model's is_joined flag, which updateBlocks keeps in step with the list
		// each model sits in.
		if (((BlockModel) getItem(position)).is_joined) {
			return viewTypeJoined;
		} else {
			return viewTypeRecommend;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final BlockModel block = (BlockModel) getItem(position);
		int type = getItemViewType(position);
		// Every row inflates the same layout whatever its type. Each optional part is shown or
		// hidden below on every bind, because a recycled row may still carry another position's
		// visibility.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_community_recommend,
					null);
			holder.imgMtop = (ImageView) convertView.findViewById(R.id.imgMtop);
			holder.titleLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlRecommendTitle);
			holder.quanTitleView = (TextView) convertView
					.findViewById(R.id.tvRecommendQuan);
			holder.blockView = (BlockItemView) convertView
					.findViewById(R.id.block_item_view);
			holder.circlesMoreLayout = (RelativeLayout) convertView.findViewById(R.id.rl_add_more_circles);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 有加入的圈子
		if (joinedBlocks.size() > 0) {
			// 第0视图时候是展示标题的
			if (position == 0) {
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.imgMtop.setVisibility(View.GONE);
			} else if (position == joinedBlocks.size()) {
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.imgMtop.setVisibility(View.VISIBLE);
			} else {
				holder.titleLayout.setVisibility(View.GONE);
				holder.imgMtop.setVisibility(View.GONE);
			}
		} else {
			// With no joined blocks, only row 0, the first recommended block, carries a title, and
			// imgMtop stays hidden.
			if (position == 0) {
				holder.titleLayout.setVisibility(View.VISIBLE);
			} else {
				holder.titleLayout.setVisibility(View.GONE);
			}
			holder.imgMtop.setVisibility(View.GONE);
		}
		// The footer appears only under the last joined row, for example row 2 when 3 are joined.
		// Tapping it posts a SwitchCommunityTabEvent for TAB_MORE on the default event bus for
		// whichever screen subscribes.
		if (joinedBlocks.size() > 0 && position == joinedBlocks.size() - 1) {
			holder.circlesMoreLayout.setVisibility(View.VISIBLE);
			holder.circlesMoreLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalysisClickAgent.onEvent(activity.getApplicationContext(), "ttq-tjqz");
					YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), 44);
					EventBus.getDefault().post(new SwitchCommunityTabEvent(SwitchCommunityTabEvent.Tab.TAB_MORE));
				}
			});
		} else {
			holder.circlesMoreLayout.setVisibility(View.GONE);
		}
		// Rebuilt on every bind so it captures this row's block and position. The event value is
		// position + 1, a 1-based rank.
		holder.blockView.setOnAddButtonClickListener(new BlockItemView.OnAddButtonClickListener() {
			@Override
			public void onAddButtonClick() {
				AnalysisClickAgent.onEvent(activity, "ttq-jr");  // 记录加入圈子次数
				YouMentEventUtils.getInstance().onEventWithValue(activity, 46, Integer.valueOf(position + 1));
				YouMentEventUtils.getInstance().onAction(activity.getApplicationContext(), "jrqz", -323, "她她圈首页");
				BlockController.getInstance().joinBlock(activity, block.getHomeName(),block.id);
			}
		});
		// 获取每一个模块标题
		if (type == viewTypeJoined) {
			// Joined rows show the circle name with the joined count, for example "(3)";
			// recommended rows show the name alone. The title view is only visible on the first
			// row of each section.
			holder.quanTitleView.setText("我的" + CommunityController.getCircleName(activity) + "("
					+ joinedBlocks.size() + ")");
		} else {
			holder.quanTitleView.setText("推荐" + CommunityController.getCircleName(activity));
		}
		// Falls back to the block introduction when there is no newest topic title.
		String subTitle = StringUtils.isEmpty(block.newest_topic_title) ? block.introduction : block.newest_topic_title;
		BlockItemView.Data.Builder builder = new BlockItemView.Data.Builder()
				.name(block.getHomeName())
				.desc(subTitle)
				.todayCount(block.total_updates)
				.iconUrl(block.icon2)
				.joined(block.is_joined)
				.joinedStyle(BlockItemView.Data.JoinedStyle.NONE);

		// Keeps the divider only under the last joined row and the very last row. With 3 joined
		// and 5 recommended, rows 2 and 7 keep it. With no joined blocks, size - 1 is -1 and never
		// matches.
		boolean ifShowBottomLine = (position == getCount()-1) || (position == joinedBlocks.size() - 1);

		builder.hideBottomLine(!(ifShowBottomLine));
		
		// The builder is new on each bind, so rows without is_unable_quit never inherit the label.
		if (block.is_unable_quit) {
			builder.topRightLabel(activity.getString(R.string.block_icon_top_right_hospital_text))
				.topRightBgRes(R.drawable.shape_hospital_block_icon_bg);
		}
		holder.blockView.setData(builder.build());

		// Opens the block screen with its newest topic id. It then logs the 1-based position plus
		// a source chosen by view type; recommended rows log one extra event.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 记录用户进入圈子的次数（圈子列表中的总次数）
				YouMentEventUtils.getInstance().onEventWithValue(activity, 46, Integer.valueOf(position + 1));
				CommunityBlockActivity.enterActivity(activity, block.id, block.newest_topic_id);
				HashMap<String, String> params = new HashMap<>();
				// GA 记录某个位置用户打开圈子的次数
				params.put("进入圈子数", String.valueOf(position + 1));
				if (getItemViewType(position) == viewTypeJoined) {
					// GA 记录用户在我的圈点击打开圈子的次数
					params.put("来源", "我的圈");
				} else {
					// GA 记录用户在推荐圈点击打开圈子的次数
					params.put("来源", "推荐圈子");
					AnalysisClickAgent.onEvent(activity.getApplicationContext(), "ttq-tj");// GA记录推荐圈子共计多少打开了圈子
				}
				AnalysisClickAgent.onEventWithParams(activity, "ttq-qz", params);
			}
		});

		// Adds long-press handling on the same row view that just received the tap listener.
		bindItemListeners(block, convertView, holder, position);
		
		return convertView;
	}
	
	/**
	 * Title taps and long presses are swallowed, so touching a section header neither opens the
	 * block beneath it nor shows its menu.
	 */
	private void bindItemListeners(final BlockModel block,View convertView, ViewHolder holder, final int position){
		holder.titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 拦截标题点击
			}
		});

		holder.titleLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Every branch returns true, so the long press is always consumed. Nothing happens
				// if CommunityController refuses operation or the block is a recommended one.
				if(!CommunityController.getInstance().canOperate(activity)){
					return true;
				}
				if(!block.is_joined){// 是否加入圈子
					return true;
				}
				if (block.is_unable_quit) {
					// Blocks that cannot be quit show a dialog from CommunityHomeController
					// instead of the menu.
					CommunityHomeController.getInstance().showChangeHospitalDialog(activity);
				}else {
					List<BottomMenuModel> menuModels = new ArrayList<>();
					// Position 0 is already the top joined row, so it gets no pin entry and the
					// menu holds quit alone.
					if(position > 0){// 不是第一项 可以置顶
						BottomMenuModel upTopModule = new BottomMenuModel();
						upTopModule.title = "置顶";
						menuModels.add(upTopModule);
					}
					BottomMenuModel  quitModule = new BottomMenuModel();
					quitModule.title = "退出";
					menuModels.add(quitModule);

					BottomMenuDialog menuDialog = new BottomMenuDialog(activity,menuModels);
					menuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
						@Override
						public void onSelect(int currIndex, String text) {
							// Menu indexes depend on which entries exist. With pin present, index
							// 0 is pin and 1 is quit. At position 0 the lone quit entry is index
							// 0, hence the nested check.
							if(currIndex == 0){
								if(position > 0){// 置顶
									if(upTopListener != null){
										YouMentEventUtils.getInstance().onAction(activity, "ttq-zd", -334, null);
										upTopListener.onUpTop(position);
									}
								}else{// 退出
									YouMentEventUtils.getInstance().onAction(activity, "ttq-tc", -334, null);
									BlockController.getInstance().quitBlock(activity, block.getHomeName(), block.id);
								}
							}else if(currIndex == 1){// 退出
								YouMentEventUtils.getInstance().onAction(activity, "ttq-tc", -334, null);
								BlockController.getInstance().quitBlock(activity, block.getHomeName(), block.id);
							}
						}
					});
					menuDialog.show();
				}
				return true;
			}
		});
	}
	
}
