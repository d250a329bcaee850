/*
 * A plain holder for one ad task's status, ADModel lists by Integer key, request config, listener
 * and ad id.
 */
package com.quavolix.adsdk.model;

import com.quavolix.adsdk.OnAdListener;

import java.util.HashMap;
import java.util.List;

public class TaskModel {

	public int status;
	public HashMap<Integer, List<ADModel>> map;
	public ADRequestConfig mADRequestConfig;
	public OnAdListener mListener;
    public int mAdid;
}
