/*
 * Robolectric tests for two CommonUtils helpers. The first checks that unbindDrawables empties
 * every view group in a nested tree and detaches a background drawable's callback. The others
 * check that saveToGallery writes a decodable JPEG one folder below external storage and registers
 * it with a single media insert, and that a null bitmap gives an empty path and no insert.
 */
package com.fendaren.amazing.frames.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void unbindDrawablesEmptiesGroupsAndClearsCallbacks()
	{
		LinearLayout root = new LinearLayout(context);
		FrameLayout nested = new FrameLayout(context);
		View plain = new View(context);
		View painted = new View(context);
		ColorDrawable background = new ColorDrawable(0xFF00FF00);
		// Setting a background makes the drawable hold the view as its callback, so a null
		// callback afterwards shows the helper cleared it even inside the nested group.
		painted.setBackground(background);
		nested.addView(painted);
		nested.addView(new View(context));
		root.addView(plain);
		root.addView(nested);

		CommonUtils.unbindDrawables(root);

		assertEquals(0, root.getChildCount());
		assertEquals(0, nested.getChildCount());
		assertNull(background.getCallback());
	}

	@Test
	public void saveToGalleryWritesJpegAndRegistersIt()
	{
		ContentResolver resolver = context.getContentResolver();
		// Width 3 and height 2 differ, so the decoded size shows the image kept its orientation.
		Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);

		String path = CommonUtils.saveToGallery(bitmap, "photo", resolver);

		File file = new File(path);
		// The grandparent check requires exactly one subfolder between the file and external
		// storage.
		assertEquals(Environment.getExternalStorageDirectory(), file.getParentFile().getParentFile());
		assertEquals("photo.jpeg", file.getName());
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(3, saved.getWidth());
		assertEquals(2, saved.getHeight());
		// The shadow resolver records each insert, so the test can read back the values sent to
		// the media store.
		List<InsertStatement> inserts = shadowOf(resolver).getInsertStatements();
		assertEquals(1, inserts.size());
		assertEquals(path, inserts.get(0).getContentValues().getAsString("_data"));
		assertEquals("image/jpeg", inserts.get(0).getContentValues().getAsString(MediaColumns.MIME_TYPE));
	}

	@Test
	public void saveToGalleryOfNullBitmapReturnsEmptyAndInsertsNothing()
	{
		ContentResolver resolver = context.getContentResolver();

		assertEquals("", CommonUtils.saveToGallery(null, "missing", resolver));

		assertTrue(shadowOf(resolver).getInsertStatements().isEmpty());
	}
}
