package bhave.com.lockscreen;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Tells whether the phone has two SIMs, as the system's telephony service reports it.
 */
public class TelephonyInfo {

	private static TelephonyInfo telephonyInfo;
	private final Context context;

	private TelephonyInfo(Context context) {
		this.context = context;
	}

	/** One instance for the application. */
	public static TelephonyInfo getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (telephonyInfo == null || telephonyInfo.context != app) {
			telephonyInfo = new TelephonyInfo(app);
		}
		return telephonyInfo;
	}

	public boolean isDualSIM() {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getPhoneCount() >= 2;
	}
}
