/*
 * Sends a URL-encoded form by POST, with a new client for each call. It returns the whole response
 * body as a String, whatever the status code.
 */
package com.selsafen.utils;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts form fields to the subscriber server and returns the answer's body.
 */
public class HTTP_Post {

	public static String postData(String url, List<NameValuePair> nameValuePairs) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		HttpResponse response = httpClient.execute(httpPost);
		String body = EntityUtils.toString(response.getEntity());
		// Runs only after the body has been read into a String, because reading needs the
		// connection still open.
		httpClient.getConnectionManager().shutdown();
		return body;
	}
}
