/*
 * Pager adapter that builds a new VideoCropFragment for each video added through addVideos. Each
 * fragment gets the same arguments as the single-screen crop flow, including a 180000 ms crop
 * limit. Videos are only appended, so the count grows with every addVideos call.
 */
package com.velmefen.baby.ui.main.timeaxis.crop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.velmefen.baby.ui.main.timeaxis.model.VideoChooseModel;
import com.velmefen.baby.ui.utils.Transcoder;

import java.util.ArrayList;
import java.util.List;

public class VideoMultiCropAdapter extends FragmentPagerAdapter {

	private List<VideoChooseModel> videos = new ArrayList<VideoChooseModel>();

	public VideoMultiCropAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {

		VideoChooseModel video = videos.get(position);

		VideoCropFragment fragment = new VideoCropFragment();
		Bundle args = new Bundle();
		args.putLong("video_id", video.getId());
		args.putString("video_path", video.getVideo_url());
		args.putInt("max_crop_duration", 180000);
		args.putSerializable("model", video);
		args.putString("output_dir", Transcoder.CACHE_DIR);
		// The "size" argument carries the source duration taken from the model.
		args.putLong("size", video.getSrcDuration());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

	}

	@Override
	public int getCount() {
		return videos == null ? 0 : videos.size();
	}

	/**
	 * No notifyDataSetChanged call is made here, so a pager already bound to this adapter sees new
	 * items only after the caller notifies it.
	 */
	public void addVideos(List<VideoChooseModel> list) {
		videos.addAll(list);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

}
