/*
 * Chooses the fragment for a column by its type. For a content column it runs an xUtils GET and
 * parses a successful reply into a ContentBean. The result reaches the caller only through the
 * handler passed in, so the caller must handle both MSG_CONTENT_LOADED and AppConfig.ERROR_CODE
 * there.
 */
package com.eldero.android.product.components;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.eldero.android.product.components.base.content.model.ContentBean;
import com.eldero.android.product.components.base.content.model.ContentMessage;
import com.eldero.android.product.components.base.indexFrame.model.ColumnItem;
import com.eldero.android.product.components.independent.sale.control.fragment.ShopClassifyFragment;
import com.eldero.android.product.config.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The fragment of a column: the shop column gives the shop page at once; any other column's
 * content is fetched and sent as ContentMessage.MSG_CONTENT_LOADED, and null is returned.
 */
public class FragmentFactory {

	private final Activity activity;
	private final Handler handler;

	public FragmentFactory(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public Fragment createFragment(ColumnItem item) {
		// The comparison starts from the constant, so a null type counts as a content column.
		if (ColumnItem.TYPE_SHOP.equals(item.getType())) {
			return new ShopClassifyFragment();
		}
		loadContent(item);
		return null;
	}

	private void loadContent(ColumnItem item) {
		RequestParams params = new RequestParams(ApiUrls.getInstance().contentUrl(item.getId()));
		x.http().get(params, new ServerCallback(activity, handler) {
			@Override
			public void onSuccess(String s) {
				ContentBean bean = new ContentBean();
				try {
					// Both title and text are required; a missing key or bad JSON takes the error
					// path, which shows a toast and sends the error code instead.
					JSONObject j = new JSONObject(s);
					bean.setTitle(j.getString("title"));
					bean.setText(j.getString("text"));
				} catch (JSONException e) {
					onError(e, false);
					return;
				}
				// obj carries the bean, which the handler casts back.
				handler.sendMessage(handler.obtainMessage(ContentMessage.MSG_CONTENT_LOADED, bean));
			}
		});
	}
}
