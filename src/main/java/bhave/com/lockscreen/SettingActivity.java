/*
 * Settings screen for the lock screen app. On creation it reads each option from its own
 * SharedPreferences file, where every value is stored as a string, and shows it through toggle
 * images and labels. Click listeners flip the matching boolean field, write the new string back
 * with commit(), and copy it into public static flags that other classes can read. The time-format
 * and scanning-count options edit a working copy inside a non-cancelable dialog, and only the
 * dialog's OK button persists it. The remaining rows hand off to other activities: the share
 * chooser, store pages and the system's set-new-password screen.
 */
package bhave.com.lockscreen;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class SettingActivity extends Activity {
	Typeface typeface;
	TextView tv_set_scanning_count;
	TextView tv_scanning_count;
	TextView tv_more_developer;
	TextView tv_cur_lock;
	TextView tv_time_current, tv_cur_scan;
	LinearLayout ll_disable_sys_lock;
	LinearLayout ll_time_format;
	LinearLayout ll_rate_us;
	LinearLayout ll_share_app;
	/**
	 * Static copies of the toggles, assigned only when the user taps a toggle on this screen. They
	 * are static so other classes can read them without opening the preference files.
	 */
	public static boolean fingerprintlock;
	public static boolean isvibration;
	public static boolean soundlock;
	String getcnt;

	ImageView iv_fingerprintlock;
	ImageView iv_locksound;
	ImageView iv_lockvibration;

	/**
	 * Per-instance toggle states loaded in onCreate. Each click handler uses them to decide which
	 * way to flip, so they must stay in step with the image shown on each toggle.
	 */
	boolean isapplock;
	boolean islocksound;
	boolean islockvib;
	/**
	 * stcurtimehr is the time format picked in the open dialog ("12" or "24"). It is written to
	 * preferences only when OK is pressed, while sttime holds the value last read from storage.
	 */
	String stcurtimehr, sttime;
	/**
	 * cur_scan_cnt follows the seek bar while the scanning-count dialog is open. final_scan_cnt
	 * and the static scanning_count receive it only when OK is pressed.
	 */
	int final_scan_cnt;
	int cur_scan_cnt;
	public static int scanning_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two calls have to stay
		// ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.setting_layout);

		// The font is loaded from assets once and reused for every label here and in both dialogs.
		typeface = Typeface.createFromAsset(getAssets(), "gotham_medium.otf");
		TextView tv_setting_text = (TextView) findViewById(R.id.tv_setting_text);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		iv_fingerprintlock = (ImageView) findViewById(R.id.iv_fingerprintlock);
		iv_locksound = (ImageView) findViewById(R.id.iv_locksound);
		iv_lockvibration = (ImageView) findViewById(R.id.iv_lockvibration);

		// These two flags are set to true on every creation of this screen, without regard to the
		// saved sound and vibration preferences read below.
		LockScreenAppActivity.sound = true;
		LockScreenAppActivity.vibration = true;
		tv_set_scanning_count = (TextView) findViewById(R.id.tv_set_scanning_count);
		tv_scanning_count = (TextView) findViewById(R.id.tv_scanning_count);
		ll_disable_sys_lock = (LinearLayout) findViewById(R.id.ll_scan_cnt_dig);
		ll_time_format = (LinearLayout) findViewById(R.id.ll_time_format);
		ll_rate_us = (LinearLayout) findViewById(R.id.ll_rate_us);
		ll_share_app = (LinearLayout) findViewById(R.id.ll_share_app);
		tv_more_developer = (TextView) findViewById(R.id.tv_more_developer);

		tv_cur_lock = (TextView) findViewById(R.id.tv_cur_lock);
		tv_time_current = (TextView) findViewById(R.id.tv_time_current);

		TextView tv_enable_lock_txt = (TextView) findViewById(R.id.tv_enable_lock_txt);
		TextView tv_disable_system_lock_txt = (TextView) findViewById(R.id.tv_disable_system_lock_txt);
		TextView tv_lock_sound_txt = (TextView) findViewById(R.id.tv_lock_sound_txt);
		TextView tv_lock_vib_txt = (TextView) findViewById(R.id.tv_lock_vib_txt);
		TextView tv_time_format_txt = (TextView) findViewById(R.id.tv_time_format_txt);
		TextView tv_rate_us_txt = (TextView) findViewById(R.id.tv_rate_us_txt);
		TextView tv_share_txt = (TextView) findViewById(R.id.tv_share_txt);

		tv_setting_text.setTypeface(typeface);
		tv_enable_lock_txt.setTypeface(typeface);
		tv_disable_system_lock_txt.setTypeface(typeface);
		tv_cur_lock.setTypeface(typeface);
		tv_set_scanning_count.setTypeface(typeface);
		tv_scanning_count.setTypeface(typeface);
		tv_lock_sound_txt.setTypeface(typeface);
		tv_lock_vib_txt.setTypeface(typeface);
		tv_time_format_txt.setTypeface(typeface);
		tv_time_current.setTypeface(typeface);
		tv_more_developer.setTypeface(typeface);
		tv_rate_us_txt.setTypeface(typeface);
		tv_share_txt.setTypeface(typeface);

		// Only PATTERN and PIN get their own label; NONE_OR_SLIDER and every other value are shown
		// as "None".
		int lockType = LockType.getCurrent(getContentResolver());
		Log.e("lock", lockType + "");
		switch (lockType) {
		case LockType.NONE_OR_SLIDER:
			tv_cur_lock.setText("Current Lock : None");
			break;
		case LockType.PATTERN:
			tv_cur_lock.setText("Current Lock : Pattern");
			break;
		case LockType.PIN:
			tv_cur_lock.setText("Current Lock : Pin");
			break;
		default:
			tv_cur_lock.setText("Current Lock : None");

		}

		// When no time format has been saved, "12" is used. Any stored value other than "12"
		// (ignoring case) is shown as 24 hour.
		SharedPreferences sharedpreferences123 = getSharedPreferences("timeformatkey", Context.MODE_PRIVATE);
		sttime = sharedpreferences123.getString("time", "12");
		Log.e("sttime", sttime);
		if (sttime.equalsIgnoreCase("12")) {
			tv_time_current.setText("Current : 12hour");
		} else {
			tv_time_current.setText("Current : 24hour");
		}

		// The default "true" means the app lock counts as enabled until it is first switched off.
		// Only a case-insensitive "true" turns the toggle on.
		SharedPreferences sharedpreferences12 = getSharedPreferences("applockkey", Context.MODE_PRIVATE);
		String stisapplock = sharedpreferences12.getString("applock", "true");
		if (stisapplock.equalsIgnoreCase("true")) {
			iv_fingerprintlock.setImageResource(R.drawable.togal_on);
			isapplock = true;
		} else {
			iv_fingerprintlock.setImageResource(R.drawable.togal_off);
			isapplock = false;
		}

		// The scanning count defaults to "3". For "3" both branches produce the same label, so the
		// else branch covers every other stored number.
		SharedPreferences sharedpreferences1 = getSharedPreferences("isscancountkey", Context.MODE_PRIVATE);
		getcnt = sharedpreferences1.getString("scancnt", "3");
		if (getcnt.equalsIgnoreCase("3")) {
			tv_scanning_count.setText("Current : 3 count");
		} else {
			tv_scanning_count.setText("Current : " + getcnt + " count");
		}

		// Sound and vibration follow the same string scheme as the app lock: a missing value
		// counts as on, and any text other than "true" counts as off.
		SharedPreferences sharedpreferences = getSharedPreferences("issoundkey", Context.MODE_PRIVATE);
		String getsound = sharedpreferences.getString("issound", "true");
		if (getsound.equalsIgnoreCase("true")) {
			islocksound = true;
			iv_locksound.setImageResource(R.drawable.togal_on);
		} else {
			iv_locksound.setImageResource(R.drawable.togal_off);
			islocksound = false;
		}

		sharedpreferences = getSharedPreferences("isvibratekey", Context.MODE_PRIVATE);
		String getvibrate = sharedpreferences.getString("isvibrate", "true");

		if (getvibrate.equalsIgnoreCase("true")) {
			iv_lockvibration.setImageResource(R.drawable.togal_on);
			islockvib = true;
		} else {
			iv_lockvibration.setImageResource(R.drawable.togal_off);
			islockvib = false;
		}

		ll_share_app.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// FLAG_ACTIVITY_NEW_TASK is added to the share intent, and the chooser lets the
				// user pick the target app.
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");
				share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				share.putExtra(Intent.EXTRA_SUBJECT, "FingerPrint Lockscreen App");
				share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/developer?id=Sample+Apps+Studio");
				startActivity(Intent.createChooser(share, "Share FingerPrint Lockscreen App!"));

			}
		});

		ll_rate_us.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The market: URI is tried first. If no installed activity can handle it,
				// startActivity throws ActivityNotFoundException and the same store page is opened
				// as an http URL instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.lockscreen")));
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.lockscreen")));
				}
			}
		});

		iv_fingerprintlock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Turning the lock off stores "false" and stops MyService. Turning it on stores
				// "true" and starts the service again, so the running service always follows the
				// saved setting.
				if (isapplock) {
					iv_fingerprintlock.setImageResource(R.drawable.togal_off);
					isapplock = false;
					Toast.makeText(SettingActivity.this, "FingerPrint Application Disable", Toast.LENGTH_SHORT).show();
					fingerprintlock = false;
					SharedPreferences sharedpreferences = getSharedPreferences("applockkey", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString("applock", "false");
					editor.commit();

					Intent lockservice = new Intent(SettingActivity.this, MyService.class);
					stopService(lockservice);
				} else {
					iv_fingerprintlock.setImageResource(R.drawable.togal_on);

					isapplock = true;
					Toast.makeText(SettingActivity.this, "FingerPrint Application Enable", Toast.LENGTH_SHORT).show();
					fingerprintlock = true;
					SharedPreferences sharedpreferences = getSharedPreferences("applockkey", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString("applock", "true");
					editor.commit();

					Intent lockservice = new Intent(SettingActivity.this, MyService.class);
					startService(lockservice);

				}

			}
		});

		iv_locksound.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle flips from the local islocksound field, so the first tap after launch
				// starts from whatever value onCreate loaded.
				if (islocksound) {
					iv_locksound.setImageResource(R.drawable.togal_off);
					islocksound = false;
					Toast.makeText(SettingActivity.this, "Lock sound Disable", Toast.LENGTH_SHORT).show();
					soundlock = false;
					SharedPreferences sharedpreferences = getSharedPreferences("issoundkey", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString("issound", "false");
					editor.commit();
				} else {
					iv_locksound.setImageResource(R.drawable.togal_on);
					islocksound = true;
					Toast.makeText(SettingActivity.this, "Lock sound Enable", Toast.LENGTH_SHORT).show();
					soundlock = true;
					SharedPreferences sharedpreferences = getSharedPreferences("issoundkey", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString("issound", "true");
					editor.commit();
				}
			}
		});

		iv_lockvibration.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This works the same way as the sound toggle, using the "isvibratekey" file and
				// the static isvibration flag.
				if (islockvib) {
					iv_lockvibration.setImageResource(R.drawable.togal_off);
					islockvib = false;
					Toast.makeText(SettingActivity.this, "Vibration Disable", Toast.LENGTH_SHORT).show();
					isvibration = false;
					SharedPreferences sharedpreferences = getSharedPreferences("isvibratekey", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString("isvibrate", "false");
					editor.commit();
				} else {
					iv_lockvibration.setImageResource(R.drawable.togal_on);
					islockvib = true;
					Toast.makeText(SettingActivity.this, "Vibration Enable", Toast.LENGTH_SHORT).show();
					isvibration = true;
					SharedPreferences sharedpreferences = getSharedPreferences("isvibratekey", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString("isvibrate", "true");
					editor.commit();
				}
			}
		});

		tv_more_developer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps+Studio"));
				startActivity(intent);
			}
		});

		ll_time_format.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap. Because setCancelable(false) is set, Back and
				// touches outside are ignored, and only Cancel or OK close it.
				final Dialog timedig = new Dialog(SettingActivity.this);
				timedig.requestWindowFeature(Window.FEATURE_NO_TITLE);
				timedig.setContentView(R.layout.time_format_layout);
				timedig.setCancelable(false);

				TextView tv_time_format_dig_title = (TextView) timedig.findViewById(R.id.tv_time_format_dig_title);
				TextView btn_cancel = (TextView) timedig.findViewById(R.id.btn_cancel);
				TextView btn_ok = (TextView) timedig.findViewById(R.id.btn_ok);
				final ImageView iv_rad_24hr = (ImageView) timedig.findViewById(R.id.iv_rad_24hr);
				final ImageView iv_rad_12hr = (ImageView) timedig.findViewById(R.id.iv_rad_12hr);

				tv_time_format_dig_title.setTypeface(typeface);
				TextView tv_24hr = (TextView) timedig.findViewById(R.id.tv_24hr);
				TextView tv_12hr = (TextView) timedig.findViewById(R.id.tv_12hr);
				tv_12hr.setTypeface(typeface);
				tv_24hr.setTypeface(typeface);
				btn_cancel.setTypeface(typeface);
				btn_ok.setTypeface(typeface);

				// The preference is read again each time the dialog opens, so a choice made in an
				// earlier dialog that was cancelled is thrown away.
				SharedPreferences sharedpreferences123 = getSharedPreferences("timeformatkey", Context.MODE_PRIVATE);
				sttime = sharedpreferences123.getString("time", "12");
				stcurtimehr = sttime;
				Log.e("sttime in dig open", sttime);

				// Only the radio matching the stored value is set on. For example, a stored "24"
				// switches on the 24-hour radio, and the 12-hour radio keeps its image from the
				// layout.
				if (sttime.equalsIgnoreCase("12")) {
					iv_rad_12hr.setImageResource(R.drawable.radio_on);
				} else {
					iv_rad_24hr.setImageResource(R.drawable.radio_on);
				}

				btn_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						SharedPreferences sharedpreferences123 = getSharedPreferences("timeformatkey", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedpreferences123.edit();
						// stcurtimehr holds either the value read when the dialog opened or the
						// last radio tapped. Pressing OK with no change saves the same value
						// again.
						editor.putString("time", stcurtimehr);
						editor.commit();

						if (stcurtimehr.equalsIgnoreCase("12")) {
							tv_time_current.setText("Current : 12hour");
						} else {
							tv_time_current.setText("Current : 24hour");
						}
						Log.e("rad fina1", stcurtimehr + "");
						timedig.dismiss();
					}
				});

				btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						timedig.dismiss();
					}
				});

				// The two radio images behave as one exclusive group. Each tap switches its own
				// image on and the other off, and records "12" or "24" as the pending choice.
				iv_rad_12hr.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						iv_rad_12hr.setImageResource(R.drawable.radio_on);
						stcurtimehr = "12";
						iv_rad_24hr.setImageResource(R.drawable.radio_off);
					}
				});

				iv_rad_24hr.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						iv_rad_12hr.setImageResource(R.drawable.radio_off);
						stcurtimehr = "24";
						iv_rad_24hr.setImageResource(R.drawable.radio_on);
					}
				});

				timedig.show();
			}
		});

		ll_disable_sys_lock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This opens the system screen for setting a new device password or lock, started
				// for a result with request code 0.
				Intent settingIntent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
				startActivityForResult(settingIntent, 0);
			}
		});

		tv_set_scanning_count.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final Dialog scandig = new Dialog(SettingActivity.this);
				scandig.requestWindowFeature(Window.FEATURE_NO_TITLE);
				scandig.setContentView(R.layout.scanning_count_layout);
				scandig.setCancelable(false);

				// The stored count is re-read here so the seek bar opens at the saved value, not
				// at a value left over from a cancelled drag.
				SharedPreferences sharedpreferences1 = getSharedPreferences("isscancountkey", Context.MODE_PRIVATE);
				getcnt = sharedpreferences1.getString("scancnt", "3");

				tv_cur_scan = (TextView) scandig.findViewById(R.id.tv_cur_scan);
				TextView tv_scan_count_dig_title = (TextView) scandig.findViewById(R.id.tv_scan_count_dig_title);
				TextView btn_cancel = (TextView) scandig.findViewById(R.id.btn_cancel);
				TextView btn_ok = (TextView) scandig.findViewById(R.id.btn_ok);
				final SeekBar seekBar_scanning_count = (SeekBar) scandig.findViewById(R.id.seekBar_scanning_count);

				tv_scan_count_dig_title.setTypeface(typeface);
				tv_cur_scan.setTypeface(typeface);
				btn_cancel.setTypeface(typeface);
				btn_ok.setTypeface(typeface);

				// Stored counts are written only by OK below, as an int turned into a string, so
				// parseInt gets a plain number. For example, "5" sets the progress to 5, the label
				// to "5 sec" and cur_scan_cnt to 5.
				if (getcnt.equalsIgnoreCase("3")) {
					seekBar_scanning_count.setProgress(3);
					tv_cur_scan.setText("3 sec");
					cur_scan_cnt = 3;
				} else {
					int temp = Integer.parseInt(getcnt);
					seekBar_scanning_count.setProgress(temp);
					tv_cur_scan.setText(getcnt + " sec");
					cur_scan_cnt = temp;
				}

				// The listener is attached after the initial setProgress, so placing the bar at
				// the stored value does not fire onProgressChanged.
				seekBar_scanning_count.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// A count of 0 is refused: a toast is shown and cur_scan_cnt keeps its
						// previous value. For example, dragging from 4 down to 0 and then pressing
						// OK saves 4.
						if (progress == 0) {
							Toast.makeText(SettingActivity.this, "Please set Scanning count greater then 0 !!",
							Toast.LENGTH_LONG).show();
						} else {
							tv_cur_scan.setText(progress + " sec");
							
							// The label on the main screen follows the bar live while the dialog
							// is open. Cancel has to restore it from storage.
							tv_scanning_count.setText("Current : " + progress + " count");
							cur_scan_cnt = progress;
						}
					}
				});

				btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The saved count is read again so that the live preview written by
						// onProgressChanged is replaced with the stored value before the dialog
						// closes.
						SharedPreferences sharedpreferences1 = getSharedPreferences("isscancountkey",
						Context.MODE_PRIVATE);
						String sgetcnt = sharedpreferences1.getString("scancnt", "3");
						if (getcnt.equalsIgnoreCase("3")) {
							tv_scanning_count.setText("Current : 3 count");
						} else {
							tv_scanning_count.setText("Current : " + sgetcnt + " count");
						}

						scandig.dismiss();
					}
				});

				btn_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// OK is the only place the chosen count is saved. It also updates the
						// static scanning_count that other classes can read.
						scanning_count = cur_scan_cnt;
						final_scan_cnt = cur_scan_cnt;
						SharedPreferences sharedpreferences1 = getSharedPreferences("isscancountkey",
						Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedpreferences1.edit();
						editor.putString("scancnt", cur_scan_cnt + "");
						editor.commit();
						Log.e("scan cnt", cur_scan_cnt + "");
						scandig.dismiss();
					}
				});
				scandig.show();
			}
		});
	}

	/**
	 * The default back handling runs first, and finish() follows it.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home/up item closes this screen. Every other menu item goes to the
		// default handling.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
