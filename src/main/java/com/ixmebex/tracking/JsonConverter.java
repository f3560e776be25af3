/*
 * Maps org.json data onto Java objects by reflection. toObject builds an instance and fills each
 * field from the JSON key of the same name, and value decides for each value whether to recurse
 * into toObject, toArray or toList, turn it into text, narrow a number, or pass it through. toList
 * and toArray feed each element back through value, so nesting of any depth is followed.
 */
package com.ixmebex.tracking;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the response data into the callback's type: an object whose fields are set by name, or a
 * list or an array of such.
 */
public class JsonConverter {

    public static <T> T toObject(JSONObject json, Class<T> clazz) throws Exception {
        // A target of JSONObject or Object gets the json unchanged.
        if (clazz.isInstance(json)) {
            return clazz.cast(json);
        }
        // A no-argument constructor is required, private ones included; without one
        // NoSuchMethodException propagates.
        Constructor<T> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        T object = constructor.newInstance();
        // Superclass fields are filled too, up to but not including Object.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String name = field.getName();
                // isNull is true both for a missing key and for JSON null, so such fields keep
                // what the constructor gave them.
                if (Modifier.isStatic(field.getModifiers()) || json.isNull(name)) {
                    continue;
                }
                field.setAccessible(true);
                field.set(object, value(json.get(name), field.getType(), field.getGenericType()));
            }
        }
        return object;
    }

    public static List<Object> toList(JSONArray json, Class<?> clazz, Type type) throws Exception {
        // The declared type must be parameterized, as List<Foo>; its first argument drives each
        // element's conversion.
        Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            list.add(value(json.get(i), Encryptor.getRawType(elementType), elementType));
        }
        return list;
    }

    public static Object toArray(JSONArray json, Class<?> clazz) throws Exception {
        Class<?> componentType = clazz.getComponentType();
        Object array = Array.newInstance(componentType, json.length());
        for (int i = 0; i < json.length(); i++) {
            Array.set(array, i, value(json.get(i), componentType, componentType));
        }
        return array;
    }

    /**
     * Numbers are narrowed to the field's type and anything goes into a String field as text.
     */
    private static Object value(Object value, Class<?> clazz, Type type) throws Exception {
        if (value instanceof JSONObject && !clazz.isInstance(value)) {
            return toObject((JSONObject) value, clazz);
        } else if (value instanceof JSONArray && clazz.isArray()) {
            return toArray((JSONArray) value, clazz);
        } else if (value instanceof JSONArray && List.class.isAssignableFrom(clazz)) {
            return toList((JSONArray) value, clazz, type);
        } else if (clazz == String.class) {
            return String.valueOf(value);
        } else if (value instanceof Number) {
            Number number = (Number) value;
            // Narrowing truncates: 3.9 into an int field gives 3, and the long 2^32 + 1 into an
            // int gives 1.
            if (clazz == int.class || clazz == Integer.class) {
                return number.intValue();
            } else if (clazz == long.class || clazz == Long.class) {
                return number.longValue();
            } else if (clazz == float.class || clazz == Float.class) {
                return number.floatValue();
            } else if (clazz == double.class || clazz == Double.class) {
                return number.doubleValue();
            }
        }
        // Booleans and anything the branches above do not match pass through, for Field.set or
        // Array.set to accept or reject.
        return value;
    }
}
