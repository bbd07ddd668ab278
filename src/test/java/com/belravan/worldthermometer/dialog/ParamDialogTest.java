/*
 * Tests ParamDialog: the unit is stored on the click itself, and OK or Back recreates MainActivity
 * only when the unit has changed. The recreated activity then shows temperatures in the new unit,
 * using cities from the saved state and not from a new request.
 */
package com.belravan.worldthermometer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belravan.worldthermometer.AvecServeur;
import com.belravan.worldthermometer.MainActivity;
import com.belravan.worldthermometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParamDialogTest extends AvecServeur {
	private static ParamDialog ouvrir(Activity activity) {
		activity.findViewById(R.id.button_param).performClick();
		return (ParamDialog) ShadowDialog.getLatestDialog();
	}

	private static void ok(ParamDialog dialog) {
		dialog.findViewById(R.id.button1).performClick();
		// Idling the main looper runs the recreate that the dialog posts, so controller.get()
		// holds the new activity afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void storesTheClickedUnitAndRecreatesOnlyOnAChange() throws Exception {
		ActivityController<MainActivity> controller = lancer();
		MainActivity activity = controller.get();
		ParamDialog dialog = ouvrir(activity);
		assertTrue(((RadioButton) dialog.findViewById(R.id.radio0)).isChecked());
		ok(dialog);
		assertFalse(dialog.isShowing());
		// OK without a change keeps the same activity instance.
		assertSame(activity, controller.get());

		dialog = ouvrir(activity);
		dialog.findViewById(R.id.radio1).performClick();
		assertFalse(((RadioButton) dialog.findViewById(R.id.radio0)).isChecked());
		// The preference is already false before OK, so the click alone writes the unit.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("UNITE", true));
		// Without network, a new request would end in the no-data toast.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The system refuses a saved state that holds file descriptors.
		Bundle etat = new Bundle();
		controller.saveInstanceState(etat);
		assertFalse(etat.hasFileDescriptors());
		ok(dialog);
		// A different instance proves that the activity was recreated.
		assertNotSame(activity, controller.get());

		activity = controller.get();
		// The network is off, so these three markers can only come from the "VILLES" saved state.
		// The absence of a toast below shows that the skipped first camera change made no request.
		assertEquals(3, carte(activity).getChildCount());
		// The same 23 °C city is now shown in Fahrenheit, because isCelsius was read again in
		// onCreate.
		assertEquals("73\u00B0F", ((TextView) fenetre(activity, "Paris").findViewById(R.id.temperature)).getText().toString());
		assertNull(ShadowToast.getLatestToast());
		dialog = ouvrir(activity);
		assertTrue(((RadioButton) dialog.findViewById(R.id.radio1)).isChecked());
		assertFalse(((RadioButton) dialog.findViewById(R.id.radio0)).isChecked());

		// Back keeps the clicked unit, as OK does.
		dialog.findViewById(R.id.radio0).performClick();
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The Back path recreated the activity as well, so controller.get() is read again and
		// shows Celsius.
		assertEquals("23\u00B0C", ((TextView) fenetre(controller.get(), "Paris").findViewById(R.id.temperature)).getText().toString());
	}
}
