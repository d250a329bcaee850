/*
 * Feeds a grid of identity entries, showing a round avatar and a name for each. getView reuses row
 * views through a ViewHolder and passes each entry to bindIdentityView. That method picks a per-id
 * icon from one of two sets, depending on the bound flag, and loads either the entry's avatar URL
 * or that icon through loadAvatar. The name view's original colour list is kept in its tag, so
 * unbound rows can restore it after a recycled row was turned pink.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.baby.common.data.IdentityDO;
import com.velmefen.baby.ui.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class FriendInviteGridviewAdapter extends BaseAdapter{
	private Context context;
	private List<IdentityDO> identities;
	public FriendInviteGridviewAdapter(Context context,List<IdentityDO> identities){
		this.context = context;
		this.identities = identities;

	}

	@Override
	public int getCount() {
		// A null list shows an empty grid.
		return identities==null?0:identities.size();
	}

	@Override
	public Object getItem(int position) {
		return identities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_invite_gridview,null);
			holder.avatarView = (LoaderImageView) convertView.findViewById(R.id.ivItem);
			holder.backgroundView = (ImageView)convertView.findViewById(R.id.imgBackGround);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			// Saves the layout's own text colours on the name view before any bind changes them;
			// bindIdentityView reads this tag for unbound rows.
			holder.nameView.setTag(holder.nameView.getTextColors());
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		IdentityDO identityDO = (IdentityDO) getItem(position);
		// The name is set on every bind, because a recycled row still shows the previous entry's
		// text.
		bindIdentityView(identityDO,holder.avatarView,holder.nameView);
		holder.nameView.setText(identityDO.identity_name);
		return convertView;
	}
	/**
	 * 根据身份点的绑定状态加载头像，已绑定时设置文字颜色
	 *
	 *
	 * @param identityDO
	 * @param avatarView
	 * @param relationTv
	 */
	private void bindIdentityView(IdentityDO identityDO,LoaderImageView avatarView,TextView relationTv) {
		if (identityDO != null){
			// Bound entries use the "invited" icon set and pink text; unbound ones use the
			// "invitation" set. Id 0 maps to the mother icon whether bound or not.
			if (identityDO.is_bind == 1){
				int unSelectDrawable ;
				// For example, a bound entry with id 3 gets the invited grandfather icon, and any
				// id above 5 or below 0 gets the invited other icon.
				unSelectDrawable = identityDO.identity_id==0?R.drawable.apk_invitation_mother
						:(identityDO.identity_id==1?R.drawable.apk_invited_father
						:(identityDO.identity_id==2?R.drawable.apk_invited_grandmother
						:(identityDO.identity_id==3?R.drawable.apk_invited_grandfather
						:(identityDO.identity_id==4?R.drawable.apk_invited_grandpa
						:(identityDO.identity_id==5?R.drawable.apk_invited_grandma
						:R.drawable.apk_invited_other)))));

				// With a non-empty avatar URL, the per-id icon serves as both placeholder and
				// failure image, so a failed load still shows the role icon.
				if(identityDO.identity_avatar != null && !identityDO.identity_avatar.equals("")){
					ImageLoadParams params = new ImageLoadParams();
					params.placeholderResId = unSelectDrawable;
					params.failureResId = unSelectDrawable;
					params.round = true;
					ImageLoader.getInstance().displayImage(context, avatarView, identityDO.identity_avatar,params, null);
				}else {
					// Without an avatar URL, the icon is loaded through loadAvatar with an empty
					// URL; ids outside 0 to 5 fall back to unSelectDrawable, which is the invited
					// other icon.
					loadAvatar(avatarView,"",identityDO.identity_id==0?R.drawable.apk_invitation_mother
							:(identityDO.identity_id==1?R.drawable.apk_invited_father
							:(identityDO.identity_id==2?R.drawable.apk_invited_grandmother
							:(identityDO.identity_id==3?R.drawable.apk_invited_grandfather
							:(identityDO.identity_id==4?R.drawable.apk_invited_grandpa
							:(identityDO.identity_id==5?R.drawable.apk_invited_grandma
							:unSelectDrawable))))));
				}
				// Text colour is pink for bound entries; unbound ones get the layout's original colour.
				relationTv.setTextColor(context.getResources().getColor(R.color.baby_button_pink));
			}else {
				// Restores the colours saved in the tag at inflation, undoing pink left over from
				// a recycled bound row.
				relationTv.setTextColor((ColorStateList) relationTv.getTag());
				loadAvatar(avatarView,"",identityDO.identity_id==0?R.drawable.apk_invitation_mother
						:(identityDO.identity_id==1?R.drawable.apk_invitation_father
						:(identityDO.identity_id==2?R.drawable.apk_invitation_grandmother
						:(identityDO.identity_id==3?R.drawable.apk_invitation_grandfather
						:(identityDO.identity_id==4?R.drawable.apk_invitation_grandpa
						:(identityDO.identity_id==5?R.drawable.apk_invitation_grandma
						:R.drawable.apk_invitation_other))))));
			}

		}
	}

	/**
	 * 加载头像
	 *
	 * @param url
	 */
	public void loadAvatar(LoaderImageView avatar, String url, int resId) {

		ImageLoadParams imageParams = new ImageLoadParams();
		imageParams.failureResId = resId;
		imageParams.placeholderResId = resId;
		// Sizes the request to 64 density-independent pixels; at density 2.0 that is 128 pixels
		// square.
		imageParams.height = imageParams.width = (int) (64 * DeviceUtils.getDensity(this.context));
		imageParams.round = true;
		// A null or empty URL is replaced with the literal fail before loading, and resId is used
		// as both placeholder and failure image.
		if (url == null) {
			url = "fail";
		} else if (url.equals("")) {
			url = "fail";
		}
		ImageLoader.getInstance().displayImage(this.context, avatar, url, imageParams, null);
	}

	class ViewHolder{
		ImageView backgroundView;
		LoaderImageView avatarView;
		TextView nameView;
	}
}
