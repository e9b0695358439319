// Replacement for the xUtils 2 class com.lidroid.xutils.exception.HttpException, written for this
// project with only the members the app calls.
package com.lidroid.xutils.exception;

/**
 * A failed HTTP request: either a reply with status 300 or above, or an I/O error.
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    /** A reply came back with this status and reason phrase. */
    public HttpException(int status, String message) {
        super(status + " " + message);
    }

    /** The request failed before a reply was read. */
    public HttpException(Throwable cause) {
        super(cause);
    }
}
