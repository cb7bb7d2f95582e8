/*
 * Shows a full-screen grid of four theme thumbnails, marks the one whose index is saved under
 * "tno" in the "themeno" preferences, and saves a tapped index back there. onCreate starts loading
 * an interstitial ad, reads the saved index and gives the grid an ImageAdapter, whose views each
 * get an ImageClick bound to their position. A tap commits that index, starts
 * LockScreenAppActivity with it as "theme_no" plus a "from" marker, shows the ad only if it has
 * finished loading, and closes this screen.
 */
package bhave.com.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SelectThemeActivity extends Activity{

	SharedPreferences shared;
	int thmno;
	GridView theme_grid;
	boolean isthemeset;
	private InterstitialAd iad;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView below, or Android throws when it
		// is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.select_theme_layout);

		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.full));
		AdRequest adRequest = new AdRequest.Builder().build();
		// Loading starts at creation so the ad may be ready by the time a tile is tapped;
		// ImageClick checks isLoaded before showing it.
		iad.loadAd(adRequest);
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		shared=getSharedPreferences("themeno",Context.MODE_PRIVATE);
		// The default 100 lies outside positions 0 to 3, so with nothing saved no tile is marked.
		thmno=shared.getInt("tno",100);

		theme_grid = (GridView)findViewById(R.id.theme_grid);
		ImageAdapter iadpt = new ImageAdapter(this);
		theme_grid.setAdapter(iadpt);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;
        // The action-bar home item closes the screen just as the back image does.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

	class ImageAdapter extends BaseAdapter{

		private Context mContext;
		int twidth,theight ;
		/**
		 * Names and drawables are read with the same position, while getCount uses only mThumbIds,
		 * so the two arrays must keep the same length or getView goes out of bounds.
		 */
		String[] theme_name_arr = {"Green","Blue","Dark Blue","Sky Blue"};
		private Integer[] mThumbIds = {
				R.drawable.theme1 , R.drawable.theme2,R.drawable.theme3,R.drawable.theme5
		};
		LayoutInflater inflate;

		public ImageAdapter(Context c) {

			mContext = c;
			inflate = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			int screenheight = getResources().getDisplayMetrics().heightPixels;
			// Each tile is half the screen wide and half the screen high less 55 pixels; a 1080 by
			// 1920 screen gives 540 by 905.
			twidth=(screenWidth / 2);
			theight=(screenheight / 2);	
			theight=theight-55;
		}
		@Override
		public int getCount() {

			return mThumbIds.length ;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View ima = convertView;
			final ViewHolder viewholder;

			// A recycled row keeps its holder in the tag, so the lookups only run for freshly
			// inflated rows.
			if(ima == null){
				ima = inflate.inflate(R.layout.grid_subitem_layout, null);
				viewholder = new ViewHolder();
				viewholder.ll_theme_photo=(LinearLayout)ima.findViewById(R.id.ll_theme_photo);
				viewholder.ll_theme_name = (LinearLayout)ima.findViewById(R.id.ll_theme_name);
				viewholder.iv_theme = (ImageView)ima.findViewById(R.id.iv_theme);
				viewholder.tv_theme_name = (TextView)ima.findViewById(R.id.tv_theme_name);
				viewholder.iv_select_theme = (ImageView)ima.findViewById(R.id.iv_select_theme);
				ima.setTag(viewholder);	
			}
			else
			{
				viewholder = (ViewHolder) ima.getTag();
			}

			// Mark the saved theme, and only it, on every bind
			if(thmno== position)
			{
				isthemeset=true;
				viewholder.iv_select_theme.setVisibility(View.VISIBLE);
			}else{
				viewholder.iv_select_theme.setVisibility(View.INVISIBLE);
			}	
			viewholder.tv_theme_name.setText(theme_name_arr[position]);
			viewholder.ll_theme_photo.setBackgroundResource(mThumbIds[position]);
			// The size is set on every bind, so a recycled row always gets the fixed tile size.
			LinearLayout.LayoutParams ivparam = new LinearLayout.LayoutParams(twidth,theight);
			viewholder.ll_theme_photo.setLayoutParams(ivparam);
			// A new listener is attached on each bind because a recycled row may now show a
			// different position.
			viewholder.ll_theme_photo.setOnClickListener(new ImageClick(position,viewholder));
			return ima;
		}
		class ViewHolder {
			ImageView iv_theme,iv_select_theme;
			LinearLayout ll_theme_name,ll_theme_photo;
			TextView tv_theme_name;
		}
	}
	class ImageClick implements OnClickListener
	{
		int position;
		ImageAdapter.ViewHolder viewholder;

		public ImageClick(int pos, ImageAdapter.ViewHolder viewholder)
		{
			position= pos;
			this.viewholder = viewholder;
		}
		@Override
		public void onClick(View v) 
		{

			Log.e("theme pos", position+"");
			SharedPreferences sharedpreferences=getSharedPreferences("themeno",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sharedpreferences.edit();
			editor.putInt("tno",position);
			Log.e("theme no", position+"");
			// commit writes synchronously, so the new index is stored before the lock screen
			// activity is started.
			editor.commit();
			Intent i =new Intent(SelectThemeActivity.this,LockScreenAppActivity.class);
			i.putExtra("theme_no", position);
			i.putExtra("from", "selecttheme");

			startActivity(i);
			if(iad.isLoaded())
            {
                    iad.show();
            }
			// This screen finishes after the lock screen is started, so going back does not return
			// to the grid.
			finish();
		}	

	}
}
