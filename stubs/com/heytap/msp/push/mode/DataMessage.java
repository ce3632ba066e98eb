/*
 * Plain stand-in for the Heytap (OPPO) push data message (com.heytap.msp.push.mode.DataMessage),
 * which is not served: its content.
 */
package com.heytap.msp.push.mode;

public class DataMessage {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
