package base;

/**
 * A name the screens use for the app's BaseActivity; see AbsActivity for the chain.
 */
public abstract class RootActivity extends AbsActivity {
}
