/*
 * Checks the theme grid. It has four named tiles, and a tick shows only on the tile whose index
 * matches the stored theme number. The back image closes the screen. Tapping a tile stores its
 * index, opens the lock screen as a preview and finishes the grid.
 */
package bhave.com.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectThemeActivityTest {

	@Test
	public void gridShowsFourThemesWithSavedOneTickedAndBackCloses() {
		// Theme 2 is stored before launch, so the grid should be built with its third tile ticked.
		RuntimeEnvironment.getApplication().getSharedPreferences("themeno", 0).edit().putInt("tno", 2).commit();
		SelectThemeActivity activity = Robolectric.buildActivity(SelectThemeActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.theme_grid);
		assertEquals(4, grid.getChildCount());
		String[] names = {"Green", "Blue", "Dark Blue", "Sky Blue"};
		for (int i = 0; i < 4; i++) {
			View tile = grid.getChildAt(i);
			assertEquals(names[i], ((TextView) tile.findViewById(R.id.tv_theme_name)).getText().toString());
			// Every tile's tick is checked, so the test fails if a second tick is visible or if
			// none is.
			assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE,
					tile.findViewById(R.id.iv_select_theme).getVisibility());
		}
		activity.findViewById(R.id.iv_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tappingThemeSavesItAndOpensPreview() {
		SelectThemeActivity activity = Robolectric.buildActivity(SelectThemeActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.theme_grid);
		// Tile 3 is not the default choice, so the stored value can only have come from this tap.
		grid.getChildAt(3).findViewById(R.id.ll_theme_photo).performClick();

		assertEquals(3, activity.getSharedPreferences("themeno", 0).getInt("tno", -1));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LockScreenAppActivity.class.getName(), started.getComponent().getClassName());
		// The lock screen is opened with a "from" extra of "selecttheme", unlike the lock
		// service's start, which carries no extras.
		assertEquals("selecttheme", started.getStringExtra("from"));
		assertTrue(activity.isFinishing());
	}
}
