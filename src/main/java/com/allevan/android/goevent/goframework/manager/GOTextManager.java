package com.allevan.android.goevent.goframework.manager;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Texts shown to the user, by numeric id, in the current language. Each language has one file in
 * assets: texts/&lt;language code&gt;.properties.
 */
public class GOTextManager {

    private static GOTextManager instance;

    public static GOTextManager from(Context context) {
        if (instance == null) {
            instance = new GOTextManager(context.getApplicationContext());
        }
        return instance;
    }

    private final Context context;
    private String loadedLanguage;
    private final Properties texts = new Properties();

    private GOTextManager(Context context) {
        this.context = context;
    }

    /**
     * @return the text of this id in the current language, or an empty string when it has none
     */
    public synchronized String getString(int id) {
        String language = GOLocaleManager.Companion.from(context).getLanguageStringCode();
        if (!language.equals(loadedLanguage)) {
            texts.clear();
            try (Reader reader = new InputStreamReader(
                    context.getAssets().open("texts/" + language + ".properties"), StandardCharsets.UTF_8)) {
                texts.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("no texts for " + language, e);
            }
            loadedLanguage = language;
        }
        return texts.getProperty(Integer.toString(id), "");
    }
}
