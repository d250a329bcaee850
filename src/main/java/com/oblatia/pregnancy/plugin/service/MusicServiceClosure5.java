/*
 * Click listener for the service's confirmation dialog. Confirming records the confirmation on the
 * controller and passes the captured enabled flag to access$4500; cancelling only dismisses.
 */
package com.oblatia.pregnancy.plugin.service;

import com.oblatia.pregnancy.plugin.ui.widget.GlobalAlertDialog;

class MusicServiceClosure5
	implements GlobalAlertDialog.onDialogClickListener
{
	final MusicService service;
	final boolean enabled;

	MusicServiceClosure5(MusicService paramMusicService, boolean paramBoolean)
	{
		this.service = paramMusicService;
		this.enabled = paramBoolean;
	}

	@Override
	public void onConfirm()
	{
		this.service.mMusicServiceController.setConfirmed(true);
		MusicService.access$4500(this.service, this.enabled);
		this.service.alertDialog.dismiss();
		// The reference is cleared only after dismiss, which needs it; onCancel keeps it.
		this.service.alertDialog = null;
	}

	@Override
	public void onCancel()
	{
		this.service.alertDialog.dismiss();
	}
}
