/*
 * Runs the Cocos2d-x game inside an activity that loads the native library, builds the GL view and
 * overlays AdMob ads. onCreate must run first, because it stores the instance in selfRef and
 * creates _handler, and the static entry points need both. A Back press, or a call to
 * onKeyBackClicked, becomes a HANDLER_KEY_BACK message that the main thread turns into an exit
 * dialog. The interstitial is replaced after each close, and the banner sits in a full-screen
 * overlay above the game view.
 */
package com.garvavel.bowsandarrowsgame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Archery extends Cocos2dxActivity {

	static {
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Set in onCreate; the static showAd and showMoreApps dereference it, so an activity must have
	 * been created before they are called.
	 */
	private static Archery selfRef = null;
	/**
	 * Created in onCreate on the main thread, so its messages are handled there; it stays null
	 * until then.
	 */
	private static Handler _handler = null;
	/**
	 * Stays null until the first _showAdBanner call; a non-null value marks the banner as already
	 * built.
	 */
	private RelativeLayout _topAdLayout = null;
	private static final String TAG = Archery.class.getSimpleName();

	private static final int HANDLER_KEY_BACK = 1;

	private InterstitialAd interstitial;

	// Banner AD Unit
	private static final String kADMOB_UNITID = "YOUR_BANNER_AD_UNIT_ID";

	private static final String kADMOB_INTERSTITIAL_UNITID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	private AdListener _topAdListener = new AdListener() {

		@Override
		public void onAdFailedToLoad(int errCode) {
		}

		public void onAdLoaded() {

			// Lays the overlay out again so it takes the loaded banner's size.
			_topAdLayout.requestLayout();
		}

	};

	private AdListener interstitialAdListener = new AdListener() {
		@Override
		public void onAdClosed() {
			// If the ad is closed, reload a new interstitial ad.
			interstitial = createAndLoadInterstitial();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		selfRef = this;	
		_handler = new Handler() {

			@Override
			public void handleMessage(final Message msg) {

				switch (msg.what) {

				case HANDLER_KEY_BACK: {

					showExitGameConfirmDialog();
					break;
				}

				}
			}

		};
		interstitial = createAndLoadInterstitial();

		// This runs right after the load starts; if that load has not finished, the call only
		// requests another load.
		showAd();

		_showAdBanner();
	}

	private InterstitialAd createAndLoadInterstitial() {
		InterstitialAd inter = new InterstitialAd(this);
		inter.setAdUnitId(kADMOB_INTERSTITIAL_UNITID);
		inter.setAdListener(interstitialAdListener);
		AdRequest adRequest = new AdRequest.Builder().build();

		inter.loadAd(adRequest);
		return inter;
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Archery should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	/**
	 * Static, so it can be called without an instance; sending through _handler moves the dialog
	 * onto the main thread.
	 */
	public static void onKeyBackClicked() {
		Message msg = new Message();
		msg.what = HANDLER_KEY_BACK;
		_handler.sendMessage(msg);
	}

	private void showExitGameConfirmDialog() {
		AlertDialog.Builder exitGameDialog = new AlertDialog.Builder(this)

				.setIcon(R.drawable.ic_launcher)

				.setTitle("Exit the Game")

				.setMessage("Are you sure?")

				.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})

				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// quit game
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(1);

					}
				});

		exitGameDialog.create().show();
	}

	@Override
	public void onBackPressed() {
		Message msg = new Message();
		msg.what = HANDLER_KEY_BACK;
		_handler.sendMessage(msg);
	}

	public static void showAd() {
		Log.e("===", "showAd");
		selfRef.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				selfRef.showAdmobInterstitial();
			}
		});

	}
	
	public static void showMoreApps() {
		selfRef.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				selfRef.showMore();
			}
		});

	}

	private void _showAdBanner() {
		RelativeLayout adlayout = _topAdLayout;
		if (adlayout == null) {
			adlayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// The full-screen overlay goes over the GL content view; the gravity set next pins its
			// children to the top centre.
			this.addContentView(adlayout, params);
			_topAdLayout = adlayout;

			adlayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			adlayout.bringToFront();

			AdView topAdBanner = new AdView(this);

			topAdBanner.setAdUnitId(kADMOB_UNITID);
			topAdBanner.setAdSize(AdSize.SMART_BANNER);

			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			topAdBanner.setLayoutParams(params2);

			_topAdLayout.addView(topAdBanner);

			topAdBanner.setAdListener(_topAdListener);

			topAdBanner.loadAd(new AdRequest.Builder().build());
		} else {
			adlayout.setVisibility(View.VISIBLE);
		}
	}

	public void showAdmobInterstitial() {
		// Only a loaded ad is shown; otherwise a new load starts and nothing appears on this call.
		if (interstitial.isLoaded()) {
			Log.e(TAG, "interstitial Loaded");
			interstitial.show();
		} else {
			Log.e(TAG, "interstitial UnLoaded");
			AdRequest interstitialAdRequest = new AdRequest.Builder().build();
			interstitial.loadAd(interstitialAdRequest);
		}
	}
	
	public void showMore() {
		String strDeveloper = "SampleDeveloper";
		// The developer id fills the %s in the store page address, and ACTION_VIEW lets the system
		// pick the app that opens it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format( "https://play.google.com/store/apps/developer?id=%s", strDeveloper)));
		startActivity(browserIntent);
	}
}
