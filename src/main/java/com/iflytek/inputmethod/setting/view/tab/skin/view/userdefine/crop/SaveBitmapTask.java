/*
 * Carries out the save: copies the selected crop region of CropActivity.bitmap into a new RGB_565
 * bitmap, optionally resizes it to outputX by outputY through CropLoaderFactory.transform, and
 * writes it with saveBitmap. It posts 1 to the activity's handler on success; otherwise it posts 0
 * and calls discardAndFinish.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop.loader.CropLoaderFactory;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop.view.CropHighlightView;

final class SaveBitmapTask implements Runnable {
	final CropActivity activity;

	SaveBitmapTask(CropActivity cropActivity) {
		activity = cropActivity;
	}

	@Override
	public final void run () {
		Bitmap result = null;
		CropHighlightView selectedArea = activity.selectedArea;
		// Crop coordinates are cut to int and are in the pixel space of the activity's bitmap.
		Rect croppedBitmapRect = new Rect ( ( int ) selectedArea.cropRect.left , ( int ) selectedArea.cropRect.top ,
				( int ) selectedArea.cropRect.right , ( int ) selectedArea.cropRect.bottom );
		int w = croppedBitmapRect.width ();
		int h = croppedBitmapRect.height ();
		try {
			result = Bitmap.createBitmap ( w , h , Bitmap.Config.RGB_565 );
		} catch ( Exception e ) {
		} catch ( OutOfMemoryError e ) {
		}
		// If allocation failed or the activity's bitmap was cleared, the task goes to the failure
		// path below.
		if ( result != null && activity.bitmap != null ) {
			new Canvas ( result ).drawBitmap ( activity.bitmap , croppedBitmapRect , new Rect ( 0 , 0 , w , h ) , null );
			if ( activity.outputX != 0 && activity.outputY != 0 && activity.scaleEnabled ) {
				Matrix matrix = new Matrix ();
				try {
					// If transform throws, the unscaled crop is saved instead.
					result = CropLoaderFactory.transform ( matrix , result , activity.outputX , activity.outputY , activity.scaleUpIfNeeded );
				} catch ( Exception e ) {
				} catch ( OutOfMemoryError e ) {
				}
			}
			if ( activity.saveBitmap ( result ) ) {
				activity.handler.sendEmptyMessage ( 1 );
				return;
			}
		}
		activity.handler.sendEmptyMessage ( 0 );
		activity.discardAndFinish ();
	}
}
