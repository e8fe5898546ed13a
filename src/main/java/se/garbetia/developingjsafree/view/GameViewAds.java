package se.garbetia.developingjsafree.view;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import se.garbetia.developingjsa.lib.view.GameView;

/**
 * The game view with a banner ad below the level.
 */
public class GameViewAds extends GameView {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AdView adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.ad_banner_id));
		adView.setAdSize(AdSize.BANNER);
		
		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.gameview_adLayout);
		adLayout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
		
		// Keeps the level's buttons above the banner
		btnSizePos.setAdsHeight(AdSize.BANNER.getHeightInPixels(this));
	}
	
}
