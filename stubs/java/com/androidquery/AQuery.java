package com.androidquery;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.androidquery.callback.AjaxCallback;

/**
 * Replaces the AQuery class of android-query 0.25.9 (the served jar), which lacks the two
 * post methods the app calls; everything else is the jar's AbstractAQuery.
 */
public class AQuery extends AbstractAQuery<AQuery> {

	public AQuery(Activity act) {
		super(act);
	}

	public AQuery(View root) {
		super(root);
	}

	public AQuery(Context context) {
		super(context);
	}

	public AQuery(Activity act, View root) {
		super(act, root);
	}

	/** Posts the JSON object as an application/json body. */
	public <K> AQuery post(String url, JSONObject jo, Class<K> type, AjaxCallback<K> callback) {
		return post(url, "application/json", new StringEntity(jo.toString(), "UTF-8"), type, callback);
	}

	/** Posts the entity with the given Content-Type. */
	public <K> AQuery post(String url, String contentType, HttpEntity entity, Class<K> type, AjaxCallback<K> callback) {
		callback.url(url).type(type).method(AQuery.METHOD_POST).header("Content-Type", contentType)
				.param(AQuery.POST_ENTITY, entity);
		return ajax(callback);
	}
}
