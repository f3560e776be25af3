package com.ixmebex.tracking;

public class SdkConstants {

    /**
     * The event server's base URL; EventType paths are put after it.
     */
    public static String config = "http://localhost:8080";
}
