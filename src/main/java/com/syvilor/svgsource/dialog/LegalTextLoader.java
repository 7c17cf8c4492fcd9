/*
 * Loads one legal text from the app's assets as a trimmed string, falling back to an empty string
 * so callers never get null.
 */
package com.syvilor.svgsource.dialog;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the legal texts shipped with the app in assets/legal/: "privacy", "terms" and
 * "subscription", each from the file of that name with the .txt suffix.
 */
public class LegalTextLoader {

    public static String tag = "LegalTextLoader";

    /**
     * Returns the text of the given section, or an empty string when its file cannot be read.
     */
    public static String loadText(Context context, String section) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("legal/" + section + ".txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line ends in '\n' whatever its original ending; trim then drops the last
                // one and any surrounding blank lines.
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            // A missing file such as legal/terms.txt is logged here and gives an empty string; a
            // read that fails midway keeps the lines read so far.
            Log.e(tag, "loadText: no text for " + section, e);
        }
        return text.toString().trim();
    }
}
