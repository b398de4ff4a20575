/*
 * Robolectric tests of the form screen, reached the way a user reaches it: openForm sets up
 * MainMobileActivity, taps the form entry and returns the screen's web view. Robolectric's web
 * view only records the URL it is asked to load. So the tests call the view's WebViewClient
 * callbacks themselves (page finished, load error, link override) and then check the loading
 * label, error views, logged metric and started activities. The screen field is set by openForm,
 * so each test must call openForm before looking up views in it.
 */
package com.allevan.android.goevent.modules.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.TestSupport;
import com.allevan.android.goevent.goframework.manager.GOLocaleManager;
import com.allevan.android.goevent.root.mobile.MainMobileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FormFragmentTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Root view of the fragment shown by the latest openForm call. It is null until then, and a
     * second call replaces it.
     */
    private View screen;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Launches the app and opens the form, as a user would; returns its web view. */
    private WebView openForm() {
        MainMobileActivity activity = Robolectric.buildActivity(MainMobileActivity.class).setup().get();
        activity.findViewById(R.id.main_form).performClick();
        // Fragment transactions run on the main looper. Draining it here lets the tap's fragment
        // switch finish, so the lookup below finds the form fragment and not the one shown before.
        shadowOf(Looper.getMainLooper()).idle();
        screen = activity.getFragmentManager().findFragmentById(R.id.main_content).getView();
        // The cast relies on web_content_webview being a WebView in the fragment's layout.
        return (WebView) screen.findViewById(R.id.web_content_webview);
    }

    /**
     * Builds a main-frame GET with a user gesture and no headers. This lets the test call
     * shouldOverrideUrlLoading(WebView, WebResourceRequest) directly, with only the URL differing
     * between calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void formLoadsInTheCurrentLanguage() {
        WebView web = openForm();
        // The language index appears in the path. Language 0 gives lang-0 here, and after
        // setPreferredLanguage(1) below the same URL is expected with lang-1.
        String url = "https://api1.vendor.example/forms/examplefestival-2019/form-0/lang-0//";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        TextView loading = screen.findViewById(R.id.web_content_loading);
        assertEquals("Loading…", loading.getText().toString());
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The screen view is checked through what was logged under the GOMetricsManager tag.
        assertTrue(ShadowLog.getLogsForTag("GOMetricsManager").stream().anyMatch(log -> log.msg.equals("view /form/1")));

        // No page really loads, so the test reports the finish itself. That must hide the loading
        // label and reveal the web view.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        GOLocaleManager.Companion.from(application).setPreferredLanguage(1);
        // The second openForm builds a new activity after the language change. Its URL must carry
        // lang-1, so the form URL follows the language current when the form is opened.
        assertEquals("https://api1.vendor.example/forms/examplefestival-2019/form-0/lang-1//", shadowOf(openForm()).getLastLoadedUrl());
    }

    /**
     * The four-argument onReceivedError is deprecated, hence the suppression. The callbacks are
     * fired in the order of a real failed load: started, error, then finished. The asserts show
     * that the finish arriving after the error keeps the error view up and the web view hidden.
     */
    @Test
    @SuppressWarnings("deprecation")
    public void failedLoadShowsTheError() {
        WebView web = openForm();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no network", shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.web_content_error).getVisibility());
        // Hidden as INVISIBLE, not GONE, so the web view keeps its place in the layout.
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals("The page can't be loaded", ((TextView) screen.findViewById(R.id.web_content_error_title)).getText().toString());
        assertTrue(((ImageView) screen.findViewById(R.id.web_content_error_image)).getDrawable() != null);
    }

    @Test
    public void linksOnTheFormsHostStayOthersOpenOutside() {
        WebView web = openForm();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link on the form's own host returns false, so the web view loads it in place.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://api1.vendor.example/forms/examplefestival-2019/thanks/")));
        // Drops every activity start recorded so far, so getNextStartedActivity below can only
        // return the one triggered by the outside link.
        shadowOf(application).clearNextStartedActivities();

        assertTrue(client.shouldOverrideUrlLoading(web, request("https://www.lne.example/terms/")));
        // The outside link is handled (true) and handed to a started activity as its data URI.
        assertEquals("https://www.lne.example/terms/", shadowOf(application).getNextStartedActivity().getDataString());
    }
}
