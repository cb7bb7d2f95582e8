/*
 * Shows the app's start screen in full screen, loads one interstitial ad, starts or stops the lock
 * service according to a stored preference, and wires two image buttons. One button opens the
 * theme picker and the other opens settings. The single ad object is loaded once in onCreate and
 * shared by both click handlers, which show it only if it has finished loading.
 */
package bhave.com.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FirstScreenActivity extends Activity {

	LinearLayout  ll_main;
	// declaring objects of Views
	ImageView iv_setting;
	Spinner spi_theme;
	Button btnSettings;
	ImageView iv_select_screen_theme;
	/**
	 * Built and loaded in onCreate before either listener is attached, so it is never null when a
	 * click handler reads it.
	 */
	private InterstitialAd iad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requesting to turn the title OFF
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// making it full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The title and fullscreen requests above must come before this call, because
		// requestWindowFeature throws once content has been set.
		setContentView(R.layout.first_screen_layout);

		iad=new InterstitialAd(FirstScreenActivity.this);
		iad.setAdUnitId(getString(R.string.full));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);

		// specifying xml objects to java objects
		iv_setting=(ImageView)findViewById(R.id.iv_setting);
		iv_select_screen_theme=(ImageView)findViewById(R.id.iv_select_screen_theme);

		iv_select_screen_theme.setImageResource(R.drawable.select_screen_theme_unpresed);

		// the lock service runs unless the lock has been switched off in the preferences
		Intent lockservice=new Intent(FirstScreenActivity.this,MyService.class);
		SharedPreferences sharedpreferences;
		sharedpreferences=getSharedPreferences("applockkey", Context.MODE_PRIVATE);
		// A missing key defaults to "true", so a fresh install starts the service; any other
		// stored value, compared ignoring case, stops it.
		if(sharedpreferences.getString("applock","true").equalsIgnoreCase("true"))
			startService(lockservice);
		else
			stopService(lockservice);

		iv_select_screen_theme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				iv_select_screen_theme.setImageResource(R.drawable.select_screen_theme_presed);
				Intent intentSelectTheme=new Intent(FirstScreenActivity.this,SelectThemeActivity.class);
				startActivity(intentSelectTheme);
				// startActivity returns at once, so the pressed image is reset almost immediately
				// and shows only briefly.
				iv_select_screen_theme.setImageResource(R.drawable.select_screen_theme_unpresed);

				// If the ad has not finished loading, the click only opens the screen and no ad
				// appears.
				if(iad.isLoaded()) {
					iad.show();
				}
			}
		});

		iv_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intentSettings=new Intent(FirstScreenActivity.this,SettingActivity.class);
				startActivity(intentSettings);

				if(iad.isLoaded()) {
					iad.show();
				}

			}
		});
	}
}
