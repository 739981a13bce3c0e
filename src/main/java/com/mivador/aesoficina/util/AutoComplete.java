/*
 * Fetches place suggestions for typed text from the Places Autocomplete web service, limited to El
 * Salvador (country:sv). The request is a GET built from constant parts plus the URL-encoded
 * input. The whole reply is read into memory before parsing. Each entry in the predictions array
 * then adds its description string to the returned list.
 */
package com.mivador.aesoficina.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public   class AutoComplete {

    private static final String LOG_TAG = "Google Places Autocomplete";
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";

    private static final String API_KEY ="YOUR_API_KEY";


    /**
     * Returns null on a malformed URL or an I/O error. If JSON parsing fails before the list is
     * created it also returns null, and if it fails partway through the loop it returns the
     * descriptions gathered so far.
     */
    public   ArrayList autocomplete(String input, Context mContext) {
        ArrayList resultList = null;

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sbUrl = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
            sbUrl.append("?key=" + API_KEY);
            sbUrl.append("&components=country:sv");
            // Encoding keeps spaces and accents from breaking the query; for example, "San
            // Salvador" becomes "San+Salvador".
            sbUrl.append("&input=" + URLEncoder.encode(input, "utf8"));

            URL url = new URL(sbUrl.toString());
            Log.i("url", "-" + url);
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            // read returns how many chars were filled, up to 1024, and -1 at the end. Only that
            // many are appended, so stale buffer content is never added.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {

            return null;
        } finally {
            // Disconnects on both success and failure before any parsing starts.
            if (conn != null) {
                conn.disconnect();
            }
        }
        try {


            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");
            Vector<String> myVector = new Vector<String>();
            // Extract the Place descriptions from the results
            resultList = new ArrayList(predsJsonArray.length());
            // Reads each prediction's description into myVector and resultList, printing it to
            // standard output as well.
            for (int i = 0; i < predsJsonArray.length(); i++) {
                myVector.addElement(predsJsonArray.getJSONObject(i).getString("description"));
                System.out.println(predsJsonArray.getJSONObject(i).getString("description"));
                System.out.println("============================================================" + myVector.get(i));
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
        }


        return resultList;
    }

}
