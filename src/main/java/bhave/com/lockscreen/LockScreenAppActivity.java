/*
 * Shows a full-screen, fingerprint-style lock screen over the keyguard and closes it when the
 * thumb image is held for the configured number of beeps. onCreate reads the stored settings,
 * picks the background, font and frame array for the saved theme, wires the listeners, and starts
 * or stops MyService. Pressing iv_finger starts a 62 ms Timer that posts Timer_Tick to the UI
 * thread while a looping beep raises beepcnt. Releasing compares beepcnt with
 * SettingActivity.scanning_count to either finish (granted) or stay open (denied). A sticky
 * battery broadcast refreshes the battery icon and the clock together, an off-hook call closes the
 * screen, and onDestroy removes both listeners.
 */
package bhave.com.lockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LockScreenAppActivity extends Activity {
	/**
	 * Each theme array holds 18 frame ids. Timer_Tick walks them by index, and its reverse phase
	 * stops at the fixed value 18, so every array must keep exactly 18 entries.
	 */
	Integer[] imgarr_theme_1={
			R.drawable.thumb2,R.drawable.thumb3,R.drawable.thumb4,R.drawable.thumb5,R.drawable.thumb6,R.drawable.thumb7,
			R.drawable.thumb8,R.drawable.thumb9,R.drawable.thumb10,R.drawable.thumb11,R.drawable.thumb12,R.drawable.thumb13,
			R.drawable.thumb14,R.drawable.thumb15,R.drawable.thumb16,R.drawable.thumb17,R.drawable.thumb18,R.drawable.thumb19,
		};
	Integer[] imgarr_theme_2={
			R.drawable.t21,R.drawable.t22,R.drawable.t23,R.drawable.t24,R.drawable.t25,R.drawable.t26,
			R.drawable.t27,R.drawable.t28,R.drawable.t29,R.drawable.t210,R.drawable.t211,R.drawable.t212,
			R.drawable.t213,R.drawable.t214,R.drawable.t215,R.drawable.t216,R.drawable.t217,R.drawable.t218,
		};
	Integer[] imgarr_theme_3={
			R.drawable.t31,R.drawable.t32,R.drawable.t33,R.drawable.t34,R.drawable.t35,R.drawable.t36,
			R.drawable.t37,R.drawable.t38,R.drawable.t39,R.drawable.t310,R.drawable.t311,R.drawable.t312,
			R.drawable.t313,R.drawable.t314,R.drawable.t315,R.drawable.t316,R.drawable.t317,R.drawable.t318,
		};
	Integer[] imgarr_theme_4={
			R.drawable.t41,R.drawable.t42,R.drawable.t43,R.drawable.t45,R.drawable.t46,R.drawable.t47,
			R.drawable.t48,R.drawable.t49,R.drawable.t410,R.drawable.t411,R.drawable.t412,R.drawable.t413,
			R.drawable.t414,R.drawable.t415,R.drawable.t416,R.drawable.t417,R.drawable.t418,R.drawable.t419,
		};
	Integer[] imgarr_theme_5={
			R.drawable.t51,R.drawable.t52,R.drawable.t53,R.drawable.t54,R.drawable.t55,R.drawable.t56,
			R.drawable.t57,R.drawable.t58,R.drawable.t59,R.drawable.t510,R.drawable.t511,R.drawable.t512,
			R.drawable.t513,R.drawable.t514,R.drawable.t515,R.drawable.t516,R.drawable.t517,R.drawable.t518,
		};
	/**
	 * Frame array of the active theme, set by the theme switch in onCreate: thmno 2 uses
	 * imgarr_theme_4, and thmno 3 and 4 both use imgarr_theme_3.
	 */
	Integer[] imgarr;
	ImageView iv_finger,droid,phone,home;
	TextView tv_time,tv_am_pm,tv_date,tv_sim1,tv_sim2,tv_status,tv_set_theme_for_lock_txt,tv_press_finger_txt,tv_cur_scanning_count;
	LinearLayout ll_set_theme;
	int[] droidpos;
	int home_x,home_y;
	/**
	 * Frame state shared by the touch handler and Timer_Tick: thumbcnt counts down through imgarr,
	 * revtimercnt counts up from 2, and revanim says which of the two phases is running.
	 */
	Runnable Timer_Tick,revTimer_Tick;Timer myTimer,revtimer;int thumbcnt,revtimercnt;boolean revanim,inDragMode;
	View line;Typeface customfontobj;int appthemeid;int themeno,windowheight;int windowwidth;
	private RelativeLayout.LayoutParams layoutParams;
	int selectedImageViewX,selectedImageViewY;
	/**
	 * beepcnt is the number of the beep currently playing; it is reset to 1 on each press and
	 * compared with scanning_count on release.
	 */
	KeyguardManager.KeyguardLock keyguardLock;int beepcnt;
	MediaPlayer mediaPlayer;ImageView iv_back;ImageView iv_select_theme;
	public static LinearLayout ll_main;
	public static boolean sound,vibration;TelephonyInfo telephonyInfo;
	/**
	 * Both settings are stored as strings. Only a case-insensitive "true" turns on vibration, and
	 * a sound value of "true" sets full volume after any mute.
	 */
	String getsound,getvibrate;
	int thmno;ImageView iv_battery,iv_sim1,iv_sim2;StateListener phoneStateListener;
	/**
	 * Shared by the one-shot granted and denied players, which are kept only in local variables,
	 * so each player releases itself once its clip ends.
	 */
	OnCompletionListener releaseWhenPlayed=new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			player.release();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SHOW_WHEN_LOCKED lets the window draw over the keyguard, and FLAG_KEEP_SCREEN_ON
		// keeps the screen from timing out while it waits for a scan.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				                | WindowManager.LayoutParams.FLAG_FULLSCREEN
				                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
     	setContentView(R.layout.main);
		iv_finger=(ImageView) findViewById(R.id.iv_finger);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_am_pm=(TextView) findViewById(R.id.tv_am_pm);
		tv_date=(TextView) findViewById(R.id.tv_date);
		tv_sim1=(TextView) findViewById(R.id.tv_sim1);
		tv_sim2=(TextView) findViewById(R.id.tv_sim2);
		tv_status=(TextView) findViewById(R.id.tv_status);
		tv_set_theme_for_lock_txt=(TextView) findViewById(R.id.tv_set_theme_for_lock_txt);
		tv_press_finger_txt=(TextView) findViewById(R.id.tv_press_finger_txt);
		tv_cur_scanning_count=(TextView) findViewById(R.id.tv_cur_scanning_count);
		line=findViewById(R.id.line);
		
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_select_theme=(ImageView) findViewById(R.id.iv_select_theme);
		ll_main=(LinearLayout) findViewById(R.id.ll_main);
		ll_set_theme=(LinearLayout) findViewById(R.id.ll_set_theme);
		iv_battery=(ImageView) findViewById(R.id.iv_battery);
		iv_sim1=(ImageView) findViewById(R.id.iv_sim1);
		iv_sim2=(ImageView) findViewById(R.id.iv_sim2);
		// Each setting lives in its own preferences file; sound and vibration default to "true"
		// when they have never been saved.
		SharedPreferences sharedpreferences = getSharedPreferences("issoundkey", Context.MODE_PRIVATE);
		getsound=sharedpreferences.getString("issound", "true");
		sharedpreferences = getSharedPreferences("isvibratekey", Context.MODE_PRIVATE);
		getvibrate=sharedpreferences.getString("isvibrate", "true");
		telephonyInfo = TelephonyInfo.getInstance(this);
		SharedPreferences shared=getSharedPreferences("themeno", Context.MODE_PRIVATE);
		// tno selects the theme in the switch below; it is 0 when nothing has been saved.
		thmno=shared.getInt("tno", 0);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenheight = getResources().getDisplayMetrics().heightPixels;
		sharedpreferences = getSharedPreferences("isscancountkey", Context.MODE_PRIVATE);
		// The scan count is stored as a string with a default of "3"; both branches end with
		// scanning_count set, and the first one only skips the parse for that default.
		String sgetcnt=sharedpreferences.getString("scancnt", "3");
		if(sgetcnt.equalsIgnoreCase("3")){
			SettingActivity.scanning_count=3;
			Log.e("cur_scan_count", String.valueOf(SettingActivity.scanning_count));
		}else{
			SettingActivity.scanning_count=Integer.parseInt(sgetcnt);
			Log.e("cur_scan_count", String.valueOf(SettingActivity.scanning_count));
		}
		
		// Each case decodes a background sized for the screen height minus 100 px, then sets the
		// font, the back image and the frame array. A thmno outside 0–4 matches no case, which
		// leaves customfontobj and imgarr unset. Case 3 keeps the layout's finger image until the
		// first release sets t39.
		switch(thmno){
		case 0:
			// The sampled decode keeps the bitmap near screen size instead of loading the resource
			// at full resolution.
			Bitmap bi=decodeSampledBitmapFromResource(getResources(), R.drawable.theme_bkg1, screenWidth, screenheight-100);
			ll_main.setBackgroundDrawable(new BitmapDrawable(bi));
			customfontobj= Typeface.createFromAsset(getAssets(), "gotham_medium.otf");
			iv_back.setImageResource(R.drawable.b_5);
			imgarr=imgarr_theme_1;iv_finger.setImageResource(R.drawable.thumb12);
			break;
		case 1:
			  bi=decodeSampledBitmapFromResource(getResources(), R.drawable.theme_bkg2, screenWidth, screenheight-100);
			  ll_main.setBackgroundDrawable(new BitmapDrawable(bi));
			customfontobj= Typeface.createFromAsset(getAssets(), "theme2_font.otf");
			iv_back.setImageResource(R.drawable.b_2);
			imgarr=imgarr_theme_2;iv_finger.setImageResource(R.drawable.t210);
			break;
		case 2:
			bi=decodeSampledBitmapFromResource(getResources(), R.drawable.theme_bkg3, screenWidth, screenheight-100);
			ll_main.setBackgroundDrawable(new BitmapDrawable(bi));
			customfontobj= Typeface.createFromAsset(getAssets(), "theme4_font.ttf");
			iv_back.setImageResource(R.drawable.b_3);
			imgarr=imgarr_theme_4;iv_finger.setImageResource(R.drawable.t410);
			break;
		case 3:
			bi=decodeSampledBitmapFromResource(getResources(), R.drawable.theme_bkg5, screenWidth, screenheight-100);
			ll_main.setBackgroundDrawable(new BitmapDrawable(bi));
			customfontobj= Typeface.createFromAsset(getAssets(), "theme3_font.ttf");
			iv_back.setImageResource(R.drawable.b_3);
			imgarr=imgarr_theme_3;
			break;
		case 4:
			bi=decodeSampledBitmapFromResource(getResources(), R.drawable.theme_bkg5, screenWidth, screenheight-100);
			ll_main.setBackgroundDrawable(new BitmapDrawable(bi));
			customfontobj= Typeface.createFromAsset(getAssets(), "theme3_font.ttf");
			iv_back.setImageResource(R.drawable.b_3);
			imgarr=imgarr_theme_3;iv_finger.setImageResource(R.drawable.t39);
			break;
		}
		tv_time.setTypeface(customfontobj);tv_am_pm.setTypeface(customfontobj);tv_date.setTypeface(customfontobj);
		tv_status.setTypeface(customfontobj);tv_cur_scanning_count.setTypeface(customfontobj);
		tv_press_finger_txt.setTypeface(customfontobj);tv_set_theme_for_lock_txt.setTypeface(customfontobj);
		// Only tv_sim1 gets the theme font; tv_sim2 keeps the font from the layout.
		tv_sim1.setTypeface(customfontobj);
		
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so mBatInfoReceiver runs soon after
		// registering with the last battery state, and that first run also fills in the clock.
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		boolean isDualSIM= telephonyInfo.isDualSIM();
        Log.e("dual", String.valueOf(isDualSIM));
        // On a dual-SIM device, row one shows the current network operator name and the second SIM
        // icon is hidden; otherwise row one reads "Unknown" and the whole second row is hidden.
        if(isDualSIM){
        
        TelephonyManager tManager = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = tManager.getNetworkOperatorName();
        Log.e("sim", carrierName+"-");
        tv_sim1.setText(carrierName);
        tv_sim2.setText("");iv_sim2.setVisibility(View.INVISIBLE);}else{
        	tv_sim1.setText("Unknown");
        	iv_sim2.setVisibility(View.INVISIBLE);tv_sim2.setVisibility(View.INVISIBLE);
        }
        beepcnt=1;
        Intent getthemeno=getIntent();
        // Opened from the theme picker with "from" set to "selecttheme", the screen acts as a
        // preview that shows the apply bar and the current scan count. With no extras, both are
        // hidden; with other extras, they keep their layout visibility.
        if(getthemeno!=null&&getthemeno.getExtras()!=null){
        	String stfrom=getthemeno.getStringExtra("from");
        	if(stfrom!=null&&stfrom.equalsIgnoreCase("selecttheme")){
        		tv_cur_scanning_count.setVisibility(View.VISIBLE);
        		ll_set_theme.setVisibility(View.VISIBLE);
        		SharedPreferences sharedpreferences1 = getSharedPreferences("isscancountkey", Context.MODE_PRIVATE);
        		String getcnt=sharedpreferences1.getString("scancnt", "3");
        		if(getcnt.equalsIgnoreCase("3")){
        			SettingActivity.scanning_count=3;
        			tv_cur_scanning_count.setText("Scanning Count : "+"3");
        		}else{
        			SettingActivity.scanning_count=Integer.parseInt(getcnt);
        			tv_cur_scanning_count.setText("Scanning Count : "+getcnt);
        		}

        	}
        }else{
        	tv_cur_scanning_count.setVisibility(View.INVISIBLE);ll_set_theme.setVisibility(View.INVISIBLE);
        }
        
        iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Back returns to the theme list, and finish keeps this preview off the back
				// stack.
				startActivity(new Intent(LockScreenAppActivity.this, SelectThemeActivity.class));
				finish();
			}
		});
        
        iv_select_theme.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The pressed image stays while the dialog is open; the No button puts back the
				// unpressed one.
				iv_select_theme.setImageResource(R.drawable.ok_presed);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LockScreenAppActivity.this);
				alertDialogBuilder.setMessage("Would you like to Set this Theme for Lock ?")
				      .setCancelable(false)
				      .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog,int id) {
				        		Toast.makeText(LockScreenAppActivity.this, "Theme Applied Successfully", Toast.LENGTH_LONG).show();
				        		// Yes writes thmno, the theme number this screen was built with,
				        		// under tno, then closes the preview.
				        		SharedPreferences sharedpreferences = getSharedPreferences("themeno", Context.MODE_PRIVATE);
				    			Editor editor = sharedpreferences.edit();
				    			editor.putInt("tno", thmno);
				    			editor.commit();
				    			finish();
				           }
				      });
				alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog,int id) {
				                dialog.cancel();
				                iv_select_theme.setImageResource(R.drawable.ok_unpresed);
				           }
				});
				AlertDialog alert = alertDialogBuilder.create();
				alert.show();
				
			}
		});
        
        
        // This is the first beep player. The touch handler releases and replaces it on each press,
        // so the completion listener attached to it further down applies only until the first
        // press.
        mediaPlayer = MediaPlayer.create(LockScreenAppActivity.this, R.drawable.beep);
        
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM dd");
        String currentDateandTime = sdf.format(new Date());
        // The date is set once in onCreate and is not refreshed while the activity stays open.
        tv_date.setText(currentDateandTime);
     
        final TranslateAnimation moveTopToBottom =  new TranslateAnimation(0f, 0f, 0f, 200f);
      moveTopToBottom.setDuration(1000);
      moveTopToBottom.setFillAfter(true);
      
      final TranslateAnimation resetanim = new TranslateAnimation(0f, 0f, 0f, -200f);
    resetanim.setDuration(1000);
    resetanim.setFillAfter(true);
     
        iv_finger.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				
				switch(event.getAction()){
				
				case MotionEvent.ACTION_DOWN:
					// New timers are made on each press because a cancelled Timer can't be
					// scheduled again; ACTION_UP cancels both.
					myTimer = new Timer();
					revtimer=new Timer();
					revtimercnt=2;
					// The forward phase starts at the last index, which is 17 for the 18-frame
					// arrays.
					thumbcnt=imgarr.length-1;
					Log.e("thumb cnt", String.valueOf(thumbcnt));
					// steps the fingerprint animation frames on the UI thread
					myTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							TimerMethod();
						}
				
						private void TimerMethod() {
							runOnUiThread(Timer_Tick);
						}

					}, 0, 62);
					line.setVisibility(View.VISIBLE);
				    line.startAnimation(moveTopToBottom);
				    line.setVisibility(View.GONE);
				    tv_status.setText("Scanning");
				    beepcnt=1;
					 // The previous player is released and a new one is created, so every press
					 // starts with a fresh beep that has its own completion listener.
					 mediaPlayer.release();
					 mediaPlayer = MediaPlayer.create(LockScreenAppActivity.this, R.drawable.beep);
					 // Each time a beep ends, it is started again and beepcnt grows, so the count
					 // tracks the beep being played; the log checks do nothing else.
					 mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer arg0) {
							line.setVisibility(View.VISIBLE);
							line.startAnimation(moveTopToBottom);
							line.setVisibility(View.GONE);
							mediaPlayer.start();
							beepcnt++;
							if(SettingActivity.scanning_count>0){
								if(beepcnt!=((SettingActivity.scanning_count)+1)){
									Log.e("cnt", String.valueOf(beepcnt));
								}
							}else{
								if(beepcnt!=4){
									Log.e("cnt", String.valueOf(beepcnt));
								}
							}
							
						}
					});
					 // The mute holds only when getsound isn't "true"; otherwise setVolume(1, 1)
					 // below runs after start and replaces the zero volume.
					 if(SettingActivity.soundlock==false){
						 mediaPlayer.setVolume(0, 0);
					 }
					 if(getvibrate.equalsIgnoreCase("true")){
					 Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);  
					 // Vibrates for 500 ms once per press; later beeps from this player do not
					 // vibrate.
					 v.vibrate(500);
					 }
					 if(getsound.equalsIgnoreCase("true")){
					 mediaPlayer.start();
					 mediaPlayer.setVolume(1, 1);
					 }else{
						 mediaPlayer.start();
					 }
				   
					break;
				case MotionEvent.ACTION_UP:
					// Cancelling both timers stops the frame stepping; the switch then shows each
					// theme's resting finger frame.
					myTimer.cancel();
					revtimer.cancel();
					switch(thmno){
					case 0:
						iv_finger.setImageResource(R.drawable.thumb12);
						break;
					case 1:
						iv_finger.setImageResource(R.drawable.t210);
						break;
					case 2:
						iv_finger.setImageResource(R.drawable.t410);
						break;
					case 3:
						iv_finger.setImageResource(R.drawable.t39);
						break;
					case 4:
						iv_finger.setImageResource(R.drawable.t39);
						break;
					}
					// access is granted only when the finger is lifted after the expected number of beeps
					if(SettingActivity.scanning_count>0){
					
						// Example with scanning_count 3: the press starts beep 1, two completions
						// raise beepcnt to 3, and lifting during the third beep grants access.
						// Lifting during beep 2 or beep 4 denies it.
						if(beepcnt==SettingActivity.scanning_count){
							MediaPlayer ag = MediaPlayer.create(LockScreenAppActivity.this, R.drawable.access_granted);
							ag.setOnCompletionListener(releaseWhenPlayed);
							 if(SettingActivity.soundlock==false){
								 ag.setVolume(0, 0);
							 }
							 if(getvibrate.equalsIgnoreCase("true")){
							 Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);  
							 v.vibrate(500);
							 }
							 if(getsound.equalsIgnoreCase("true")){
							ag.start();ag.setVolume(1, 1);
							 }else{
								 ag.start();
							 }
							// On the granted path, the looping beep is stopped and released before
							// finish closes the lock screen, while the granted clip plays on and
							// releases itself.
							tv_status.setText("Access Granted");mediaPlayer.stop();mediaPlayer.release();
						    finish();
						}else{
							 MediaPlayer ag = MediaPlayer.create(LockScreenAppActivity.this, R.drawable.access_denied);
							 ag.setOnCompletionListener(releaseWhenPlayed);
							 if(SettingActivity.soundlock==false){
								 ag.setVolume(0, 0);
							 }
							 if(getvibrate.equalsIgnoreCase("true")){
							 Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);  
							 v.vibrate(500);
							 }
							 if(getsound.equalsIgnoreCase("true")){
							ag.start();ag.setVolume(1, 1);
							 }else{
								 ag.start();
							 }
							 Log.e("view", String.valueOf(line.getVisibility()));
							// On the denied path, the beep player is also released and the screen
							// stays open; the next press creates a new player.
							tv_status.setText("Access Denied");mediaPlayer.stop();mediaPlayer.release();
						    line.startAnimation(resetanim);
						}
					}else{
					// When scanning_count is 0 or less, a fixed count of 3 beeps is used instead.
					if(beepcnt==3){
						MediaPlayer ag = MediaPlayer.create(LockScreenAppActivity.this, R.drawable.access_granted);
						ag.setOnCompletionListener(releaseWhenPlayed);
						 if(SettingActivity.soundlock==false){
							 ag.setVolume(0, 0);
						 }
						 if(getvibrate.equalsIgnoreCase("true")){
						 Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);  
						 v.vibrate(500);
						 }
						 if(getsound.equalsIgnoreCase("true")){
						ag.start();ag.setVolume(1, 1);
						 }else{
							 ag.start();
						 }
						tv_status.setText("Access Granted");mediaPlayer.stop();mediaPlayer.release();
					    finish();
					}else{
						 MediaPlayer ag = MediaPlayer.create(LockScreenAppActivity.this, R.drawable.access_denied);
						 ag.setOnCompletionListener(releaseWhenPlayed);
						 if(SettingActivity.soundlock==false){
							 ag.setVolume(0, 0);
						 }
						 if(getvibrate.equalsIgnoreCase("true")){
						 Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);  
						 v.vibrate(500);
						 }
						 if(getsound.equalsIgnoreCase("true")){
						ag.start();ag.setVolume(1, 1);
						 }else{
							 ag.start();
						 }
						 Log.e("view", String.valueOf(line.getVisibility()));
						tv_status.setText("Access Denied");mediaPlayer.stop();mediaPlayer.release();
					    line.startAnimation(resetanim);
					  
						
					}
					}
				case MotionEvent.ACTION_MOVE:
					break;
				}
				return true;
			}
		});
        // This listener belongs only to the first player. Besides restarting and counting, it also
        // vibrates on each beep when vibration is on.
        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer arg0) {
				Log.e("mp", "complete");
				 if(SettingActivity.soundlock==false){
					 mediaPlayer.setVolume(0, 0);
				 }
				 if(getvibrate.equalsIgnoreCase("true")){
				 Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);  
				 v.vibrate(500);
				 }
				 if(getsound.equalsIgnoreCase("true")){
				mediaPlayer.start();mediaPlayer.setVolume(1, 1);
				 }else{
					 mediaPlayer.start();
				 }
				line.setVisibility(View.VISIBLE);
				line.startAnimation(moveTopToBottom);
				line.setVisibility(View.GONE);
				beepcnt++;
				if(SettingActivity.scanning_count>0){
					if(beepcnt!=((SettingActivity.scanning_count)+1)){
						Log.e("cnt", String.valueOf(beepcnt));
					}
				}else{
					if(beepcnt!=4){
						Log.e("cnt", String.valueOf(beepcnt));
					}
				}
			}
		});
		
		    // Runs every 62 ms on the UI thread. The forward phase shows imgarr[17] down to
		    // imgarr[1], and the tick that finds thumbcnt at 0 switches to reverse with
		    // revtimercnt set to 2. The reverse phase shows imgarr[2] up to imgarr[17], and at 18
		    // it flips back and resets thumbcnt. One full cycle is 17+1+16+1 = 35 ticks, about 2.2
		    // s.
		    Timer_Tick=new Runnable() {
		        public void run() {
		        	if(revanim){
		        		if(revtimercnt==18){
		        			revanim=false;
		        			thumbcnt=imgarr.length-1;
		        		}else{
		        	iv_finger.setImageResource(imgarr[revtimercnt]);
		        	revtimercnt++;}
		        		}else{
		        	if(thumbcnt==0){
		        		revanim=true;
		        		revtimercnt=2;
		        	}else{
		        		Log.e("thumb cnt bf img", String.valueOf(thumbcnt));
		        		iv_finger.setImageResource(imgarr[thumbcnt]);
		        		thumbcnt--;}
		        	}
		        }
		      };
		      
		      revTimer_Tick=new Runnable() {
		  		public void run() {
		  		if(revtimercnt==18){
		  			thumbcnt=imgarr.length-1;
		  			Log.e("thumb new", String.valueOf(thumbcnt));
		  			revtimer.cancel();
		  			myTimer = new Timer();
					
					myTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							TimerMethod();
						}
				
						private void TimerMethod() {
								runOnUiThread(Timer_Tick);			
					}

		}, 0, 62);
		}else{
			iv_finger.setImageResource(imgarr[revtimercnt]);
			revtimercnt++;Log.e("index", String.valueOf(revtimercnt));
		}
		
		  		}
		  	};
		      
		   	// Starts or stops MyService according to the applock setting, which defaults to
		   	// "true". Any exception in this block is ignored, so the call listener or the window
		   	// size may stay unset.
		   	try{
		     	Intent lockservice = new Intent(this, MyService.class);
			   	SharedPreferences sharedpreferences12 = getSharedPreferences("applockkey", Context.MODE_PRIVATE);
				String stisapplock=sharedpreferences12.getString("applock", "true");
				if(stisapplock.equalsIgnoreCase("true")){startService(lockservice);}else{
					stopService(lockservice);
				}
		      	// Closes the activity when a call goes off hook, so the call screen is not
		      	// covered; onDestroy removes this listener.
		      	phoneStateListener = new StateListener();
		      					TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		      					telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		                     	// The window size is kept for clamping drag coordinates in
		                     	// onSlideTouch.
		                     	windowwidth = getWindowManager().getDefaultDisplay().getWidth();
		                     	System.out.println("windowwidth"+windowwidth);
		         				windowheight = getWindowManager().getDefaultDisplay().getHeight();
		         				System.out.println("windowheight"+windowheight);
		     	}catch(Exception e){}
		      
		}
		
	/**
	 * Decodes in two passes: the first pass, with inJustDecodeBounds set, only fills outWidth and
	 * outHeight without allocating pixels, and the second decodes at the computed sample size.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(res, resId, options);
	    options.inSampleSize =calculateInSampleSize(options, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Returns the largest power of two that keeps both half dimensions above the request. Example:
	 * a 4000x6000 source for 1080x1820 gives halves of 2000 and 3000, which both exceed, so the
	 * result becomes 2. Next, 1500 is not above 1820, so the loop stops and the image decodes at
	 * 2000x3000. If either half dimension is not above its request, the result is 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	    if (height > reqHeight||width>reqWidth) {
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;
	        while (((halfHeight / inSampleSize) > reqHeight)
	        &&((halfWidth / inSampleSize) > reqWidth)) {
	            inSampleSize *= 2;
	        }
	    }
	    return inSampleSize;
	}
	
	/**
	 * On ACTION_MOVE, moves the view to the finger position, clamped to the window size stored in
	 * onCreate and offset by 25 px left and 75 px up. It requires layoutParams to be assigned
	 * first.
	 */
	public void onSlideTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
		int x_cord = (int)event.getRawX();
		int y_cord = (int)event.getRawY();
		if (x_cord > windowwidth) {x_cord = windowwidth;}
		if (y_cord > windowheight) {y_cord = windowheight;}
		layoutParams.leftMargin = x_cord - 25;
		layoutParams.topMargin = y_cord - 75;
		view.setLayoutParams(layoutParams);
		break;
		} 
		
	}

	/**
	 * The empty body means the back key doesn't close the lock screen.
	 */
	@Override
	public void onBackPressed() 
	{
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns true, consuming the key, for volume up, volume down, power, camera and home; every
	 * other key returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean flag = false;
		    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
		            || keyCode == KeyEvent.KEYCODE_POWER
		            || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
		            || keyCode == KeyEvent.KEYCODE_CAMERA)
		        flag = true;
		    else if(keyCode == KeyEvent.KEYCODE_HOME) {
		     Toast.makeText(LockScreenAppActivity.this, "in home", Toast.LENGTH_SHORT).show();
		     flag = true;
		    }
		    return flag;
	}
	
	// only the home key is consumed here; every other key event is swallowed unhandled
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean f = false;
		if(event.getKeyCode() == KeyEvent.KEYCODE_POWER)
		f = false;
		else if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
		f = false;
		else if(event.getKeyCode() == KeyEvent.KEYCODE_POWER)
		f = false;
		else if(event.getKeyCode() == KeyEvent.KEYCODE_HOME)
		{
		// Home is the only key that returns true here.
		Toast.makeText(LockScreenAppActivity.this, "home 2", Toast.LENGTH_SHORT).show();
		System.out.println("robinnnnnnnnnnnnnnnn");
		f = true;
		}
		
		return f;
	}
	
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
		  @Override
		  public void onReceive(Context arg0, Intent intent) {
		   // A level of 15 or less shows the low icon and 99 or more shows the full icon. Charging
		   // overrides both because it is set last, and between 16 and 98 while not charging the
		   // icon is left as it was.
		   int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		   Log.e("bat level", String.valueOf(level));
		   int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		   if(level<=15){
			   iv_battery.setImageResource(R.drawable.battery_low);
		   }
		   if(level>=99)
		   {
			   iv_battery.setImageResource(R.drawable.battery_full);
		   }
		   if(status == BatteryManager.BATTERY_STATUS_CHARGING){
		   	iv_battery.setImageResource(R.drawable.battery_charging);
		   	Log.e("bat status", String.valueOf(status));
		   	}
		   // The clock is refreshed only here, so the time moves on whenever a battery broadcast
		   // arrives. The setting "12", which is the default, gives 12-hour text; any other value
		   // gives 24-hour HH:mm and hides am/pm.
		   SharedPreferences sharedpreferences123 = getSharedPreferences("timeformatkey", Context.MODE_PRIVATE);
		   String sttime=sharedpreferences123.getString("time", "12");
		   Calendar cal = Calendar.getInstance();
		   SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		 String formattedDate = df.format(cal.getTime());
		  Log.e("hr", formattedDate);
		  if(sttime.equalsIgnoreCase("12")){
			  // Calendar.HOUR is 0 at noon and midnight, so 0 becomes 12; minutes below 10 get a
			  // leading zero, so 00:05 shows as 12:05 am.
			  int hour=cal.get(Calendar.HOUR);
			  if(hour==0){
				  hour=12;
			  }
			  String st;
			  if(cal.get(Calendar.MINUTE)>=0&&cal.get(Calendar.MINUTE)<=9){
				  st="0"+cal.get(Calendar.MINUTE);
			  }else{
				  st=""+cal.get(Calendar.MINUTE);
			  }
			  tv_time.setText(hour+":"+st);
			  Log.e("12hr", hour+st);
			  int am_pm=cal.get(Calendar.AM_PM);
			  String s;
			  if(am_pm==Calendar.AM){
				  s="am";
			  }else{
				  s="pm";
			  }
			  tv_am_pm.setText(s);
		  }else{
			  tv_am_pm.setVisibility(View.INVISIBLE);
			  Date date = Calendar.getInstance().getTime();
			     SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			     String output = sdf.format(date);
			     Log.e("24hr", output);
			     tv_time.setText(output);
		  }
		   
		  }
		 };

		 /**
		  * Only CALL_STATE_OFFHOOK is handled; ringing and idle leave the screen up.
		  */
		 class StateListener extends PhoneStateListener{
			     @Override
			     public void onCallStateChanged(int state, String incomingNumber) {
			     super.onCallStateChanged(state, incomingNumber);
			     switch(state){
			          case TelephonyManager.CALL_STATE_OFFHOOK:
			            System.out.println("call Activity off hook");
					        finish();
			            break;
			     }
			 }
			};
			
			@Override
		     public void onDestroy() {
		          // Undoes the registrations made in onCreate. The null check covers the case
		          // where the try block in onCreate failed before the listener was created.
		          unregisterReceiver(mBatInfoReceiver);
		          if(phoneStateListener!=null){
		          	((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
		          }
		          super.onDestroy();
		     }
}
