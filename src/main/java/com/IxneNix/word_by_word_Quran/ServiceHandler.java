/*
 * Sends HTTP GET or POST requests with the Apache HTTP client and returns the response body as a
 * string. Failures do not throw; they come back as strings containing "!Error!", so callers must
 * check the text before parsing it. The two-argument form checks connectivity first and returns an
 * error string when offline, while the three-argument form sends without that check. Each
 * successful body is also kept in a static field shared by all instances.
 */
package com.IxneNix.word_by_word_Quran;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ServiceHandler {

    static String response = null;
    /**
     * Method codes accepted by makeServiceCall.
     */
    public final static int GET = 1;
    public final static int POST = 2;
    private Context mContext;
    public ServiceHandler(Context context) {
        this.mContext = context;
    }

    /*
     * Making service
     */
    public String makeServiceCall(String url, int method) {
        if (isOnline()) {
            // Passes null params, so no form body or query string is added.
            return makeServiceCall(url, method, null);
        } else
            return "Network Connection !Error!"; // return because of network is not available

    }

    /*
     * Making service call
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        try {
            String responseoutput = "I/O !Error! Check your Internet connection";
            // http client
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams httpparams = httpClient.getParams();
            // Connection and socket-read limits are both 5000 ms; a read that runs past its limit
            // surfaces as SocketTimeoutException and is returned as the "SocketTimeout !Error!"
            // text.
            HttpConnectionParams.setConnectionTimeout(httpparams, 5000);
            HttpConnectionParams.setSoTimeout(httpparams, 5000);
            httpClient.setParams(httpparams);
            HttpResponse httpResponse = null;

            // Checking http request method type
            if (method == POST) {
                HttpPost httpPost = new HttpPost(url);
                // A fixed package-name header is added to POST requests only.
                httpPost.setHeader("Pkg-Name", "com.samplestudio.AlQuran");
                // adding post params
                if (params != null) {
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                }

                httpResponse = httpClient.execute(httpPost);

            } else if (method == GET) {
                // appending params to url
                if (params != null) {
                    // Parameters are UTF-8 form-encoded and appended after "?", so the url is
                    // expected to carry no query of its own; for example, pairs a=1 and b="x y"
                    // give "?a=1&b=x+y".
                    String paramString = URLEncodedUtils.format(params, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGet = new HttpGet(url);

                httpResponse = httpClient.execute(httpGet);

            }
            responseoutput = EntityUtils.toString(httpResponse.getEntity());

            // Static, so the last body is visible to every instance.
            response = responseoutput;

        } catch (UnsupportedEncodingException e) {
            return "unsuporrtedEncoding !Error! " + e.toString();

        } catch (ClientProtocolException e) {
            return "ClientProtocol !Error! " + e.toString();

        } catch (SocketTimeoutException e) {
            return "SocketTimeout !Error! " + e.toString();

        } catch (IOException e) {
            // Must stay after the more specific catches above, because
            // UnsupportedEncodingException, ClientProtocolException and SocketTimeoutException are
            // all IOExceptions; any other I/O failure returns the same text as the initial value.
            return "I/O !Error! Check your Internet connection";

        }
        return response;

    }

    //to check network availability
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // True only when an active network exists and reports itself connected; this does not show
        // that the server can be reached.
        return (networkInfo != null && networkInfo.isConnected());
    }

}
