package app.view;

import com.dalreren.recharge.netbean.LotOrderPageBean;
import com.dalreren.recharge.netbean.LotOrderPageBeanInfo;
import com.download.BaseActivity;

import base.BaseView;

/**
 * The batch order sheet as LotOrderPresenter fills it: one offer (single) or a grid of them
 * (serial), the chosen one and its place.
 */
public interface LotOrderView extends BaseView {

    void setSingleLotOrderInfo(LotOrderPageBeanInfo info, boolean isFirstLoad);

    void setSerialLotOrderInfo(LotOrderPageBeanInfo info, boolean isFirstLoad);

    void onSelected(int position, LotOrderPageBean bean);

    void setSelection(int position);

    void showDataError();

    BaseActivity getHostActivity();
}
