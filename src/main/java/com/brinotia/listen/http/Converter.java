/*
 * Wraps server JSON replies of the form {status, message, data} into a ResultObject, turning data
 * into a list of J, a single J, or a raw string. Success reflects only whether parsing got
 * through, not the status value.
 */
package com.brinotia.listen.http;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class Converter {

    public static <T> ResultObject StringConvertToJson(String json, Class<T> J){

        ResultObject result = null;

        // Logs the raw reply, or "null", before any checks.
        Log.i("DATA", String.valueOf(json));

        if (!TextUtils.isEmpty(json)){
            try {
                result = new ResultObject();

                json = json.trim();

                // Only replies that begin with '{' count as success, and other text yields
                // success=false with status and message left unset.
                if(json.substring(0,1).equals("{")){
                    JSONObject object = JSON.parseObject(json);
                    result.setStatus(object.getIntValue("status"));
                    result.setMessage(object.getString("message"));

                    String data = object.getString("data");
                    // The first character of data selects the form: '[' gives a List of J, '{'
                    // gives one J, and anything else is stored as the plain string.
                    if (data.substring(0,1).equals("[")){
                        result.setObject(JSON.parseArray(data, J));
                    }
                    else if (data.substring(0,1).equals("{")){
                        result.setObject(JSON.parseObject(data, J));
                    }
                    else {
                        result.setObject(data);
                    }
                    result.setSuccess(true);
                }
                else {
                    result.setSuccess(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception discards the partly filled result for a failure with a fixed
                // message.
                result = new ResultObject(false, "Get data fail, please check!");
            }
        }
        else {
            // Null or empty text is reported as a network failure.
            result = new ResultObject(false, "Network Anomalies");
        }

        return result;
    }

    public static String toJsonString(Object o){
        // Returns "" rather than null when serialization throws.
        String result = "";
        try {
            result = JSON.toJSONString(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
