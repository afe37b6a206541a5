/*
 * Has two static helpers: one walks a view tree, detaching background drawable callbacks and
 * emptying each container, and the other writes a bitmap as a JPEG under external storage,
 * registers it with the media store and returns its path.
 */
package com.fendaren.amazing.frames.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

public class CommonUtils
{
	/**
	 * Recurses depth-first, visiting every child before removeAllViews runs, since removing first
	 * would drop getChildCount to zero and skip them.
	 */
	public static void unbindDrawables(View view) 
	{
	    if (view.getBackground() != null) 
	    {
	    	// Clearing the callback stops the drawable from keeping a reference back to this view.
	    	view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) 
	    {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
	        {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
	
	 public static String saveToGallery(Bitmap b, String filename, ContentResolver contentResolver) 
	 {
         String filePath = "";

         try {

             File fPath = new File(Environment.getExternalStorageDirectory() + "/Flowers Photo Frames");
             if (!fPath.exists()) {
                 // The result of mkdirs is not checked; if it fails, opening the stream below
                 // throws and the method returns the empty string.
                 fPath.mkdirs();
             }

             // A file with the same name is overwritten.
             File f = new File(fPath + "/" + filename + ".jpeg");

             try (FileOutputStream fOut = new FileOutputStream(f)) {

                 b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                 fOut.flush();
             }
             // Set only after the image is written, so an earlier exception returns the empty
             // string.
             filePath = fPath + "/" + filename + ".jpeg";

             // Register the saved file with the media store so it shows up in the gallery
             ContentValues image = new ContentValues();

             image.put(MediaColumns.DISPLAY_NAME, filename);
             image.put(MediaColumns.MIME_TYPE, "image/jpeg");
             image.put(ImageColumns.ORIENTATION, 0);
             // BUCKET_ID gets the folder name text, while BUCKET_DISPLAY_NAME takes the last
             // segment of fPath, which is the same name here.
             image.put(ImageColumns.BUCKET_ID, "Flowers Photo Frames");
             image.put(ImageColumns.BUCKET_DISPLAY_NAME, fPath.getName());
             image.put(MediaColumns.DATA, f.getAbsolutePath());

             contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

         } catch (Exception e) {
             // Exceptions are only printed; if insert fails, filePath is already set, so the path
             // is still returned.
             e.printStackTrace();
         }

         return filePath;
     }
}
