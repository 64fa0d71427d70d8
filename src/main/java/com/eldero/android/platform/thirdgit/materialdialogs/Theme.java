/*
 * Dialog look; show maps it to the device default light or dark theme.
 */
package com.eldero.android.platform.thirdgit.materialdialogs;

public enum Theme {
	LIGHT, DARK
}
