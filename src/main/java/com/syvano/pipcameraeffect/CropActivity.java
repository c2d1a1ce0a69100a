/*
 * Lets the user choose a region of Global.bitmap and passes the result to FramePicker through
 * Global.finalcropbitmap. onCreate shows the picture, sizes the crop panel and a copy of the
 * picture (mainbitmap) to the screen, and wires four buttons. Save cuts the panel's rectangle out
 * of mainbitmap, while cancel passes the whole picture on. Button presses, restarts and back
 * presses also request an interstitial ad.
 */
package com.syvano.pipcameraeffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.other.CropImageView;
import com.other.Global;

public class CropActivity extends Activity {

	public CropImageView mCropPanel;
	ImageView cropimage, cropcancle, cropsave, left, right;
	protected RectF mBitmapRect = new RectF();
	Bitmap mainbitmap;
	AdRequest adRequest1;
	InterstitialAd interstitialAds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_crop);

		AdView mAdView = new AdView(this);
		mAdView.setAdUnitId(Global.bannerid);
		mAdView.setAdSize(AdSize.BANNER);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(mAdView, params);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(Global.interid);
		adRequest1 = new AdRequest.Builder().build();

		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		int screenWidth = display.widthPixels;
		int screenHeight = display.heightPixels;
		
		cropimage = (ImageView) findViewById(R.id.cropimage);
		cropcancle = (ImageView) findViewById(R.id.cropcancle);
		left = (ImageView) findViewById(R.id.left);
		right = (ImageView) findViewById(R.id.right);
		// The panel's bounds match the size mainbitmap is scaled to below, so a rectangle inside
		// them also lies inside mainbitmap.
		mBitmapRect.set(0.0f, 0.0f, screenWidth,screenHeight);
		mCropPanel = (CropImageView) findViewById(R.id.crop_panel);
		mCropPanel.setRatioCropRect(mBitmapRect, -1.0f);

		cropsave = (ImageView) findViewById(R.id.cropsave);
		cropimage.setImageBitmap(Global.bitmap);
		// Scaling ignores the aspect ratio: a 2000x1500 photo on a 1080x1920 screen becomes
		// 1080x1920, stretched vertically.
		mainbitmap = Bitmap.createScaledBitmap(Global.bitmap, screenWidth,screenHeight, true);
		cropcancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Global.finalcropbitmap = Global.bitmap;
				Intent i = new Intent(CropActivity.this, FramePicker.class);
				// If FramePicker is already in the task, CLEAR_TOP closes the activities above it
				// instead of stacking another copy.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				loadAds();

			}
		});
		cropsave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveCropImage();
				 loadAds();

			}
		});
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Rotation changes only how cropimage is drawn; mainbitmap and the saved crop
					// are not rotated. The value keeps growing (90, 180, 270, 360) without
					// wrapping.
					float f = cropimage.getRotation();
					cropimage.setRotation(f + 90);
				} catch (Exception e) {

				}
				 loadAds();

			}
		});
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					float f = cropimage.getRotation();
					cropimage.setRotation(f - 90);
				} catch (Exception e) {

				}
				 loadAds();

			}
		});

	}

	public void saveCropImage() {
		 // The int casts truncate, so left 100.8 and width 300.9 give x 100 and width 300.
		 // createBitmap throws if the rectangle reaches past mainbitmap or has zero width or
		 // height.
		 RectF cropRect = mCropPanel.getCropRect();
		 Global.finalcropbitmap = Bitmap.createBitmap(mainbitmap, (int)
		 cropRect.left, (int) cropRect.top, (int) cropRect.width(), (int)
		 cropRect.height());
		Intent i = new Intent(CropActivity.this, FramePicker.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

	}
	/**
	 * loadAd only starts an asynchronous request, so the ad shows only if isLoaded is already true
	 * when it is checked right afterwards.
	 */
	public void loadAds() {
		interstitialAds.loadAd(adRequest1);
		if (interstitialAds.isLoaded()) {
			interstitialAds.show();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		 loadAds();
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity before loadAds runs.
		super.onBackPressed();
		 loadAds();
	}
}
