package com.eldero.android.product.components.base.user.activity;

import android.app.Activity;

/**
 * Stand-in: a plain screen; the right menu opens it, and its own logic is not part of this code.
 */
public class UserSocialLogin extends Activity {
}
