/*
 * Carries one piece's result code and message. appendStatus adds a line and replaces the code, so
 * the last code appended decides isSuccess and toString.
 */
package com.zerog.ia.installer;

/**
 * An action's result. 95 and 99 are success, 97 and 98 failure.
 */
public class IAStatus {
    private final InstallPiece piece;
    private int statusCode;
    private String message = "";
    private String destinationName;

    public IAStatus(InstallPiece piece, int statusCode) {
        this.piece = piece;
        this.statusCode = statusCode;
    }

    public IAStatus(InstallPiece piece, String message, int statusCode) {
        this(piece, statusCode);
        this.message = message;
    }

    public IAStatus(InstallPiece piece, int statusCode, String message) {
        // This is the constructor above with its arguments in the other order.
        this(piece, message, statusCode);
    }

    public void appendStatus(String message, int statusCode) {
        // An empty message takes the new text as it is; otherwise the lines are joined by a
        // newline, so "a" and then "b" gives "a\nb".
        this.message = this.message.length() == 0 ? message : this.message + "\n" + message;
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == 95 || statusCode == 99;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String toString() {
        // For example, code 97 with message x prints "Status: ERROR (97) x".
        return (isSuccess() ? "Status: SUCCESSFUL" : "Status: ERROR") + " (" + statusCode + ")" + (message.length() > 0 ? " " + message : "");
    }
}
