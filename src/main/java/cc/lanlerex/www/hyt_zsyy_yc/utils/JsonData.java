/*
 * Splits a JSON response into its code, msg and data fields and turns the data into typed objects
 * with fastjson. The constructor fills the fields, val and nul test the code, and getBean or
 * getListBean parse the stored text into objects of clazz.
 */
package cc.lanlerex.www.hyt_zsyy_yc.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonData<T> {

    private String code;
    private String message;
    private Object data;
    /**
     * Set only when data is a JSON array or object; string or number data leaves it empty.
     */
    private String json = "";
    private Class<T> clazz;

    public JsonData(JSONObject response, Class<T> clazz) {
        try {
            this.clazz = clazz;
            message = response.getString("msg");
            code = response.getString("code");
            data = response.get("data");
            if (data instanceof JSONArray || data instanceof JSONObject)
                json = data.toString();
        } catch (Exception e) {
            // A missing field makes getString or get throw, and code becomes "1", so val and nul
            // both return false.
            code = "1";
        }
    }

    public boolean val() {
        return code.equals("200");
    }

    public boolean nul(){
        return code.equals("2");
    }

    public T getBean() {
        T t = null;
        try {
            t = JSON.parseObject(json, clazz);
        } catch(Exception e) {
        }
        return t;
    }

    public List<T> getListBean() {
        List<T> list = null;
        try {
            list = JSON.parseArray(json, clazz);
        } catch (Exception e) {
            Log.i("RESULT",json);
            Log.i("RESULT",String.valueOf(e.getMessage()));
        }
        return list;
    }

    public boolean copy(List<T> data, List<T> target) {
        // Uses List.equals, so the same elements in the same order count as no change and target
        // is left as is.
        boolean diff = !data.equals(target);
        if(diff) {
            target.clear();
            target.addAll(data);
        }
        return diff;
    }

    public boolean add(List<T> data, List<T> target) {
        try {
            if (ValidateUtil.isValid(data) && ValidateUtil.isValid(target))
                target.addAll(data);
            // Returns true even when nothing was added because either list was null or empty.
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
