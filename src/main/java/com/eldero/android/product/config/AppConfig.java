/*
 * Holds app-wide settings as public statics that other code reads directly. baseUrl must end in
 * "/" because ApiUrls appends paths to it with nothing between, and uuid stays null until
 * assigned.
 */
package com.eldero.android.product.config;

public class AppConfig {

	/** what of a failed request; no other message uses it */
	public static final int ERROR_CODE = 999;

	/** Placeholder, like the salt that SaleDataLoader puts beside it. */
	public static final String TOKEN_SECRET = "TOKEN_SECRET_PLACEHOLDER";

	/** 设备ID, set at start */
	public static String uuid;

	/** 服务器地址 */
	public static String baseUrl = "http://127.0.0.1:8090/";

	/** 左侧菜单样式：1 ArticleListFragment, 2 CategoryGridFragment, 3 ThemeGridFragment */
	public static int leftMenuStyle = 2;

	/** 登录类型："1" 手机, "2" 普通, "3" 社交, "4" 集团 */
	public static String loginType = "2";
}
