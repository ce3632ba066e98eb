/*
 * Follows the app's start-up path. A first launch goes from the splash to the guide and then to
 * Main2Activity, which shows at least four tabs with the shelf fragment; making the guide's choice
 * finishes the guide. A second launch skips the guide. The tests also check that
 * Main2Activity.launch with tab 1 opens the store fragment and that building the main screen
 * leaves the clipboard text unchanged. Screens.next steps from each screen to the activity it
 * started.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.ishugui.R;
import com.tormedex.fragment.main.MainShelfFragment;
import com.tormedex.fragment.main.MainStoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunGoesThroughTheGuideToTheMainScreenWithItsTabs() throws Exception {
        Activity splash = Screens.launch();
        assertTrue(splash instanceof SplashActivity);
        Activity guide = Screens.next(splash);
        assertTrue(guide instanceof GuideActivity);
        assertTrue(Screens.texts(guide).contains("男生"));

        // Making a choice on the guide is what ends it; the test then expects the main screen to
        // open and the guide to be finishing.
        guide.findViewById(R.id.iv_guide_select_gril).performClick();
        Activity main = Screens.next(guide);
        assertTrue(main instanceof Main2Activity);
        assertTrue(guide.isFinishing());
        ViewGroup tabBar = main.findViewById(R.id.main_tab_bar);
        assertTrue(tabBar.getChildCount() >= 4);
        assertTrue(Screens.texts(main).containsAll(java.util.Arrays.asList("书架", "书城", "分类", "我的")));
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MainShelfFragment);

        // the next start skips the guide
        Activity again = Screens.next(Screens.launch());
        // The second launch goes straight to Main2Activity, so the guide choice must persist
        // across launches.
        assertTrue(again instanceof Main2Activity);
    }

    @Test
    public void launchOpensTheStoreTab() {
        FragmentActivity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // launch starts a new activity through an intent, so the test rebuilds Main2Activity from
        // that intent and checks that the "tab" extra of 1 selects the store fragment.
        Main2Activity.launch(main, 1);
        Main2Activity relaunched = Robolectric.buildActivity(Main2Activity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(relaunched.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MainStoreFragment);
        assertEquals(1, relaunched.getIntent().getIntExtra("tab", -1));
    }

    @Test
    public void theMainScreenLeavesTheUsersOwnClipboardTextAlone() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Arbitrary user text is placed on the clipboard; after the main screen is built it must
        // read back unchanged.
        clipboard.setPrimaryClip(ClipData.newPlainText("note", "明天下午三点开会"));
        Robolectric.buildActivity(Main2Activity.class).setup();
        assertEquals("明天下午三点开会", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }
}
