// Replacement for the xUtils 2 class com.lidroid.xutils.exception.DbException, written for this
// project with only the members the app calls.
package com.lidroid.xutils.exception;

/**
 * A failed DbUtils operation.
 */
public class DbException extends Exception {

    private static final long serialVersionUID = 1L;

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
