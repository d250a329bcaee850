/*
 * Binds a list of photo-upload rows, each showing a thumbnail, a status label, a progress bar and
 * a delete button. Only rows whose vid matches the first model's can start an upload poller. Each
 * poller is created once per file path, stored in uploaderMap, and pushes progress back into the
 * bar tagged with that path. Callers stop pollers through cancelUpload or cancelAll, and learn of
 * delete taps through onPhotoUpLoadListener.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.util.AsyncImageUpLoader;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhotoUploadAdapter extends BaseAdapter{

	private Context context;
	List<YuerPublishModel> models;
	private ImageLoadParams imageParams;
	/**
	 * Live pollers keyed by file path. getView adds to it and the cancel methods remove from it,
	 * so an entry here means a poll has already been started for that file.
	 */
	public HashMap<String,AsyncImageUpLoader> uploaderMap = new HashMap<String,AsyncImageUpLoader>(); 
	/**
	 * When true, the first row shows the waiting label instead of starting a poller;
	 * setWaitingLoad sets it and the next bind reads it.
	 */
	private boolean waitingLoad = false;
	/**
	 * The constructor and setData copy this from index 0, and a null or empty list leaves the
	 * previous value in place. getView compares each row's vid with it.
	 */
	private YuerPublishModel firstModel;
	/**
	 * Holds only the most recently created poller; every poller can also be reached through
	 * uploaderMap.
	 */
	private AsyncImageUpLoader currentUploader;
	public PhotoUploadAdapter(Context context,List<YuerPublishModel> models){
		this.context = context;
		this.models = models;
		if(models != null && models.size() > 0){
			firstModel = models.get(0);
		}
		imageParams = new ImageLoadParams();
		// Thumbnails are requested at 60dp square, converted to pixels for the device density.
		imageParams.height = DeviceUtils.dip2px(context, 60.0F);
		imageParams.width = DeviceUtils.dip2px(context, 60.0F);
		imageParams.defaultholder = R.color.baby_xiyou_default_load;		
		imageParams.placeholder = R.color.baby_bg;
		imageParams.errorholder = R.color.baby_bg;
		imageParams.retryholder = R.color.baby_bg;
	}
	
	public void setData(List<YuerPublishModel> models){
		this.models = models;
		if(models != null && models.size() > 0){
			firstModel = models.get(0);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns quietly when the map is empty, the path is null or no poller exists for that path.
	 * Removing the entry after cancelling its timer lets a later bind of the same path start a
	 * fresh poller.
	 */
	public void cancelUpload(String strPicPath){
		if(uploaderMap.size() <= 0){
			return;
		}
		if(strPicPath == null){
			return;
		}
		AsyncImageUpLoader asyncImageUpLoader = uploaderMap.get(strPicPath);
		if(asyncImageUpLoader == null){
			return;
		}
		asyncImageUpLoader.timer.cancel();
		uploaderMap.remove(strPicPath);
	}
	
	public void cancelAll(){
		if(uploaderMap.size() <= 0){
			return;
		}
		
		 // Every timer is cancelled before the map is cleared, so no poll keeps running without an
		 // entry.
		 Iterator iter = uploaderMap.entrySet().iterator(); 
		 while (iter.hasNext()) { 
		     Map.Entry entry = (Map.Entry) iter.next(); 
		     Object key = entry.getKey(); 
		     AsyncImageUpLoader val = (AsyncImageUpLoader) entry.getValue(); 
		     val.timer.cancel();
		 } 
		 uploaderMap.clear();
	}
	
	public void setWaitingLoad(boolean waitingLoad){
		this.waitingLoad = waitingLoad;
	}
	
	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id changes when rows before it are added or removed.
		return position;
	}
	
	class ViewHolder{
		LoaderImageView imgPhoto;
		TextView tvName;
		ProgressBar pbUpload;
		RelativeLayout rlDelete;
		RelativeLayout rlParent;
		ImageView imgDriver;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView  == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_upload, null);
			holder.rlParent = (RelativeLayout)convertView.findViewById(R.id.rl_parent);
			holder.imgPhoto = (LoaderImageView)convertView.findViewById(R.id.img_photo);
			holder.tvName = (TextView)convertView.findViewById(R.id.tvName);
			holder.pbUpload = (ProgressBar)convertView.findViewById(R.id.pbUpload);
			holder.rlDelete = (RelativeLayout)convertView.findViewById(R.id.rl_delete);
			holder.imgDriver = (ImageView)convertView.findViewById(R.id.imgDriver);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final YuerPublishModel model = models.get(position);
		
		// The divider is hidden only on the last row.
		if(position == models.size() - 1){
			holder.imgDriver.setVisibility(View.GONE);
		}else{
			holder.imgDriver.setVisibility(View.VISIBLE);
		}
		// A thumbnail URL takes precedence; otherwise the image is loaded from the local file
		// path.
		if(!StringUtil.isEmptyOrNull(model.getThumbUrl())){
			ImageLoader.getInstance().displayImage(context, holder.imgPhoto, model.getThumbUrl(),imageParams,null);
		}else{
			ImageLoader.getInstance().displayImage(context, holder.imgPhoto, model.getStrFilePathName(),imageParams,null);	
		}
		
		final ProgressBar progressBar = holder.pbUpload;
		RelativeLayout deleteView = holder.rlDelete;
		final String strFilePathName = models.get(position).getStrFilePathName();
		// The tag names the file this bar currently shows, and the progress callback checks it
		// before drawing.
		progressBar.setTag(strFilePathName);
		
		// Rows sharing the first model's vid form the uploading group; all other rows fall to the
		// display-only branch below.
		if(model.getVid() == firstModel.getVid()){
			if(models.get(position).getStatus() == 1){
				if(!waitingLoad){
					TextView tvName = holder.tvName;
					tvName.setVisibility(View.VISIBLE);
					tvName.setText("上传中");
					progressBar.setVisibility(View.VISIBLE);
					// Every bind resets the bar to 0, and it climbs again on the poller's next
					// callback.
					progressBar.setProgress(0);
					deleteView.setVisibility(View.GONE);
					// getView runs again on each scroll or notifyDataSetChanged. The map check
					// keeps one poller per file path instead of starting another on every redraw.
					if(uploaderMap.get(model.getStrFilePathName()) == null){
						currentUploader = new AsyncImageUpLoader();  
						uploaderMap.put(model.getStrFilePathName(),currentUploader);
						// 设置进度条  
						currentUploader.pollProgress(context, models.get(position).getStrFilePathName(), new AsyncImageUpLoader.ImageCallback() {  
							@Override  
							public void onProgress(String filePathName,int progress) { 
								// Recycled rows can hand this progress bar to another position, so
								// progress is applied only when the callback's path still matches
								// the file the progress bar is currently bound to.
								if(filePathName.equals(progressBar.getTag())){
									progressBar.setProgress(progress);
								}
							}
						});
					}
					
				}else{
					 // While waitingLoad is set no poller is created, so nothing is added to
					 // uploaderMap for this row.
					 holder.pbUpload.setVisibility(View.GONE);
			         holder.tvName.setText(context.getResources().getString(R.string.wait_load));
			         holder.rlDelete.setVisibility(View.GONE);
				}
			}else if(models.get(position).getStatus() == 0){
				 // Status 0 shows the delete button so the failed photo can be removed.
				 holder.pbUpload.setVisibility(View.GONE);
		         holder.tvName.setText("上传失败");
		         holder.rlDelete.setVisibility(View.VISIBLE);
			} else {
				holder.pbUpload.setVisibility(View.GONE);
		        holder.tvName.setText(context.getResources().getString(R.string.wait_load));
		        holder.rlDelete.setVisibility(View.GONE);
			}
		}else{
			// Rows after the first never upload. Status 1 and status 4 both wait, 0 shows as
			// failed, and other values hide the bar and clear the label.
			if(models.get(position).getStatus() == 1 
					|| models.get(position).getStatus() == 4){
				 holder.pbUpload.setVisibility(View.GONE);
		         holder.tvName.setText(context.getResources().getString(R.string.wait_load));
		         holder.rlDelete.setVisibility(View.GONE);
			}else if(models.get(position).getStatus() == 0){
				 holder.pbUpload.setVisibility(View.GONE);
		         holder.tvName.setText("上传失败");
		         holder.rlDelete.setVisibility(View.VISIBLE);
			}else{
				 holder.pbUpload.setVisibility(View.GONE);
		         holder.tvName.setText("");
			}
		}
		
		// The listener is re-created on each bind so it reports the row's current position; clicks
		// do nothing when no listener is set.
		holder.rlDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(photoUpLoadListener != null){
					photoUpLoadListener.onDeleteClick(position);
				}
			}
		});
		
		return convertView;
	}
	
	public interface onPhotoUpLoadListener{
		public void onDeleteClick(int position);
	}
	
	public void setPhotoUpLoadListener(onPhotoUpLoadListener photoUpLoadListener){
		this.photoUpLoadListener = photoUpLoadListener;
	}
	
	onPhotoUpLoadListener photoUpLoadListener;
}
