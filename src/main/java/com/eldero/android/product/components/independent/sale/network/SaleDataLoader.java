/*
 * Wraps the sale module's HTTP calls and turns each JSON reply into entity objects or Bundles for
 * the calling screen. Every public method builds a URL through ApiUrls, fires an asynchronous
 * xUtils GET or POST, and hands the outcome to the caller's Handler. The caller tells replies
 * apart only by Message.what and the shape of obj or data. Parsed lists and result strings sit in
 * instance fields that each reply overwrites. So two requests of the same kind running at once
 * share those fields, and the last reply to arrive wins. The two POST methods also add a timestamp
 * and MD5 tokens to the request body.
 */
package com.eldero.android.product.components.independent.sale.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.widget.ToastHelper;
import com.eldero.android.product.config.ApiUrls;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.components.independent.sale.data.entity.Address;
import com.eldero.android.product.components.independent.sale.data.entity.Area;
import com.eldero.android.product.components.independent.sale.data.entity.Classify;
import com.eldero.android.product.components.independent.sale.data.entity.GoodsDetail;
import com.eldero.android.product.components.independent.sale.data.entity.GoodsItem;
import com.eldero.android.product.components.independent.sale.data.entity.ListResults;
import com.eldero.android.product.components.independent.sale.data.entity.OrderDetail;
import com.eldero.android.product.components.independent.sale.data.entity.OrderItem;
import com.eldero.android.product.components.independent.sale.data.entity.OrderTypeItem;
import com.eldero.android.product.components.independent.sale.data.entity.Region;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds no request state of its own beyond the fields below. One instance can issue any number of
 * calls, and each call reports back only through the Handler passed to it.
 */
public class SaleDataLoader {

    /**
     * Replaced with a new list on every loadGoodsList success, so a list a caller got from an
     * earlier reply is not changed by a later one.
     */
    private ArrayList<Classify> classifyList;
    private ArrayList<Area> areaList;
    private ArrayList<OrderTypeItem> sortList;
    /**
     * Written only by loadPaymentStatus; reset to null at the start of each success so a missing
     * key yields null rather than the previous reply's value.
     */
    private String queryResult, queryMessage;
    /**
     * Written only by cancelOrder, reset to null per reply just like the query pair.
     */
    private String bindResult, bindMessage;
    /**
     * updateResult is written only by deleteOrder. orderMessage is written by both deleteOrder and
     * createOrder, so it holds whichever of those replies came last.
     */
    private String updateResult, orderMessage;
    /**
     * Used only to read the error string resource and as the context for ToastHelper; it is held
     * for as long as this loader lives.
     */
    private Activity activity;
    private ArrayList<GoodsItem> goodsList;
    private OrderDetail orderDetail;
    private OrderItem orderItem;
    private ArrayList<OrderItem> orderList;
    private ArrayList<Address> addressList;
    /**
     * Scratch objects reused across parse loops. Each loop pass assigns a fresh instance before
     * adding it, so list entries never alias one another.
     */
    private GoodsItem goodsItem;
    private Classify classifyItem;
    private Area areaItem;
    private OrderTypeItem sortItem;
    private Address addressItem;
    private GoodsDetail goodsDetail;
    /**
     * Starts as the empty string and is reset to "" on every createOrder success. It holds a
     * non-empty id only after a reply whose result is "success" and which has an orderid.
     */
    private String orderId = "";

    /**
     * Scratch Region for loadRegions, replaced on every array element before it is added.
     */
    private Region regionItem;

    /**
     * Keeps the activity only for toast text and context; no request starts here.
     */
    public SaleDataLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fetches one page of goods along with the filter lists (classify, area, sort) that come in
     * the same reply. The page size is fixed at 10, so a pagenum of 3 asks for the third block of
     * ten items. The success path always posts what 1234 with a ListResults, and transport failure
     * posts what 333.
     */
    public void loadGoodsList(final Handler handler, int pagenum, int classify, int area, int sort) {
        String url = ApiUrls.getInstance().goodsListUrl(classify, area, sort, 10, pagenum);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // All four lists are created before parsing begins. A reply that is broken
                // partway, or that lacks a section, still delivers non-null lists to the handler:
                // empty ones for sections not reached, partly filled ones for the section that
                // failed.
                ListResults listResult = new ListResults();
                goodsList = new ArrayList<GoodsItem>();
                classifyList = new ArrayList<Classify>();
                areaList = new ArrayList<Area>();
                sortList = new ArrayList<OrderTypeItem>();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // isNull is true both when the key is absent and when it holds JSON null, so
                    // either case leaves that section's list empty and no exception is thrown.
                    if (!jsonObject.isNull("goodslist")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("goodslist");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            goodsItem = new GoodsItem();
                            JSONObject j = jsonArray.getJSONObject(i);
                            if (!j.isNull("gid")) {
                                goodsItem.setGid(j.getString("gid"));
                            }
                            if (!j.isNull("name")) {
                                goodsItem.setName(j.getString("name"));
                            }
                            if (!j.isNull("qyname")) {
                                goodsItem.setQyName(j.getString("qyname"));
                            }
                            if (!j.isNull("subject")) {
                                goodsItem.setSubject(j.getString("subject"));
                            }
                            if (!j.isNull("thumb")) {
                                goodsItem.setThumb(j.getString("thumb"));
                            }
                            if (!j.isNull("marketprice")) {
                                goodsItem.setMarketPrice(j.getString("marketprice"));
                            }
                            // The single saleprice value fills both salePrice and price, so a
                            // goods item without saleprice has neither set.
                            if (!j.isNull("saleprice")) {
                                goodsItem.setSalePrice(j.getString("saleprice"));
                                goodsItem.setPrice(j.getString("saleprice"));
                            }
                            if (!j.isNull("enddate")) {
                                goodsItem.setEndDate(j.getString("enddate"));
                            }
                            if (!j.isNull("standard")) {
                                goodsItem.setStandard(j.getString("standard"));
                            }
                            goodsList.add(goodsItem);
                        }
                    }

                    if (!jsonObject.isNull("classify")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("classify");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            classifyItem = new Classify();
                            JSONObject j = jsonArray.getJSONObject(i);
                            if (!j.isNull("classifyid")) {
                                classifyItem.setClassifyId(j.getString("classifyid"));
                            }
                            if (!j.isNull("classifyname")) {
                                classifyItem.setClassifyName(j.getString("classifyname"));
                            }
                            classifyList.add(classifyItem);
                        }
                    }

                    if (!jsonObject.isNull("area")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("area");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            areaItem = new Area();
                            JSONObject j = jsonArray.getJSONObject(i);
                            if (!j.isNull("areaid")) {
                                areaItem.setAreaId(j.getString("areaid"));
                            }
                            if (!j.isNull("areaname")) {
                                areaItem.setAreaName(j.getString("areaname"));
                            }
                            areaList.add(areaItem);
                        }
                    }

                    if (!jsonObject.isNull("sort")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("sort");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            sortItem = new OrderTypeItem();
                            JSONObject j = jsonArray.getJSONObject(i);
                            if (!j.isNull("sortid")) {
                                sortItem.setSortId(j.getString("sortid"));
                            }
                            if (!j.isNull("sortname")) {
                                sortItem.setSortName(j.getString("sortname"));
                            }
                            sortList.add(sortItem);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                listResult.setClassifies(classifyList);
                listResult.setAreas(areaList);
                listResult.setSorts(sortList);
                listResult.setGoods(goodsList);
                // Sent on every success, including replies that were not valid JSON, so what 1234
                // means the request completed rather than that the data is complete.
                Message msg = new Message();
                msg.obj = listResult;
                msg.what = 1234;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // xUtils sets isOnCallback when the error was raised inside onSuccess itself. Such
                // errors skip the toast, but the what 333 message is still sent in both cases.
                if (!isOnCallback) {
                    ToastHelper.getInstance().show(activity.getString(R.string.data_error), activity);
                }
                Message msg = new Message();
                msg.what = 333;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches one goods detail and posts it with what left at 0 and obj set to the GoodsDetail. A
     * transport error only shows a toast and sends no message, so a screen that waits for the
     * detail gets nothing in that case.
     */
    public void loadGoodsDetail(final Handler handler, String goodsid) {
        String url = ApiUrls.getInstance().goodsDetailUrl(goodsid);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A fresh object per reply. Fields missing from the JSON stay at whatever
                // GoodsDetail sets by default.
                goodsDetail = new GoodsDetail();
                try {
                    JSONObject j = new JSONObject(s);
                    if (!j.isNull("picbig")) {
                        goodsDetail.setPicBig(j.getString("picbig"));
                    }
                    if (!j.isNull("salesnum")) {
                        goodsDetail.setSalesNum(j.getString("salesnum"));
                    }
                    if (!j.isNull("name")) {
                        goodsDetail.setName(j.getString("name"));
                    }
                    if (!j.isNull("subject")) {
                        goodsDetail.setSubject(j.getString("subject"));
                    }
                    if (!j.isNull("tuwenurl")) {
                        goodsDetail.setTuwenUrl(j.getString("tuwenurl"));
                    }
                    if (!j.isNull("mode")) {
                        goodsDetail.setMode(j.getString("mode"));
                    }
                    if (!j.isNull("qyname")) {
                        goodsDetail.setQyName(j.getString("qyname"));
                    }
                    if (!j.isNull("address")) {
                        goodsDetail.setAddress(j.getString("address"));
                    }
                    if (!j.isNull("tel")) {
                        goodsDetail.setTel(j.getString("tel"));
                    }
                    if (!j.isNull("saleprice")) {
                        goodsDetail.setSalePrice(j.getString("saleprice"));
                    }
                    if (!j.isNull("oldprice")) {
                        goodsDetail.setOldPrice(j.getString("oldprice"));
                    }
                    if (!j.isNull("content")) {
                        goodsDetail.setContent(j.getString("content"));
                    }
                    if (!j.isNull("inventory")) {
                        goodsDetail.setInventory(j.getString("inventory"));
                    }
                    if (!j.isNull("endtime")) {
                        goodsDetail.setEndTime(j.getString("endtime"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.obj = goodsDetail;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (!isOnCallback) {
                    ToastHelper.getInstance().show(activity.getString(R.string.data_error), activity);
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reads the counts of unpaid and paid orders for a login and posts them as Strings in a Bundle
     * under what 111. A transport error only shows a toast.
     */
    public void loadPayNumbers(final Handler handler, String loginId) {
        String url = ApiUrls.getInstance().payNumbersUrl(loginId);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Both values start as null and stay null when their key is absent or the reply
                // fails to parse, so the handler must be ready for null Bundle strings.
                String nopaynum = null, paynum = null;
                try {
                    JSONObject j = new JSONObject(s);
                    if (!j.isNull("nopaynumber")) {
                        nopaynum = j.getString("nopaynumber");
                    }
                    if (!j.isNull("paynumber")) {
                        paynum = j.getString("paynumber");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The Bundle keys "nopaynum" and "paynum" differ from the JSON keys "nopaynumber"
                // and "paynumber"; readers must use the Bundle names.
                Bundle bundle = new Bundle();
                bundle.putString("nopaynum", nopaynum);
                bundle.putString("paynum", paynum);
                Message msg = new Message();
                msg.what = 111;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (!isOnCallback) {
                    ToastHelper.getInstance().show(activity.getString(R.string.data_error), activity);
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads one level of the region hierarchy. rtype picks the level for both the URL and the
     * reply: 1 posts what 111 with the list for that level, 2 posts 222, and any other value posts
     * 333. For example, rtype 2 fills regionsC and sends what 222. The three lists are made per
     * call, so replies to separate calls never share a list.
     */
    public void loadRegions(final Handler handler, final int rtype, String code) {
        final ArrayList<Region> regionsP = new ArrayList<Region>();
        final ArrayList<Region> regionsC = new ArrayList<Region>();
        final ArrayList<Region> regionsD = new ArrayList<Region>();
        String url = ApiUrls.getInstance().regionsUrl(rtype, code);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Unlike the other loaders, this reply is a top-level JSON array, not an object.
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(s);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        regionItem = new Region();
                        if (!jsonObject.isNull("area")) {
                            regionItem.setArea(jsonObject.getString("area"));
                        }
                        if (!jsonObject.isNull("areacode")) {
                            regionItem.setAreaCode(jsonObject.getString("areacode"));
                        }

                        // Only one of the three lists is ever filled in a single call, because
                        // rtype is fixed for the whole call.
                        if (1 == rtype) {
                            regionsP.add(regionItem);
                        } else if (2 == rtype) {
                            regionsC.add(regionItem);
                        } else {
                            regionsD.add(regionItem);
                        }
                    }

                    // The message is built inside the try block, so a parse error sends only
                    // AppConfig.ERROR_CODE and never a partial list.
                    Message msg = new Message();

                    if (1 == rtype) {
                        msg.what = 111;
                        msg.obj = regionsP;
                    } else if (2 == rtype) {
                        msg.what = 222;
                        msg.obj = regionsC;
                    } else {
                        msg.what = 333;
                        msg.obj = regionsD;
                    }
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An empty message carrying AppConfig.ERROR_CODE is the only parse-failure
                    // signal any method here sends; the other loaders post partial data instead.
                    handler.sendEmptyMessage(AppConfig.ERROR_CODE);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // A transport error shows a toast but sends no message, so the caller hears of
                // parse errors but not of network errors.
                if (!isOnCallback) {
                    ToastHelper.getInstance().show(activity.getString(R.string.data_error), activity);
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Result and message of the last saveAddress reply, reset to null at the start of each
     * success.
     */
    private String submitResult, submitMessage;

    /**
     * Creates or updates a delivery address with a POST. The address fields go both into the URL
     * builder and into the form body. The handler receives what 444 with the server's result and
     * message strings in a Bundle; a transport error only shows a toast.
     */
    public void saveAddress(final Handler handler, String loginId, String name, String phone, String p, String pid, String c,
                            String cid, String d, String did, String addressdetail, String postcode, String addressid,
                            final int isdefaultaddress) {
        String url = ApiUrls.getInstance().addressSaveUrl(loginId, name, phone, p, pid, c, cid, d, did, addressdetail,
                postcode, addressid, isdefaultaddress);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("loginid", loginId);
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("provinces", p);
        params.addBodyParameter("city", c);
        params.addBodyParameter("district", d);
        params.addBodyParameter("provincescode", pid);
        params.addBodyParameter("citycode", cid);
        params.addBodyParameter("districtcode", did);
        params.addBodyParameter("addressdetail", addressdetail);
        params.addBodyParameter("postcode", postcode);
        params.addBodyParameter("addressid", addressid);
        // The int flag becomes its decimal text, so 1 is sent as "1".
        params.addBodyParameter("isdefaultaddress", isdefaultaddress + "");
        // One Date is read for currenttime, uniquecode and both tokens, so all four carry the same
        // millisecond value. Reading the clock again would let them differ by a tick, and the
        // server would then see values that don't agree with each other.
        Date date = new Date();
        params.addBodyParameter("currenttime", date.getTime() + "");
        // token is the MD5 of phone, then addressid, then the millisecond value, then the literal
        // "token", joined with no separators. With phone "100", addressid "7" and a time of 5000,
        // the input is "1007" + "5000" + "token".
        params.addBodyParameter("token", MD5.md5(phone + addressid + date.getTime() + "token"));
        params.addBodyParameter("uniquecode", date.getTime() + "");
        // tokenuuid hashes the same millisecond value followed by a fixed string and a value from
        // AppConfig, so it changes with each request even when the address data is the same.
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "TOKEN_SALT_PLACEHOLDER" + AppConfig.TOKEN_SECRET));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Cleared first so a reply without result or message reports null and not the
                // previous save's values.
                submitResult = null;
                submitMessage = null;
                try {
                    JSONObject j = new JSONObject(s);
                    if (!j.isNull("result")) {
                        submitResult = j.getString("result");
                    }

                    if (!j.isNull("message")) {
                        submitMessage = j.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result", submitResult);
                bundle.putString("message", submitMessage);
                msg.what = 444;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (!isOnCallback) {
                    ToastHelper.getInstance().show(activity.getString(R.string.data_error), activity);
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Asks the server for the payment state of one order and posts what 222 with result and
     * message strings in a Bundle. Either string is null when missing; a transport error only
     * shows a toast.
     */
    public void loadPaymentStatus(final Handler handler, String loginId, String orderId) {
        String url = ApiUrls.getInstance().paymentStatusUrl(loginId, orderId);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                queryResult = null;
                queryMessage = null;
                try {
                    JSONObject j = new JSONObject(s);
                    if (!j.isNull("result")) {
                        queryResult = j.getString("result");
                    }

                    if (!j.isNull("message")) {
                        queryMessage = j.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Message msg = new Message();
                msg.what = 222;
                Bundle bundle = new Bundle();
                bundle.putString("result", queryResult);
                bundle.putString("message", queryMessage);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (!isOnCallback) {
                    ToastHelper.getInstance().show(activity.getString(R.string.data_error), activity);
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Cancels an order through a GET and reports like loadPaymentStatus, but under what 111 and
     * through the bindResult and bindMessage fields.
     */
    public void cancelOrder(final Handler handler, String loginId, String orderId) {
        String url = ApiUrls.getInstance().cancelOrderUrl(loginId, orderId);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                bindResult = null;
                bindMessage = null;
                try {
                    JSONObject j = new JSONObject(s);
                    if (!j.isNull("result")) {
                        bindResult = j.getString("result");
                    }

                    if (!j.isNull("message")) {
                        bindMessage = j.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Message msg = new Message();
                msg.what = 111;
                Bundle bundle = new Bundle();
                bundle.putString("result", bindResult);
                bundle.putString("message", bindMessage);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (!isOnCallback) {
                    ToastHelper.getInstance().show(activity.getString(R.string.data_error), activity);
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads the saved addresses for a login. It posts what 123 with a list that is never null but
     * may be empty or partial, and what 333 on a transport error.
     */
    public void loadAddresses(final Handler handler, String loginId) {
        String url = ApiUrls.getInstance().addressesUrl(loginId);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Created before parsing so the handler always gets a list object, even when
                // addressinfolist is absent or the JSON is invalid.
                addressList = new ArrayList<Address>();
                try {
                    JSONObject j = new JSONObject(s);
                    if (!j.isNull("addressinfolist")) {
                        JSONArray jsonArray = j.getJSONArray("addressinfolist");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            addressItem = new Address();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (!jsonObject.isNull("addressid")) {
                                addressItem.setAddressId(jsonObject.getString("addressid"));
                            }
                            if (!jsonObject.isNull("name")) {
                                addressItem.setName(jsonObject.getString("name"));
                            }
                            if (!jsonObject.isNull("phone")) {
                                addressItem.setPhone(jsonObject.getString("phone"));
                            }
                            if (!jsonObject.isNull("provinces")) {
                                addressItem.setProvinces(jsonObject.getString("provinces"));
                            }
                            if (!jsonObject.isNull("city")) {
                                addressItem.setCity(jsonObject.getString("city"));
                            }
                            if (!jsonObject.isNull("district")) {
                                addressItem.setDistrict(jsonObject.getString("district"));
                            }
                            if (!jsonObject.isNull("provincescode")) {
                                addressItem.setProvincesCode(jsonObject.getString("provincescode"));
                            }
                            if (!jsonObject.isNull("citycode")) {
                                addressItem.setCityCode(jsonObject.getString("citycode"));
                            }
                            if (!jsonObject.isNull("districtcode")) {
                                addressItem.setDistrictCode(jsonObject.getString("districtcode"));
                            }
                            if (!jsonObject.isNull("addressdetail")) {
                                addressItem.setAddressDetail(jsonObject.getString("addressdetail"));
                            }
                            // fullAddress is set only when all four parts are present, and they
                            // are joined with no separator. With provinces "A", city "B", district
                            // "C" and addressdetail "D" the result is "ABCD". If any part is
                            // missing, fullAddress stays unset even though the other fields are
                            // filled.
                            if (!jsonObject.isNull("provinces") && !jsonObject.isNull("city") && !jsonObject.isNull("district") && !jsonObject.isNull("addressdetail")) {
                                addressItem.setFullAddress(jsonObject.getString("provinces") + jsonObject.getString("city")
                                        + jsonObject.getString("district") + jsonObject.getString("addressdetail"));
                            }

                            if (!jsonObject.isNull("postcode")) {
                                addressItem.setPostcode(jsonObject.getString("postcode"));
                            }

                            // The default flag is kept as the raw string from the server; nothing
                            // here turns it into a boolean.
                            if (!jsonObject.isNull("isdefaultaddress")) {
                                addressItem.setDefaultAddress(jsonObject.getString("isdefaultaddress"));
                            }

                            addressList.add(addressItem);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 123;
                msg.obj = addressList;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (!isOnCallback) {
                    ToastHelper.getInstance().show(activity.getString(R.string.data_error), activity);
                }
                Message msg = new Message();
                msg.what = 333;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads one page of orders filtered by orderStatus. pageNo and pageSize are passed straight to
     * the URL builder, with no fixed size as loadGoodsList uses. The handler gets what 123 with a
     * possibly empty list, or AppConfig.ERROR_CODE on a transport error.
     */
    public void loadOrders(final Handler handler, String loginId, String orderStatus, int pageNo, int pageSize) {
        String url = ApiUrls.getInstance().ordersUrl(loginId, orderStatus, pageNo, pageSize);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A new list per reply; a parse error partway still posts the orders read before
                // it.
                orderList = new ArrayList<OrderItem>();
                try {
                    JSONObject j = new JSONObject(s);
                    if (!j.isNull("orderinfolist")) {
                        JSONArray jsonArray = j.getJSONArray("orderinfolist");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The three is... flags are copied as raw strings, so their meaning
                            // and format are whatever the server sends.
                            orderItem = new OrderItem();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (!jsonObject.isNull("title")) {
                                orderItem.setTitle(jsonObject.getString("title"));
                            }

                            if (!jsonObject.isNull("orderid")) {
                                orderItem.setOrderId(jsonObject.getString("orderid"));
                            }

                            if (!jsonObject.isNull("time")) {
                                orderItem.setTime(jsonObject.getString("time"));
                            }

                            if (!jsonObject.isNull("number")) {
                                orderItem.setNumber(jsonObject.getString("number"));
                            }

                            if (!jsonObject.isNull("price")) {
                                orderItem.setPrice(jsonObject.getString("price"));
                            }

                            if (!jsonObject.isNull("allprice")) {
                                orderItem.setAllPrice(jsonObject.getString("allprice"));
                            }

                            if (!jsonObject.isNull("gid")) {
                                orderItem.setGid(jsonObject.getString("gid"));
                            }

                            if (!jsonObject.isNull("isgoodoverdue")) {
                                orderItem.setGoodOverdue(jsonObject.getString("isgoodoverdue"));
                            }

                            if (!jsonObject.isNull("isorderoverdue")) {
                                orderItem.setOrderOverdue(jsonObject.getString("isorderoverdue"));
                            }

                            if (!jsonObject.isNull("isgooddelete")) {
                                orderItem.setGoodDelete(jsonObject.getString("isgooddelete"));
                            }

                            orderList.add(orderItem);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.obj = orderList;
                msg.what = 123;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (!isOnCallback) {
                    ToastHelper.getInstance().show(activity.getString(R.string.data_error), activity);
                }
                Message msg = new Message();
                msg.what = AppConfig.ERROR_CODE;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads one order's full detail and posts it with what left at 0, or AppConfig.ERROR_CODE on a
     * transport error. A caller must check for ERROR_CODE before it reads obj, because the error
     * message carries no obj.
     */
    public void loadOrderDetail(final Handler handler, String loginId, String orderId) {
        String url = ApiUrls.getInstance().orderDetailUrl(loginId, orderId);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Created before parsing, so even an invalid reply posts a non-null OrderDetail
                // with only the fields read before the error.
                orderDetail = new OrderDetail();
                try {
                    JSONObject j = new JSONObject(s);
                    if (!j.isNull("subtext")) {
                        orderDetail.setSubText(j.getString("subtext"));
                    }

                    if (!j.isNull("phone")) {
                        orderDetail.setPhone(j.getString("phone"));
                    }

                    if (!j.isNull("standard")) {
                        orderDetail.setStandard(j.getString("standard"));
                    }

                    if (!j.isNull("number")) {
                        orderDetail.setNumber(j.getString("number"));
                    }

                    if (!j.isNull("postcode")) {
                        orderDetail.setPostcode(j.getString("postcode"));
                    }

                    if (!j.isNull("express")) {
                        orderDetail.setExpress(j.getString("express"));
                    }

                    if (!j.isNull("picture")) {
                        orderDetail.setPicture(j.getString("picture"));
                    }

                    if (!j.isNull("time")) {
                        orderDetail.setTime(j.getString("time"));
                    }

                    if (!j.isNull("title")) {
                        orderDetail.setTitle(j.getString("title"));
                    }

                    if (!j.isNull("price")) {
                        orderDetail.setPrice(j.getString("price"));
                    }

                    if (!j.isNull("isorderoverdue")) {
                        orderDetail.setOrderOverdue(j.getString("isorderoverdue"));
                    }

                    if (!j.isNull("alipay")) {
                        orderDetail.setAlipay(j.getString("alipay"));
                    }

                    if (!j.isNull("name")) {
                        orderDetail.setName(j.getString("name"));
                    }

                    if (!j.isNull("isgoodoverdue")) {
                        orderDetail.setGoodOverdue(j.getString("isgoodoverdue"));
                    }

                    if (!j.isNull("gid")) {
                        orderDetail.setGid(j.getString("gid"));
                    }

                    if (!j.isNull("allprice")) {
                        orderDetail.setAllPrice(j.getString("allprice"));
                    }

                    if (!j.isNull("orderid")) {
                        orderDetail.setOrderId(j.getString("orderid"));
                    }

                    if (!j.isNull("place")) {
                        orderDetail.setPlace(j.getString("place"));
                    }

                    if (!j.isNull("state")) {
                        orderDetail.setState(j.getString("state"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.obj = orderDetail;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (!isOnCallback) {
                    ToastHelper.getInstance().show(activity.getString(R.string.data_error), activity);
                }
                Message msg = new Message();
                msg.what = AppConfig.ERROR_CODE;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Deletes an order and posts the server's result and message in a Bundle with what left at 0.
     * This success code can only be told apart from the AppConfig.ERROR_CODE failure message if
     * that constant is not 0.
     */
    public void deleteOrder(final Handler handler, String loginId, String orderId) {
        String url = ApiUrls.getInstance().deleteOrderUrl(loginId, orderId);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Both are cleared first; orderMessage is also written by createOrder, so the
                // value read here belongs to this reply only inside this callback.
                updateResult = null;
                orderMessage = null;
                try {
                    JSONObject j = new JSONObject(s);
                    if (!j.isNull("result")) {
                        updateResult = j.getString("result");
                    }

                    if (!j.isNull("message")) {
                        orderMessage = j.getString("message");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result", updateResult);
                bundle.putString("message", orderMessage);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (!isOnCallback) {
                    ToastHelper.getInstance().show(activity.getString(R.string.data_error), activity);
                }
                Message msg = new Message();
                msg.what = AppConfig.ERROR_CODE;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Places an order with a POST and reports the new order id as obj under what 123. The id is ""
     * when the server did not answer with result "success" and an orderid. A transport error sends
     * AppConfig.ERROR_CODE. In the body, radio is sent as "number" and snum as "express", while
     * the URL builder gets the parameters in their declared order.
     */
    public void createOrder(final Handler handler, String loginId, String gid, final int snum, final int radio, final float allprice,
                            String name, String phone, String place, String postcode) {
        String url = ApiUrls.getInstance().createOrderUrl(loginId, gid, snum, radio, allprice, name, phone, place, postcode);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("number", radio + "");
        // A float is written with Java's Float.toString rules, so 12.5f is sent as "12.5" and 20f
        // as "20.0". The token below uses String.valueOf on the same float, so the body value and
        // the hashed value always match.
        params.addBodyParameter("allprice", allprice + "");
        params.addBodyParameter("loginid", loginId);
        params.addBodyParameter("express", snum + "");
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("place", place);
        // fptt is always sent as an empty string; no argument feeds it.
        params.addBodyParameter("fptt", "");
        params.addBodyParameter("postcode", postcode);
        // As in saveAddress, a single Date supplies currenttime, uniquecode and both tokens so
        // they share one millisecond value.
        Date date = new Date();
        params.addBodyParameter("currenttime", date.getTime() + "");
        // token is the MD5 of gid, radio, allprice and the millisecond value, followed by "token".
        // With gid "9", radio 2, allprice 12.5f and a time of 5000, the input is "9" + "2" +
        // "12.5" + "5000" + "token".
        params.addBodyParameter("token", MD5.md5(gid + String.valueOf(radio) + String.valueOf(allprice) + date.getTime() + "token"));
        params.addBodyParameter("uniquecode", date.getTime() + "");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "TOKEN_SALT_PLACEHOLDER" + AppConfig.TOKEN_SECRET));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Reset first, so a reply that lacks result, or is not valid JSON, reports ""
                // rather than the id of an earlier order.
                orderId = "";
                try {
                    JSONObject j = new JSONObject(s);
                    if (!j.isNull("result")) {
                        // Any result other than "success" forces the id to "", even if the reply
                        // also carries an orderid.
                        if ("success".equals(j.getString("result"))) {
                            if (!j.isNull("orderid")) {
                                orderId = j.getString("orderid");
                            }
                        } else {
                            orderId = "";
                        }
                    }

                    // The message goes only into the shared orderMessage field and is not put in
                    // the message sent to the handler.
                    if (!j.isNull("message")) {
                        orderMessage = j.getString("message");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A failed order and a broken reply both arrive as what 123 with obj "", so
                // callers tell success from failure by an empty or non-empty id.
                Message msg = new Message();
                msg.what = 123;
                msg.obj = orderId;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (!isOnCallback) {
                    ToastHelper.getInstance().show(activity.getString(R.string.data_error), activity);
                }
                Message msg = new Message();
                msg.what = AppConfig.ERROR_CODE;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Requests coupon data for a login, goods id and saleid. It posts what 123 with the raw result
     * string as obj, or AppConfig.ERROR_CODE on a transport error.
     */
    public void loadCouponInfo(final Handler handler, String loginId, String gid, String saleid) {
        String url = ApiUrls.getInstance().couponInfoUrl(loginId, gid, saleid);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Starts as "" so a reply without result, or one that fails to parse, posts an
                // empty string rather than null.
                String couponCode = "";
                try {
                    JSONObject j = new JSONObject(s);
                    if (!j.isNull("result")) {
                        couponCode = j.getString("result");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Message msg = new Message();
                msg.what = 123;
                msg.obj = couponCode;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (!isOnCallback) {
                    ToastHelper.getInstance().show(activity.getString(R.string.data_error), activity);
                }
                Message msg = new Message();
                msg.what = AppConfig.ERROR_CODE;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
