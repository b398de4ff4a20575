/*
 * Builds the home screen from managers (today's home feature and labelled buttons), then opens
 * settings or the form in the content area on top of home, reporting each shown screen to metrics.
 * On creation it also starts push registration when the device is not registered for the current
 * language, and a launch flagged as a language change goes straight to settings.
 */
package com.allevan.android.goevent.root.mobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.goframework.firebase.messaging.GOMessagingRegistrationService;
import com.allevan.android.goevent.goframework.firebase.messaging.MessagingRegistrationHelper;
import com.allevan.android.goevent.goframework.manager.GOLocaleManager;
import com.allevan.android.goevent.goframework.manager.GOMetricsManager;
import com.allevan.android.goevent.goframework.manager.GOMobileHomeScreenManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.metrics.GOMetricsNameProvider;
import com.allevan.android.goevent.modules.base.settings.SettingsListFragment;
import com.allevan.android.goevent.modules.form.FormFragment;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Date;

/**
 * The app's start: the home screen, from which the other screens open in this activity.
 */
public class MainMobileActivity extends FragmentActivity {

    public static final String EXTRA_LANGUAGE_CHANGED = "com.allevan.android.goevent.LANGUAGE_CHANGED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_mobile_activity);

        // Button labels come from the text manager by numeric text id, not from string resources.
        GOTextManager textManager = GOTextManager.from(this);
        ((TextView) findViewById(R.id.main_home)).setText(
                GOMobileHomeScreenManager.from(this).getCurrentHomeFeature(new Date()));
        Button settings = (Button) findViewById(R.id.main_settings);
        settings.setText(textManager.getString(900001));
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(new SettingsListFragment());
            }
        });
        Button form = (Button) findViewById(R.id.main_form);
        form.setText(textManager.getString(900002));
        form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(new FormFragment());
            }
        });

        // The home text lies outside the replaced container, so it is hidden while any screen sits
        // on the back stack and shown again once back empties it.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                findViewById(R.id.main_home).setVisibility(
                        getFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });

        int language = GOLocaleManager.Companion.from(this).getLanguage();
        // Registration is checked per language, so after a language switch a new registration
        // starts with the current messaging token.
        if (!MessagingRegistrationHelper.isRegistered(this, language)) {
            startService(GOMessagingRegistrationService.Companion.newRegisterIntent(this,
                    FirebaseInstanceId.getInstance().getToken()));
        }

        // Only on a fresh creation: after a state restore the back stack already holds the screen,
        // and showing it again would stack a second copy.
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_LANGUAGE_CHANGED, false)) {
            show(new SettingsListFragment());
        }
    }

    /** Shows a screen in place of the home screen, and reports it by its metrics name. */
    private void show(Fragment screen) {
        // Replacing with a back stack entry lets back return to the home screen; the commit runs
        // later on the main thread, not before show returns.
        getFragmentManager().beginTransaction()
                .replace(R.id.main_content, screen)
                .addToBackStack(null)
                .commit();
        // Only screens that name themselves are reported, and only when opened here, not when back
        // returns to them.
        if (screen instanceof GOMetricsNameProvider) {
            GOMetricsManager.from(this).sendView(((GOMetricsNameProvider) screen).getMetricsViewName());
        }
    }
}
