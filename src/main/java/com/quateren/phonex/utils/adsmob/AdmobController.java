/*
 * Shows interstitial ads on a per-key call schedule and loads banner ads. SharePreAdmobManager
 * stores two counters and a flag for each memo key. adFullScreen counts calls until the first
 * counter reaches the given threshold and shows an ad. It then switches to the second counter,
 * which repeats every again calls.
 */
package com.quateren.phonex.utils.adsmob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdmobController {
	public static void adFullScreen(String AppID, String Adunit, Context mContext, String memo, int first, int again) {
		int number = SharePreAdmobManager.getInstance().getAdmobFirst(mContext, memo);
		boolean checkFirst = SharePreAdmobManager.getInstance().getCheckFirst(mContext, memo);
		// The first phase runs only while the flag is false. Each call that does not show an ad
		// raises the first counter by one. When it equals first, one ad is shown and the flag is
		// set, so this branch never runs again for that memo.
		if (number == first && !checkFirst) {
			showAdMob(mContext, AppID, Adunit);
			SharePreAdmobManager.getInstance().putCheckFirst(mContext, memo, true);
		} else {
			if (!checkFirst){
				SharePreAdmobManager.getInstance().putAdmobFirst(mContext, memo, number + 1);
			} else {
				int number2 = SharePreAdmobManager.getInstance().getAdmobAgain(mContext, memo);
				if (number2 == again){
					showAdMob(mContext, AppID, Adunit);
					// The counter resets to 1, not 0. With again set to 3, the next two calls
					// store 2 and then 3, and the third call shows the next ad.
					SharePreAdmobManager.getInstance().putAdmobAgain(mContext, memo, 1);
				} else {
					SharePreAdmobManager.getInstance().putAdmobAgain(mContext, memo, number2 + 1);
				}
			}
		}
	}

	public static void adBanner(AdView mAdMobView, String AppID, Context mContext){
		MobileAds.initialize(mContext, AppID);

		// Send the request for an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdMobView.loadAd(adRequest);
	}

	public static InterstitialAd mInterstitialAd;

	private static void showAdMob(Context mContext, final String AppId, final String unitIDAd) {
		MobileAds.initialize(mContext, AppId);
		mInterstitialAd = new InterstitialAd(mContext);
		mInterstitialAd.setAdUnitId(unitIDAd);
		// The listener shows the ad once loading finishes and the ad content is ready.
		mInterstitialAd.setAdListener(new AdListener(){
					@Override
					public void onAdLoaded() {
						mInterstitialAd.show();
					}
				});
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.show();
	}
}
