/*
 * Converts between JSON text and Java objects with Gson, building a new Gson instance on every
 * call. objectToJsonString leaves out any field named MEDIA_LOCAL_PATH; the other serializers use
 * the default settings. getListByJson and GsonToMap return null for null input, and GsonToList
 * also for empty input; Gson's parse exceptions on malformed JSON reach the caller.
 */
package com.melmenex.connec.pxys.utils;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtils {
    /**
     * 将类对象转换成json
     *
     * @param object 需要转换成json的类对象
     */
    public static String objectToJsonString(Object object) {
        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // The exclusion matches by field name alone, so a field with this exact name is
                // skipped in every class being serialized.
                return f.getName().equals("MEDIA_LOCAL_PATH");//过滤字段的名字
            }

            @Override
            public boolean shouldSkipClass(Class<?> arg0) {
                return false;
            }
        }).create();
        return gson.toJson(object);
    }

    /**
     * 将集合对象转换成json
     *
     * @param object 需要转换成json的集合对象
     */
    public static <T> String listToJsonString(List<T> object) {
        // Default Gson settings, so fields holding null are omitted from the output.
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * 将Map对象转换成json
     *
     * @param object 需要转换成json的Map对象
     */
    public static String mapToJsonString(Map<String, Object> object) {
        Gson gson = new Gson(); //创建Gson对象，用于json转换
        return gson.toJson(object);
    }

    /**
     * json转集合
     *
     * @param res json字符串
     */
    public static ArrayList<String> getListByJson(String res) {
        if (res == null) {
            return null;
        }
        // Gson creates an ArrayList for a List<String> type, which matches the declared return
        // type.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(res, type);
    }

    /**
     * 将json转换为Map<String ,Object >
     */
    public static <T> Map<String, T> GsonToMap(String json, Class<T> target) {
        if (json == null) {
            return null;
        }
        Gson gson = new Gson(); //创建Gson对象，用于json转换
        // The value type is target, so numbers and beans come back as that class.
        Type newsType = TypeToken.getParameterized(Map.class, String.class, target).getType();
        // For example, GsonToMap("{\"a\":1}", Integer.class) yields a map with key "a" and the
        // Integer 1.
        Map<String, T> infos = gson.fromJson(json, newsType);
        return infos;
    }

    /**
     * json转成bean
     *
     * @param json  json字符串
     * @param clazz bean对应的class对象，例如bean.class
     */
    public static <T> T GsonToBean(String json, Class<T> clazz) {
        Gson gson = new Gson();
        T t = gson.fromJson(json, clazz);
        return t;
    }

    /**
     * json转成list<bean>
     *
     * @param json  json字符串
     * @param clazz bean对应的class对象，例如bean.class
     */
    public static <T> List<T> GsonToList(String json, Class<T> clazz) {
        // Null or empty text returns null; JSON that is not an array throws from getAsJsonArray.
        if (TextUtils.isEmpty(json)) return null;
        Gson gson = new Gson();
        List<T> list = new ArrayList();
        JsonParser parser = new JsonParser();
        JsonArray array = parser.parse(json).getAsJsonArray();

        // Each element is converted with clazz on its own, which keeps the element type that
        // erasure would otherwise lose; an element that does not fit clazz throws.
        for (final JsonElement elem : array) {
            list.add(gson.fromJson(elem, clazz));
        }

        return list;
    }
}
