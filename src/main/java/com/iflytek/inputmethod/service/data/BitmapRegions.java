/*
 * Static helpers for skin images. loadRegion decodes an asset and crops it, scaleRect scales a
 * region by per-axis factors, and resolveScale picks the listed reference size closest to the
 * screen and derives scale factors from it. buildPatchData turns a stretch rectangle and padding
 * into a byte array laid out like Android's serialized nine-patch chunk. It first splits each axis
 * into fixed and stretchable PatchSegments with buildSegments, then samples the bitmap for each
 * cell's color, and writes every int through writeBytes.
 */
package com.iflytek.inputmethod.service.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.ViewCallback;
import com.iflytek.inputmethod.service.data.ipc.SkinType;

import java.util.ArrayList;

/**
 * 素材加载的工具类，都定义为static型以便重用
 */
public final class BitmapRegions {

	// 加载图像，若指定了区域则裁剪出对应的子图像
	public static Bitmap loadRegion(Context context, ViewCallback dataList, Rect rect, String suffix, int fileIndex) {
		// The file name is the current skin's resource name plus the suffix; the isSupported flag
		// is passed unchanged to the decoder.
		String  filePathName = dataList.getResourceName(SkinType.CURRENT, fileIndex) + suffix;
		boolean remaining = dataList.isSupported(fileIndex);
		Bitmap bitmap = BitmapUtils.decodeAsset(context, filePathName,remaining);
		// rect is read as left, top, width, height, since right and bottom reach createBitmap as
		// width and height, and it is clamped in place, so the caller's Rect changes. Example: a
		// 100x50 bitmap with rect (10, 5, 120, 60) becomes (10, 5, 90, 45).
		if (bitmap != null && rect != null) {
			int maxw = bitmap.getWidth() - rect.left;
			int maxh = bitmap.getHeight() - rect.top;
			if (rect.right > maxw) {
				rect.right = maxw;
			}
			if (rect.bottom > maxh) {
				rect.bottom = maxh;
			}

			Bitmap regionBitmap = null;
			try {
				regionBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.right, rect.bottom);
			} catch (IllegalArgumentException e) {
				// If the region is still invalid, for instance a zero or negative width, the
				// uncropped bitmap is returned.
				return bitmap;
			}
			// createBitmap can hand back the source itself when the region covers the whole image,
			// so the source is recycled only when a new bitmap was made.
			if (regionBitmap != bitmap) {
				bitmap.recycle();
				bitmap = regionBitmap;
			}
		}
		return bitmap;
	}

	/** 按照X与Y坐标轴的缩放率把以图片为参照的区域数据转换成以屏幕为参照区域数据 */
	public static Rect scaleRect(float baseScaleX, float baseScaleY, Rect _region) {
		// Each edge is multiplied by its axis factor and truncated toward zero, e.g. left 15 at
		// scale 1.5 gives 22; a null region gives null.
		if (_region != null) {
			Rect region = new Rect();
			region.left = (int) (_region.left * baseScaleX);
			region.top = (int) (_region.top * baseScaleY);
			region.right = (int) (_region.right * baseScaleX);
			region.bottom = (int) (_region.bottom * baseScaleY);
			return region;
		} else {
			return null;
		}
	}

	/** 依据拉伸区域与内边距构造图像的九宫格补丁数据 */
	public static byte[] buildPatchData(Bitmap bitmap, Rect stretchRegion, Rect padding) {
		byte[] data = null;

		// Without a stretch region no chunk is built and null is returned.
		if (stretchRegion == null) { return data; }

		int[] xDivs = null;
		int[] yDivs = null;
		int numXDivs = 0;
		int numYDivs = 0;
		int numColors = 0;

		numXDivs = 2;
		xDivs = new int[numXDivs];
		xDivs[0] = stretchRegion.left;
		xDivs[1] = stretchRegion.right;
		// A span of 0 to 0 means the axis does not stretch, so it contributes no divs.
		if (xDivs[0] == 0 && xDivs[1] == 0) {
			numXDivs = 0;
			xDivs = null;
		}

		numYDivs = 2;
		yDivs = new int[numYDivs];
		yDivs[0] = stretchRegion.top;
		yDivs[1] = stretchRegion.bottom;
		if (yDivs[0] == 0 && yDivs[1] == 0) {
			numYDivs = 0;
			yDivs = null;
		}

		// buildSegments clamps the div values in place, so it must run before the divs are
		// serialized below. numRows ends up as the number of x segments and numCols as the number
		// of y segments.
		ArrayList<PatchSegment> xrows = buildSegments(xDivs, numXDivs, bitmap.getWidth());
		ArrayList<PatchSegment> ycols = buildSegments(yDivs, numYDivs, bitmap.getHeight());
		int numRows = xrows.size();
		int numCols = ycols.size();
		// One color per grid cell. Example: a stretch span inside the image on both axes gives
		// three segments each, so 9 colors and (2 + 2 + 9) * 4 + 32 = 84 bytes.
		numColors = numRows * numCols;
		// Allocate space for all pieces.
		int arrayLength = (numXDivs + numYDivs + numColors) * 4 + 8 * 4;

		data = new byte[arrayLength];
		// A flag and the three counts take one byte each; the 32-byte header keeps offsets 12 to
		// 27 for padding, which stay zero when padding is null.
		data[0] = 1;
		data[1] = (byte) numXDivs;
		data[2] = (byte) numYDivs;
		data[3] = (byte) numColors;

		if (padding != null) {
			writeBytes(data, NumberUtils.intToBytes(padding.left), 3 * 4);
			writeBytes(data, NumberUtils.intToBytes(padding.right), 4 * 4);
			writeBytes(data, NumberUtils.intToBytes(padding.top), 5 * 4);
			writeBytes(data, NumberUtils.intToBytes(padding.bottom), 6 * 4);
		}

		// Divs follow the 32-byte header, x divs first and y divs right after them.
		for (int ii = 0; ii < numXDivs; ii++) {
			writeBytes(data, NumberUtils.intToBytes(xDivs[ii]), (8 + ii) * 4);
		}
		for (int ii = 0; ii < numYDivs; ii++) {
			writeBytes(data, NumberUtils.intToBytes(yDivs[ii]), (8 + ii + numXDivs) * 4);
		}

		// y segments form the outer loop, so cell (x, y) is written at index y * numRows + x after
		// the divs.
		for (int y = 0; y < numCols; y++) {
			PatchSegment row = ycols.get(y);
			for (int x = 0; x < numRows; x++) {
				PatchSegment col = xrows.get(x);
				int color;
				// Cells fixed on both axes get 1 without sampling; a stretchable cell keeps its
				// top-left pixel color only if every pixel in it matches, otherwise 1.
				if (row.stretchable || col.stretchable) {
					color = bitmap.getPixel(col.start, row.start);
					if (col.start != col.end || row.start != row.end) {
						int xCount = col.end - col.start + 1;
						int yCount = row.end - row.start + 1;
						int[] colors = new int[xCount * yCount];
						bitmap.getPixels(colors, 0, xCount, col.start, row.start, xCount, yCount);
						if (!allPixelsEqual(colors, 0, xCount * yCount - 1, color)) {
							color = 1;
						}
					}
				} else {
					color = 1;
				}
				writeBytes(data, NumberUtils.intToBytes(color), (8 + numXDivs + numYDivs + y * numRows + x) * 4);
			}
		}
		return data;
	}

	/**
	 * Checks the middle element and then both halves of the inclusive range start..end, so every
	 * element is visited and the first mismatch returns false; recursion depth grows with the log
	 * of the range length.
	 */
	private static boolean allPixelsEqual(int[] colors, int start, int end, int value) {
		int segment = end - start;
		if (segment == 0) { return colors[start] == value; }
		int middle = (start + end) >>> 1;
		if (colors[middle] == value) {
			// With two elements, middle equals start, so only the right half is left to check.
			if (middle - 1 >= start && middle + 1 <= end) {
				return allPixelsEqual(colors, start, middle - 1, value) && allPixelsEqual(colors, middle + 1, end, value);
			} else if (middle + 1 <= end) {
				return allPixelsEqual(colors, middle + 1, end, value);
			} else {
				return allPixelsEqual(colors, start, middle - 1, value);
			}
		} else {
			return false;
		}
	}

	/** 将拉伸分割点转换为可拉伸与不可拉伸的分段信息 */
	private static ArrayList<PatchSegment> buildSegments(int[] divs, int numDivs, int size) {
		ArrayList<PatchSegment> segments = new ArrayList<PatchSegment>();
		if (numDivs == 0 || numDivs % 2 != 0) {
			segments.add(new PatchSegment(false, 0, size - 1));
			return segments;
		}
		numDivs = numDivs / 2;
		for (int i = 0; i < numDivs; i++) {
			int start = divs[i];
			int end = divs[i + 1];

			// start is clamped to 0..size-1 and end to 1..size, and the clamped values are written
			// back into divs so the serialized chunk matches the segments.
			if (start < 0) {
				start = 0;
				divs[i] = start;
			}

			if (start >= size) {
				start = size - 1;
				divs[i] = start;
			}

			if (end <= 0) {
				end = 1;
				divs[i + 1] = end;
			}

			if (end > size) {
				end = size;
				divs[i + 1] = end;
			}

			// An empty span is widened by one pixel, e.g. divs 10,10 become 10,11.
			if (start == end) {
				if (end < size) {
					divs[i + 1] = ++end;
				} else {
					start--;
					divs[i] = start;
					divs[i + 1] = end;
				}
			}

			// Example: size 30 with divs 10,20 gives fixed 0-9, stretchable 10-19 and fixed 20-29;
			// leading and trailing fixed segments are added only when non-empty.
			if (i == 0 && start > 0) {
				segments.add(new PatchSegment(false, 0, start - 1));
			}

			segments.add(new PatchSegment(true, start, end - 1));
			if (i == numDivs - 1 && end < size) {
				segments.add(new PatchSegment(false, end, size - 1));
			}
		}
		return segments;
	}

	/** 将4字节整数逆序写入目标数组 */
	private static void writeBytes(byte[] dest, byte[] value, int offset) {
		for (int i = 0; i < 4; i++) {
			dest[offset + i] = value[3 - i];
		}
	}

	/** 按照图像实际水平与竖直分辨率确定用于参照图像实际缩放率的图像参照尺寸等信息 */
	public static DataSource resolveScale(int width, int height, String size, String[] sizes) {
		// defaultResolution is the small edge of size, e.g. "1280x720" gives "720".
		DataSource data = new DataSource();
		if (size != null) {
			int sizeInfos[] = parseSize(size);
			if (sizeInfos != null) {
				data.defaultResolution = String.valueOf(sizeInfos[1]);
			}
		}
		// 未提供参照尺寸时沿用默认值
		if (sizes == null || sizes.length == 0) {
			data.resolution = data.defaultResolution;
			// scaleX falls back to the DataSource's baseScale; scaleY and scaleAvg keep their
			// initial values.
			data.scaleX = data.baseScale;
			return data;
		}
		// 查找与当前分辨率适配的参照尺寸数据
		int refSmallEdge = -1;
		int refLargeEdge = -1;
		int count = sizes.length;
		// Starting at Float.MAX_VALUE lets the first candidate be accepted.
		float baseDiff = Float.MAX_VALUE;
		boolean isPortrait = width <= height;
		int _sizeInfos[] = null;
		int smallEdge = 0;
		int largeEdge = 0;
		// sw and sh are the screen's small and large edges in either orientation.
		int sw = isPortrait ? width : height;
		int sh = isPortrait ? height : width;
		for (int i = 0; i < count; i++) {
			_sizeInfos = parseSize(sizes[i]);
			if (_sizeInfos != null) {
				smallEdge = _sizeInfos[1];
				largeEdge = _sizeInfos[0];
			} else {
				// An unparsable entry counts as 0x0, a deviation of -1; if it wins, the edge check
				// below leaves the resolution unset.
				smallEdge = 0;
				largeEdge = 0;
			}
			// 小边与大边的相差中取绝对值较大者
			float _baseDiff = smallEdge / (float) sw - 1;
			float tmp = largeEdge / (float) sh - 1;
			// Example: a 1080x2340 screen against "1280x720" gives -0.333 on the small edge and
			// -0.453 on the large, so -0.453 is kept.
			_baseDiff = Math.abs(tmp) > Math.abs(_baseDiff) ? tmp : _baseDiff;
			// 当前默认参照缩放率与前一个缩放率同号时取小者
			if (_baseDiff > 0 && baseDiff > 0 || _baseDiff < 0 && baseDiff < 0) {
				boolean _isLess = Math.abs(_baseDiff) < Math.abs(baseDiff);
				if (!_isLess) {
					_baseDiff = baseDiff;
					largeEdge = refLargeEdge;
					smallEdge = refSmallEdge;
				}
			} else if (_baseDiff > 0) { // 异号时正相差允许0.2的容差
				boolean _isLess = Math.abs(_baseDiff) < Math.abs(baseDiff) + 0.2f;
				if (!_isLess) {
					_baseDiff = baseDiff;
					largeEdge = refLargeEdge;
					smallEdge = refSmallEdge;
				}
			} else { // _baseDiff < 0
				// A zero or negative deviation must beat an opposite-signed best by more than 0.2,
				// so with the branch above a reference larger than the screen is favored: best
				// -0.1 yields to +0.25 because 0.25 < 0.3.
				boolean _isLess = Math.abs(_baseDiff) + 0.2f < Math.abs(baseDiff);
				if (!_isLess) {
					_baseDiff = baseDiff;
					largeEdge = refLargeEdge;
					smallEdge = refSmallEdge;
				}
			}

			// The winner of this round, new or kept, becomes the reference for the next.
			refSmallEdge = smallEdge;
			refLargeEdge = largeEdge;
			baseDiff = _baseDiff;
		}

		// Example continued: "1920x1080" (deviation -0.179) beats -0.453, so the 1080x2340 screen
		// gets scaleX 1080/1080 = 1, scaleY 2340/1920 = 1.219 and scaleAvg (1 + 1.219) / 2 =
		// 1.109.
		if (refSmallEdge > 0 && refLargeEdge > 0) {
			data.resolution = String.valueOf(refSmallEdge);
			data.scaleX = (float) width / (float) refSmallEdge;
			data.scaleY = (float) height / (float) refLargeEdge;
			data.width = width;
			// scaleX and scaleY use the raw width and height, while this swap makes height the
			// small edge so scaleAvg averages small-to-small and large-to-large ratios.
			if (height >= width) {
				int tmpSide = height;
				height = width;
				width = tmpSide;
			}
			data.scaleAvg = (float) height / (float) refSmallEdge;
			data.scaleAvg += (float) width / (float) refLargeEdge;
			data.scaleAvg /= 2;

			// Factors within 0.005 of 1 snap to exactly 1, the same tolerance isNearOne uses.
			if (Math.abs(data.scaleX - 1) < 0.005f) {
				data.scaleX = 1;
			}
			if (Math.abs(data.scaleY - 1) < 0.005f) {
				data.scaleY = 1;
			}
			if (Math.abs(data.scaleAvg - 1) < 0.005f) {
				data.scaleAvg = 1;
			}
		}
		return data;
	}

	public static boolean isNearOne(float val) {
		return Math.abs(val - 1) < 0.005f;
	}

	// 解析尺寸数据并以大边为下标0的规则处理
	private static int[] parseSize(String size) {
		if (size == null) { return null; }
		// Only two-number results are kept, larger first, so "720x1280" and "1280x720" both give
		// [1280, 720].
		int[] _tmp = StringUtils.splitToInts(size, 'x');
		if (_tmp.length == 2) {
			if (_tmp[0] < _tmp[1]) {
				int _tmp2 = _tmp[0];
				_tmp[0] = _tmp[1];
				_tmp[1] = _tmp2;
			}
			return _tmp;
		}
		return null;
	}
}
