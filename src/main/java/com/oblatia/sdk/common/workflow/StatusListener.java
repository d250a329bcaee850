/*
 * Callback a node invokes after setting its status, with optional data.
 */
package com.oblatia.sdk.common.workflow;

import android.os.Bundle;

public interface StatusListener {

	void onStatusChanged(Node node, int status, Bundle data);
	
}
