/*
 * Forwards a camera preview frame to a handler: setHandler arms it with a target and message id,
 * and the next frame is sent and disarms it, so each frame needs a fresh setHandler call.
 */
package com.huawei.walletapi.ui.capture.base;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class PreviewFrameCallback implements Camera.PreviewCallback {

    private Handler handler;
    private int messageId;


    final void setHandler(Handler handler, int messageId) {
        this.handler = handler;
        this.messageId = messageId;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if (camera != null) {
            // Returns the buffer to the camera so it can be reused for later callback-buffer
            // frames.
            camera.addCallbackBuffer(data);
        }
        if (handler != null) {
            Message message = handler.obtainMessage(messageId, data);
            message.sendToTarget();
            // Clearing it makes delivery one-shot; later frames only log until setHandler is
            // called again.
            handler = null;
        } else {
            Log.i("WalletManager", "Got preview callback, but no handler for it");
        }
    }
}
