/*
 * Fetches geocoding JSON over HTTP for a street address or a latitude/longitude string, and hands
 * the raw response text back through a BaseService.IBaseService delegate. connect creates a
 * Handler on the calling thread and runs getAddressInfoFromGoogle on a new thread. That method
 * builds the URL, reads the body into stringBuilder, sets isError on failure and posts
 * ResultHandler to the Handler. The delegate's success or error callback therefore runs on the
 * thread that called connect.
 */
package com.draroria.draroria.proxy.google;

import android.os.Handler;
import android.util.Log;

import com.draroria.draroria.proxy.BaseService;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class GoogleService {
	public enum GoogleServiceType{
		byAddress,
		byLocation;
	}
	/**
	 * Both parameter prefixes start with & because they are appended to a root that already
	 * carries a query string.
	 */
	public static String GET_INFO_FROM_ADDRESS = "&address=";
	public static String GET_INFO_FROM_LOCATION = "&latlng=";
	/**
	 * The draroria.geocoderRoot system property can override the root; without it the built-in
	 * default is used.
	 */
	private final String GOOGLE_API_ROOT = System.getProperty("draroria.geocoderRoot", "http://maps.google.com/maps/api/geocode/json?&sensor=true&language=en");
    private String searchInfo;
    private BaseService.IBaseService delegate;
    private GoogleServiceType serviceType;
    /**
     * Set only by connect; when getAddressInfoFromGoogle is called directly, this stays null and
     * no result is delivered.
     */
    private Handler handler;
    private boolean isError = false;
    
    private StringBuilder stringBuilder = null;

    
    public GoogleService(String _searchInfo, GoogleServiceType _serviceType, BaseService.IBaseService _delegate)
    {
    	searchInfo = _searchInfo;
    	serviceType = _serviceType;
    	delegate = _delegate;
    }
    public void connect(){
    	handler = new Handler();
    	Thread threadService = new Thread(new Runnable() {
    		
    		@Override
    		public void run() {
    			getAddressInfoFromGoogle();
    			
    		}
    	});
    	threadService.start();
    	
    }
    public void getAddressInfoFromGoogle() {
		String url = "";
		
		switch (serviceType) {
		case byAddress:
			// Address searches get the country suffix before encoding, e.g. "Main St" becomes
			// "Main St, USA"; location strings are sent unchanged.
			searchInfo = searchInfo + ", USA";
			
			url = GOOGLE_API_ROOT+GET_INFO_FROM_ADDRESS + URLEncoder.encode(searchInfo);
			break;
		case byLocation:
			url = GOOGLE_API_ROOT+GET_INFO_FROM_LOCATION + URLEncoder.encode(searchInfo);
			break;
		}

		Log.d("", "--google url--" + url);
		
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, BaseService.CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, BaseService.SOCKET_TIMEOUT);
			HttpClient client = new DefaultHttpClient(httpParams);

			HttpGet httpGet = new HttpGet();

			httpGet.setURI(new URI(url));
			// Created only after the URI parses; on a URISyntaxException isError is set, so
			// ResultHandler takes the error branch and never reads it.
			stringBuilder = new StringBuilder();

			HttpResponse response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
			int b;
			// Reads one UTF-8 decoded char at a time until end of stream, so the whole body is
			// buffered before the delegate sees it.
			while ((b = reader.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} catch (ClientProtocolException e) {
			isError = true;
		} catch (IOException e) {
			isError = true;
		} catch (URISyntaxException e) {
			isError = true;
			e.printStackTrace();
		}
		
		// Posting through the Handler moves the callback off the worker thread.
		if( handler != null){
			handler.post(new ResultHandler());
		}
	}
    
	private class ResultHandler implements Runnable {
		public void run() {
			// The error callback gets an empty message; success gets the full response text.
			if (isError) {
				delegate.error("");
			} else {
				delegate.success(stringBuilder.toString());
			}
		}
	}
}
