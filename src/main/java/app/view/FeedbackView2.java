package app.view;

import base.BaseView;

/**
 * 反馈页面展示
 *
 */
public interface FeedbackView2 extends BaseView {

    /**
     * 显示加载动画
     */
    void showLoadingDialog();

    /**
     * 隐藏加载动画
     */
    void hideLoadingDialog();

    /**
     * 反馈成功
     */
    void feedbackSuccess();
}
