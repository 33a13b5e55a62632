/*
 * Sends blocking HTTP requests with the Apache HttpClient and returns the response body as a
 * String, or null when the status is not 200 or a protocol, parse or I/O exception occurs. Each
 * call builds a new DefaultHttpClient, so no connection or cookie state carries between calls, and
 * only the POST variant sets timeouts. Both methods are reached through one lazily created shared
 * instance.
 */
package com.evnorex.tts.from.qixin.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class NetUtils {
	private static NetUtils tools = null;
	private NetUtils(){};
	public static NetUtils getInstance(){
		if(tools == null){
			tools = new NetUtils();
		}
		return tools;
	}


	//HttpClient Post請求
	public String httpClientPost(String url,Context context){
		String data = null;
		try{
			Log.i("xinfo", ""+url);
			HttpClient client = new DefaultHttpClient();
			// Connecting may take up to 5000 ms and each wait for data up to 10000 ms; exceeding
			// either raises an IOException, which is caught below.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000); 
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			// The POST carries no body, so any parameters must already be in the URL.
			HttpPost post = new HttpPost(url);
			HttpResponse response = client.execute(post);
        	Log.i("info", "code="+response.getStatusLine().getStatusCode());
        	// A non-200 response leaves data null without the entity being read.
        	if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
        		HttpEntity entity = response.getEntity();
        		data = EntityUtils.toString(entity);
            	Log.i("xinfo", "" + data);
        	}
		}catch(ClientProtocolException e){
			  Log.i("info","exp1:ClientProtocolException");
			  e.printStackTrace();
			}catch(ParseException e){
			  Log.i("info","exp2:ParseException");
			  e.printStackTrace();
			}catch(IOException e){
			  Log.i("info","exp3:IOException");
			  e.printStackTrace();
			}
		return data;
	}
	//HttpClient Get請求
	public String httpClientGet(String url){
		String data = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet gets = new HttpGet(url);
			// No timeouts are set here, so the client's defaults apply.
			HttpResponse response = client.execute(gets);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                data = EntityUtils.toString(entity);
            }
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}


}
