/*
 * Lists relation identities that no current relative holds, so the user can invite someone into
 * one of them. The constructor reads parallel resource arrays of identity values, names and avatar
 * ids, keyed by identity value. setRelatives counts relatives per identity, while removeRelative
 * and moveIdentity adjust single counts. Each of these calls refreshVisible to rebuild the sorted
 * list of identities whose count is zero. A row tap reports its position through TarInviteCall,
 * and when active is false the adapter shows no rows.
 */
package com.velmefen.baby.ui.main.relative.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.RelativeDO;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TargetRelativeAdapter extends BaseAdapter {
    Context context;
    TarInviteCall inviteCall;

    /**
     * Names and counts are keyed by identity value, not array index. visibleIdentities is derived
     * from them in refreshVisible.
     */
    SparseArray<String> identityNames = new SparseArray<>();
    SparseIntArray identityCounts = new SparseIntArray();
    List<Integer> visibleIdentities = new ArrayList<>();

    Map<Integer,Integer> identityAvatars = new HashMap<>();

    boolean active;

    public TargetRelativeAdapter(Context context, TarInviteCall inviteCall, boolean active) {
        this.context = context;
        this.inviteCall = inviteCall;
        this.active = active;

        // 关系名称
        String[] relativeNames = context.getResources().getStringArray(R.array.invite_relative_name);
        int[] relativeValues = context.getResources().getIntArray(R.array.identity_value);
        // 关系头像
        TypedArray iconArray = context.getResources().obtainTypedArray(R.array.identity_avatar);
        // The name and icon arrays are indexed in parallel with the values, so each must be at
        // least as long. A missing icon entry stores resource id 0.
        for (int i =0;i<relativeValues.length;i++) {
            identityNames.put(relativeValues[i],relativeNames[i]);
            identityCounts.put(relativeValues[i],0);
            identityAvatars.put(relativeValues[i],iconArray.getResourceId(i,0));
        }
        iconArray.recycle();
    }

    @Override
    public int getCount() {
       // When inactive, no rows are shown, although visibleIdentities is still kept up to date.
       return active? visibleIdentities.size():0;
    }

    @Override
    public Object getItem(int position) {
        return visibleIdentities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_target_relative,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // 设置关系
        holder.nameView.setText(identityNames.get(visibleIdentities.get(position)));
        // Falls back to the default icon for an identity with no avatar entry.
        holder.iconView.setImageResource(identityAvatars.containsKey(visibleIdentities.get(position))?identityAvatars.get(visibleIdentities.get(position)):R.drawable.apk_all_usericon);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter position, not the identity; the receiver can map it through
                // getItem.
                if (inviteCall != null)inviteCall.onInvite(position);
            }
        });
        return convertView;
    }

    public void setRelatives(List<RelativeDO> relativeList) {
        // Recounts from scratch. SparseIntArray.get returns 0 for a missing key, so for example
        // two relatives with identity 3 give a count of 2, and every identity with no relative
        // stays at 0 and is listed.
        identityCounts.clear();
        if (relativeList != null && relativeList.size() > 0) {
            for (RelativeDO relative:relativeList){
                identityCounts.put(relative.getIdentity_id(),identityCounts.get(relative.getIdentity_id())+1);
            }
        }
        refreshVisible();
    }


    public void removeRelative(RelativeDO willRemoveReletive){
        // Floored at 0, so removing a relative whose identity was never counted leaves it at 0
        // instead of going negative.
        int count = identityCounts.get(willRemoveReletive.getIdentity_id()) - 1;
        identityCounts.put(willRemoveReletive.getIdentity_id(),count<0?0:count);

        refreshVisible();
    }

    public void moveIdentity(int fromIdentity,int toIdentity) {
        // One relative moves roles. For example, from count 1 to 0 makes fromIdentity visible, and
        // toIdentity going from 0 to 1 hides it.
        int count = identityCounts.get(fromIdentity) - 1;
        identityCounts.put(fromIdentity,count<0?0:count);
        identityCounts.put(toIdentity,identityCounts.get(toIdentity)+1);

        refreshVisible();
    }

    private void refreshVisible(){
        visibleIdentities.clear();
        // 过滤 identity 15
        identityNames.remove(15);
        for (int i = 0;i < identityNames.size();i++) {
            if (identityCounts.get(identityNames.keyAt(i))==0){
                visibleIdentities.add(identityNames.keyAt(i));
            }
        }
        // Orders the visible identities by ascending numeric identity value.
        Collections.sort(visibleIdentities, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareIdentities((Integer)o1,(Integer)o2);
            }

            public int compareIdentities(Integer identityLhs,Integer identityRhs) {
                return identityLhs - identityRhs;
            }
        });
    }

    public interface TarInviteCall{
        void onInvite(int position);
    }
    /**
     * settingView is looked up but never set by this adapter.
     */
    protected static class ViewHolder {
        LoaderImageView iconView;
        TextView nameView;
        TextView settingView;

        public ViewHolder(View view) {
            iconView = (LoaderImageView) view.findViewById(R.id.livRelativeIcon);
            nameView = (TextView)view.findViewById(R.id.tvRelativeName);
            settingView = (TextView)view.findViewById(R.id.tvGoSetting);
        }
    }
}
