/*
 * Plain stand-in for the vivo push SDK's pass-through message (com.vivo.push.model
 * .UnvarnishedMessage), which is not served: its text.
 */
package com.vivo.push.model;

public class UnvarnishedMessage {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
