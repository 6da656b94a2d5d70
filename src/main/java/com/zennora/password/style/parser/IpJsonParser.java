/*
 * Turns the IP lookup service's JSON text into an IpInfoModel, copying one key into each field.
 */
package com.zennora.password.style.parser;

import com.zennora.password.style.models.IpInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class IpJsonParser {

    /**
     * Reads the IP lookup service's answer under its own field names. A missing field is left
     * empty; an answer that is no JSON gives a model with no fields.
     */
    public static IpInfoModel parseJsonIpModel(String json) {
        // Created before parsing so callers always get a model, never null, even when the text
        // fails to parse.
        IpInfoModel ipInfoModel = new IpInfoModel();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString gives "" for a missing key. For example, an answer without the location
            // key leaves location as "" rather than null.
            ipInfoModel.setExternallIP(jsonObject.optString("YourFuckingIPAddress"));
            ipInfoModel.setLocation(jsonObject.optString("YourFuckingLocation"));
            ipInfoModel.setHostName(jsonObject.optString("YourFuckingHostname"));
            ipInfoModel.setIsp(jsonObject.optString("YourFuckingISP"));
            // The country code key fills countryName.
            ipInfoModel.setCountryName(jsonObject.optString("YourFuckingCountryCode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ipInfoModel;
    }
}
