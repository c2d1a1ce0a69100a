/*
 * Robolectric tests of Pipeffect's save, share, more-apps and folder buttons and of
 * FolderActivity's grid, using an 8x8 Global.finalcropbitmap shown in frame 4. Declining the save
 * dialog writes nothing. A plain file in the album's place makes a save fail with a toast. A real
 * save writes one PNG the size of the frame view, passes it to the media scanner and opens the
 * folder screen. Sharing must write a file and wrap an ACTION_SEND of its file URI in a chooser.
 */
package com.syvano.pipcameraeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.other.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
	Pipeffect activity;
	/**
	 * This is the path ExternalAlbumStorageDirFactory builds from the app name, so the tests
	 * expect that name to be Pipeffect.
	 */
	File album = new File(Environment.getExternalStorageDirectory(), "Pipeffect");

	@Before
	public void showAFrame() {
		Global.finalcropbitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		activity = FramesTest.open(new Intent().putExtra("posion", 4));
	}

	void answerSave(int button) {
		activity.findViewById(R.id.save).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Idling the main looper runs the queued work, such as the toast and the activity start,
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static GridView grid(Intent intent) {
		ViewGroup content = (ViewGroup) Robolectric.buildActivity(FolderActivity.class, intent)
				.setup().get().findViewById(android.R.id.content);
		// FolderActivity sets the grid as its whole content, so the grid is child 0 of the content
		// frame.
		return (GridView) content.getChildAt(0);
	}

	@Test
	public void saveWritesTheFrameAndShowsIt() throws IOException {
		answerSave(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(album.exists());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// A regular file now sits where the album folder must go, so the save cannot create the
		// folder.
		album.createNewFile();
		answerSave(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// Deleting the file lets the next save create the folder.
		album.delete();
		answerSave(DialogInterface.BUTTON_POSITIVE);
		File[] saved = album.listFiles();
		assertEquals(1, saved.length);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		// The PNG matches main_college_frame's size, so the save renders that whole view.
		assertEquals(activity.main_college_frame.getWidth(), png.getWidth());
		assertEquals(activity.main_college_frame.getHeight(), png.getHeight());
		Intent folder = shadowOf(activity).getNextStartedActivity();
		assertEquals(FolderActivity.class.getName(), folder.getComponent().getClassName());
		// FolderActivity reads the same folder, so the new PNG is the grid's only item.
		assertEquals(1, grid(folder).getCount());
	}

	@Test
	public void shareSendsTheFrame() {
		activity.findViewById(R.id.share).performClick();
		File shared = new File(Environment.getExternalStorageDirectory(), "Pipeffectshares/share.png");
		assertTrue(shared.length() > 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The stream extra must be a file URI of exactly the written file.
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void moreAppsAndFolderButtons() {
		activity.findViewById(R.id.moreapp).performClick();
		assertEquals(Uri.parse("market://search?q=pub:Syvano"),
				shadowOf(activity).getNextStartedActivity().getData());
		// With activity checking on, startActivity fails when no activity handles the intent, so
		// the second tap reaches the fallback toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.moreapp).performClick();
		assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.folder).performClick();
		assertEquals(FolderActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void folderListsSavedPicturesNewestFirst() throws IOException {
		// Without an album folder, listFiles returns null and the grid must come up empty.
		assertEquals(0, grid(new Intent()).getCount());
		album.mkdirs();
		// The names follow yyyyMMdd_HHmmss, so the later timestamp sorts after the earlier one by
		// name.
		for (String name : new String[] { "20261201_100000.png", "20261216_090000.png" }) {
			FileOutputStream out = new FileOutputStream(new File(album, name));
			Global.finalcropbitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		GridView grid = grid(new Intent());
		assertEquals(2, grid.getCount());
		// The reverse name order puts the later picture first.
		assertEquals("20261216_090000.png", ((File) grid.getItemAtPosition(0)).getName());
	}
}
