/*
 * Static helpers used across the tracking code: a hex HMAC-SHA256 signature, the raw Class behind
 * a reflected Type for JsonConverter, and a per-event flag in private shared preferences that
 * marks an event as reported.
 */
package com.ixmebex.tracking;

import android.content.Context;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor {

    /**
     * HMAC-SHA256 of data with key, as lowercase hex.
     */
    public static String sign(String data, String key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            // Formatter prints a negative byte as its unsigned value, so -1 gives "ff" and 5 gives
            // "05", and the 32-byte MAC always yields 64 hex digits.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * The class behind a type: List for List<Foo>, Foo[] for the generic array Foo[].
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            // A zero-length array of the component's raw class yields the array class, so
            // List<String>[] gives List[]; nested generic arrays recurse.
            return Array.newInstance(getRawType(componentType), 0).getClass();
        }
        // A TypeVariable, a WildcardType or null all reach this throw.
        throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + type + "> is of type " + (type == null ? "null" : type.getClass().getName()));
    }

    /**
     * Whether event was reported with success for id (an empty id for the device).
     */
    public static boolean isAlreadyReported(Context context, String event, String id) {
        // The key joins event and id with an underscore, so event "login" with id "u1" reads
        // "login_u1"; a key never recorded reads false.
        return context.getSharedPreferences("TianJi-SP", Context.MODE_PRIVATE).getBoolean(event + "_" + id, false);
    }

    public static void record(Context context, String event, String id) {
        context.getSharedPreferences("TianJi-SP", Context.MODE_PRIVATE).edit().putBoolean(event + "_" + id, true).apply();
    }
}
