/*
 * Checks the colour scale at its ends and at its turning points. For example, 36 lies halfway
 * between 44 (green 0) and 28 (green 220) and gives green 110, and 27 gives red 183, one sixth of
 * the way from 28 to 22.
 */
package com.belravan.worldthermometer;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	private static void couleur(int temperature, int rouge, int vert, int bleu) {
		// The temperature is the failure message, so a failing point names itself, and every
		// colour is expected with alpha 192.
		assertEquals("" + temperature, Color.argb(192, rouge, vert, bleu), Util.GetColorTemperature(temperature));
	}

	@Test
	public void colourScaleRunsWithoutJumps() {
		couleur(50, 220, 0, 0);
		couleur(44, 220, 0, 0);
		couleur(36, 220, 110, 0);
		couleur(28, 220, 220, 0);
		couleur(27, 183, 220, 0);
		couleur(23, 36, 220, 0);
		couleur(22, 0, 220, 0);
		couleur(16, 0, 220, 120);
		couleur(11, 0, 220, 220);
		couleur(-9, 0, 110, 220);
		couleur(-29, 0, 0, 220);
		couleur(-40, 0, 0, 220);
	}
}
