/*
 * Two no-argument callbacks, onCancel and onOk, for a dialog's two choices.
 */
package com.garnodor.utils;

public interface CommonDialogClickListener {
	public void onCancel();
	public void onOk();
}
