/*
 * Populates an object's fields from a JSONObject by reflection, using the key named in each
 * field's JsonKey annotation. fillFields picks a reader by the field's declared type. JsonBean
 * fields and JsonBean list elements are created with their no-arg constructor and filled by
 * recursing into fillFields. List fields go through getElementType and parseList, which recurses
 * for nested lists. Only fields declared on the object's own class are visited, not inherited
 * ones. A failure on one field is logged and the loop moves on to the next.
 */
package com.qiyukf;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttachParser {

    public static void fillFields(Object obj, JSONObject json) {
        // A null JSON object leaves every field untouched.
        if (json == null) {
            return;
        }

        Field[] fields = obj.getClass().getDeclaredFields();

        for (Field field : fields) {
            JsonKey annotation = field.getAnnotation(JsonKey.class);

            if (annotation != null) {
                try {
                    Class<?> type = field.getType();

                    String name = annotation.value();
                    // Needed so that private annotated fields can be written.
                    field.setAccessible(true);

                    if (type == String.class) {
                        // Each of these branches writes the field even when the key is absent,
                        // using whatever default the JsonUtils reader returns.
                        field.set(obj, JsonUtils.optString(json, name));
                    } else if (type == int.class) {
                        field.setInt(obj, JsonUtils.optInt(json, name));
                    } else if (type == Integer.class) {
                        field.set(obj, JsonUtils.optInt(json, name));
                    } else if (type == long.class) {
                        field.setLong(obj, JsonUtils.optLong(json, name));
                    } else if (type == Long.class) {
                        field.set(obj, JsonUtils.optLong(json, name));
                    } else if (type == float.class) {
                        field.setFloat(obj, (float) JsonUtils.optDouble(json, name));
                    } else if (type == Float.class) {
                        field.set(obj, (float) JsonUtils.optDouble(json, name));
                    } else if (type == double.class) {
                        field.setDouble(obj, JsonUtils.optDouble(json, name));
                    } else if (type == Double.class) {
                        field.set(obj, JsonUtils.optDouble(json, name));
                    } else if (type == boolean.class) {
                        // Booleans go through optString and Boolean.valueOf, so the field is true
                        // only when that text equals "true" ignoring case; anything else,
                        // including null, gives false.
                        field.setBoolean(obj, Boolean.valueOf(JsonUtils.optString(json, name)));
                    } else if (type == Boolean.class) {
                        field.set(obj, Boolean.valueOf(JsonUtils.optString(json, name)));
                    } else if (type == JSONObject.class) {
                        field.set(obj, JsonUtils.optJSONObject(json, name));
                    } else if (type == JSONArray.class) {
                        field.set(obj, JsonUtils.optJSONArray(json, name));
                    } else if (type == Object.class) {
                        // Object fields get the raw value from JSONObject.opt, which is null for a
                        // missing key.
                        field.set(obj, json.opt(name));

                    } else if (JsonBean.class.isAssignableFrom(type)) {
                        JSONObject jsonObject = JsonUtils.optJSONObject(json, name);
                        // When no object is found, the bean field keeps its previous value, unlike
                        // the scalar branches above.
                        if (jsonObject != null) {
                            // newInstance needs an accessible no-arg constructor; otherwise the
                            // exception is caught below and only this field is skipped.
                            JsonBean jsonBean = (JsonBean) type.newInstance();
                            fillFields(jsonBean, jsonObject);
                            field.set(obj, jsonBean);
                        }
                    } else if (List.class.isAssignableFrom(type)) {
                        JSONArray jsonArray = JsonUtils.optJSONArray(json, name);
                        if (jsonArray == null) {
                            // the list may also arrive as a JSON string
                            String text = JsonUtils.optString(json, name);
                            if (!TextUtils.isEmpty(text)) {
                                jsonArray = JsonUtils.parseArray(text);
                            }
                        }
                        // parseList returns an empty list for a null or empty array, so a missing
                        // key sets the field to an empty list rather than null.
                        field.set(obj, parseList(jsonArray, getElementType(field.getGenericType())));
                    }
                } catch (Exception e) {
                    DebugLogger.log("attachparser", "is exception"+e);
                }
            }
        }
    }

    /**
     * Returns the first type argument, e.g. String for List<String> or List<Integer> for
     * List<List<Integer>>; a raw List yields null.
     */
    private static Type getElementType(Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type[] actualTypeArguments = pt.getActualTypeArguments();
            if (actualTypeArguments != null && actualTypeArguments.length > 0) {
                return actualTypeArguments[0];
            }
        }
        return null;
    }

    /**
     * Converts one array element to clz. An unlisted type, or a JsonBean element that is not an
     * object or cannot be instantiated, yields null, and parseList still adds that null.
     */
    private static Object getJsonValue(JSONArray jsonArray, int index, Class<?> clz) {
        if (JsonBean.class.isAssignableFrom(clz)) {
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            if (jsonObject != null) {
                try {
                    JsonBean jsonBean = (JsonBean) clz.newInstance();
                    fillFields(jsonBean, jsonObject);
                    return jsonBean;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (clz == String.class) {
            return jsonArray.optString(index);

        } else if (clz == Integer.class || clz == int.class) {
            return jsonArray.optInt(index);

        } else if (clz == Long.class || clz == long.class) {
            return jsonArray.optLong(index);

        } else if (clz == Float.class || clz == float.class) {
            return (float) jsonArray.optDouble(index);

        } else if (clz == Double.class || clz == double.class) {
            return jsonArray.optDouble(index);

        } else if (clz == Boolean.class || clz == boolean.class) {
            return jsonArray.optBoolean(index);

        } else if (clz == JSONObject.class) {
            return jsonArray.optJSONObject(index);

        } else if (clz == JSONArray.class) {
            return jsonArray.optJSONArray(index);

        } else if (clz == Object.class) {
            return jsonArray.opt(index);
        }
        return null;
    }

    /**
     * A Class element type maps each entry through getJsonValue. A parameterized List element type
     * treats each entry as an inner array and recurses, so [[1,2],[3]] with List<Integer> gives
     * two inner lists. Any other element type, such as null from a raw List, a wildcard or a
     * non-List parameterized type, gives an empty list.
     */
    private static List<Object> parseList(JSONArray jsonArray, Type type) {
        List<Object> dataList = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return dataList;
        }
        if (type instanceof Class<?>) {
            for (int i = 0; i < jsonArray.length(); i++) {
                dataList.add(getJsonValue(jsonArray, i, (Class<?>) type));
            }
        } else if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            if (pt.getRawType() instanceof Class<?>) {
                if (List.class.isAssignableFrom((Class<?>) pt.getRawType())) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-array entry gives null here, which the recursive call turns into
                        // an empty inner list.
                        JSONArray innerJsonArray = jsonArray.optJSONArray(i);
                        dataList.add(parseList(innerJsonArray, getElementType(pt)));
                    }
                }
            }
        }
        return dataList;
    }
}
