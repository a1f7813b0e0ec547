/*
 * Checked exception whose statusCode holds an HTTP status or one of ApiRequest's non-HTTP codes.
 */
package app.api;

public final class ServerException extends Exception {

    public final int statusCode;

    public ServerException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }
}
