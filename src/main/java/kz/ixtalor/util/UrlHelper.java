/*
 * Downloads a URL's body as one string with an HTTP GET, returning null on a non-200 status or on
 * any protocol or IO error. The StringBuilder, input stream and client are static fields
 * reassigned on every call, so each call replaces what the previous call left.
 */
package kz.ixtalor.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class UrlHelper {

	private static final int timeoutConnection  = 3000;
	private static final int timeoutSocket      = 5000;
	private static final int bufferSize			= 8192;
	

	private static StringBuilder sb = null;
	private static InputStream is = null;
	private static String result = null;
    private static HttpClient httpClient;

	
	public static final String doGet(String url) {
		sb = new StringBuilder();
        // A new client is created for each call. The finally block shuts down its connection
        // manager before any return, including the early null returns.
        httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
		try{
			HttpResponse response = httpClient.execute(httpGet);
	        StatusLine statusLine = response.getStatusLine();
	        int statusCode = statusLine.getStatusCode();
	        if (statusCode == HttpStatus.SC_OK) {
	            HttpEntity entity = response.getEntity();
	            is = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	            String line;
	            // readLine drops line terminators, so the lines are joined with no separator: a
	            // body of "a\nb" comes back as "ab". Decoding uses the platform default charset.
	            while ((line = reader.readLine()) != null) {
	            	sb.append(line);
	            }
	        } else{
	            Log.e(UrlHelper.class.toString(), "Failed to download file");
	            return null;
	        }
		}
		catch(ClientProtocolException e){
			e.printStackTrace();
			return null;
		} 
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		finally {
			// Closes the connection and its stream, which an IO error leaves open.
			httpClient.getConnectionManager().shutdown();
		}

		return sb.toString();
	}
	
	
}
