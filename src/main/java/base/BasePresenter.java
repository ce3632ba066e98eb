package base;

import disposable.DisposableManager;

/**
 * Base of the presenters: one keyed holder of their running Rx work, so a new request under a key
 * cancels the old one and the presenter can cancel everything when its screen goes. The holder
 * goes by the three names the presenters use for it.
 */
public class BasePresenter {

    protected DisposableManager disposableManager = new DisposableManager();
    protected DisposableManager disposables = disposableManager;
    protected DisposableManager rxManager = disposableManager;
}
