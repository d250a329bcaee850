/*
 * A list adapter that shows knowledge entries as rows with a title and an asynchronously loaded
 * icon, and opens a knowledge search screen for the tapped entry. getView reuses the ViewHolder
 * stored as the tag of a recycled row, or inflates a row and tags a new holder when none is given.
 * Every bind then sets the text, the image and a fresh click listener.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.pregnancy.data.KnowledgeDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class KnowledgeHomeAdapter extends BaseAdapter{

	Context context;
	List<KnowledgeDO> knowledges;

	public KnowledgeHomeAdapter(Context context, List<KnowledgeDO> knowledges){
		this.knowledges = knowledges;
		this.context = context;
	}

	@Override
	public int getCount(){
		// A null list reports a count of 0, so the framework requests no rows.
		return knowledges == null ? 0 : knowledges.size();
	}

	@Override
	public Object getItem(int position){
		return getKnowledge(position);
	}
	
	public KnowledgeDO getKnowledge(int position){
		return knowledges.get(position);
	}

	@Override
	public long getItemId(int position){
		// Every row reports the same id, 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder = new ViewHolder();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.knowledge_item, null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}
		else{
			// The holder comes from the tag set when this row was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		final KnowledgeDO knowledge = knowledges.get(position);
		holder.title.setText(knowledge.getName());
        ImageLoadParams imageParams = new ImageLoadParams();
		imageParams.placeholderDrawable = R.drawable.default_circle_bg;
		imageParams.failureDrawable = R.drawable.default_circle_bg;
		// The same drawable serves as both placeholder and failure image, so a row never shows an
		// empty icon slot.
		ImageLoader.getInstance().displayImage(context, holder.icon, knowledge.getIcon2(), imageParams, null);
		// The listener is replaced on each bind, so a recycled row opens the entry now shown in it
		// rather than the one it held before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The entry id is passed as a string together with its name. The other arguments
				// are the fixed values -1, true and null.
				Intent intent = PregnancyToolDock.enterToolActivity.getKnowledgeSearchIntent(context, -1, String.valueOf(knowledge.getId()), knowledge.getName(), true, null);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

    /**
     * Caches the two child views looked up in bindViews, so a recycled row avoids repeated
     * findViewById calls.
     */
    class ViewHolder {
    	
    	public TextView title;
    	public LoaderImageView icon;

        public void bindViews(View layoutView) {
			title  = (TextView)layoutView.findViewById(R.id.tvtitle);
			icon =(LoaderImageView) layoutView.findViewById(R.id.ivicon);
        }
    }
}
