package com.belravan.worldthermometer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import weather.WeatherServer;

/**
 * Base of the tests that need the weather server stand-in: starts it before each test and stops it
 * after.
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
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}
}
