/*
 * Check box preference whose title and summary wrap over as many lines as their text needs; the
 * change is made after the superclass binding on each bind, once that binding has filled the
 * texts.
 */
package com.allevan.android.goevent.modules.base.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A check box preference whose title and summary wrap instead of being cut.
 */
public class MultilineCheckBoxPreference extends CheckBoxPreference {

    public MultilineCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        for (int id : new int[]{android.R.id.title, android.R.id.summary}) {
            TextView text = (TextView) view.findViewById(id);
            // A row layout without either view simply skips it.
            if (text != null) {
                text.setSingleLine(false);
                text.setMaxLines(Integer.MAX_VALUE);
            }
        }
    }
}
