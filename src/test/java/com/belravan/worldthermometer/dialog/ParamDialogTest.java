package com.belravan.worldthermometer.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import com.belravan.worldthermometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ParamDialogTest {
	private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();

	private ParamDialog ouvrir() {
		ParamDialog dialog = new ParamDialog(controller.get());
		dialog.show();
		return dialog;
	}

	private void ok(ParamDialog dialog) {
		dialog.findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void storesTheClickedUnitAndRecreatesOnlyOnAChange() {
		Activity activity = controller.get();
		ParamDialog dialog = ouvrir();
		assertTrue(((RadioButton) dialog.findViewById(R.id.radio0)).isChecked());
		ok(dialog);
		assertFalse(dialog.isShowing());
		assertSame(activity, controller.get());

		dialog = ouvrir();
		dialog.findViewById(R.id.radio1).performClick();
		assertFalse(((RadioButton) dialog.findViewById(R.id.radio0)).isChecked());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("UNITE", true));
		ok(dialog);
		assertNotSame(activity, controller.get());

		dialog = ouvrir();
		assertTrue(((RadioButton) dialog.findViewById(R.id.radio1)).isChecked());
		assertFalse(((RadioButton) dialog.findViewById(R.id.radio0)).isChecked());
	}
}
