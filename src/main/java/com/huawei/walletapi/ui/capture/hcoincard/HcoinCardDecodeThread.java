/*
 * Decode thread whose looper runs an HcoinCardDecodeHandler; the inherited run calls createHandler
 * on this thread after preparing its looper.
 */
package com.huawei.walletapi.ui.capture.hcoincard;

import com.huawei.walletapi.ui.capture.base.BaseCaptureActivity;
import com.huawei.walletapi.ui.capture.base.CaptureDecodeThread;
import com.huawei.walletapi.ui.capture.base.DecodeHandler;

public final class HcoinCardDecodeThread extends CaptureDecodeThread {

    public HcoinCardDecodeThread(BaseCaptureActivity activity) {
        super(activity);
    }

    @Override
    public final DecodeHandler createHandler(BaseCaptureActivity activity) {
        // Runs on the decode thread itself, so the new handler binds to that thread's looper.
        return new HcoinCardDecodeHandler(activity);
    }
}
