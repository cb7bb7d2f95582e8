/*
 * Exercises the lock screen in its two modes under Robolectric: a preview opened from theme
 * selection, and a lock started with no extras. Setup gives every sound a fixed length and pauses
 * frames, so time passes only when the tests move the main looper's clock, mostly in 10 ms steps.
 * The fingerprint image is driven with raw touch events. Preferences for scanning count, sound,
 * vibration, time format and theme are stored before each activity is built.
 */
package bhave.com.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenAppActivityTest {

	/**
	 * Every sound reports this length, so a run of N beeps takes about N times 100 ms of looper
	 * time.
	 */
	private static final int BEEP_MS = 100;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void everySoundHasMedia() {
		// a device decodes the app's sounds; here each one is given a length
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(BEEP_MS, 0));
		// frames come with the clock, as on a device, not all at once whenever the looper idles
		ShadowChoreographer.setPaused(true);
	}

	/**
	 * Uses commit, so the value is written before the next activity reads it.
	 */
	private void store(String file, String key, String value) {
		app.getSharedPreferences(file, 0).edit().putString(key, value).commit();
	}

	/** Opens the lock screen as theme selection does when a theme is tapped. */
	private LockScreenAppActivity preview(int theme) {
		SelectThemeActivity themes = Robolectric.buildActivity(SelectThemeActivity.class).setup().get();
		// With frames paused, the grid lays out its tiles only once the clock moves, so this pass
		// comes before getChildAt.
		pass(20);
		((GridView) themes.findViewById(R.id.theme_grid)).getChildAt(theme).findViewById(R.id.ll_theme_photo).performClick();
		// The activity is built from the intent theme selection actually started, so it gets the
		// same extras as it would in the app.
		return Robolectric.buildActivity(LockScreenAppActivity.class, shadowOf(themes).getNextStartedActivity()).setup().get();
	}

	private LockScreenAppActivity lock() {
		// No intent is given, so there are no extras and the activity runs in lock mode.
		return Robolectric.buildActivity(LockScreenAppActivity.class).setup().get();
	}

	private static int imageOf(View view) {
		// Compares the resource id the drawable was created from, since drawable objects differ
		// between loads.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private static String text(LockScreenAppActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Lets the main looper's clock run on in small steps, so that each sound restarts on time. */
	private static void pass(int ms) {
		// Rounds up to whole 10 ms steps: 20 gives two steps, 25 gives three (30 ms), and zero or
		// a negative value gives none.
		for (int step = 0; step < ms; step += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	private static long timerThreads() {
		// java.util.Timer names its threads "Timer-" plus a number, so this counts every live
		// timer thread in the JVM.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Dispatching the event, rather than calling performClick, reaches the view's touch
		// listener with a real down or up action at point (10,10).
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	@Test
	public void previewShowsCountAndSetThemeBar() {
		// A count of 5 is stored so the preview label can be checked against something other than
		// the default.
		store("isscancountkey", "scancnt", "5");
		LockScreenAppActivity activity = preview(0);
		assertEquals("Scanning Count : 5", text(activity, R.id.tv_cur_scanning_count));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cur_scanning_count).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_set_theme).getVisibility());
	}

	@Test
	public void previewOkYesSetsThemeNoPutsImageBackAndBackReturnsToThemes() {
		LockScreenAppActivity activity = preview(1);
		View ok = activity.findViewById(R.id.iv_select_theme);

		ok.performClick();
		assertEquals(R.drawable.ok_presed, imageOf(ok));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Would you like to Set this Theme for Lock ?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Lets the dialog's dismissal and the image reset run on the looper.
		pass(20);
		assertEquals(R.drawable.ok_unpresed, imageOf(ok));
		assertFalse(activity.isFinishing());

		// preview(1) already stored theme 1 when the tile was tapped, so the file is cleared to
		// prove the yes button writes it.
		app.getSharedPreferences("themeno", 0).edit().clear().commit();
		ok.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		pass(20);
		assertEquals("Theme Applied Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, app.getSharedPreferences("themeno", 0).getInt("tno", -1));
		assertTrue(activity.isFinishing());

		// The first preview has finished, so a fresh one is needed to test the back image.
		LockScreenAppActivity other = preview(0);
		other.findViewById(R.id.iv_back).performClick();
		assertEquals(SelectThemeActivity.class.getName(),
				shadowOf(other).getNextStartedActivity().getComponent().getClassName());
		assertTrue(other.isFinishing());
	}

	@Test
	public void lockModeShowsSavedThemeAndHidesPreviewBar() {
		// In lock mode, the stored theme 1 chooses both the background image and the finger image.
		app.getSharedPreferences("themeno", 0).edit().putInt("tno", 1).commit();
		LockScreenAppActivity activity = lock();
		assertEquals(R.drawable.b_2, imageOf(activity.findViewById(R.id.iv_back)));
		assertEquals(R.drawable.t210, imageOf(activity.findViewById(R.id.iv_finger)));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_cur_scanning_count).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_set_theme).getVisibility());
	}

	@Test
	public void batteryBroadcastSetsTimeAndBatteryImage() {
		LockScreenAppActivity activity = lock();
		ImageView battery = activity.findViewById(R.id.iv_battery);
		// A level of 10 gives the low-battery image. With no time format stored, the clock reads
		// in 12-hour form with am or pm.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 10));
		pass(20);
		assertEquals(R.drawable.battery_low, imageOf(battery));
		assertTrue(text(activity, R.id.tv_time).matches("(1[0-2]|[1-9]):[0-5]\\d"));
		assertTrue(text(activity, R.id.tv_am_pm).matches("am|pm"));

		// The format is stored between two broadcasts, so the time only switches to 24-hour and
		// hides am/pm if the receiver rereads it on each broadcast.
		store("timeformatkey", "time", "24");
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100));
		pass(20);
		assertEquals(R.drawable.battery_full, imageOf(battery));
		assertTrue(text(activity, R.id.tv_time).matches("([01]\\d|2[0-3]):[0-5]\\d"));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_am_pm).getVisibility());

		// A charging status gives the charging image at a middle level of 50.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50)
				.putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
		pass(20);
		assertEquals(R.drawable.battery_charging, imageOf(battery));
	}

	@Test
	public void simLineShowsOperatorOnDualSimElseUnknown() {
		// Robolectric's default phone count is below two, so the SIM is not seen as dual and the
		// line reads "Unknown".
		assertEquals("Unknown", text(lock(), R.id.tv_sim1));

		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		// The phone count is set on the application's manager, which TelephonyInfo reaches through
		// the application context.
		shadowOf(telephony).setPhoneCount(2);
		ActivityController<LockScreenAppActivity> controller = Robolectric.buildActivity(LockScreenAppActivity.class);
		// The operator name is set on the manager from the activity's own base context, fetched
		// before setup so that onCreate already sees it.
		shadowOf((TelephonyManager) controller.get().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkOperatorName("Carrier One");
		assertEquals("Carrier One", text(controller.setup().get(), R.id.tv_sim1));
	}

	@Test
	public void holdingFingerCountsBeepsAndGrantsAtScanningCount() throws Exception {
		LockScreenAppActivity activity = lock();
		ImageView finger = activity.findViewById(R.id.iv_finger);
		long down = SystemClock.uptimeMillis();
		touch(finger, MotionEvent.ACTION_DOWN);
		// A touch down starts the beep and a 500 ms vibration at once.
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		// the frames step on the scanner's own timer, in real time, and come round to the first again
		Set<Integer> frames = new HashSet<>();
		// Polls up to 300 times, sleeping 10 ms each time (about 3 s of real time), until three
		// different finger images have been seen. Each 1 ms idle lets posted frame changes run.
		for (int wait = 0; frames.size() < 3 && wait < 300; wait++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			frames.add(imageOf(finger));
		}
		assertEquals(3, frames.size());

		// two more beeps make three, the default scanning count
		pass((int) (down + 2 * BEEP_MS + 20 - SystemClock.uptimeMillis()));
		// Releasing when the count equals the scanning count grants access and finishes the
		// screen.
		touch(finger, MotionEvent.ACTION_UP);
		assertEquals("Access Granted", text(activity, R.id.tv_status));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void releasingAtOtherCountDeniesAndVibratesOnlyWhenStored() throws Exception {
		// Vibration is stored off, so the denial must not vibrate.
		store("isvibratekey", "isvibrate", "false");
		LockScreenAppActivity activity = lock();
		View finger = activity.findViewById(R.id.iv_finger);
		long timers = timerThreads();
		touch(finger, MotionEvent.ACTION_DOWN);
		// About one beep's length is well short of the default three, so the release comes at a
		// count that denies access.
		pass(BEEP_MS + 20);
		List<ShadowMediaPlayer> tones = new ArrayList<>();
		// The listener is installed only after the beeps, so it records just the players created
		// from the release onward.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> tones.add(shadow));
		touch(finger, MotionEvent.ACTION_UP);
		assertEquals("Access Denied", text(activity, R.id.tv_status));
		assertFalse(activity.isFinishing());
		assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());

		// the denied tone's player is let go once it has played, and no timer thread is left behind
		pass(BEEP_MS + 20);
		assertEquals(1, tones.size());
		// END is the state a player reaches once release() has been called on it.
		assertEquals(ShadowMediaPlayer.State.END, tones.get(0).getState());
		// Waits up to about 2 s of real time for the scanner's timer thread to end.
		for (int wait = 0; timerThreads() > timers && wait < 200; wait++) {
			Thread.sleep(10);
		}
		assertTrue(timerThreads() <= timers);
	}

	@Test
	public void backDoesNothingAndOffHookCallCloses() {
		// This lock screen is destroyed before the call state changes, so it must not react to the
		// call.
		LockScreenAppActivity closed = Robolectric.buildActivity(LockScreenAppActivity.class).setup().destroy().get();
		LockScreenAppActivity activity = lock();
		// Back is consumed, and the screen stays open.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(activity.isFinishing());
		// a lock screen that is gone hears no more calls
		assertFalse(closed.isFinishing());
	}
}
