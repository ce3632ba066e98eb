package app.vip;

import hw.sdk.net.bean.vip.infoflow.FreeRecommendBean;

import com.download.BaseActivity;
import base.BaseView;

import java.util.ArrayList;

/**
 * Callbacks for a free-recommend screen: the bean list, user actions (no interest, add to shelf,
 * back), request start and stop, and the add-shelf result and button state. needInterceptTouch
 * lets the view report whether touches are intercepted.
 */
public interface FreeRecommendView extends BaseView {

    void bindData(ArrayList<FreeRecommendBean> freeList);
    void clickNoInterest();
    void clickAddShelf();
    boolean needInterceptTouch();
    void requestStart();
    void clickBack();
    void requestStop();
    void addShelfSuccess(String str);
    void changeAddBookButton(boolean isCanClickAddShelf);
    void showError();
    void showEmpty();

    BaseActivity getHostActivity();
}
