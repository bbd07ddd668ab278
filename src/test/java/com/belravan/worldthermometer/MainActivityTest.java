/*
 * Checks MainActivity against the local weather server: markers coloured by temperature, the info
 * window's fields, the opening of the forecast dialog, and the no-data toast without a network.
 */
package com.belravan.worldthermometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AvecServeur {
	private static String texte(View vue, int id) {
		return ((TextView) vue.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCitiesAroundTheCameraAndOpensTheirForecast() throws Exception {
		MainActivity activity = lancer().get();

		// The test expects the server to return three cities, and with no window open each child
		// is one marker.
		assertEquals(3, carte(activity).getChildCount());
		ImageView paris = (ImageView) marqueur(activity, "Paris");
		// The marker square is filled with a single colour, so pixel (0,0) is enough to check the
		// colour scale for Paris at 23 and Madrid at 33.
		assertEquals(Util.GetColorTemperature(23), ((BitmapDrawable) paris.getDrawable()).getBitmap().getPixel(0, 0));
		assertEquals(Util.GetColorTemperature(33), ((BitmapDrawable) ((ImageView) marqueur(activity, "Madrid")).getDrawable()).getBitmap().getPixel(0, 0));

		View fenetre = fenetre(activity, "Paris");
		assertEquals("Paris", texte(fenetre, R.id.title));
		assertEquals("23\u00B0C", texte(fenetre, R.id.temperature));
		assertEquals("1016hPa", texte(fenetre, R.id.pressure));
		assertEquals("55%", texte(fenetre, R.id.humidity));
		assertEquals("few clouds", texte(fenetre, R.id.description));
		assertEquals(R.drawable.soleil_nuage, shadowOf(((ImageView) fenetre.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

		fenetre.performClick();
		TabHost tab = (TabHost) ShadowDialog.getLatestDialog().findViewById(R.id.tabhost);
		// The forecast fetch runs in the background, so the test waits until the seven day tabs
		// are there instead of counting them at once.
		attendre(() -> tab.getTabWidget().getTabCount() == 7);
	}

	@Test
	public void withoutNetworkShowsTheNoDataToast() throws Exception {
		// With no active network, doInBackground skips the request and returns null, so
		// onPostExecute shows the toast and adds no marker.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity activity = lancer().get();

		assertEquals(activity.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
		assertEquals(0, carte(activity).getChildCount());
	}
}
