/*
 * Shows DialogLogoutCheck over Main2Activity and checks its two buttons. One confirms the content
 * warns that loss cannot be undone and that going on starts CancelLogoutAccountActivity. The other
 * checks that cancelling closes the dialog without starting anything.
 */
package com.tormedex.dialog;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.Main2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The account-cancel confirmation: it says what is lost; going on opens the cancel page, backing
 * out only closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogLogoutCheckTest {

    private DialogLogoutCheck show(FragmentActivity main) {
        DialogLogoutCheck dialog = DialogLogoutCheck.newInstance("13800000000");
        // Pending fragment transactions are run at once so getDialog is set when the caller reads
        // it.
        dialog.show(main.getSupportFragmentManager(), "DialogLogoutCheck");
        main.getSupportFragmentManager().executePendingTransactions();
        // Idling the main looper lets the dialog finish showing before its views are clicked.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void goingOnOpensTheCancelPage() {
        FragmentActivity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        DialogLogoutCheck dialog = show(main);
        TextView content = dialog.getDialog().findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("无法恢复"));

        dialog.getDialog().findViewById(R.id.tv_submit).performClick();
        // The cancel page is named by its class name string, not by a class reference.
        assertEquals("com.tormedex.activity.person.CancelLogoutAccountActivity",
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backingOutOnlyClosesIt() {
        FragmentActivity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        DialogLogoutCheck dialog = show(main);
        dialog.getDialog().findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper();

        // This passes whether the fragment was removed, its dialog dropped, or the dialog merely
        // hidden.
        assertFalse(dialog.isAdded() && dialog.getDialog() != null && dialog.getDialog().isShowing());
        // Cancelling must not start any activity.
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
    }
}
