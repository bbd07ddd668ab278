/*
 * Opens the help dialog from MainActivity's help button under the French locale, checks the link
 * target in each of four text views, and checks that the OK button closes it.
 */
package com.belravan.worldthermometer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.belravan.worldthermometer.MainActivity;
import com.belravan.worldthermometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpDialogTest {
	private static String lien(HelpDialog dialog, int id) {
		Spanned texte = (Spanned) ((TextView) dialog.findViewById(id)).getText();
		// Only the first link of each text is read. The cast fails if the text holds no spans, and
		// [0] throws if it has no URLSpan.
		return texte.getSpans(0, texte.length(), URLSpan.class)[0].getURL();
	}

	@Test
	@Config(qualifiers = "fr")
	public void showsItsFourLinksAndOkClosesIt() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.button_help).performClick();
		HelpDialog dialog = (HelpDialog) ShadowDialog.getLatestDialog();

		assertEquals("http://www.google.com/intl/fr/policies/privacy/", lien(dialog, R.id.tv2));
		assertEquals("http://openweathermap.org", lien(dialog, R.id.tv3));
		assertEquals("http://www.iconartist.example", lien(dialog, R.id.tv4));
		assertEquals("mailto:contact@mailbox.example?subject=Support Android World Thermometer 1.0", lien(dialog, R.id.tv5));
		// button1 is the OK button inside the dialog's layout, and the dialog must no longer be
		// showing after its click.
		dialog.findViewById(R.id.button1).performClick();
		assertFalse(dialog.isShowing());
	}
}
