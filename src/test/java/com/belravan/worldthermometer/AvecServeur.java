/*
 * Base class for the Robolectric tests that need the local WeatherServer, with helpers that drive
 * MainActivity through the maps stub. A new server is made before each test and stopped after it.
 * lancer starts the activity and waits, with attendre, for the background fetch to land. carte,
 * marqueur and fenetre then find the map view, a marker and the info window that a tap on it
 * opens.
 */
package com.belravan.worldthermometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import weather.WeatherServer;

/**
 * Base of the tests that need the weather server stand-in: starts it before each test and stops it
 * after, and drives the main screen.
 */
public abstract class AvecServeur {
	private WeatherServer serveur;

	@Before
	public void demarrerServeur() throws Exception {
		serveur = new WeatherServer();
	}

	@After
	public void arreterServeur() {
		serveur.stop();
	}

	/** Runs the main looper until the condition holds, or fails after 10 s. */
	public static void attendre(BooleanSupplier condition) throws InterruptedException {
		// At most 200 turns of 50 ms, which is the 10 s limit. Each turn idles the main looper, so
		// that results an AsyncTask posts there, such as onPostExecute, actually run. A condition
		// already true returns at once.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}

	/** Starts the main screen and waits for its cities, or for the toast that says there are none. */
	public static ActivityController<MainActivity> lancer() throws InterruptedException {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The map view's children are markers and at most one info window, so any child means the
		// cities arrived. The toast means the fetch returned null.
		attendre(() -> carte(controller.get()).getChildCount() > 0 || ShadowToast.getLatestToast() != null);
		return controller;
	}

	public static ViewGroup carte(Activity activity) {
		return (ViewGroup) activity.getFragmentManager().findFragmentById(R.id.map).getView();
	}

	public static View marqueur(Activity activity, String ville) {
		ArrayList<View> trouves = new ArrayList<View>();
		// This matches views whose content description contains the text, ignoring case. get(0)
		// throws when no marker matches.
		carte(activity).findViewsWithText(trouves, ville, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return trouves.get(0);
	}

	/** Taps the city's marker and returns the info window that it opens. */
	public static View fenetre(Activity activity, String ville) {
		marqueur(activity, ville).performClick();
		// The title's parent is taken as the window's root. findViewById returns the first title
		// in the map, which is the open window's.
		return (View) carte(activity).findViewById(R.id.title).getParent();
	}
}
