/*
 * Shows a splash layout while an interstitial ad loads, then opens HomeTelec at most once. The
 * first event wins: the ad loads (launch, then show it), the load fails (launch without it), or 10
 * seconds pass with no loaded ad. isFinish makes launchApp act only on its first call and lets a
 * Back press cancel every later path.
 */
package com.oblelin.remoteforlg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ldf.lamosel.voting.a;
import com.dalvaren.manager.CustomApp;

/**
 * Splash screen with interstitial ad displayed on application launch.
 */
public class SplashScreen extends FragmentActivity {

    InterstitialAd interstitial;
    boolean isFinish;

    private void prepareInterstitial() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_id));

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Both app-wide flags are cleared once the user dismisses the ad.
                CustomApp.setInterstitialShown(false);
                CustomApp.setInterstitialAsked(false);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                launchApp(false);
            }

            @Override
            public void onAdLoaded() {
                CustomApp.setInterstitialShown(true);
                launchApp(true);
            }
        });

        // 10000 ms fallback; detaching the listener stops a late load from showing the ad after
        // the app has opened.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isFinish) {
                    if (!interstitial.isLoaded()) {
                        interstitial.setAdListener(null);
                        launchApp(false);
                    }
                }
            }
        }, 10000);
    }

    protected void launchApp(boolean viewAd) {
        if (!isFinish) {
            isFinish = true;
            // The splash finishes before show() is called, so the ad appears over HomeTelec.
            startActivity(new Intent(getApplicationContext(), HomeTelec.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
            if (viewAd) {
                interstitial.show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        prepareInterstitial();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down so the system does not close the activity itself; onKeyUp
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Set first so pending ad callbacks and the timeout can no longer launch HomeTelec.
            isFinish = true;
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /***
     * Called when the activity is resumed
     */
    @Override
    protected void onResume() {
        a.a().c(getApplicationContext());
        super.onResume();
    }
}
