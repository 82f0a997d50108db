/*
 * Converts between the string values ListPreference works with and an int in shared preferences.
 * The constructor numbers the entries, persistString parses the chosen value, and
 * getPersistedString turns the stored int back into text.
 */
package com.meldavo.imgfinder;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list setting stored as the chosen row's position (an int), the form the search screens and
 * the viewer read with getInt. The entry values are the positions 0..n-1.
 */
public class IntListPreference extends ListPreference {

	public IntListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The entries must come from the XML attributes; with three entries the values become "0",
		// "1" and "2".
		CharSequence[] positions = new CharSequence[getEntries().length];
		for (int i = 0; i < positions.length; i++)
			positions[i] = String.valueOf(i);
		setEntryValues(positions);
	}

	@Override
	protected boolean persistString(String value) {
		return persistInt(Integer.parseInt(value));
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		// A null default reads as 0; a non-numeric default throws NumberFormatException.
		int def = defaultReturnValue == null ? 0 : Integer.parseInt(defaultReturnValue);
		return String.valueOf(getPersistedInt(def));
	}
}
