/*
 * Robolectric test of the main activity's first launch, its push registration and a switch of
 * language from the settings screen. The registration helper takes the service intent the activity
 * asked to start and queues a 200 reply on the VendorProxy. It then runs the service synchronously
 * and returns the body of the request the proxy recorded. The test reads settings from the
 * fragment in main_content after draining the main looper. The language change is expected to
 * close the database, store the language, finish the activity and ask for a restart that reopens
 * settings in the new language.
 */
package com.allevan.android.goevent.root.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.TestSupport;
import com.allevan.android.goevent.VendorProxy;
import com.allevan.android.goevent.goframework.firebase.messaging.GOMessagingRegistrationService;
import com.allevan.android.goevent.goframework.manager.GOLocaleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainMobileActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * A new proxy for each test, shut down in tearDown.
     */
    private VendorProxy vendor;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        vendor = new VendorProxy();
    }

    @After
    public void tearDown() throws Exception {
        vendor.shutdown();
    }

    /** Runs the registration that the activity started, as Android would, and returns its form. */
    private String registration() throws InterruptedException {
        // Robolectric records started services instead of running them. Each call takes the next
        // recorded start, so the second call in the test gets the one made by the restarted
        // activity.
        Intent started = shadowOf(application).getNextStartedService();
        // The reply is queued first because handleIntent runs the service at once and sends its
        // request during that call.
        vendor.enqueue(200, "{\"status\":\"ok\"}");
        Robolectric.buildIntentService(GOMessagingRegistrationService.class, started).create().handleIntent();
        return vendor.takeRequest().getBody().readUtf8();
    }

    @Test
    public void launchShowsHomeAndRegistersThenRestartsInTheOtherLanguage() throws Exception {
        MainMobileActivity activity = Robolectric.buildActivity(MainMobileActivity.class).setup().get();
        assertEquals("discover", ((TextView) activity.findViewById(R.id.main_home)).getText().toString());
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.main_settings)).getText().toString());
        // At first launch the registration form carries language 0.
        assertTrue(registration().contains("lang=0"));

        activity.findViewById(R.id.main_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("GOMetricsManager").stream().anyMatch(log -> log.msg.equals("view /settings")));
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.main_content);
        // The database handle is taken before the language change so the test can check that the
        // change closes it.
        SQLiteDatabase database = TestSupport.database();
        ListPreference language = (ListPreference) settings.findPreference(activity.getString(R.string.pref_language));
        assertTrue(language.isEnabled());
        assertEquals("English", language.getTitle());
        // Picking value "1" must, as the checks below require, close the database, make language 1
        // current, finish this activity and start a restart intent.
        language.setValue("1");

        assertFalse(database.isOpen());
        assertEquals(1, GOLocaleManager.Companion.from(application).getLanguage());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(application).getNextStartedActivity();
        // The restart intent is marked with EXTRA_LANGUAGE_CHANGED.
        assertTrue(restart.getBooleanExtra(MainMobileActivity.EXTRA_LANGUAGE_CHANGED, false));

        // Built from the restart intent, so the extra reaches the new activity. Its main_content
        // is expected to hold the settings fragment without a tap, which means the extra brings
        // the user back to settings.
        MainMobileActivity restarted = Robolectric.buildActivity(MainMobileActivity.class, restart).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings = (PreferenceFragment) restarted.getFragmentManager().findFragmentById(R.id.main_content);
        // The category and language titles now come out in French, so the new language is applied
        // to the restarted activity's resources.
        assertEquals("Langue", settings.findPreference(activity.getString(R.string.pref_cat_language)).getTitle());
        assertEquals("Français", settings.findPreference(activity.getString(R.string.pref_language)).getTitle());
        // The restart registers again, this time with language 1.
        assertTrue(registration().contains("lang=1"));
    }
}
