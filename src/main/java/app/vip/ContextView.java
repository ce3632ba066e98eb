package app.vip;

import android.content.Context;

/**
 * Minimal contract that does not extend BaseView, exposing a Context and a dismissLoading hook.
 */
public interface ContextView {

    /**
     * 获取Context
     *
     */
    Context getContext();

    void dismissLoading();
}
