/*
 * Runs the intent service that registers and unregisters the push token with the vendor server.
 * VendorProxy queues scripted responses and records each request it receives. Each test runs one
 * intent synchronously, then inspects the recorded request, the registration state in the
 * messaging preferences, the stored token and the retry alarm. The state values seen here are 0
 * after unregistering or on an empty token, 1 while a registration is retrying, 2 once registered,
 * and 3 while an unregistration is retrying. A value of -1 means nothing was written.
 */
package com.allevan.android.goevent.goframework.firebase.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.allevan.android.goevent.TestSupport;
import com.allevan.android.goevent.VendorProxy;
import com.allevan.android.goevent.goframework.manager.GOLocaleManager;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class GOMessagingRegistrationServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Created fresh for each test and shut down in tearDown, so a queued response or recorded
     * request never carries into the next test.
     */
    private VendorProxy vendor;
    private SharedPreferences messaging;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        vendor = new VendorProxy();
        messaging = context.getSharedPreferences(GOUtils.getMessagingPrefs(), Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() throws Exception {
        vendor.shutdown();
    }

    private void run(Intent intent) {
        // handleIntent runs the work on the test thread, so the request, the state write and the
        // alarm are all done when this returns.
        Robolectric.buildIntentService(GOMessagingRegistrationService.class, intent).create().handleIntent();
    }

    private long nextRetryIn() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Turns the next alarm's absolute trigger time into a delay from now; some time passes
        // between scheduling and this read, so callers compare with a 2000 ms tolerance.
        return alarms.getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
    }

    private int state() {
        // -1 is returned only when the service never wrote a state under this key.
        return messaging.getInt(GOUtils.getMessagingRegistrationStateKey(), -1);
    }

    @Test
    public void registerPostsTheTokenAndStoresIt() throws Exception {
        vendor.enqueue(200, "{\"status\":\"ok\"}");
        run(GOMessagingRegistrationService.Companion.newRegisterIntent(context, "token-1"));

        RecordedRequest request = vendor.takeRequest();
        assertEquals("/alerts/android/register.php", request.getPath());
        assertEquals("api2.vendor.example", request.getHeader(":authority"));
        String form = request.getBody().readUtf8();
        // The form must carry the token, plus lang=0 and type=0 for the default language and type;
        // the body is passed as the assertion message so a failure shows it.
        assertTrue(form, form.contains("registration_id=token-1") && form.contains("lang=0") && form.contains("type=0"));
        assertEquals(2, state());
        assertEquals("token-1", MessagingRegistrationHelper.INSTANCE.getRegistrationId(context, 0));
        // The first metrics log line is expected to mention the token.
        assertTrue(ShadowLog.getLogsForTag("GOMetricsManager").get(0).msg.contains("token-1"));
    }

    @Test
    public void failedRegistrationRetriesWithDoublingBackoff() throws Exception {
        Intent intent = GOMessagingRegistrationService.Companion.newRegisterIntent(context, "token-1");
        vendor.enqueue(500, "down");
        run(intent);
        assertEquals(1, state());
        // After the first failure the retry alarm is set about 30000 ms ahead.
        assertEquals(30000, nextRetryIn(), 2000);

        vendor.enqueue(503, "down");
        run(intent);
        // The same intent fails again and the delay doubles from 30000 to 60000 ms, so the current
        // backoff must be kept between runs rather than carried in the intent.
        assertEquals(60000, nextRetryIn(), 2000);
        // the push properties went with the first attempt only
        assertEquals(1, ShadowLog.getLogsForTag("GOMetricsManager").size());

        vendor.enqueue(200, "{\"status\":\"ok\"}");
        run(intent);
        assertEquals(2, state());
        // The backoff is stored in the messaging preferences, and a successful registration
        // removes that key along with setting state 2.
        assertFalse(messaging.contains(GOUtils.getMessagingRegisteringBackoffKey()));
    }

    @Test
    public void nothingIsSentWhenNotificationsAreOffOrTheTokenIsEmpty() throws Exception {
        context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(GOUtils.getNotification(), false).commit();
        run(GOMessagingRegistrationService.Companion.newRegisterIntent(context, "token-1"));
        // With notifications turned off, the service writes no state at all, which the -1 shows.
        assertEquals(-1, state());

        context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(GOUtils.getNotification(), true).commit();
        run(GOMessagingRegistrationService.Companion.newRegisterIntent(context, ""));
        // An empty token writes state 0 instead, and neither case sends a request, as the null
        // from takeRequest confirms.
        assertEquals(0, state());
        assertNull(vendor.takeRequest());
    }

    @Test
    public void unregisterPostsTheStoredTokenAndForgetsIt() throws Exception {
        // Stores the current Firebase token for language 0 so the unregister intent has a token to
        // send.
        String token = FirebaseInstanceId.getInstance().getToken();
        MessagingRegistrationHelper.INSTANCE.setRegistrationId(context, token, 0);
        vendor.enqueue(200, "{\"status\":\"ok\"}");
        run(GOMessagingRegistrationService.Companion.newUnregisterIntent(context));

        RecordedRequest request = vendor.takeRequest();
        assertEquals("/alerts/android/unregister.php", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("registration_id=" + token));
        assertEquals(0, state());
        assertNull(MessagingRegistrationHelper.INSTANCE.getRegistrationId(context, 0));
        // The instance token itself must be replaced, so a later getToken returns a different
        // value.
        assertNotEquals(token, FirebaseInstanceId.getInstance().getToken());
    }

    @Test
    public void failedUnregistrationIsRetried() throws Exception {
        MessagingRegistrationHelper.INSTANCE.setRegistrationId(context, "token-1", 0);
        vendor.enqueue(500, "down");
        run(GOMessagingRegistrationService.Companion.newUnregisterIntent(context));
        // A failed unregistration is stored as state 3 and gets the same 30000 ms first delay as a
        // registration.
        assertEquals(3, state());
        assertEquals(30000, nextRetryIn(), 2000);
    }

    @Test
    public void registeredOnlyForTheStoredLanguageAndTheCurrentToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        MessagingRegistrationHelper.INSTANCE.setRegistrationId(context, token, 0);
        // isRegistered needs a token stored for the given language that also matches the current
        // token. It holds for the default language. It fails after switching to language 1 with
        // nothing stored there, and still fails once language 1 holds a token that is not the
        // current one.
        assertTrue(MessagingRegistrationHelper.isRegistered(context, GOLocaleManager.Companion.from(context).getLanguage()));

        GOLocaleManager.Companion.from(context).setPreferredLanguage(1);
        assertFalse(MessagingRegistrationHelper.isRegistered(context, GOLocaleManager.Companion.from(context).getLanguage()));

        MessagingRegistrationHelper.INSTANCE.setRegistrationId(context, "an-old-token", 1);
        assertFalse(MessagingRegistrationHelper.isRegistered(context, 1));
    }
}
