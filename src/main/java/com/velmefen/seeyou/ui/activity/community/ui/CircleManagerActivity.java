/*
 * Shows a circle's management team as one list. The launcher packs three member lists into
 * serializable extras and onCreate reads them back. buildMemberList flattens them into members,
 * putting a title-only Member before each non-empty group, and the adapter renders the flat list.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.Member;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.CircleManagerAdapter;
import com.oblatia.period.base.activity.PeriodBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleManagerActivity extends PeriodBaseActivity {
	private List<Member> adminMembers;
	private List<Member> ownerMembers;
	private List<Member> subBlockMembers;
	private List<Member> members = new ArrayList<Member>();
	private ListView listView;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_community_manager_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		// These keys must match the ones in enterCircleManagerActivity, and buildMemberList
		// expects all three lists to be present.
		adminMembers = (List<Member>) intent.getSerializableExtra("admin");
		ownerMembers = (List<Member>) intent.getSerializableExtra("Quanzhu");
		subBlockMembers = (List<Member>) intent.getSerializableExtra("subBlock");

		listView = (ListView) findViewById(R.id.listview);
		buildMemberList();
		CircleManagerAdapter adapter = new CircleManagerAdapter(this, members);
		listView.setAdapter(adapter);
		titleBarCommon.setTitle("圈管理团队");
		titleBarCommon.setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CircleManagerActivity.this.finish();
			}
		});
	}

	private void buildMemberList() {
		int adminCount = adminMembers.size();
		int ownerCount = ownerMembers.size();
		int subBlocCount = subBlockMembers.size();
		// Groups appear in a fixed order (chief owners, owners, sub-owners), and an empty group
		// gets no heading. Example: one chief, no owners and two sub-owners give five rows: chief
		// heading, chief, sub-owner heading, and the two sub-owners.
		if (adminCount != 0) {
			Member adminTitleMem = new Member("首席圈主");
			members.add(adminTitleMem);
			members.addAll(adminMembers);
		}
		if (ownerCount != 0) {
			Member ownerTitleMem = new Member("圈主");
			members.add(ownerTitleMem);
			members.addAll(ownerMembers);
		}

		if (subBlocCount != 0) {
			Member subBlocTitleMem = new Member("小圈主");
			members.add(subBlocTitleMem);
			members.addAll(subBlockMembers);
		}
	}

	public static void enterCircleManagerActivity(Activity activity,
			List<Member> admins, List<Member> owner, List<Member> subBlock) {
		Intent intent = new Intent();
		intent.setClass(activity, CircleManagerActivity.class);
		// The lists are cast to Serializable, so callers must pass a serializable implementation
		// such as ArrayList.
		intent.putExtra("admin", (Serializable) admins);
		intent.putExtra("Quanzhu", (Serializable) owner);
		intent.putExtra("subBlock", (Serializable) subBlock);
		activity.startActivity(intent);
	}

}
