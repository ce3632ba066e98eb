package base;

import com.download.BaseActivity;

/**
 * A name the screens use for the app's BaseActivity (getActivity and getCurrentActivity return
 * it, AbsActivity.showActivity plays the open transition). It sits in the one chain
 * com.download.BaseActivity, AbsActivity, RootActivity, AbstractActivity, com.tormedex.BaseActivity,
 * so each screen can be returned under any of these names; all members live in
 * com.download.BaseActivity.
 */
public abstract class AbsActivity extends BaseActivity {
}
