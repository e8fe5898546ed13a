package se.garbetia.developingjsafree.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import se.garbetia.developingjsa.lib.model.RocketGameUtility;

/** Use another activity to show interstitial ads before walking
 * to the game view activity
 *
 */
public class PreGameAd extends Activity {
	private InterstitialAd mInterstitial;
	private String mapName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pregame_ads);
		
		// Get all data from intent
		Bundle extras = getIntent().getExtras();
		// Needs a "mapName" extra. Without any extras, getExtras() returns null and this line
		// throws.
		mapName = extras.getString("mapName");
		
		int result = RocketGameUtility.randomRange(0, 2);
		Log.d("PreGameAds", "random: " + result);
		
		// Only show an ad when the random result is 1
		if(result == 1) {
			adSetup(); // handle ads
		} else {
			startGame();
		}
	}
	
	private void adSetup() {
		// Create the interstitial.
	    mInterstitial = new InterstitialAd(this);
	    mInterstitial.setAdUnitId(getResources().getString(R.string.ad_fullside_id));
	    
	    // Every path ends in startGame: a load failure goes straight on, and a shown ad continues
	    // when it is closed.
	    mInterstitial.setAdListener(new ToastAdListener(this) {
	    	@Override
			public void onAdLoaded() {
	    		super.onAdLoaded();
				// Show ad!
				mInterstitial.show();
			}
	    	
	    	@Override
			public void onAdFailedToLoad(int errorCode) {
	    		super.onAdFailedToLoad(errorCode);
				// Without this the player would stay on the empty pre-game screen.
				startGame();
			}
	    	
	    	@Override
			public void onAdClosed() {
	    		super.onAdClosed();
				startGame();
			}
	    });
	    
	    // Create ad request and begin loading the interstitial.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitial.loadAd(adRequest);
	}
	
	/**
	 * finish() drops this screen, so going back from the game skips the ad page.
	 */
	private void startGame() {
		Intent in = new Intent(this,
				GameViewAds.class);
		in.putExtra("mapName", mapName);
		startActivity(in);
		// Also the only place this activity ends.
		finish();
	}
	
}
