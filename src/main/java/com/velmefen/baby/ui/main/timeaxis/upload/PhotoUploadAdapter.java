/*
 * Backs the upload list, one row per queued photo or video, with a thumbnail, a status label and a
 * progress bar that is live only for the row the upload util reports as current. getView decides
 * each row's label by comparing the row's vid with BabyFileUploadUtil's current model, its status
 * and the waiting flag. For the current uploading row it hands that row's ProgressBar and file
 * path to the shared MHandler and starts a Timer whose task sends message 0 every 50 ms. The
 * handler then reads that file's progress and sets the bar. Polling runs until stopTimer or the
 * next startTimer, and delete clicks reach the listener with the row position.
 */
package com.velmefen.baby.ui.main.timeaxis.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.utils.BabyFileUploadUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoUploadAdapter extends BaseAdapter {

	public static final String TAG = "PhotoUploadAdapter";
	
	/**
	 * Caches a row's child views, stored as the row's tag, so a recycled row skips findViewById.
	 */
	class ViewHolder {
		RelativeLayout parentLayout;
		LoaderImageView photoImage;//照片
		TextView nameText;
		ProgressBar progressBar;
		RelativeLayout deleteLayout;
		ImageView driverImage;
		ImageView playIcon;
		ImageView mongoliaImage;
	}

	private Context context;
	private List<YuerPublishModel> models;
	/**
	 * One handler serves every row and holds a single bar reference, so at most one bar gets live
	 * progress at a time.
	 */
	private MHandler handler;
	public interface onPhotoUpLoadListener{
		public void onItemAction(int position);
	}
	/**
	 * May be null, in which case delete clicks do nothing.
	 */
	private onPhotoUpLoadListener listener;
	/**
	 * Shared by every row: a 60dp square decode size and the same color resource for placeholder,
	 * retry and failure.
	 */
	private ImageLoadParams loadParams;
	private Timer timer;
	/**
	 * Read only inside getView, so a change shows on the next bind of the current row.
	 */
	private boolean waiting = false;

	public PhotoUploadAdapter(Context context, List<YuerPublishModel> models) {
		this.context = context;
		this.models = models;
		handler = new MHandler(context);

		loadParams = new ImageLoadParams();
		loadParams.imageHeight = DeviceUtils.dip2px(context, 60.0F);
		loadParams.imageWidth = DeviceUtils.dip2px(context, 60.0F);
		loadParams.placeholderDrawable = com.velmefen.baby.ui.R.color.black_f;
		loadParams.retryDrawable = com.velmefen.baby.ui.R.color.black_f;
		loadParams.failureDrawable = com.velmefen.baby.ui.R.color.black_f;
	}

	/**
	 * Keeps the given list reference rather than a copy, then redraws every row.
	 */
	public void setModels(List<YuerPublishModel> models)
	{
		this.models = models;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Cancels any earlier timer first, then fires with no delay and a 50 ms period, about 20
	 * refreshes a second. getView calls this on each bind of the current row, so a rebind restarts
	 * polling rather than adding a second timer.
	 */
	public void startTimer() {
		// 只保留一个刷新进度的定时器
		stopTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 0, 50);
	}

	/**
	 * Does nothing when no timer is running, so it can be called repeatedly.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void setWaiting(boolean waiting) {
		this.waiting = waiting;
	}

	@Override
	public int getCount() {
		return models == null? 0:models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null)
		{
			holder = new ViewHolder();
			// Inflated with a null parent, so the row is not attached here; the ListView attaches
			// the returned view.
			convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_photo_upload, null);
			holder.parentLayout = (RelativeLayout)convertView.findViewById(R.id.rl_parent);
			holder.photoImage = (LoaderImageView)convertView.findViewById(R.id.img_photo);
			holder.nameText = (TextView)convertView.findViewById(R.id.tvName);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.pbUpload);
			holder.deleteLayout = (RelativeLayout)convertView.findViewById(R.id.rl_delete);
			holder.driverImage = (ImageView)convertView.findViewById(R.id.imgDriver);
			holder.driverImage = (ImageView)convertView.findViewById(R.id.imgDriver);
			holder.playIcon = (ImageView)convertView.findViewById(R.id.img_play_icon);
			holder.mongoliaImage = (ImageView)convertView.findViewById(R.id.img_mongolia);
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final YuerPublishModel model = models.get(position);
		// Both branches set visibility because a recycled view may still carry the other state.
		if(position == (models.size() -1))
		{
			holder.driverImage.setVisibility(View.GONE);
		}else
		{
			holder.driverImage.setVisibility(View.VISIBLE);
		}
		
		// A remote thumbnail is preferred; when it is empty or null the local file path is loaded
		// instead.
		if(!StringUtil.isEmptyOrNull(model.getThumbUrl()))
		{
			ImageLoader.getInstance().displayImage(context, holder.photoImage, model.getThumbUrl(), loadParams, null);	
		}else
		{
			ImageLoader.getInstance().displayImage(context, holder.photoImage, model.getStrFilePathName(), loadParams, null);				
		}
		
		// Only the row whose vid matches this model can show live progress; all other rows take
		// the else branch.
		YuerPublishModel currenModel = BabyFileUploadUtil.getInstance(context).getCurrentModel();
		if(currenModel != null && model.getVid() == currenModel.getVid())
		{
			if(model.getStatus() == 1)
			{
				if(!waiting)
				{
					holder.nameText.setVisibility(View.VISIBLE);
					holder.nameText.setText("上传中");
					if(handler != null)
					{
						// Points the shared handler at this row's bar and file so the timer's
						// ticks update it.
						handler.setProgressBar(holder.progressBar);
						handler.setFilePath(model.getStrFilePathName());
						holder.progressBar.setVisibility(View.VISIBLE);
						startTimer();
					}
				}else
				{
					holder.progressBar.setVisibility(View.GONE);
					holder.nameText.setText(context.getResources().getString(R.string.wait_load));
				}
			}
			else if(model.getStatus() == 0)
			{
				// Status 0 means failed on both the current and other rows.
				holder.progressBar.setVisibility(View.GONE);
				holder.nameText.setText("上传失败");
			}else
			{
				// On the current row, any status besides 0 and 1 reads as waiting.
				holder.progressBar.setVisibility(View.GONE);
				holder.nameText.setText(context.getResources().getString(R.string.wait_load));
			}
		}else
		{
			// Statuses 1 and 4 on a non-current row both read as waiting. Other statuses hide the
			// bar and clear the label. A recycled bar no longer receives live progress.
			if (handler != null && handler.progressBar == holder.progressBar) {
				handler.setProgressBar(null);
			}
			if (model.getStatus() == 1 || model.getStatus() == 4) {
				holder.progressBar.setVisibility(View.GONE);
				holder.nameText.setText(context.getResources().getString(R.string.wait_load));
			} else if (model.getStatus() == 0) {
				holder.progressBar.setVisibility(View.GONE);
				holder.nameText.setText("上传失败");
			} else {
				holder.progressBar.setVisibility(View.GONE);
				holder.nameText.setText("");
			}
		}
		// Type 1 rows show the play icon and its overlay; all other types hide both, which also
		// resets recycled views.
		holder.playIcon.setVisibility(model.getType() == 1? View.VISIBLE:View.GONE);
		holder.mongoliaImage.setVisibility(model.getType() == 1? View.VISIBLE:View.GONE);
		// A new listener is set on each bind so the captured final position matches the row now
		// shown.
		holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onItemAction(position);
				}
			}
		});
		
		return convertView;
	}
	/**
	 * Static and holding the context only weakly, so queued messages do not keep the context
	 * alive. Any message, whatever its what value, triggers one refresh of the bar currently set.
	 */
	private static class MHandler extends Handler {

		private final WeakReference<Context> contextRef;
		private ProgressBar progressBar;
		private String filePath;

		MHandler(Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Context context = contextRef.get();
			// Once the context is collected, ticks are dropped without touching the bar.
			if (context != null) {
				if (progressBar != null) {
					float per = BabyFileUploadUtil.getInstance(context).getProgress(filePath);
					// The float progress is truncated, so 42.9 sets the bar to 42.
					progressBar.setProgress((int) per);
				}
			}
		}

		public void setProgressBar(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
	}

	public void setListener(onPhotoUpLoadListener listener) {
		this.listener = listener;
	}
}
