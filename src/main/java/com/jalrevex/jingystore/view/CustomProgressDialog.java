/*
 * Shows a themed, modal loading spinner with a message; the public constructor builds, labels and
 * displays it in one step, so callers only need to keep the reference for dismissing it.
 */
package com.jalrevex.jingystore.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jalrevex.jingystore.R;

/**
 * 自定义线程加载提示框
 */
public class CustomProgressDialog extends Dialog {
	private CustomProgressDialog(Context context) {
		super(context);
	}

	/**
	 * Chains to the themed constructor first, because setMessage can only find its TextView after
	 * setContentView has run there.
	 */
	public CustomProgressDialog(Context context, String strMessage) {
		this(context, R.style.CustomProgressDialog);
		setMessage(strMessage);
		show();
	}

	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.custom_progress_dialog);
	}

	/**
	 * Sets the text beside the spinner.
	 */
	public CustomProgressDialog setMessage(String strMessage) {
		// If the layout lacks this id, the message is skipped silently; two trailing spaces are
		// added to the text.
		TextView tvMsg = (TextView) this.findViewById(R.id.custom_dialog);
		if (tvMsg != null) {
			tvMsg.setText(strMessage + "  ");
		}
		return this;
	}
}
