/*
 * Turns a text HTTP response handler into a two-callback API for list results. A successful body
 * is converted by Converter using the class given to the constructor. A result status other than 1
 * goes to the two-argument onFailure with the result's message. Otherwise the object is cast to a
 * List and passed to onSuccess.
 */
package com.brinotia.listen.listener;

import com.brinotia.listen.http.Converter;
import com.brinotia.listen.http.ResultObject;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public abstract class FindListener extends TextHttpResponseHandler {

	private Class type;
	
	public FindListener(Class type){
		this.type=type;
	}
	
	@SuppressWarnings("rawtypes")
	public abstract void onSuccess(List objectSet);

	public abstract void onFailure(int statusCode, String errorMessage);

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		// Transport failures are reduced to the status code and the throwable's message.
		onFailure(statusCode, throwable.getMessage());
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		ResultObject result = Converter.StringConvertToJson(responseString,
				type);
		if (result.getStatus() != 1) {
			onFailure(statusCode, result.getMessage());
		} else {
			List objectSet = (List) result.getObject();
			onSuccess(objectSet);
		}
	}
}
