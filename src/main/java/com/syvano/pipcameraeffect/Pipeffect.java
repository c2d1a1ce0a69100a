/*
 * Builds a picture-in-picture composition from Global.finalcropbitmap and lets the user save or
 * share it. onCreate inflates one of seven frame layouts, chosen by an intent extra, into
 * main_college_frame. It places the photo in a SandboxView inside collageView1 and fills
 * blure_background with a blurred version of the same bitmap. Save and share both capture
 * main_college_frame through its drawing cache into finalbitmap and write it as a PNG to external
 * storage. Save uses a timestamped name in a folder named after the app, then has the media
 * scanner index the file and opens FolderActivity. Share overwrites one fixed file and offers it
 * through a chooser. Button handlers, restarts and back presses also request an interstitial ad.
 */
package com.syvano.pipcameraeffect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.other.Global;
import com.other.SandboxView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Pipeffect extends Activity {
	FrameLayout color_frame;
	LinearLayout blure_background;
	SandboxView sandboxView;
	RelativeLayout collageView1;
	/**
	 * The folder that save writes into: the external storage root plus the app_name string, set in
	 * onCreate.
	 */
	private String mScreenshotPath;
	RelativeLayout main_college_frame;
	Bitmap finalbitmap;
	ImageView save, folder, moreapp, share;
	/**
	 * Because this field is static, the last saved file is shared by all Pipeffect instances; the
	 * share handler uses its own local file instead.
	 */
	static File file;
	String curentDateandTime;
	AdRequest adRequest1;
	InterstitialAd interstitialAds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pipeffect);
		main_college_frame = (RelativeLayout) findViewById(R.id.main_college_frame);
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(Global.interid);
		adRequest1 = new AdRequest.Builder().build();

		save = (ImageView) findViewById(R.id.save);
		folder = (ImageView) findViewById(R.id.folder);
		moreapp = (ImageView) findViewById(R.id.moreapp);
		share = (ImageView) findViewById(R.id.share);
		mScreenshotPath = Environment.getExternalStorageDirectory() + "/"
				+ getApplicationContext().getString(R.string.app_name);
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Renders main_college_frame, including the inflated frame, the blurred background
				// and the SandboxView, into its drawing cache. finalbitmap is taken when Save is
				// tapped, before the user answers the dialog.
				main_college_frame.setDrawingCacheEnabled(true);

				main_college_frame.buildDrawingCache();

				finalbitmap = main_college_frame.getDrawingCache();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						Pipeffect.this);

				alertDialogBuilder.setTitle("Save");

				// setCancelable(false) keeps back presses and outside taps from closing the
				// dialog, so it ends only through OK or Cancel.
				alertDialogBuilder
						.setMessage("Would you like to save?")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Nothing is written unless the folder exists or can be
										// created. The scan and the switch to FolderActivity
										// happen only once the picture is written.
										boolean saved = false;
										if (ensureSDCardAccess()) {
											// Asks for pending finalizers and a garbage collection
											// before the PNG is encoded; the VM may treat both as
											// hints.
											System.runFinalization();
											Runtime.getRuntime().gc();

											// Names have one-second resolution, so two saves
											// within the same second write the same path and the
											// later one overwrites the earlier.
											SimpleDateFormat sdf = new SimpleDateFormat(
													"yyyyMMdd_HHmmss");

											curentDateandTime = sdf
													.format(new Date());

											file = new File(mScreenshotPath
													+ "/" + curentDateandTime
													+ ".png");

											try {
												System.runFinalization();
												Runtime.getRuntime().gc();
												// Throws FileNotFoundException if the path can't be
												// opened for writing, for example when
												// mScreenshotPath exists as a plain file; saved then
												// stays false.
												FileOutputStream fos = new FileOutputStream(
														file);

												// PNG is lossless, so the quality value of 100 is
												// ignored; saved takes compress's result, which is
												// false if encoding fails.
												saved = finalbitmap.compress(
														Bitmap.CompressFormat.PNG,
														100, fos);

												fos.close();
											} catch (FileNotFoundException e) {

											} catch (IOException e) {
												// A failure in close counts as a failed save even
												// when compress has already returned true.
												saved = false;
											}
										}
										if (!saved) {
											Toast.makeText(Pipeffect.this,
													"Could not save the picture",
													Toast.LENGTH_LONG).show();
											return;
										}
										// The scan runs asynchronously and its callback only logs,
										// so FolderActivity can open before the new file is
										// indexed.
										MediaScannerConnection
												.scanFile(
														Pipeffect.this,
														new String[] { file
																.toString() },
														null,
														new MediaScannerConnection.OnScanCompletedListener() {
															public void onScanCompleted(
																	String path,
																	Uri uri) {
																Log.i("ExternalStorage",
																		"Scanned "
																				+ path
																				+ ":");
																Log.i("ExternalStorage",
																		"-> uri="
																				+ uri);
															}
														});
										Intent i = new Intent(Pipeffect.this,
												FolderActivity.class);
										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(i);
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();

									}
								});

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();
				 // Runs as soon as the dialog appears, not after the user's choice.
				 loadAds();

			}
		});
		folder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Pipeffect.this, FolderActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				loadAds();

			}
		});

		moreapp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Global.moreapp goes after pub: in a Play Store search URI. If no app handles
				// market: links, startActivity throws ActivityNotFoundException and a toast is
				// shown instead.
				Uri uri = Uri.parse("market://search?q=pub:" + Global.moreapp);
				Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(myAppLinkToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(Pipeffect.this,
							"You don't have Google Play installed",
							Toast.LENGTH_LONG).show();
				}
				loadAds();
			}
		});
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				main_college_frame.setDrawingCacheEnabled(true);
				main_college_frame.buildDrawingCache();
				finalbitmap = main_college_frame.getDrawingCache();
				File filepath = Environment.getExternalStorageDirectory();
				// No separator comes before shares, so an app_name of X gives a folder named
				// Xshares next to the save folder, not inside it.
				File dir = new File(filepath.getAbsolutePath() + "/"
						+ getApplicationContext()
								.getString(R.string.app_name)
						+ "shares" + "/");

				// The mkdirs result is ignored; if the folder can't be made, the stream below
				// throws FileNotFoundException and the share ends with a toast.
				dir.mkdirs();
				// The name is fixed, so each share overwrites the previous share.png. This local
				// variable hides the static file field, which therefore keeps the last saved
				// picture.
				File file = new File(dir, "share.png");
				boolean saved = false;
				try {
					System.runFinalization();
					Runtime.getRuntime().gc();
					FileOutputStream fos = new FileOutputStream(file);

					saved = finalbitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

					fos.close();
				} catch (FileNotFoundException e) {

				} catch (IOException e) {
					saved = false;
				}
				if (!saved) {
					Toast.makeText(Pipeffect.this, "Could not share the picture",
							Toast.LENGTH_LONG).show();
					// Returning here means no ad is requested for a failed share.
					return;
				}

				try {

					Intent share = new Intent(Intent.ACTION_SEND);

					share.setType("image/png");

					// A file: URI that points at the shared copy. Any exception while building or
					// starting the chooser is printed, and loadAds still runs.
					Uri uri = Uri.fromFile(file);

					share.putExtra(Intent.EXTRA_STREAM, uri);

					startActivity(Intent.createChooser(share,
							"Share Image Tutorial"));

				} catch (Exception e) {

					e.printStackTrace();
				}
				loadAds();
			}
		});
		// The "posion" extra picks the layout, 0 to 6 mapping to z1 to z7. A missing extra gives 1
		// (z2). Any other value adds no frame, which leaves color_frame, collageView1 and
		// sandboxView null.
		Intent i = getIntent();
		int pos = i.getIntExtra("posion", 1);
		if (pos == 0) {
			// Inflating with attachToRoot false gives the frame layout params from
			// main_college_frame; addView then attaches it.
			View inflatedView = getLayoutInflater().inflate(R.layout.z1,
					main_college_frame, false);
			main_college_frame.addView(inflatedView);
			// findViewById searches the activity's whole view tree, so these ids are found inside
			// the frame that was just added.
			blure_background = (LinearLayout) findViewById(R.id.blure_background);
			color_frame = (FrameLayout) findViewById(R.id.color_frame);
			collageView1 = (RelativeLayout) findViewById(R.id.collageView1);
			// The SandboxView and the background below both use Global.finalcropbitmap, the
			// SandboxView through placedPhoto.
			sandboxView = new SandboxView(getApplicationContext(),
					placedPhoto());
			collageView1.addView(sandboxView);

			BitmapDrawable backgroundDrawable = new BitmapDrawable(
					getResources(), Global.fastblur(Global.finalcropbitmap, 18));
			blure_background.setBackgroundDrawable(backgroundDrawable);
		} else if (pos == 1) {
			// Same steps as the pos 0 branch, with layout z2.
			View inflatedView = getLayoutInflater().inflate(R.layout.z2,
					main_college_frame, false);
			main_college_frame.addView(inflatedView);
			blure_background = (LinearLayout) findViewById(R.id.blure_background);
			color_frame = (FrameLayout) findViewById(R.id.color_frame);
			collageView1 = (RelativeLayout) findViewById(R.id.collageView1);
			sandboxView = new SandboxView(getApplicationContext(),
					placedPhoto());
			collageView1.addView(sandboxView);
			BitmapDrawable backgroundDrawable = new BitmapDrawable(
					getResources(), Global.fastblur(Global.finalcropbitmap, 18));
			blure_background.setBackgroundDrawable(backgroundDrawable);
		} else if (pos == 2) {
			// Same steps as the pos 0 branch, with layout z3.
			View inflatedView = getLayoutInflater().inflate(R.layout.z3,
					main_college_frame, false);
			main_college_frame.addView(inflatedView);
			blure_background = (LinearLayout) findViewById(R.id.blure_background);
			color_frame = (FrameLayout) findViewById(R.id.color_frame);
			collageView1 = (RelativeLayout) findViewById(R.id.collageView1);
			sandboxView = new SandboxView(getApplicationContext(),
					placedPhoto());
			collageView1.addView(sandboxView);
			BitmapDrawable backgroundDrawable = new BitmapDrawable(
					getResources(), Global.fastblur(Global.finalcropbitmap, 18));
			blure_background.setBackgroundDrawable(backgroundDrawable);
		} else if (pos == 3) {
			// Same steps as the pos 0 branch, with layout z4.
			View inflatedView = getLayoutInflater().inflate(R.layout.z4,
					main_college_frame, false);
			main_college_frame.addView(inflatedView);
			blure_background = (LinearLayout) findViewById(R.id.blure_background);
			color_frame = (FrameLayout) findViewById(R.id.color_frame);
			collageView1 = (RelativeLayout) findViewById(R.id.collageView1);
			sandboxView = new SandboxView(getApplicationContext(),
					placedPhoto());
			collageView1.addView(sandboxView);

			BitmapDrawable backgroundDrawable = new BitmapDrawable(
					getResources(), Global.fastblur(Global.finalcropbitmap, 18));

			blure_background.setBackgroundDrawable(backgroundDrawable);
		} else if (pos == 4) {
			// Same steps as the pos 0 branch, with layout z5.
			View inflatedView = getLayoutInflater().inflate(R.layout.z5,
					main_college_frame, false);

			main_college_frame.addView(inflatedView);

			blure_background = (LinearLayout) findViewById(R.id.blure_background);
			color_frame = (FrameLayout) findViewById(R.id.color_frame);

			collageView1 = (RelativeLayout) findViewById(R.id.collageView1);
			sandboxView = new SandboxView(getApplicationContext(),
					placedPhoto());
			collageView1.addView(sandboxView);
			BitmapDrawable backgroundDrawable = new BitmapDrawable(
					getResources(), Global.fastblur(Global.finalcropbitmap, 18));
			blure_background.setBackgroundDrawable(backgroundDrawable);
		} else if (pos == 5) {
			// Same steps as the pos 0 branch, with layout z6.
			View inflatedView = getLayoutInflater().inflate(R.layout.z6,
					main_college_frame, false);

			main_college_frame.addView(inflatedView);

			blure_background = (LinearLayout) findViewById(R.id.blure_background);
			color_frame = (FrameLayout) findViewById(R.id.color_frame);

			collageView1 = (RelativeLayout) findViewById(R.id.collageView1);
			sandboxView = new SandboxView(getApplicationContext(),
					placedPhoto());
			collageView1.addView(sandboxView);
			BitmapDrawable backgroundDrawable = new BitmapDrawable(
					getResources(), Global.fastblur(Global.finalcropbitmap, 18));
			blure_background.setBackgroundDrawable(backgroundDrawable);
		} else if (pos == 6) {
			// Same steps as the pos 0 branch, with layout z7.
			View inflatedView = getLayoutInflater().inflate(R.layout.z7,
					main_college_frame, false);

			main_college_frame.addView(inflatedView);

			blure_background = (LinearLayout) findViewById(R.id.blure_background);
			color_frame = (FrameLayout) findViewById(R.id.color_frame);

			collageView1 = (RelativeLayout) findViewById(R.id.collageView1);
			sandboxView = new SandboxView(getApplicationContext(),
					placedPhoto());
			collageView1.addView(sandboxView);
			BitmapDrawable backgroundDrawable = new BitmapDrawable(
					getResources(), Global.fastblur(Global.finalcropbitmap, 18));
			blure_background.setBackgroundDrawable(backgroundDrawable);
		}

	}

	/**
	 * Returns Global.finalcropbitmap, which CropActivity sets on save or cancel.
	 */
	Bitmap placedPhoto() {
		return Global.finalcropbitmap;
	}

	/**
	 * exists is checked first because mkdirs returns false for a folder that is already there. A
	 * plain file at that path also passes this check, and the write then fails.
	 */
	private boolean ensureSDCardAccess() {
		File file = new File(mScreenshotPath);
		return file.exists() || file.mkdirs();
	}

	public void loadAds() {
		// Same as in CropActivity: the ad shows only if isLoaded is already true right after the
		// asynchronous request starts.
		interstitialAds.loadAd(adRequest1);
		if (interstitialAds.isLoaded()) {
			interstitialAds.show();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		 // Runs each time this stopped activity comes back to the front.
		 loadAds();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		 // super.onBackPressed finishes the activity before the ad request.
		 loadAds();
	}

}
