/*
 * Marker view adding nothing to BaseView; SplashPresenter uses it only for its Context.
 */
package app.view;

import base.BaseView;

public interface PlainView extends BaseView {
}
