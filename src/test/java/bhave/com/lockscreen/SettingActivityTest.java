/*
 * Opens settings the way the entry screen's image does, then checks labels and toggle images
 * against stored preferences and LockType. Toggle clicks flip flags stored as "true" or "false"
 * and show toasts. Two dialogs are tested, one for time format and one for scanning count, along
 * with rows that start system-lock, share and store intents. click() idles the main looper after
 * each tap and returns the latest dialog's content view, so dialog buttons can be clicked with the
 * same helper.
 */
package bhave.com.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void store(String file, String key, String value) {
		app.getSharedPreferences(file, 0).edit().putString(key, value).commit();
	}

	private String stored(String file, String key) {
		// Returns null when the key was never stored, so an unset flag can be told apart from
		// "false".
		return app.getSharedPreferences(file, 0).getString(key, null);
	}

	/** Opens settings as the entry screen's settings image does. */
	private SettingActivity open() {
		FirstScreenActivity first = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
		first.findViewById(R.id.iv_setting).performClick();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				shadowOf(first).getNextStartedActivity()).setup().get();
		// Launching the entry screen asks for the lock service, so that record is cleared here;
		// the toggle tests then see only the service calls settings makes.
		shadowOf(app).clearStartedServices();
		return settings;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int imageOf(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static View click(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// After a click that opens no dialog, this can still return an earlier dialog's content;
		// callers use the result only after clicks that open one.
		return dialog == null ? null : dialog.findViewById(android.R.id.content);
	}

	@Test
	public void opensShowingStoredSettings() {
		// Writes the secure setting under LockType's key; PASSWORD_QUALITY_SOMETHING reads as a
		// pattern lock.
		Settings.Secure.putLong(app.getContentResolver(), LockType.PASSWORD_TYPE_KEY,
				DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
		store("timeformatkey", "time", "24");
		store("isscancountkey", "scancnt", "5");
		store("issoundkey", "issound", "false");
		View root = open().getWindow().getDecorView();
		assertEquals("Current Lock : Pattern", text(root, R.id.tv_cur_lock));
		assertEquals("Current : 24hour", text(root, R.id.tv_time_current));
		assertEquals("Current : 5 count", text(root, R.id.tv_scanning_count));
		// The app-lock and vibration flags are not stored, so those toggles show on; only sound is
		// stored as "false".
		assertEquals(R.drawable.togal_on, imageOf(root, R.id.iv_fingerprintlock));
		assertEquals(R.drawable.togal_off, imageOf(root, R.id.iv_locksound));
		assertEquals(R.drawable.togal_on, imageOf(root, R.id.iv_lockvibration));
	}

	@Test
	public void lockTypeReadsPinAndAnswersNoneForWhatItCannotTell() {
		long[] qualities = {DevicePolicyManager.PASSWORD_QUALITY_NUMERIC,
				DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX, DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC};
		int[] codes = {LockType.PIN, LockType.PIN, LockType.NONE_OR_SLIDER};
		// With nothing stored, the quality falls back to unspecified, which maps to
		// NONE_OR_SLIDER.
		assertEquals(LockType.NONE_OR_SLIDER, LockType.getCurrent(app.getContentResolver()));
		for (int i = 0; i < qualities.length; i++) {
			// Alphabetic fits neither the pattern case nor the PIN case, so it answers
			// NONE_OR_SLIDER, the same as no lock.
			Settings.Secure.putLong(app.getContentResolver(), LockType.PASSWORD_TYPE_KEY, qualities[i]);
			assertEquals(codes[i], LockType.getCurrent(app.getContentResolver()));
		}
		// The last quality written, alphabetic, is still stored, so the label shows None.
		assertEquals("Current Lock : None", text(open().getWindow().getDecorView(), R.id.tv_cur_lock));
	}

	@Test
	public void appLockToggleStoresFlagAndStopsOrStartsService() {
		View root = open().getWindow().getDecorView();
		click(root, R.id.iv_fingerprintlock);
		assertEquals("false", stored("applockkey", "applock"));
		assertEquals(R.drawable.togal_off, imageOf(root, R.id.iv_fingerprintlock));
		assertEquals("FingerPrint Application Disable", ShadowToast.getTextOfLatestToast());
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Turning the app lock off only stops the service; it starts nothing.
		assertNull(shadowOf(app).getNextStartedService());

		click(root, R.id.iv_fingerprintlock);
		assertEquals("true", stored("applockkey", "applock"));
		assertEquals(R.drawable.togal_on, imageOf(root, R.id.iv_fingerprintlock));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** Clicks a toggle that starts on, off and on again, checking its image, toast and stored flag. */
	private void assertToggles(View root, int toggle, String file, String key, String offToast) {
		// Each toggle starts on, because its flag is unset in a fresh test.
		click(root, toggle);
		assertEquals("false", stored(file, key));
		assertEquals(R.drawable.togal_off, imageOf(root, toggle));
		assertEquals(offToast, ShadowToast.getTextOfLatestToast());
		click(root, toggle);
		assertEquals("true", stored(file, key));
		assertEquals(R.drawable.togal_on, imageOf(root, toggle));
	}

	@Test
	public void soundAndVibrationTogglesFlipAndStore() {
		View root = open().getWindow().getDecorView();
		assertToggles(root, R.id.iv_locksound, "issoundkey", "issound", "Lock sound Disable");
		assertToggles(root, R.id.iv_lockvibration, "isvibratekey", "isvibrate", "Vibration Disable");
	}

	@Test
	public void timeFormatDialogStoresOnOkOnly() {
		View root = open().getWindow().getDecorView();
		View dialog = click(root, R.id.ll_time_format);
		// 12-hour is preselected when no format is stored.
		assertEquals(R.drawable.radio_on, imageOf(dialog, R.id.iv_rad_12hr));
		click(dialog, R.id.iv_rad_24hr);
		// Choosing 24-hour clears the 12-hour radio, so only one can be on at a time.
		assertEquals(R.drawable.radio_off, imageOf(dialog, R.id.iv_rad_12hr));
		click(dialog, R.id.btn_ok);
		assertEquals("24", stored("timeformatkey", "time"));
		assertEquals("Current : 24hour", text(root, R.id.tv_time_current));

		dialog = click(root, R.id.ll_time_format);
		click(dialog, R.id.iv_rad_12hr);
		// Cancel leaves both the stored value and the label unchanged, even though 12-hour was
		// picked.
		click(dialog, R.id.btn_cancel);
		assertEquals("24", stored("timeformatkey", "time"));
		assertEquals("Current : 24hour", text(root, R.id.tv_time_current));
	}

	@Test
	public void scanningCountDialogRefusesZeroStoresOnOkAndCancelRestoresLabel() {
		View root = open().getWindow().getDecorView();
		View dialog = click(root, R.id.tv_set_scanning_count);
		SeekBar seekBar = dialog.findViewById(R.id.seekBar_scanning_count);
		// The bar starts at 3, the default scanning count, because nothing is stored.
		assertEquals(3, seekBar.getProgress());
		seekBar.setProgress(5);
		// The label follows the bar as it moves, before OK is pressed.
		assertEquals("Current : 5 count", text(root, R.id.tv_scanning_count));
		seekBar.setProgress(0);
		// Progress 0 only shows a toast; the value stored after OK is still 5, so zero is never
		// kept.
		assertEquals("Please set Scanning count greater then 0 !!", ShadowToast.getTextOfLatestToast());
		click(dialog, R.id.btn_ok);
		assertEquals("5", stored("isscancountkey", "scancnt"));

		dialog = click(root, R.id.tv_set_scanning_count);
		((SeekBar) dialog.findViewById(R.id.seekBar_scanning_count)).setProgress(8);
		assertEquals("Current : 8 count", text(root, R.id.tv_scanning_count));
		// Cancel puts the label back to the stored 5 after it had shown 8.
		click(dialog, R.id.btn_cancel);
		assertEquals("5", stored("isscancountkey", "scancnt"));
		assertEquals("Current : 5 count", text(root, R.id.tv_scanning_count));
	}

	@Test
	public void rowsOpenSystemLockShareStoreAndDeveloperPage() {
		SettingActivity settings = open();
		View root = settings.getWindow().getDecorView();
		click(root, R.id.ll_scan_cnt_dig);
		// The first row opens the system screen for choosing a new screen lock.
		assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(settings).getNextStartedActivity().getAction());

		click(root, R.id.ll_share_app);
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the plain-text send intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());

		click(root, R.id.ll_rate_us);
		// The rate row first tries a market: link.
		assertEquals("market://details?id=com.lockscreen", shadowOf(settings).getNextStartedActivity().getDataString());

		click(root, R.id.tv_more_developer);
		assertEquals("https://play.google.com/store/apps/developer?id=Sample+Apps+Studio",
				shadowOf(settings).getNextStartedActivity().getDataString());

		// with no app for market: links, the store's web page opens instead
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.lockscreen"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web intent resolves to an activity. With checkActivities(true), Robolectric
		// throws when nothing handles an intent, so the market link fails.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(app).checkActivities(true);
		click(root, R.id.ll_rate_us);
		assertEquals(web.getDataString(), shadowOf(settings).getNextStartedActivity().getDataString());
	}
}
