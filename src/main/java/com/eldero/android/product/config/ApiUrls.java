/*
 * Builds every server URL from AppConfig.baseUrl, a path, and name–value pairs turned into a query
 * string. One shared instance serves all callers, and each method fixes only the path and the
 * parameter names. baseUrl is read on each call, so a change to it applies to URLs built
 * afterwards.
 */
package com.eldero.android.product.config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The server's URLs: base URL, path and the query string of the arguments.
 */
public class ApiUrls {

	private static final ApiUrls INSTANCE = new ApiUrls();

	public static ApiUrls getInstance() {
		return INSTANCE;
	}

	/**
	 * namesAndValues alternates names and values and is read two at a time from index 0; names go
	 * in as given, while values are encoded.
	 */
	private String build(String path, Object... namesAndValues) {
		StringBuilder url = new StringBuilder(AppConfig.baseUrl).append(path);
		for (int i = 0; i < namesAndValues.length; i += 2) {
			// The first pair gets '?' and later ones '&'; for example, build("content",
			// "columnid", "7") gives baseUrl + "content?columnid=7".
			url.append(i == 0 ? '?' : '&').append(namesAndValues[i]).append('=');
			Object value = namesAndValues[i + 1];
			// A null value leaves nothing after '='; for example, contentUrl(null) ends in
			// "content?columnid=".
			if (value != null) {
				try {
					// Numbers pass through String.valueOf, so an int 10 becomes "10" and a float
					// 12.5f becomes "12.5". URLEncoder turns a space into '+', so "a b" becomes
					// "a+b".
					url.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// Every Java platform supports UTF-8, so this only turns the checked exception
					// into an unchecked one.
					throw new IllegalStateException(e);
				}
			}
		}
		return url.toString();
	}

	public String columnsUrl() {
		// With no pairs there is no '?', just baseUrl + "columns".
		return build("columns");
	}

	public String contentUrl(String columnId) {
		return build("content", "columnid", columnId);
	}

	public String loginUrl() {
		return build("user/login");
	}

	/**
	 * For example, goodsListUrl(0, 0, 1, 10, 1) ends in
	 * "shop/goods/list?classify=0&area=0&sort=1&pagesize=10&pagenum=1".
	 */
	public String goodsListUrl(int classify, int area, int sort, int pageSize, int pageNum) {
		return build("shop/goods/list", "classify", classify, "area", area, "sort", sort, "pagesize", pageSize,
				"pagenum", pageNum);
	}

	public String goodsDetailUrl(String gid) {
		return build("shop/goods/detail", "gid", gid);
	}

	public String payNumbersUrl(String loginId) {
		return build("shop/order/numbers", "loginid", loginId);
	}

	public String regionsUrl(int type, String code) {
		return build("shop/regions", "type", type, "code", code);
	}

	public String addressSaveUrl(String loginId, String name, String phone, String province, String provinceCode,
			String city, String cityCode, String district, String districtCode, String addressDetail, String postcode,
			String addressId, int isDefaultAddress) {
		return build("shop/address/save", "loginid", loginId, "name", name, "phone", phone, "provinces", province,
				"provincescode", provinceCode, "city", city, "citycode", cityCode, "district", district,
				"districtcode", districtCode, "addressdetail", addressDetail, "postcode", postcode, "addressid",
				addressId, "isdefaultaddress", isDefaultAddress);
	}

	public String addressesUrl(String loginId) {
		return build("shop/address/list", "loginid", loginId);
	}

	public String ordersUrl(String loginId, String status, int pageNo, int pageSize) {
		return build("shop/order/list", "loginid", loginId, "status", status, "pageno", pageNo, "pagesize", pageSize);
	}

	public String orderDetailUrl(String loginId, String orderId) {
		return build("shop/order/detail", "loginid", loginId, "orderid", orderId);
	}

	public String createOrderUrl(String loginId, String gid, int express, int number, float allPrice, String name,
			String phone, String place, String postcode) {
		return build("shop/order/create", "loginid", loginId, "gid", gid, "express", express, "number", number,
				"allprice", allPrice, "name", name, "phone", phone, "place", place, "postcode", postcode);
	}

	public String cancelOrderUrl(String loginId, String orderId) {
		return build("shop/order/cancel", "loginid", loginId, "orderid", orderId);
	}

	public String deleteOrderUrl(String loginId, String orderId) {
		return build("shop/order/delete", "loginid", loginId, "orderid", orderId);
	}

	public String paymentStatusUrl(String loginId, String orderId) {
		return build("shop/pay/status", "loginid", loginId, "orderid", orderId);
	}

	public String couponInfoUrl(String loginId, String gid, String saleId) {
		return build("shop/coupon", "loginid", loginId, "gid", gid, "saleid", saleId);
	}
}
