package app.view;

import com.dalreren.recharge.netbean.SingleOrderBeanInfo;
import com.download.BaseActivity;

import base.BaseView;

/**
 * A chapter or whole-book order sheet as FullBookOrderPresenter fills it.
 */
public interface ISingleOrderView extends BaseView {

    void setViewOrderInfo(SingleOrderBeanInfo info);

    void showDataError();

    /** Closes the sheet; isNeedBack: with the exit animation. */
    void finishThisActivity(boolean isNeedBack);

    BaseActivity getHostActivity();
}
