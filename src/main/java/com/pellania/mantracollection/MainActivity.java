/*
 * Shows a scrolling list of mantras with Hindi and English titles and an icon, opens the Player
 * activity with the tapped row's position, and fills a recommended-apps grid from a JSON array
 * kept in default shared preferences. onCreate builds three parallel lists and gives the list one
 * placeholder object per entry, through an adapter that reads those lists by position. It also
 * stores prefs, recommendCard and the grid adapter in static fields so the static loadMoreApps can
 * refresh them. It then starts both ad SDKs and a banner, and loads an interstitial that a row tap
 * shows when it is ready and that is reloaded each time it is dismissed.
 */
package com.pellania.mantracollection;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import app.moreapps.AppInfo;
import app.moreapps.ContextHolder;
import app.moreapps.MoreAppsAdapter;
import app.moreapps.UpdateChecker;
import app.moreapps.UpdateState;

import app.ui.MainBannerAdListener;
import ui.MoreAppsClickListener;
import app.ui.NoOpListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pellania.extra.ExpandableHeightGridView;
import com.pellania.extra.ExpandableHeightListview;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
	/**
	 * Static so loadMoreApps can read it; it stays null until the first onCreate assigns it, and
	 * the getString call in loadMoreApps sits outside its try blocks.
	 */
	public static SharedPreferences prefs;
	/**
	 * iconIds, hindiTitles and englishTitles are parallel lists: index i of each describes row i,
	 * and getView indexes all three by the same position.
	 */
	public ArrayList<Integer> iconIds = new ArrayList<Integer>(); // Create array to
															// add icons
	public ArrayList<String> hindiTitles = new ArrayList<String>(); // Create array to
																// add strings
																// (hindi)
	public ArrayList<String> englishTitles = new ArrayList<String>(); //English Titles
	/**
	 * Holds one placeholder Object per row only so the ArrayAdapter reports the right row count;
	 * the row content comes from the three parallel lists.
	 */
	public ArrayList<Object> rowItems;
	public ContextHolder appActions;

	// MoreApps
	public static CardView recommendCard;
	public ExpandableHeightGridView gridView;
	/**
	 * Static list shared with the adapter built in onCreate; loadMoreApps clears and refills this
	 * same instance, so the adapter sees the new contents after notifyDataSetChanged.
	 */
	public static ArrayList<AppInfo> moreApps = new ArrayList<AppInfo>();
	public static MoreAppsAdapter moreAppsAdapter;

	public ExpandableHeightListview mantraList;

	public MainActivity() {
		rowItems = new ArrayList<Object>();
		appActions = new ContextHolder(this);
	}

	public static void loadMoreApps() {
		// Clearing first means a parse error part way through leaves only the entries added before
		// it, unsorted.
		moreApps.clear();
		// An empty stored value makes the JSONArray constructor throw, which the catch below
		// absorbs, leaving the list empty.
		String moreAppsList = prefs.getString("moreapps", "");
		try {
			JSONArray jsonarray = new JSONArray(moreAppsList);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonObject = jsonarray.getJSONObject(i);
				AppInfo appInfo = new AppInfo();
				jsonObject.getInt("id");
				appInfo.order = jsonObject.getInt("my_id");
				appInfo.title = jsonObject.getString("app_name");
				appInfo.iconUrl = jsonObject.getString("app_icon");
				appInfo.packageName = jsonObject.getString("package_name");
				jsonObject.getString("extra");
				moreApps.add(appInfo);

			}
			// Sorts by AppInfo's natural ordering, and only runs when every entry parsed, because
			// an exception jumps past it.
			Collections.sort(moreApps);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// recommendCard and moreAppsAdapter are static and stay null until onCreate sets them, and
		// again after onDestroy.
		// During the first onCreate the adapter is built after this call, so the
		// NullPointerException is swallowed. The card is only ever shown here, never hidden.
		try {
			if (moreApps.size() > 0) {
				recommendCard.setVisibility(View.VISIBLE);
			}
			moreAppsAdapter.notifyDataSetChanged();
		} catch (NullPointerException m) {

		} catch (Exception e) {

		}
	}

	public LinearLayout adContainer;
	public AdView bannerAdView;
	public InterstitialAd interstitialAd;
	/**
	 * Set true when a row tap shows the interstitial and reset in onResume; being static, it is
	 * shared by every instance of this activity.
	 */
	public static boolean interstitialShown = false;
	public Intent playerIntent;
	public com.google.android.gms.ads.AdView googleBannerView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Status and navigation bar colours need API 21, so older devices keep the theme's bars
		// and background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			Window window = getWindow();
			Drawable background = getResources().getDrawable(
					R.drawable.bg1);
			// Without this flag the window does not draw the bar backgrounds, and the colours set
			// below would not take effect.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(
					getResources().getColor(android.R.color.transparent));
			window.setNavigationBarColor(
					getResources().getColor(android.R.color.black));
			window.setBackgroundDrawable(background);
		}

		mantraList = (ExpandableHeightListview) findViewById(R.id.myListView);
		mantraList.setExpanded(true);
		//GEDT LIST DATA
		hindiTitles.clear();
		englishTitles.clear();
		iconIds.clear();
		
		// The order here must match hindiTitles and iconIds entry for entry, and a row's index is
		// the position sent to Player as ITEM_POS. Adding a mantra means adding to all three lists
		// at the same index.
		englishTitles.add("Gayatri Mantra");
		englishTitles.add("Sarva Mangal Mangalye");
		englishTitles.add("Maha Laxmi Mantra");
		englishTitles.add("Maha Murtunajay Mantra");
		englishTitles.add("Shiv Dhun");
		englishTitles.add("Shriman Narayan Dhun");
		englishTitles.add("Hare Krishna Hare Rama");

		englishTitles.add("Ganesh Mantra");
		englishTitles.add("Maaroot Nandan Namo Namah");
		englishTitles.add("Aum Hum Hanumate Chant");
		englishTitles.add("Shree Ram Jay Ram Chant");

		englishTitles.add("Sai Baba Mantra");

		englishTitles.add("Ik Onkar Satnam");
		

		hindiTitles.add("गायत्री मंत्र");
		hindiTitles.add("सर्व मंगल मांगल्ये"); 
		hindiTitles.add("महा लक्ष्मी मंत्र");
		hindiTitles.add("महा मृत्युंजय मंत्र");
		hindiTitles.add("शिव धुन");
		hindiTitles.add("श्रीमन नारायण धून");
		hindiTitles.add("हरे कृष्ण हरे राम");

		hindiTitles.add("गणेश मंत्र");
		
		hindiTitles.add("मारुत नंदन नमो नमः");
		hindiTitles.add("ओम् हम हनुमते नमो नमः");
		hindiTitles.add("श्री राम जय राम जय जय राम");
		hindiTitles.add("साईं बाबा मंत्र");
		

		hindiTitles.add("इक ओंकार सतनाम");
		

		// One icon per title, and the drawable numbers do not follow list order; for example, row
		// 2 (Maha Laxmi) uses icon10.
		iconIds.add(R.drawable.icon1);
		iconIds.add(R.drawable.icon2);
		iconIds.add(R.drawable.icon10);
		iconIds.add(R.drawable.icon3);
		iconIds.add(R.drawable.icon4);
		iconIds.add(R.drawable.icon5);
		iconIds.add(R.drawable.icon6);
		iconIds.add(R.drawable.icon7);
		iconIds.add(R.drawable.icon12);
		iconIds.add(R.drawable.icon13);//hanuman
		iconIds.add(R.drawable.icon14);
		iconIds.add(R.drawable.icon8);//sai
		iconIds.add(R.drawable.icon9);//ik onkar
		

		rowItems.clear();
		// The loop counts hindiTitles, so if englishTitles or iconIds were shorter, getView would
		// throw IndexOutOfBoundsException for the last rows.
		for (int i = 0; i < hindiTitles.size(); i++) {

			Object item = new Object();

			// add the row item object to the array
			rowItems.add(item);

		}
		// Create the list adapter
		MantraListAdapter myAdapter = new MantraListAdapter(rowItems);
		mantraList.setAdapter(myAdapter);

		ScrollView sv = (ScrollView) this.findViewById(R.id.sv1);
		// Starts the outer ScrollView at the top, above the full-height mantra list.
		sv.fullScroll(ScrollView.FOCUS_UP);
		mantraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Player is started whatever the ad state, and the interstitial is shown only if
				// it has already loaded, so a tap never waits for an ad.
				playerIntent = new Intent(MainActivity.this,
						Player.class).putExtra("ITEM_POS", pos);
				startActivity(playerIntent);
				if (interstitialAd.isAdLoaded()) {
					interstitialShown=true;
					interstitialAd.show();
				}
			}
		});

		//MoreApps gridview
		gridView = (ExpandableHeightGridView) findViewById(R.id.GridView1);
		gridView.setExpanded(true);
		recommendCard = (CardView) findViewById(R.id.recomCardView);
		prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		String moreAppsList = prefs.getString("moreapps", "");
		// A stored value of two characters or fewer, such as an empty string or an empty JSON
		// array, holds no entries, so the card is hidden. Longer values show it before any
		// parsing, even if the JSON later fails.
		if (moreAppsList.length() <= 2) {
			recommendCard.setVisibility(View.GONE);
		} else {
			recommendCard.setVisibility(View.VISIBLE);
		}
		// Run app update check
		new UpdateChecker(this);

		UpdateState updateState = new UpdateState(this);
		updateState.AppUpdate();
		loadMoreApps();
		// Built over the list loadMoreApps has just filled, so the grid shows those entries
		// without needing a notify.
		moreAppsAdapter = new MoreAppsAdapter(MainActivity.this, moreApps);
		gridView.setAdapter(moreAppsAdapter);
		gridView.setOnItemClickListener(new MoreAppsClickListener(MainActivity.this));
		adContainer = (LinearLayout) findViewById(R.id.llAdvertise);
		// Both ad SDKs are initialized here, before the banner and interstitial requests below.
		AudienceNetworkAds.initialize(this);

		// Registers a test device, so requests from that device receive test ads.
		AdSettings.addTestDevice("d7d22af6-8bfb-41f2-9b14-544902e0106b");
		MobileAds.initialize(MainActivity.this, new NoOpListener(this));
		MobileAds.setAppMuted(true);
		List<String> testDeviceIds = Arrays.asList("CF310938EE8AE6FE30DCB952D75A7338");
		RequestConfiguration configuration =
				new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		// A 50 dp banner placed in the llAdvertise container; its listener is given this activity.
		bannerAdView = new AdView(this, getResources().getString(R.string.FB_Banner_Top_Main), AdSize.BANNER_HEIGHT_50);
		MainBannerAdListener bannerListener = new MainBannerAdListener(this);
		adContainer.addView(bannerAdView);

		// Request an ad
		bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(bannerListener).build());
		// Instantiate an InterstitialAd object.
		loadInterstitialAd();

	}
	/**
	 * Destroys interstitialAd, replaces it with a new instance and starts loading it. The item
	 * click listener reads this field, so it must be set before any row can be tapped.
	 */
	public final void loadInterstitialAd() {
		// On the first call from onCreate the field is still null. Later calls release the old
		// instance before replacing it.
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		interstitialAd = new InterstitialAd(this, this.getResources().getString(R.string.FB_Interstitial));
		// Set listeners for the Interstitial Ad
		InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial displayed callback
				Log.e("FB", "Interstitial ad displayed.");
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
				Log.e("FB", "Interstitial ad dismissed.");

				// Reloading on dismissal keeps a fresh ad ready for the next tap; this call
				// destroys the dismissed instance first.
				loadInterstitialAd();

			}

			// A failed load is only logged, so isAdLoaded stays false and taps skip the ad.
			// Dismissal is the only trigger for another load after onCreate.
			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
				Log.e("FB",
						"Interstitial ad failed to load: "
								+ adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Interstitial ad is loaded and ready to be displayed
				Log.e("FB", "Interstitial ad is loaded and ready to be displayed!");
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
				Log.e("FB", "Interstitial ad clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
				Log.e("FB", "Interstitial ad impression logged!");
			}
		};

		interstitialAd.loadAd(
				interstitialAd.buildLoadAdConfig()
						.withAdListener(interstitialAdListener)
						.build());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_feedback:
				appActions.sendFeedback();
				return true;
			case R.id.action_rate:
				appActions.rateApp();
				return true;
			case R.id.action_pp:

				// The privacy policy address comes from a string resource and opens in whichever
				// app handles ACTION_VIEW for it.
				Uri uriUrl = Uri.parse(MainActivity.this.getResources().getString(R.string.privacy_policy));
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
				startActivity(launchBrowser);


				return true;

			case R.id.action_share:
				appActions.shareApp();
				return true;
			case R.id.action_moreapps:
				appActions.moreApps();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Groups the three views of one row and is stored as that row view's tag.
	 */
	public class ViewHolder {
		public TextView titleView;
		public TextView subtitleView;

		public ImageView iconView;

	}

	public class MantraListAdapter extends ArrayAdapter<Object> {

		/**
		 * Holds only the holder of the row built most recently; each getView call replaces it.
		 */
		public ViewHolder holder;

		public MantraListAdapter(List<Object> rowItems) {
			// simple_list_item_1 is only handed to the superclass, because getView builds rows
			// from activity_main_list itself.
			super(MainActivity.this, android.R.layout.simple_list_item_1, rowItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Create new view object for every element of list
			View rowView = getLayoutInflater().inflate(
					R.layout.activity_main_list, null);

			// Create a new ViewHolder and set its variables
			holder = new ViewHolder();

			holder.titleView = ((TextView) rowView.findViewById(R.id.tvTitle));
			holder.iconView = ((ImageView) rowView.findViewById(R.id.ivIcon));
			holder.subtitleView = ((TextView) rowView.findViewById(R.id.tvTitle2));
			
			rowView.setTag(holder);

			// position indexes the three parallel lists directly; the rowItems objects themselves
			// are never read.
			holder.titleView.setText(hindiTitles.get(position));

			holder.subtitleView.setText(englishTitles.get(position));

			// Apply drawable to the layout from the list.
			holder.iconView.setBackgroundResource(iconIds.get(position));

			return rowView;
		}

	}


	@Override
	public void onResume() {
		super.onResume();
		// Cleared each time the activity returns to the foreground, for example after the
		// interstitial or Player closes.
		interstitialShown=false;
	}

	/**
	 * Frees the ads and lets go of the static card and adapter, which would otherwise keep this
	 * activity after it is gone.
	 */
	@Override
	public void onDestroy() {
		recommendCard = null;
		moreAppsAdapter = null;
		// bannerAdView and interstitialAd are both assigned in onCreate, so these destroy calls
		// depend on onCreate having completed.
		bannerAdView.destroy();
		if (googleBannerView != null) {
			googleBannerView.destroy();
		}
		interstitialAd.destroy();
		super.onDestroy();
	}


}
