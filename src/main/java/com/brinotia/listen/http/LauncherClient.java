/*
 * Posts "category" and "lesson" requests through LauncherHttp and passes each response to the
 * caller's handler.
 */
package com.brinotia.listen.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class LauncherClient {

	public void retrieveCategory(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		LauncherHttp.post("category", null, handler);
	}
	
	public void retrieveLesson(long id, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// The category id is sent as its decimal string form.
		params.add("category", "" + id);
		
		LauncherHttp.post("lesson", params, handler);
	}
}
