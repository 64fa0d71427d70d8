package com.eldero.android.platform.thirdgit.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A dialog with a title, a text and a positive and a negative button, built on AlertDialog.
 */
public class MaterialDialog {

	/**
	 * b is called for the positive button, c for the negative one.
	 */
	public interface ButtonCallback {
		void b(MaterialDialog dialog);

		void c(MaterialDialog dialog);
	}

	private AlertDialog dialog;

	public void dismiss() {
		dialog.dismiss();
	}

	public static class Builder {
		private final Context context;
		private Theme theme = Theme.LIGHT;
		private CharSequence title;
		private CharSequence content;
		private Typeface titleTypeface;
		private Typeface contentTypeface;
		private int positiveText;
		private int negativeText;
		private int positiveColor;
		private ButtonCallback callback;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder theme(Theme theme) {
			this.theme = theme;
			return this;
		}

		/** 标题 */
		public Builder a(CharSequence title) {
			this.title = title;
			return this;
		}

		/** 内容 */
		public Builder b(CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder typeface(Typeface titleTypeface, Typeface contentTypeface) {
			this.titleTypeface = titleTypeface;
			this.contentTypeface = contentTypeface;
			return this;
		}

		/** 确定按钮文字 */
		public Builder d(int positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		/** 取消按钮文字 */
		public Builder f(int negativeText) {
			this.negativeText = negativeText;
			return this;
		}

		/** 确定按钮颜色 */
		public Builder e(int positiveColor) {
			this.positiveColor = positiveColor;
			return this;
		}

		public Builder callback(ButtonCallback callback) {
			this.callback = callback;
			return this;
		}

		/**
		 * Builds the dialog and shows it.
		 */
		public MaterialDialog f() {
			final MaterialDialog materialDialog = new MaterialDialog();
			TextView titleView = new TextView(context);
			int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			titleView.setPadding(padding, padding, padding, 0);
			titleView.setTextSize(20);
			titleView.setText(title);
			titleView.setTypeface(titleTypeface);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						callback.b(materialDialog);
					} else {
						callback.c(materialDialog);
					}
				}
			};
			int dialogTheme = theme == Theme.LIGHT ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT
					: AlertDialog.THEME_DEVICE_DEFAULT_DARK;
			materialDialog.dialog = new AlertDialog.Builder(context, dialogTheme)
					.setCustomTitle(titleView)
					.setMessage(content)
					.setPositiveButton(positiveText, listener)
					.setNegativeButton(negativeText, listener)
					.show();
			if (positiveColor != 0) {
				materialDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveColor);
			}
			((TextView) materialDialog.dialog.findViewById(android.R.id.message)).setTypeface(contentTypeface);
			return materialDialog;
		}
	}
}
