/*
 * Specializes the capture handler so that the decode thread it supplies through createDecodeThread
 * is an HcoinCardDecodeThread built for the given activity.
 */
package com.huawei.walletapi.ui.capture.hcoincard;

import com.huawei.walletapi.ui.capture.base.BaseCaptureActivity;
import com.huawei.walletapi.ui.capture.base.CaptureActivityHandler;
import com.huawei.walletapi.ui.capture.base.CaptureDecodeThread;

public final class HcoinCardCaptureHandler extends CaptureActivityHandler {
    public HcoinCardCaptureHandler(BaseCaptureActivity activity) {
        super(activity);
    }

    @Override
    protected final CaptureDecodeThread createDecodeThread(BaseCaptureActivity activity) {
        return new HcoinCardDecodeThread(activity);
    }
}
