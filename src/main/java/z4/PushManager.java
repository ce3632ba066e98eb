/*
 * Lazily created singleton that stores a push registration id and sends it to the server in the
 * background. saveRegId stores the id under KEY_REG_ID at once on the calling thread.
 * KEY_UPLOADED_ID is only written after the server accepts the id, so the two keys differ while an
 * upload is pending or has failed.
 */
package z4;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.AppContext2;
import com.tormedex.lib.utils.ALog;

import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import app.thread.ThreadUtils;
import hw.sdk.net.bean.BeanCidUpload;

/**
 * The push registration id every vendor receiver reports: kept in the user's settings and sent
 * to the server (ApiRepository.uploadCid). The id the server took is kept under KEY_UPLOADED_ID.
 */
public class PushManager {

    public static final String KEY_REG_ID = "dz.push.reg.id";
    public static final String KEY_UPLOADED_ID = "dz.push.reg.id.uploaded";

    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile PushManager instance;

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public void saveRegId(final String regId) {
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        Context context = AppContext2.getAppContext();
        final UserInfoManager prefs = UserInfoManager.getInstance(context);
        // Saved before the upload starts, so the id is kept even when the upload is refused or
        // throws.
        prefs.putString(KEY_REG_ID, regId);
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    BeanCidUpload bean = ApiRepository.getInstance().uploadCid(regId);
                    if (bean != null && bean.isSuccess()) {
                        // Only an accepted upload marks the id as sent; a refusal or a null answer
                        // just logs.
                        prefs.putString(KEY_UPLOADED_ID, regId);
                    } else {
                        ALog.info(AppLogConfig.TAG, "push id upload refused: " + (bean == null ? "" : bean.getRetMsg()));
                    }
                } catch (Exception e) {
                    // Any failure, network or otherwise, is logged and swallowed; nothing retries
                    // here.
                    ALog.logException("push id upload failed", e);
                }
            }
        });
    }
}
