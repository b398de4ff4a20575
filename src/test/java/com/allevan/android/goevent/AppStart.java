/*
 * Drives the app's start in Robolectric and prints what a user would see: the visible texts of the
 * home screen, then the title tree of the settings screen after its button is clicked. It asserts
 * nothing, so it passes whatever it prints unless something throws.
 */
package com.allevan.android.goevent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allevan.android.goevent.goframework.firebase.messaging.GOMessagingRegistrationService;
import com.allevan.android.goevent.root.mobile.MainMobileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, here in Robolectric, and prints what its screens show. Not a
 * test: stubs/server/run-app runs it against the vendor's stand-in (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Application application = RuntimeEnvironment.getApplication();
        // setup takes the activity through create, start and resume, so onCreate's push
        // registration request is already queued.
        MainMobileActivity activity = Robolectric.buildActivity(MainMobileActivity.class).setup().get();
        // Robolectric records started services without running them; each recorded intent is run
        // through the registration service by hand until none is left.
        runStartedServices(application);
        System.out.println("== home screen");
        printTexts(activity.getWindow().getDecorView());

        activity.findViewById(R.id.main_settings).performClick();
        // The click's fragment transaction is committed asynchronously; idling the main looper
        // runs it so the settings fragment is in the container.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== settings screen");
        printPreferences(((PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.main_content))
                .getPreferenceScreen(), "");
    }

    private static void runStartedServices(Application application) {
        Intent service;
        while ((service = shadowOf(application).getNextStartedService()) != null) {
            Robolectric.buildIntentService(GOMessagingRegistrationService.class, service).create().handleIntent();
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped with all its children, so GONE or INVISIBLE parts
        // of the screen print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printPreferences(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            // Example: a disabled preference "Sound" with summary "On" prints "  Sound (On)
            // [disabled]"; groups never get the marker, and their children print two spaces
            // further in.
            System.out.println(indent + "  " + preference.getTitle()
                    + (preference.getSummary() != null ? " (" + preference.getSummary() + ")" : "")
                    + (preference.isEnabled() || preference instanceof PreferenceGroup ? "" : " [disabled]"));
            if (preference instanceof PreferenceGroup) {
                printPreferences((PreferenceGroup) preference, indent + "  ");
            }
        }
    }
}
