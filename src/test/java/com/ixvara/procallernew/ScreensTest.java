/*
 * Robolectric tests of the splash routing, the agreement and main screens, the settings screen and
 * SplashActivity's helper methods. Each test reads and writes the same private preferences file
 * the app uses, named after the package. Screens are checked through the next activity they start
 * and through isFinishing. The settings tests compare the check boxes with the stored "1" and "0"
 * strings.
 */
package com.ixvara.procallernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);

	private String launchSplash() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	private String nextActivity(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstLaunchOpensAgreementLaterLaunchOpensMain() {
		// With no stored value the splash opens the agreement, and an empty string does the same.
		assertEquals(AgreementConfirmationActivity.class.getName(), launchSplash());
		prefs.edit().putString("user_agreed", "").commit();
		assertEquals(AgreementConfirmationActivity.class.getName(), launchSplash());
		prefs.edit().putString("user_agreed", "1").commit();
		assertEquals(MainActivity.class.getName(), launchSplash());
	}

	@Test
	public void agreeStoresAgreementAndOpensMain() {
		Activity agreement = Robolectric.buildActivity(AgreementConfirmationActivity.class).setup().get();
		agreement.findViewById(R.id.agree_button).performClick();
		// Only a non-empty value is required here, not a particular string.
		assertFalse(prefs.getString("user_agreed", "").isEmpty());
		assertEquals(MainActivity.class.getName(), nextActivity(agreement));
		assertTrue(agreement.isFinishing());
	}

	@Test
	public void mainOpensSettings() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.settings_button).performClick();
		assertEquals(settingsui.class.getName(), nextActivity(main));
	}

	/**
	 * The four settings boxes, each expected to start checked.
	 */
	private static final int[] OPTIONS = {R.id.chksharemylocation, R.id.chkopencallerpopupaftercall,
			R.id.chkreceivenotificationaftercall, R.id.chkreceivewhatsnewnotifications};

	@Test
	public void settingsDefaultOnSaveStoresUncheckedCancelStoresNothing() {
		Activity settings = Robolectric.buildActivity(settingsui.class).setup().get();
		for (int option : OPTIONS) {
			assertTrue(((CheckBox) settings.findViewById(option)).isChecked());
		}
		// Opening the screen already stores "1" for this key.
		assertEquals("1", prefs.getString("chkopencallerpopupaftercall", null));

		((CheckBox) settings.findViewById(R.id.chkopencallerpopupaftercall)).setChecked(false);
		settings.findViewById(R.id.settings_cancelbutton).performClick();
		assertTrue(settings.isFinishing());
		// Cancel finishes without writing, so the stored value stays "1".
		assertEquals("1", prefs.getString("chkopencallerpopupaftercall", null));

		settings = Robolectric.buildActivity(settingsui.class).setup().get();
		((CheckBox) settings.findViewById(R.id.chkopencallerpopupaftercall)).setChecked(false);
		settings.findViewById(R.id.settings_savebutton).performClick();
		assertTrue(settings.isFinishing());
		// Save stores "0" for the unchecked box and "1" for a box left checked.
		assertEquals("0", prefs.getString("chkopencallerpopupaftercall", null));
		assertEquals("1", prefs.getString("chksharemylocation", null));

		settings = Robolectric.buildActivity(settingsui.class).setup().get();
		// A new screen reads the stored "0" back into the box.
		assertFalse(((CheckBox) settings.findViewById(R.id.chkopencallerpopupaftercall)).isChecked());
	}

	@Test
	public void settingsKeepTheirBoxesWhenTheScreenComesBack() {
		// Stopping and restarting the screen must not reset the boxes.
		Activity settings = Robolectric.buildActivity(settingsui.class).setup().pause().stop().restart().resume().get();
		for (int option : OPTIONS) {
			assertTrue(((CheckBox) settings.findViewById(option)).isChecked());
		}
	}

	@Test
	public void splashHelpers() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimCountryIso("us");
		// A SIM country of "us" gives "+1", and an empty country gives "+0".
		assertEquals("+1", splash.getSimCountryISO_ccode());
		shadowOf(telephony).setSimCountryIso("");
		assertEquals("+0", splash.getSimCountryISO_ccode());

		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("samsung SM-X");
		// The manufacturer is capitalised, and it is not repeated when the model already starts
		// with it.
		assertEquals("Samsung SM-X", splash.getDeviceName());
		ShadowBuild.setModel("SM-X");
		assertEquals("Samsung SM-X", splash.getDeviceName());

		// With nothing stored, inptsrvuid is empty and the language falls back to
		// getlocallanguage; stored values take over from both.
		assertEquals("", splash.get_inptsrvuid());
		assertEquals(splash.getlocallanguage(), splash.get_lang());
		prefs.edit().putString("inptsrvuid", "u1").putString("lang", "fr").commit();
		assertEquals("u1", splash.get_inptsrvuid());
		assertEquals("fr", splash.get_lang());
	}
}
