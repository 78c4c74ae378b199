/*
 * Reads image files and resources at reduced size and re-encodes a file as a smaller JPEG. Both
 * decode methods make two passes with one Options object: a bounds-only pass that fills outWidth
 * and outHeight, then a real decode using the power-of-two inSampleSize picked from those sizes.
 * saveCompressedImage builds on decodeSampledFile and falls back to the source path on any
 * failure.
 */
package com.pelnolor.tool;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按尺寸缩小采样读取图片, 以及压缩保存.
 */
public class BitmapHelper {

	/** 使宽x高不超过maxPixels的2的幂采样率. */
	private static int sampleForPixels(int w, int h, int maxPixels) {
		// Doubles the sample until the sampled width times height fits; the long cast keeps the
		// product from overflowing int. Example: 4000x3000 with 1048576 gives 12,000,000 at 1,
		// 3,000,000 at 2 and 1000*750 = 750,000 at 4, so 4. A maxPixels of 0 or less keeps 1.
		int sample = 1;
		while (maxPixels > 0 && (long) (w / sample) * (h / sample) > maxPixels) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * 读取图片文件, 像素数不超过maxPixels.
	 * @param opts 解码选项, 为null时新建
	 */
	public static Bitmap decodeSampledFile(String path, BitmapFactory.Options opts, int maxPixels) {
		if (opts == null) {
			opts = new BitmapFactory.Options();
		}
		// Bounds-only pass: no pixels are allocated, only the out sizes are set. A caller's opts
		// object is changed in place.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = sampleForPixels(opts.outWidth, opts.outHeight, maxPixels);
		// Must be cleared again, or the second decode would also return no bitmap.
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** 读取图片资源, 缩放为reqW x reqH (不随屏幕密度放大); 资源无法解码时返回同尺寸的空白图. */
	public static Bitmap decodeSampledResource(Context context, int resId, int reqW, int reqH) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, opts);
		int sample = 1;
		// Largest power of two that keeps both sampled sides at least reqW x reqH, so the later
		// scaling only shrinks. Example: 800x600 to 100x100 goes 1 to 2 to 4, then 100x75 fails
		// the height, so 4 decodes 200x150.
		while (opts.outWidth / (sample * 2) >= reqW && opts.outHeight / (sample * 2) >= reqH) {
			sample *= 2;
		}
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId, opts);
		// createScaledBitmap stretches to exactly reqW x reqH without keeping the aspect ratio.
		return bmp != null ? Bitmap.createScaledBitmap(bmp, reqW, reqH, true) : Bitmap.createBitmap(reqW, reqH, Bitmap.Config.ARGB_8888);
	}

	/**
	 * 把src压缩(最多约100万像素, JPEG质量80)后存到dir下.
	 * @return 新文件路径; 失败时返回src
	 */
	public static String saveCompressedImage(String src, String dir, String suffix) {
		try {
			// A null bitmap means the file could not be decoded, so the source path is returned
			// unchanged.
			Bitmap bmp = decodeSampledFile(src, null, 1024 * 1024);
			if (bmp == null) {
				return src;
			}
			File folder = new File(dir);
			// The result of mkdirs is not checked; if the folder is missing, opening the stream
			// throws and the catch returns src.
			folder.mkdirs();
			File out = new File(folder, AppUtils.generateFileName() + suffix);
			FileOutputStream fos = new FileOutputStream(out);
			boolean ok = bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
			return ok ? out.getPath() : src;
		} catch (Exception e) {
			e.printStackTrace();
			return src;
		}
	}
}
