package app.view;

import java.util.ArrayList;

import base.BaseView;
import hw.sdk.net.bean.type.BeanMainTypeLeft;
import hw.sdk.net.bean.type.BeanMainTypeRight;

/**
 * The categories tab: groups on the left, the chosen group's categories on the right.
 */
public interface CategoryView extends BaseView {

    void showLoading();

    void showContent();

    void showEmptyView();

    void showError();

    void showLeftCategories(ArrayList<BeanMainTypeLeft> categories);

    void onLeftCategorySelected(BeanMainTypeLeft category, int position);

    void showRightCategories(ArrayList<BeanMainTypeRight> categories, String categoryCode, String categoryName, int position);
}
