package bhave.com.lockscreen;

import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Reads the current screen lock from the system's secure settings.
 */
public class LockType {

	public static final int NONE_OR_SLIDER = 1;
	public static final int PATTERN = 10;
	public static final int PIN = 11;

	/** The secure setting in which the system keeps the quality of the screen lock. */
	static final String PASSWORD_TYPE_KEY = "lockscreen.password_type";

	/** Answers PATTERN, PIN, or NONE_OR_SLIDER for none and for anything it cannot tell. */
	public static int getCurrent(ContentResolver contentResolver) {
		long quality = Settings.Secure.getLong(contentResolver, PASSWORD_TYPE_KEY,
				DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
		if (quality == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING) {
			return PATTERN;
		}
		if (quality == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC
				|| quality == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX) {
			return PIN;
		}
		return NONE_OR_SLIDER;
	}
}
