/*
 * A Builder collects the settings, and show builds a platform AlertDialog from them, displays it
 * and wraps it in a MaterialDialog that is afterwards used only to dismiss it. The title is a
 * custom TextView so that its size, padding and typeface can be set. Both buttons share one
 * listener, which passes the wrapping MaterialDialog to the ButtonCallback so the callback can
 * dismiss it.
 */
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

	public interface ButtonCallback {
		void onPositive(MaterialDialog dialog);

		void onNegative(MaterialDialog dialog);
	}

	/**
	 * Assigned only in Builder.show, so dismiss works only on an instance that show returned.
	 */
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
		/**
		 * positiveText and negativeText are string resource ids handed to setPositiveButton and
		 * setNegativeButton; a positiveColor of 0 keeps the theme's button color.
		 */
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

		public Builder title(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder content(CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder typeface(Typeface titleTypeface, Typeface contentTypeface) {
			this.titleTypeface = titleTypeface;
			this.contentTypeface = contentTypeface;
			return this;
		}

		public Builder positiveText(int positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		public Builder negativeText(int negativeText) {
			this.negativeText = negativeText;
			return this;
		}

		public Builder positiveColor(int positiveColor) {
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
		public MaterialDialog show() {
			final MaterialDialog materialDialog = new MaterialDialog();
			TextView titleView = new TextView(context);
			// Converts 16 dp to pixels; on a density 2.0 screen this gives 32.
			int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			titleView.setPadding(padding, padding, padding, 0);
			titleView.setTextSize(20);
			titleView.setText(title);
			titleView.setTypeface(titleTypeface);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					// Any button other than the positive one, which here means the negative one,
					// goes to onNegative.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						callback.onPositive(materialDialog);
					} else {
						callback.onNegative(materialDialog);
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
			// The button exists only after show, so its color is set afterwards; 0 skips this and
			// keeps the theme color.
			if (positiveColor != 0) {
				materialDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveColor);
			}
			((TextView) materialDialog.dialog.findViewById(android.R.id.message)).setTypeface(contentTypeface);
			return materialDialog;
		}
	}
}
