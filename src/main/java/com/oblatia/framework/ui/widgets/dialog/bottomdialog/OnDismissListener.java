package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.content.DialogInterface;

/**
 * Hears a bottom dialog close.
 */
public interface OnDismissListener extends DialogInterface.OnDismissListener {
}
