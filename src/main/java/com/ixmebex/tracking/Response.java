/*
 * Parsed server reply: a status code, a message and a data string, with toString listing all three
 * for logging.
 */
package com.ixmebex.tracking;

public class Response {

    public int code;
    public String message;
    public String data;

    @Override
    public String toString() {
        return "Response{" +
                "code=" + code +
                ", data='" + data + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
