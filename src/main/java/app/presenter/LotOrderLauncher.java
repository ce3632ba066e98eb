/*
 * Opens the lot order page with a parameter map. For reporting, it exposes the host view's
 * activity as the tracker.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.download.BaseActivity;
import app.view.LotOrderView;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.recharge.order.LotOrderPageNewActivity;

import java.util.HashMap;

public class LotOrderLauncher extends BaseReportPresenter {

    private LotOrderView hostView;

    public LotOrderLauncher(LotOrderView hostView) {
        this.hostView = hostView;
    }

    @Override
    public BaseActivity getTracker() {
        return hostView.getHostActivity();
    }

    public static void launch(Context context, RechargeObserver rechargeObserver1, HashMap<String, String> params) {
        Intent intent = new Intent(context, LotOrderPageNewActivity.class);
        // The observer goes into a static field, not the Intent, so the page reads it from there;
        // a later launch replaces it.
        rechargeObserver = rechargeObserver1;
        // The map travels as a serializable extra under "params".
        intent.putExtra("params", params);
        Log.d("launchLotOrderPage", context.getClass().getName());
        context.startActivity(intent);
    }
}
