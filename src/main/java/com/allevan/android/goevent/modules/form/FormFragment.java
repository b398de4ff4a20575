/*
 * Shows a web page holding a form inside the shared web-content fragment. It supplies the page
 * URL, the error and loading texts, the metrics view name and the web view client. The URL is
 * built from the current language on first request and then reused by this instance.
 */
package com.allevan.android.goevent.modules.form;

import android.webkit.WebViewClient;

import com.allevan.android.goevent.goframework.manager.GOLocaleManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.util.GOWebServiceUtils;
import com.allevan.android.goevent.goframework.web.WebContentFragment;

import java.util.Locale;

/**
 * Fragment to display a web page containing a form.
 */
public class FormFragment extends WebContentFragment {
    /**
     * Stays null until getWebUrl first runs; after that, a later language change does not alter
     * this instance's URL.
     */
    private String cachedWebUrl;

    public String getWebErrorTitle() {
        return GOTextManager.from(getContext()).getString(50701);
    }

    public String getWebErrorSubtitle() {
        return GOTextManager.from(getContext()).getString(105300);
    }

    public String getWebLoadingText() {
        return GOTextManager.from(getContext()).getString(110);
    }

    @Override
    protected String getWebUrl() {
        if (cachedWebUrl == null) {
            // The language and an empty string fill the template's format arguments in that order.
            cachedWebUrl = String.format(Locale.US,
                                         GOWebServiceUtils.FORM_PATH_GET,
                                         GOLocaleManager.Companion.from(getContext()).getLanguage(),
                                         "");
        }

        return cachedWebUrl;
    }

    @Override
    protected WebViewClient getWebContentViewClient() {
        return new KeepDomainInWebViewContentViewClient();
    }

    @Override
    public String getMetricsViewName() {
        // Always yields "/form/1".
        return String.format(Locale.US, "/form/%d", 1);
    }

    public String getWebErrorImageResourceId() {
        return "design_general_empty";
    }
}
