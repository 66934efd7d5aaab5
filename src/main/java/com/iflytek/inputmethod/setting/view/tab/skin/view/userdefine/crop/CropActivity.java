/*
 * Lets the user pick a rectangular region of an image passed in by intent, writes that region to
 * the output URI and then opens the user-defined skin screen. loadIntentImage reads the crop
 * options and gets a bitmap from the "data" extra, a CropLoader or a decoded file path. It
 * rescales that bitmap to fit the screen and the size cap, then places one centered crop area on
 * CropImageView. Rotate rebuilds the bitmap and the crop area the same way. Save hands the
 * activity to SaveBitmapTask through TaskRunner; the task reads bitmap, selectedArea and the
 * output fields, calls saveBitmap and posts a result code to handler.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.graphics.DrawUtils;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.manager.SettingViewManager;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinResourcePaths;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop.loader.CropImageSource;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop.loader.CropLoader;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop.loader.CropLoaderFactory;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop.view.CropHandleMode;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop.view.CropHighlightView;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop.view.ImageViewTouchBase;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview.UserDefSkinActivity;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class CropActivity extends Activity implements View.OnClickListener {

	private CropImageView cropView;
	private Button saveButton;
	private Button discardButton;
	private Button rotateButton;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Set in onDestroy; while it is true, save is refused and onSaveSucceeded does not open the
	 * next screen.
	 */
	boolean finished;
	private Intent intent;
	/**
	 * Working image shown in cropView. SaveBitmapTask crops from it directly, so crop rectangles
	 * are in this bitmap's pixel coordinates.
	 */
	Bitmap bitmap;
	private Matrix imageMatrix;
	/**
	 * The crop area placed by fitCropArea; save is refused while it is null.
	 */
	CropHighlightView selectedArea;
	/**
	 * Cap in pixels for the scaled bitmap; 0 means no cap has been found yet, and it is then
	 * replaced by the screen's short side.
	 */
	private int maxSize;
	/**
	 * SaveBitmapTask sends it 1 after a successful write and 0 after a failure.
	 */
	Handler handler = new SaveResultHandler(this);
	private ContentResolver resolver;
	private Dialog progressDialog = null;
	/**
	 * Crop proportions from the extras; if either is 0 the crop area starts square and its aspect
	 * is not fixed.
	 */
	int aspectX;
	/**
	 * Target output size; SaveBitmapTask resizes only when both outputX and outputY are nonzero
	 * and scaleEnabled is true.
	 */
	int outputX;
	int aspectY;
	int outputY;
	boolean scaleEnabled;
	boolean scaleUpIfNeeded = true;
	private boolean circleCrop = false;
	private Uri outputUri = null;
	private Bitmap.CompressFormat outputFormat =Bitmap.CompressFormat.JPEG;
	private ExternalAssistManager statistics;
	/**
	 * Time of the last Save tap, used to drop taps that follow within one second.
	 */
	private long lastClickTime = 0;
	/**
	 * Kept so onStop can close it; it stays null when the image came from the extras or from file
	 * decoding.
	 */
	private CropLoader loader;
	private CropImageSource source;

	@Override
	protected void onCreate ( Bundle bundle ) {
		super.onCreate ( bundle );
		resolver = getContentResolver ();
		// Released in onDestroy under the same id 48.
		statistics = (ExternalAssistManager) ServiceManager.acquire(getApplicationContext(), 48);
		requestWindowFeature ( Window.FEATURE_NO_TITLE );
		setContentView ( R.layout.crop );
		cropView = ( CropImageView ) findViewById ( R.id.img );
		discardButton = ( Button ) findViewById ( R.id.discard );
		saveButton = ( Button ) findViewById ( R.id.save );
		rotateButton = ( Button ) findViewById ( R.id.rotate );
		discardButton.setOnClickListener ( this );
		saveButton.setOnClickListener ( this );
		rotateButton.setOnClickListener ( this );
		// Must run after cropView is found, because it installs the bitmap and the crop area on
		// that view.
		loadIntentImage ();
		SettingViewManager.addResumeCount();
	}

	@Override
	protected void onNewIntent ( Intent intent ) {
		super.onNewIntent ( intent );
		// setIntent comes first so that loadIntentImage, which reads getIntent, sees the new
		// request.
		setIntent ( intent );
		loadIntentImage ();
	}

	/**
	 * Rebuilds all crop state from the current intent and resets finished. If no bitmap can be
	 * obtained, the activity finishes with a toast instead of showing an empty view.
	 */
	private void loadIntentImage () {
		screenWidth = DeviceUtils.getScreenShortSide ( getApplicationContext() );
		screenHeight = DeviceUtils.getScreenLongSide ( getApplicationContext() );
		finished = false;
		this.intent = getIntent ();
		Bundle extras = intent.getBundleExtra ( "extras" );
		if ( extras == null ) {
			discardAndFinish ();
			Toast.makeText ( this , getString ( R.string.load_bitmap_fail ) , Toast.LENGTH_SHORT ).show ();
			return;
		}

		aspectX = extras.getInt ( "aspectX" );
		aspectY = extras.getInt ( "aspectY" );
		outputX = extras.getInt ( "outputX" );
		outputY = extras.getInt ( "outputY" );
		scaleEnabled = extras.getBoolean ( "scale" , true );
		scaleUpIfNeeded = extras.getBoolean ( "scaleUpIfNeeded" , true );
		this.bitmap = (Bitmap) extras.getParcelable ( "data" );
		// The output format is read only when an output URI exists; the string must be a
		// CompressFormat constant name, or valueOf throws.
		outputUri = (Uri) intent.getParcelableExtra ( MediaStore.EXTRA_OUTPUT );
		if ( outputUri != null ) {
			String outputFormatString = extras.getString ( "outputFormat" );
			if ( outputFormatString != null ) {
				outputFormat = Bitmap.CompressFormat.valueOf (outputFormatString );
			}
		}
		// The GL maximum texture size is the first cap; a result of 0 is treated below as no cap.
		if ( DeviceUtils.getSdkVersion () >= 4 ) {
			int[] buf = new int[1];
			GLES10.glGetIntegerv ( GLES10.GL_MAX_TEXTURE_SIZE , buf , 0 );
			maxSize = buf[0];
		}
		if ( this.bitmap == null ) {
			Uri uri = intent.getData ();
			int sdkVersion = DeviceUtils.getSdkVersion ();
			if ( this.bitmap == null && sdkVersion >= 5 ) {
				loader = CropLoaderFactory.createLoader ( uri , this );
				if ( loader != null && !loader.isEmpty () ) {
					source = loader.getImage ( uri );
					if ( source != null ) {
						// When a loader supplies the image, the cap drops to the screen's short
						// side, e.g. 4096 becomes 1080 on a 1080x1920 screen.
						int size = Math.min ( screenHeight , screenWidth );
						if ( maxSize > size || maxSize == 0 ) {
							maxSize = size;
						}
						bitmap = source.loadBitmap ( maxSize );
					}
				}
			}
			// Fallback when no loader matched or it gave no bitmap: decode from a filesystem path
			// at half size, then at quarter size if that returns null.
			if ( bitmap == null ) {
				String path = resolvePath ( uri );
				if ( path != null ) {
					BitmapFactory.Options options = new BitmapFactory.Options ();
					options.inSampleSize = 2;
					bitmap = BitmapUtils.decodeFileOrNull ( path, options );
					if ( bitmap == null ) {
						options.inSampleSize *= 2;
						bitmap = BitmapUtils.decodeFileOrNull ( path , options ) ;
					}
					if ( maxSize == 0 ) {
						maxSize = Math.min ( screenHeight , screenWidth );
					}
				}
			}
		} else if ( maxSize == 0 ) {
			maxSize = Math.min ( screenHeight , screenWidth );
		}
		if ( bitmap == null ) {
			discardAndFinish ();
			Toast.makeText ( this , getString ( R.string.load_bitmap_fail ) , Toast.LENGTH_SHORT ).show ();
			return;
		}
		// discardAndFinish on an earlier path may already have ended the activity.
		if ( isFinishing () ) {
			return;
		}
		int bitmapWidth = bitmap.getWidth ();
		int bitmapHeight = bitmap.getHeight ();
		int newWidth = bitmapWidth;
		int newHeight = bitmapHeight;
		float screenWidthFloat = screenWidth;

		// fill the screen width or 80% of the screen height, whichever needs the larger scale
		float limit = 0.8F * screenHeight;
		// Example: a 1080x1920 screen and a 500x1000 bitmap give 1080/500 = 2.16, which beats
		// 1536/1000 = 1.536, so the result is 1080x2160.
		float scale = screenWidthFloat / newWidth;
		float ratio = limit / newHeight;
		if ( !( scale > ratio ) ) scale = ratio;
		int scaledWidth = ( int ) ( scale * newWidth );
		int scaledHeight = ( int ) ( scale * newHeight );
		int scaledMax = Math.max ( scaledWidth , scaledHeight );
		// With maxSize 1080, the shorter side of 1080 reaches the cap, so the longer side is
		// brought to 1080: 540x1080, and scale becomes 1.08.
		if ( Math.min ( scaledWidth , scaledHeight ) >= maxSize ) {
			scaledWidth = ( int ) ( ( float ) ( scaledWidth * maxSize ) / scaledMax );
			scaledHeight = ( int ) ( ( float ) ( scaledHeight * maxSize ) / scaledMax );
			scale = Math.min ( ( float ) scaledWidth / newWidth , ( float ) scaledHeight / newHeight );
		} else if ( scaledMax >= maxSize ) {
			if ( scaledWidth > scaledHeight ) {
				limit = maxSize;
				ratio = ( float ) scaledWidth / limit;
				scaledWidth = maxSize;
				scaledHeight = ( int ) ( scaledHeight / ratio );
			} else {
				limit = maxSize;
				ratio = ( float ) scaledHeight / limit;
				scaledHeight = maxSize;
				scaledWidth = ( int ) ( scaledWidth / ratio );
			}
			scale = Math.min ( ( float ) scaledWidth / newWidth , ( float ) scaledHeight / newHeight );
		}
		Matrix matrix = new Matrix ();
		matrix.postScale ( scale , scale );
		Bitmap originBitmap = bitmap;

		// On OutOfMemoryError the unscaled bitmap is kept and used as is.
		try {
			bitmap = Bitmap.createBitmap ( bitmap , 0 , 0 , bitmap.getWidth () , bitmap.getHeight () , matrix , true );
		} catch ( OutOfMemoryError outOfMemoryError ) {
			bitmap = originBitmap;
		}
		// Areas from a previous image are removed so that fitCropArea leaves exactly one, which
		// the size check below relies on.
		clearCropAreas ();
		cropView.setBitmap ( bitmap , true ,false );
		// The old bitmap is recycled only after the view holds the new one, and not at all when
		// scaling failed and both are the same object.
		if ( originBitmap !=bitmap) originBitmap.recycle ();
		// At exactly 1x, zooming is switched off; touch handling switches it on again when the
		// finger is lifted.
		if ( Float.compare (cropView.getScale () , 1.0f )== 0 ) {
			cropView.setScaleEnabled ( false );
		}
		// fitCropArea maps its rectangle through this matrix, so it must be read after setBitmap.
		imageMatrix = cropView.getImageMatrix ();
		fitCropArea ();
		cropView.invalidate ();
		if ( cropView.cropAreas.size () == 1) {
			selectedArea = cropView.cropAreas.get ( 0 );
			selectedArea.focused = true;
		}
	}

	/**
	 * Adds one crop area centered on the bitmap, with its longer edge 4/5 of the bitmap's shorter
	 * side and shaped by aspectX:aspectY. Example: a 540x1080 bitmap with aspect 9:16 gives side
	 * 432, height 432 and width 9*432/16 = 243, placed at left 148 and top 324.
	 */
	private void fitCropArea () {
		CropHighlightView area = new CropHighlightView ( cropView);
		int imageWidth = bitmap.getWidth ();
		int imageHeight = bitmap.getHeight ();
		Rect imageRect = new Rect ( 0 , 0 , imageWidth , imageHeight );
		int side = Math.min ( imageWidth , imageHeight ) * 4 / 5;
		int cropWidth;
		int cropHeight;
		if ( aspectX == 0 || aspectY == 0 ) {
			cropWidth = side;
			cropHeight = side;
		} else if ( aspectX > aspectY ) {
			cropWidth = side;
			cropHeight = aspectY * side / aspectX;
		} else {
			cropHeight = side;
			cropWidth = aspectX * side / aspectY;
		}
		// These hold the left and top offsets that center the crop, not center coordinates.
		int imageRectCenterX = ( imageWidth - cropWidth ) / 2;
		int imageRectCenterY = ( imageHeight - cropHeight ) / 2;
		RectF cropRect = new RectF (imageRectCenterX, imageRectCenterY , cropWidth +imageRectCenterX, cropHeight +imageRectCenterY );
		// The last argument is true only when both aspect values are nonzero.
		area.setup ( imageMatrix , imageRect , cropRect , this.circleCrop , aspectX != 0 && aspectY != 0 );
		cropView.cropAreas.add ( area );
		cropView.invalidate ();
	}

	private void clearCropAreas () {
		ArrayList<CropHighlightView> arrayList = cropView.cropAreas;
		if ( arrayList != null && !arrayList.isEmpty () ) {
			arrayList.clear ();
		}
	}

	@Override
	public void onClick ( View view ) {
		switch ( view.getId () ) {
			case R.id.discard :
				discardAndFinish ();
				break;
			case R.id.save :
				// Taps within 1000 ms of the previous tap are ignored but still update
				// lastClickTime, so a burst of quick taps keeps being dropped.
				long currentTimeMillis = System.currentTimeMillis ();
				if ( currentTimeMillis - lastClickTime <= 1000L ) {
					lastClickTime = currentTimeMillis;
					break;
				} else {
					this.lastClickTime = currentTimeMillis;
				}
				if (statistics.getLogger () != null ) {
					statistics.getLogger ().recordTimedEvent ( 3 , "1251" , 1L );
				}
				// Saving needs a crop area, a live bitmap and an activity not yet destroyed;
				// otherwise the failure toast below is shown.
				if ( selectedArea != null && !this.finished && bitmap != null && !bitmap.isRecycled () ) {
					if ( !StorageUtils.isExternalStorageMounted () ) {
						Toast.makeText ( getApplicationContext () ,
								getString ( R.string.no_sd_card ) , Toast.LENGTH_LONG ).show ();
					} else {
						// The dialog is created on first use and created again after
						// dismissProgress clears it.
						if ( this.progressDialog == null ) {
							this.progressDialog = DialogUtils.createProgressDialog ( ( Context ) this , ( String ) null ,
							getString ( R.string.saving ) , ( DialogInterface.OnCancelListener ) null ,
							( String ) null );
						}
						if ( !this.progressDialog.isShowing () ) {
							this.progressDialog.show ();
						}
						// The task reads bitmap and selectedArea from this activity while it runs.
						TaskRunner.execute ( new SaveBitmapTask ( this ) );
					}
					break;
				}
				Toast.makeText ( getApplicationContext () , getString ( R.string.saving_fail ) , Toast.LENGTH_LONG ).show ();
				break;
			case R.id.rotate:
				// Rotates by 90 degrees, then repeats the rebuild at the end of loadIntentImage:
				// new bitmap, fresh centered crop area, old bitmap recycled.
				if ( bitmap == null || bitmap.isRecycled () ) break;
				Bitmap originBitmap = bitmap;
				int imageWidth = bitmap.getWidth ();
				int imageHeight = bitmap.getHeight ();
				Matrix matrix = new Matrix ();
				matrix.postRotate ( 90.0F );
				try {
					bitmap = Bitmap.createBitmap ( bitmap, 0 , 0 , imageWidth , imageHeight , matrix , true );
				} catch ( OutOfMemoryError outOfMemoryError ) {
					bitmap = originBitmap;
				}
				clearCropAreas ();
				cropView.setBitmap ( bitmap , true , false );
				if ( originBitmap != bitmap ) originBitmap.recycle ();
				if ( Float.compare ( cropView.getScale () , 1.0f ) == 0 ) {
					cropView.setScaleEnabled ( false );
				}
				imageMatrix = cropView.getImageMatrix ();
				fitCropArea ();
				cropView.invalidate ();
				if ( cropView.cropAreas.size () == 1) {
					selectedArea = cropView.cropAreas.get ( 0 );
					selectedArea.focused = true;
				}
				break;
		}
	}

	/**
	 * Writes bitmap to outputUri as outputFormat at quality 75, and returns false when either of
	 * them is null. The passed bitmap is always recycled in finally, so callers must not use it
	 * afterward. Any exception gives false; with no exception the result is true, even when the
	 * resolver returned no stream.
	 */
	boolean saveBitmap ( Bitmap bitmap ) {
		if ( outputUri == null) return false;
		if ( bitmap == null) return false;
		boolean saveResult = false;
		OutputStream outputStream = null;
		try {
			String scheme = outputUri.getScheme ();
			if ( scheme.equals ( ContentResolver.SCHEME_FILE ) ) {
				outputStream = new FileOutputStream ( outputUri.toString ().substring ( scheme.length () + 2 ) );
			} else {
				outputStream = resolver.openOutputStream ( outputUri );
			}
			if ( outputStream != null ) {
				bitmap.compress (outputFormat, 75 , outputStream );
			}
			saveResult = true;
		} catch ( Exception e ) {
		} finally {
			if ( outputStream != null ) {
				try {
					outputStream.close ();
				} catch ( IOException iOException ) {
				}
			}
			if ( bitmap != null ) {
				bitmap.recycle ();
			}
		}
		return saveResult;
	}

	// called by the save handler when writing the cropped image failed
	final void onSaveFailed () {
		dismissProgress ();
		Toast.makeText ( getApplicationContext () , getString ( R.string.saving_fail ) , Toast.LENGTH_LONG ).show ();
	}

	// called by the save handler after the cropped image was written
	final void onSaveSucceeded () {
		dismissProgress ();
		// Skipped once onDestroy has set finished; onActivityResult matches request code 5.
		if ( !finished ) {
			Intent skinIntent = new Intent ( this , UserDefSkinActivity.class );
			skinIntent.setFlags ( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
			startActivityForResult ( skinIntent , 5 );
		}
	}

	/**
	 * Image view that also owns the crop areas. It keeps each area's matrix in step with the image
	 * matrix on layout, zoom and pan, and routes touches to the area that was hit.
	 */
	public static class CropImageView extends ImageViewTouchBase {

		/**
		 * Last touch position, used to turn each move into a delta for the active area.
		 */
		float lastX;

		float lastY;

		/**
		 * Hit code from getHit for the active area; 32 moves the area, and any other hit resizes
		 * it.
		 */
		int dragMode;

		/**
		 * Position at the previous move event, used for the 10-pixel check.
		 */
		float prevX;

		float prevY;

		ArrayList<CropHighlightView> cropAreas = new ArrayList<CropHighlightView> ();
		
		/**
		 * Area being dragged between a down event and an up event; null otherwise.
		 */
		CropHighlightView activeArea = null;

		public CropImageView ( Context context ) {
			super ( context );
		}

		public CropImageView ( Context context , AttributeSet attrs ) {
			super ( context , attrs );
		}

		@Override
		protected void onLayout ( boolean changed , int left , int top , int right , int bottom ) {
			super.onLayout ( changed , left , top , right , bottom );
			// Skipped until a bitmap is shown. Each area's matrix is reset to the image matrix,
			// and the focused area is zoomed into view.
			if ( displayedBitmap != null ) {
				for ( CropHighlightView area : cropAreas ) {
					area.matrix.set ( getImageMatrix () );
					area.updateDrawRect ();
					if ( area.focused ) {
						zoomToArea ( area );
					}
				}
			}
		}

		@Override
		protected final void zoomTo ( float zoomLevel , float centerX , float centerY ) {
			// zoomTo replaces each area's matrix outright, while postTranslate below appends the
			// shift, so the areas stay aligned after either.
			super.zoomTo ( zoomLevel , centerX , centerY );
			for ( CropHighlightView area : cropAreas ) {
				area.matrix.set ( getImageMatrix () );
				area.updateDrawRect ();
			}
		}

		@Override
		protected final void postTranslate ( float mDx , float mDy ) {
			super.postTranslate ( mDx , mDy );
			int currentSize = cropAreas.size ();
			for ( int index = 0; index < currentSize; index++ ) {
				CropHighlightView area = cropAreas.get ( index );
				area.matrix.postTranslate ( mDx , mDy );
				area.updateDrawRect ();
			}
		}

		@Override
		public boolean onTouchEvent ( MotionEvent event ) {
			switch ( event.getAction () ) {
				case MotionEvent.ACTION_DOWN:
					// Only the first area that reports a hit becomes active.
					for (int index = 0; index <cropAreas.size (); index++) {
						CropHighlightView area = cropAreas.get ( index );
						int edge = area.getHit ( event.getX () , event.getY () );
						// 1 means the touch missed the area
						if ( edge != 1 ) {
							dragMode = edge;
							activeArea = area;
							lastX = event.getX ();
							lastY = event.getY ();
							activeArea.setMode ( edge == 32 ? CropHandleMode.MOVE : CropHandleMode.GROW );
							break;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// On release the area is zoomed to, pulled inside the view and taken out of
					// its drag mode.
					if ( activeArea != null ) {
						zoomToArea ( activeArea );
						keepAreaInView ( activeArea );
						activeArea.setMode ( CropHandleMode.NONE );
					}
					activeArea = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if ( activeArea != null ) {
						activeArea.handleMotion ( dragMode , event.getX () - lastX , event.getY () - lastY );
						lastX = event.getX ();
						lastY = event.getY ();
						// Panning to keep the area visible happens only when the finger moved at
						// most 10 pixels on at least one axis since the last move event.
						if ( Math.abs ( event.getX () - prevX ) <= 10.0F || Math.abs ( event.getY () - prevY ) <= 10.0F ) {
							keepAreaInView ( activeArea );
						}
						prevX = event.getX ();
						prevY = event.getY ();
					}
					break;
			}
			// A second pass controls zooming: switched on at release, and switched off during a
			// drag whenever the scale is exactly 1.
			switch ( event.getAction () ) {
				case MotionEvent.ACTION_UP:
					setScaleEnabled ( true );
					break;
				case MotionEvent.ACTION_MOVE:
					if ( Float.compare ( getScale () , 1.0f)== 0 ) setScaleEnabled ( false );
					break;
			}
			// Every event is consumed, including those that hit no area.
			return true;
		}

		/**
		 * Pans by the amount the draw rectangle sticks out; overflow on the left and top takes
		 * priority over the right and bottom. Example: left at -30 with getLeft() 0 gives deltaX
		 * 30.
		 */
		private void keepAreaInView ( CropHighlightView area ) {
			Rect cropRect = area.drawRect;
			int deltaX = Math.max ( 0 , getLeft () - cropRect.left );
			int deltaXRight = Math.min ( 0 , getRight () - cropRect.right );
			int deltaY = Math.max ( 0 , getTop () - cropRect.top );
			int deltaYBottom = Math.min ( 0 , getBottom () - cropRect.bottom );
			if ( deltaX == 0 ) {
				deltaX = deltaXRight;
			}
			if ( deltaY == 0 ) {
				deltaY = deltaYBottom;
			}
			if ( deltaX != 0 || deltaY != 0 ) {
				panBy ( deltaX , deltaY );
			}
		}

		/**
		 * Aims for the area to fill 60% of the view in its tighter dimension, never below scale 1,
		 * and zooms only when the scale would change by more than 10%. Example: a 540x540
		 * rectangle in a 1080x1600 view at scale 1 gives min(1.2, 1.78) = 1.2; the change of
		 * 0.2/1.2 is about 17%, so it zooms.
		 */
		private void zoomToArea ( CropHighlightView area ) {
			Rect cropRect = area.drawRect;
			float width = cropRect.width ();
			float height = cropRect.height ();
			float fitScale = Math.min ( getWidth () / width * 0.6f , getHeight () / height * 0.6f );
			float scale = Math.max ( 1.0f , fitScale * getScale () );
			if ( Math.abs ( scale - getScale () ) / scale > 0.1f ) {
				float[] mid = new float[] { area.cropRect.centerX () , area.cropRect.centerY () };
				// The center is in bitmap coordinates and is mapped into view coordinates before
				// zooming.
				getImageMatrix ().mapPoints ( mid );
				smoothZoomTo (scale , mid[0] , mid[1]);
			}
			keepAreaInView (area );
		}

		@Override
		protected void onDraw ( Canvas canvas ) {
			super.onDraw ( canvas );
			int size = cropAreas.size ();
			for (int index = 0; index <size; index++) {
				CropHighlightView area = cropAreas.get ( index );
				area.draw ( canvas );
			}
			// The key_area drawable is drawn at full alpha over the first area, after the areas'
			// own drawing.
			if ( cropAreas != null && cropAreas.size () > 0) {
				DrawUtils.drawDrawable (canvas , getResources ().getDrawable ( R.drawable.key_area ) , cropAreas.get ( 0 ).drawRect , 255 );
			}
		}
	}

	@Override
	protected void onResume () {
		super.onResume ();
		SettingViewManager.cancelKillSelf();
	}

	@Override
	protected void onStop () {
		super.onStop ();
		// The loader is closed on every stop and onResume does not reopen it; only a new load
		// creates one.
		dismissProgress ();
		if ( loader != null ) {
			loader.close ();
			loader = null;
		}
	}

	@Override
	protected void onDestroy () {
		super.onDestroy ();
		ServiceManager.release(getApplicationContext(), 48);
		// Setting finished here stops a save still in progress from opening the next screen.
		finished = true;
		if ( bitmap != null ) {
			bitmap.recycle ();
			bitmap = null;
		}
		cropView.clear ();
		System.gc ();
		SettingViewManager.scheduleKillSelf();
	}

	@Override
	protected void onActivityResult ( int requestCode , int resultCode , Intent data ) {
		// Result of the screen opened by onSaveSucceeded; an OK there is passed back to this
		// activity's caller.
		if ( requestCode ==5 && resultCode ==Activity.RESULT_OK ) {
			setResult ( Activity.RESULT_OK );
			finish ();
		}
	}

	final void dismissProgress () {
		if ( progressDialog != null && progressDialog.isShowing () ) {
			progressDialog.dismiss ();
			// Cleared so that the next save creates a fresh dialog.
			progressDialog = null;
		}
	}

	/**
	 * Deletes the cached file "userdefined_theme_pic_id" under IMAGE_CACHE_DIR if it exists, then
	 * finishes. It is used on cancel, on load failure and on save failure.
	 */
	final void discardAndFinish () {
		File customFile = new File (SkinResourcePaths.IMAGE_CACHE_DIR , "userdefined_theme_pic_id" );
		if ( customFile.exists() ) {
			customFile.delete();
		}
		finish ();
	}

	private String resolvePath ( Uri uri ) {
		if ( uri.getScheme ().toString ().compareTo ("content")== 0 ) {
			String[] projection = new String[] { MediaStore.Images.Media.DATA };
			Cursor cursor = null;
			try {
				ContentResolver contentResolver = getContentResolver ();
				if ( contentResolver == null ) {
					return null;
				}
				cursor = contentResolver.query ( uri , projection , null , null ,null );
				if ( cursor == null ) {
					return null;
				}
				int columnIndex = cursor.getColumnIndexOrThrow ( MediaStore.Images.Media.DATA );
				return cursor.moveToFirst () ? cursor.getString ( columnIndex ) : null;
			} catch ( Exception e ) {
				return null;
			} finally {
				if ( cursor != null ) {
					cursor.close ();
				}
			}
		}
		if ( uri.getScheme ().compareTo ("file" )== 0 ) {
			return uri.toString ().replace("file://", "" );
		}
		return null;
	}
}
