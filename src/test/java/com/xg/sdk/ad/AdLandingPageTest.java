/*
 * Opens H5Activity through its static show method from a bare activity and inspects the resulting
 * WebView through its Robolectric shadow. The tests call the clients that H5Activity installed on
 * the WebView directly: the chrome client's title callback and the web client's URL override hook.
 * Title handling and link routing are therefore checked without any page being fetched.
 */
package com.xg.sdk.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dz.ad.activity.H5Activity;
import com.ishugui.R;
import com.tormedex.view.LanviVioCommonTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad landing page (H5Activity.show, what an ad tap opens): it loads the ad's page with a
 * "关闭" button, takes the page's title, keeps web links in the page, hands other links to the
 * phone, and back or "关闭" leave it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLandingPageTest {

    /**
     * This is the URL passed to show, and the first test expects it to be exactly the WebView's
     * last loaded URL.
     */
    private static final String AD_PAGE = "http://localhost:8080/h5/ad_1011001";

    /**
     * Each test starts from a freshly launched page.
     */
    private H5Activity open() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        H5Activity.show(from, AD_PAGE);
        // The cast fails if show started anything other than H5Activity.
        return (H5Activity) Screens.next(from);
    }

    @Test
    public void loadsTheAdsPageWithItsTitleAndClose() throws Exception {
        H5Activity page = open();
        WebView web = page.findViewById(R.id.webview_ad);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals(AD_PAGE, shadowWeb.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(Screens.texts(page).contains("关闭"));

        // This call acts as if the loaded page reported its title, and the title bar must then
        // read "限时活动".
        shadowWeb.getWebChromeClient().onReceivedTitle(web, "限时活动");
        assertEquals("限时活动", ((LanviVioCommonTitle) page.findViewById(R.id.title)).getTitle());
        // a page without a title of its own keeps the last one
        shadowWeb.getWebChromeClient().onReceivedTitle(web, "about:blank");
        // After about:blank is reported, the title bar still reads the earlier title.
        assertEquals("限时活动", ((LanviVioCommonTitle) page.findViewById(R.id.title)).getTitle());

        ((LanviVioCommonTitle) page.findViewById(R.id.title)).getRightTextView().performClick();
        // The right text view of the title bar is the close button, and clicking it finishes the
        // activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void webLinksStayInThePageOtherLinksGoToThePhone() throws Exception {
        H5Activity page = open();
        WebView web = page.findViewById(R.id.webview_ad);
        // Returning false means the WebView loads the https link itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.app.example/next"));
        // Returning true means H5Activity handled the market link itself. The next started intent
        // must then be an ACTION_VIEW carrying exactly that URI.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertNotNull(outside);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("market://details?id=com.example"), outside.getData());
    }

    @Test
    public void backLeavesThePageWhenThereIsNoHistory() throws Exception {
        H5Activity page = open();
        // No navigation happened inside the WebView, so back finishes the activity instead of
        // stepping back in the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
