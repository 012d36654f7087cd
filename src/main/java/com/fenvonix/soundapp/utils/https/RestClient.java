/*
 * Sends HTTP requests with the Apache HttpClient and returns the response body as a single string.
 * Each call builds a fresh client from HTTPUtils, passing whether the URL starts with "https". Any
 * exception while sending or reading is caught, and the method then returns "". One shared
 * instance is created lazily by getInstance.
 */
package com.fenvonix.soundapp.utils.https;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONStringer;

public class RestClient{
    private static final String HTTPS_STRING = "https";
    private static RestClient instance = null;
    public static RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }
    public String postRequestToServer(String url,JSONStringer jsonStringer) {
        String responseString = "";
        // The prefix test is case-sensitive, so a URL beginning with "HTTPS" passes false.
        HttpClient httpClient = HTTPUtils.getNewHttpClient(url.startsWith(HTTPS_STRING));
        HttpPost postMethod = new HttpPost(URI.create(url));
        InputStream in;

        try {
            postMethod.setEntity(new StringEntity(jsonStringer.toString(), "UTF-8"));
            postMethod.setHeader("Content-Type", "application/json");

            in = httpClient.execute(postMethod).getEntity().getContent();
            responseString = convertStreamToString(in);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseString ;
    }
    /**
     * Sends the same JSON POST as postRequestToServer, but also logs the status code and body at
     * error level whenever a response arrived, even if reading the body failed afterwards.
     */
    public String sendPostReq(String url, JSONStringer jsonStringer) {
        String responseString = "";
        HttpClient httpClient = HTTPUtils.getNewHttpClient(url.startsWith(HTTPS_STRING));
        HttpResponse response = null;
        HttpPost postMethod = new HttpPost(URI.create(url));
        InputStream in;
        try {
            postMethod.setEntity(new StringEntity(jsonStringer.toString(), "UTF-8"));
            postMethod.setHeader("Content-Type", "application/json");
            response = httpClient.execute(postMethod);
            in = response.getEntity().getContent();
            responseString = convertStreamToString(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            Log.e("Code:-"+response.getStatusLine().getStatusCode(),"Response:-"+responseString);
        }
        return responseString;
    }
    /**
     * Reads line by line and joins the lines with no separator, so a body of "a\nb" becomes "ab".
     * The reader uses the platform default charset, and read errors are thrown to the caller.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        is.close();
        return sb.toString();
    }
    /**
     * Despite its name, this sends a GET with no body to the URL. Failures are swallowed without
     * logging and produce "".
     */
    public String postRequestToServer(String url) {
        String responseString = "";
        HttpClient httpClient = HTTPUtils.getNewHttpClient(url.startsWith(HTTPS_STRING));
        HttpGet getMethod = new HttpGet(URI.create(url));
        InputStream in;
        try {
            in = httpClient.execute(getMethod).getEntity().getContent();
            responseString = convertStreamToString(in);
        } catch (Exception e) {
        }
        return responseString;
    }
}
