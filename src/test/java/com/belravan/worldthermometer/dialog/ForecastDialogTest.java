/*
 * Tests ForecastDialog against the local weather server. The dialog is opened from a city's info
 * window, or directly for an id alone. The tests then wait until its spinner is gone or a toast
 * appears and read the TabHost it fills, one tab per day, checking units, rain, missing days, no
 * network, and flings between tabs.
 */
package com.belravan.worldthermometer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belravan.worldthermometer.AvecServeur;
import com.belravan.worldthermometer.MainActivity;
import com.belravan.worldthermometer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForecastDialogTest extends AvecServeur {
	private MainActivity activity;

	@Before
	public void lancerActivity() throws InterruptedException {
		activity = lancer().get();
	}

	/** Opens the forecast from the city's info window, or for an id that the map doesn't show. */
	private TabHost ouvrir(String ville) throws InterruptedException {
		// An id made of digits alone builds the dialog directly with coordinates 0,0, for cities
		// the map doesn't show. A name goes through the marker's info window as a user would.
		if (ville.matches("\\d+"))
			new ForecastDialog(activity, 0, 0, ville).show();
		else
			fenetre(activity, ville).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View spinner = dialog.findViewById(R.id.for_spinner);
		// The spinner is gone once the fetch has finished. The toast ends the wait when the fetch
		// failed, as the spinner may then stay visible.
		attendre(() -> spinner.getVisibility() == View.GONE || ShadowToast.getLatestToast() != null);
		return (TabHost) dialog.findViewById(R.id.tabhost);
	}

	private static String texte(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void showsOneTabPerDayWithItsWeather() throws Exception {
		TabHost tab = ouvrir("Paris");

		assertEquals(7, tab.getTabWidget().getTabCount());
		SimpleDateFormat format = new SimpleDateFormat("EEE dd MMM", Locale.getDefault());
		TextView titre = (TextView) tab.getTabWidget().getChildTabViewAt(1).findViewById(android.R.id.title);
		// The test expects tab 1 to be titled with the date 24 h from now, so tab 0 is today, in
		// the device locale's "EEE dd MMM".
		assertEquals(format.format(new Date(System.currentTimeMillis() + 86400000L)), titre.getText().toString());
		View page = tab.getCurrentView();
		assertEquals("few clouds", texte(page, R.id.tvCondition));
		assertEquals(R.drawable.soleil_nuage, shadowOf(((ImageView) page.findViewById(R.id.ivIconMeteo)).getDrawable()).getCreatedFromResId());
		assertEquals("23.6\u00B0C", texte(page, R.id.tvTemperature));
		assertEquals("15.2\u00B0C", texte(page, R.id.tvTempMin));
		assertEquals("25.4\u00B0C", texte(page, R.id.tvTempMax));
		assertEquals("1016hPa", texte(page, R.id.tvPression));
		assertEquals("55%", texte(page, R.id.tvHumidite));
		// The first day has no rain value and shows "-- mm". The second has 2.5 and shows "2.5mm",
		// with no space.
		assertEquals("-- mm", texte(page, R.id.tvPluie));
		tab.setCurrentTab(1);
		assertEquals("2.5mm", texte(tab.getCurrentView(), R.id.tvPluie));
	}

	@Test
	public void showsFahrenheitWhenTheUnitSaysSo() throws Exception {
		// The tabs read the unit when they are built.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("UNITE", false).commit();
		View page = ouvrir("Paris").getCurrentView();

		// 23.6, 15.2 and 25.4 are converted as 23, 15 and 25.
		assertEquals("73.0\u00B0F", texte(page, R.id.tvTemperature));
		assertEquals("59.0\u00B0F", texte(page, R.id.tvTempMin));
		assertEquals("77.0\u00B0F", texte(page, R.id.tvTempMax));
	}

	@Test
	public void showsOnlyTheDaysTheServerHas() throws Exception {
		// The test expects London to have only two days on the server, so the tabs follow the
		// answer's length and are not a fixed seven.
		assertEquals(2, ouvrir("London").getTabWidget().getTabCount());
		// An unknown city gets a 404 answer without a list: no tabs, and no toast.
		assertEquals(0, ouvrir("1").getTabWidget().getTabCount());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void withoutNetworkShowsTheNoDataToast() throws Exception {
		View fenetre = fenetre(activity, "Paris");
		// The network is cut only after the window is open, so the map's own fetch has already
		// succeeded and only the forecast fetch fails.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		fenetre.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		attendre(() -> ShadowToast.getLatestToast() != null);

		assertEquals(0, ((TabHost) dialog.findViewById(R.id.tabhost)).getTabWidget().getTabCount());
		assertEquals(activity.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void flingsMoveBetweenDays() throws Exception {
		TabHost tab = ouvrir("Paris");
		ForecastDialog dialog = (ForecastDialog) ShadowDialog.getLatestDialog();

		// A drag from x 300 to x 100 moves to the next day, and one from 100 to 300 moves back, so
		// the test goes 0 to 1 to 2 to 1.
		glisser(dialog, 300, 100);
		assertEquals(1, tab.getCurrentTab());
		glisser(dialog, 300, 100);
		assertEquals(2, tab.getCurrentTab());
		glisser(dialog, 100, 300);
		assertEquals(1, tab.getCurrentTab());
	}

	/**
	 * Sends down, move and up 10 ms apart on the line y = 200, with the move at the midpoint. For
	 * example, 300 to 100 travels 200 px in 20 ms, which is fast enough for a fling.
	 */
	private static void glisser(ForecastDialog dialog, float de, float a) {
		long t = SystemClock.uptimeMillis();
		dialog.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, de, 200, 0));
		dialog.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (de + a) / 2, 200, 0));
		dialog.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, a, 200, 0));
	}
}
