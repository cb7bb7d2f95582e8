/*
 * Checks, under Robolectric, what the entry screen does when it launches and when its two images
 * are tapped. On launch it asks for the lock service to start, unless the stored app-lock flag
 * reads "false", in which case it asks for the service to stop. Its theme image opens theme
 * selection and its settings image opens settings.
 */
package bhave.com.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstScreenActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launchStartsLockServiceUnlessAppLockIsOff() {
		// The first launch has no app-lock flag stored, so this also covers the default case,
		// which starts the service.
		Robolectric.buildActivity(FirstScreenActivity.class).setup();
		assertEquals(MyService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		app.getSharedPreferences("applockkey", Context.MODE_PRIVATE).edit().putString("applock", "false").commit();
		Robolectric.buildActivity(FirstScreenActivity.class).setup();
		// The second launch records no service start, and its stop request is checked on the next
		// line.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(MyService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void imagesOpenThemeSelectionAndSettings() {
		FirstScreenActivity activity = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
		activity.findViewById(R.id.iv_select_screen_theme).performClick();
		assertEquals(SelectThemeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.iv_setting).performClick();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
