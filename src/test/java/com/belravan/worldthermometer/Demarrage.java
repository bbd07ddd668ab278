/*
 * Renders the whole window after the cities have loaded into a bitmap of the decor view's size and
 * writes it as a PNG, which makes a picture of the main screen for a person to look at and asserts
 * nothing.
 */
package com.belravan.worldthermometer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: the weather server stand-in, then MainActivity with its cities, and
 * writes what the screen shows to target/main-screen.png. Run it with `mvn test -Dtest=Demarrage`;
 * its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage extends AvecServeur {
	@Test
	public void demarrer() throws Exception {
		View ecran = lancer().get().getWindow().getDecorView();
		// createBitmap throws when the decor view has not been laid out yet and has zero width or
		// height.
		Bitmap image = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
		ecran.draw(new Canvas(image));
		// The path is relative to the working directory, so the target folder must exist when the
		// test runs.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
