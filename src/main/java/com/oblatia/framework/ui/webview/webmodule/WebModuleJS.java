/*
 * Saves HTML handed over by page JavaScript to a cache file next to the module's current HTML data
 * path. The JavaScript side calls showSource, which builds a background task registered with the
 * shared TaskManager under the "savehtml" key, so the file write runs off the calling thread.
 */
package com.oblatia.framework.ui.webview.webmodule;

import android.webkit.JavascriptInterface;

import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.LocalTask;
import com.oblatia.sdk.common.task.task.TaskBuilder;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

public class WebModuleJS {
	private WebHtmlModule module;

	public WebModuleJS(WebHtmlModule module) {
		this.module = module;
	}

	@JavascriptInterface
	public void showSource(String html) {
		// The cache file name is the module's current data path with "-cache.html" appended, so
		// each page data file has its own cache copy.
		final String filePath = module.getCurrentHtmlDataPath() + "-cache.html";
		LocalTask task = new TaskBuilder("savehtml", "savehtml", new Runnable() {
			@Override
			public void run() {
				BufferedSink bufferedSink = null;
				try {
					// Nothing is written when the path or the HTML is null or empty, and any
					// earlier cache file is kept in that case.
					if (!StringUtils.isNull(filePath) && !StringUtils.isNull(html)) {
						File file = new File(filePath);
						// Any old cache file is deleted first so the new content fully replaces
						// it.
						if (file.exists()) {
							file.delete();
						}

						bufferedSink = Okio.buffer(Okio.sink(new File(filePath)));
						// getBytes() with no argument encodes using the platform default charset.
						bufferedSink.write(html.getBytes());
						bufferedSink.flush();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (null != bufferedSink) {
						try {
							bufferedSink.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).setAsync(true).build();
		TaskManager.getInstance().submit("savehtml", task);
	}
}
