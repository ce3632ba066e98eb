package ui;

import base.RootActivity;

/**
 * A name the screens use for the app's BaseActivity; see base.AbsActivity for the chain.
 */
public abstract class AbstractActivity extends RootActivity {
}
