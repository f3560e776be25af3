/*
 * Carries one HTTP call's URL, method, body and headers, copied from its Builder; the request
 * shares the builder's header map rather than copying it.
 */
package com.ixmebex.tracking;

import android.util.Base64;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Request {

    public String url;
    public String method;
    public byte[] body = null;
    public HashMap<String, String> headers = new HashMap<>();

    public Request(Builder builder) {
        this.url = builder.url;
        this.headers = builder.headers;
        this.method = builder.method;
        this.body = builder.body;
    }

    public static class Builder {
        public String url;
        public HashMap<String, String> headers = new HashMap<>();
        public byte[] body;
        /**
         * Defaults to POST when the method is not set.
         */
        public String method = "POST";

        /**
         * Joins the entries in sorted key order, so {b=2, a=1} gives a=1&b=2. It signs that
         * through Encryptor.sign with SigningKeys.instance.appSecret and returns the Base64 of the
         * result's UTF-8 bytes, or an empty string when signing fails. An empty map makes
         * deleteCharAt throw, since there is no trailing & to drop.
         */
        public String buildSignature(Map<String, String> param) {
            String signature = "";
            Set<String> keySet = param.keySet();
            String[] snapshots = keySet.toArray(new String[0]);
            Arrays.sort(snapshots);

            StringBuilder builder = new StringBuilder();
            for (String key : snapshots) {
                builder.append(key).append("=").append(param.get(key)).append("&");
            }
            builder.deleteCharAt(builder.length() - 1);

            try {
                byte[] signatureBytes = Encryptor.sign(builder.toString(), SigningKeys.instance.appSecret).getBytes("UTF-8");
                if (signatureBytes != null && signatureBytes.length != 0) {
                    signature = Base64.encodeToString(signatureBytes, Base64.NO_WRAP);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return signature;
        }
    }
}
