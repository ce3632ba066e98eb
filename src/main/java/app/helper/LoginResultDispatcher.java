/*
 * Delivers the outcome of a login screen to waiting code over the event bus. A caller stores a
 * pending action with setPendingAction. dispatchPendingAction then forwards data from the
 * activity's intent for action 10001 or 10002, or otherwise sends the login_success event that
 * LoginChecker's callbacks wait for. dispatchCancel sends login_cancel the same way.
 */
package app.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormedex.lib.event.EventBusUtils;

import java.io.Serializable;

public class LoginResultDispatcher {

    /**
     * Zero after every dispatch; only 10001 and 10002 have their own branches.
     */
    private int pendingAction;

    public void setPendingAction(int pendingAction) {
        this.pendingAction = pendingAction;
    }

    private volatile static LoginResultDispatcher instance;

    public static LoginResultDispatcher getInstance() {
        if (instance == null) {
            synchronized (LoginResultDispatcher.class) {
                if (instance == null) {
                    instance = new LoginResultDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatchPendingAction(Activity activity) {
        switch (pendingAction) {
            case 10001:
                if (activity != null) {
                    // The serializable "bean" extra is re-sent under event 700002 with type
                    // "recharge"; nothing is sent when it is absent.
                    Serializable serializable = activity.getIntent().getSerializableExtra("bean");
                    if (serializable != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", serializable);
                        EventBusUtils.sendMessage(700002, "recharge", bundle);
                    }
                }
                break;
            case 10002:
                if (activity != null) {
                    String articleId = activity.getIntent().getStringExtra("articleId");
                    if (!TextUtils.isEmpty(articleId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("articleId", articleId);
                        EventBusUtils.sendMessage(700005, "articleId", bundle);
                    }
                }
                break;
            default:
                // Any other value, including the reset 0, lands here: the LoginCheckerEventType
                // extra is echoed as the event type, so only the LoginChecker callback with that
                // id reacts.
                Intent intent = activity.getIntent();
                if (intent != null) {
                    final Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        final int code = bundle.getInt("LoginCheckerEventCode", -1);
                        final String type = bundle.getString("LoginCheckerEventType");
                        final Bundle actionBundle = new Bundle();
                        actionBundle.putString("LoginCheckerAction", "login_success");
                        // Sent only for intents started by LoginChecker, which put 700018 in
                        // LoginCheckerEventCode; a missing code reads as -1.
                        if (700018 == code) {
                            EventBusUtils.sendMessage(700018, type, actionBundle);
                        }
                    }
                }
                break;
        }
        // Reset so the stored action is used once and a later dispatch takes the default branch.
        pendingAction = 0;

    }


    public void dispatchCancel(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                final int code = bundle.getInt("LoginCheckerEventCode", -1);
                final String type = bundle.getString("LoginCheckerEventType");
                final Bundle actionBundle = new Bundle();
                actionBundle.putString("LoginCheckerAction", "login_cancel");
                if (700018 == code) {
                    EventBusUtils.sendMessage(700018, type, actionBundle);
                }
            }
        }
    }
}
