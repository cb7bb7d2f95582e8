package bhave.com.lockscreen;

/** Automatic generated class for the app constants. */
public final class BuildConfig {
	public final static boolean DEBUG = false;
}
