package com.bradara.isite.utils;

import java.io.File;

/**
 * The receipt photos' variant of ImageUtils.getsaveimage: the copy keeps more pixels and a higher
 * JPEG quality so the receipt text stays legible, and the target folder is created when missing.
 */
public class ImageUtils2 {
	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 90;

	public static String getsaveimage(String srcPath, String destPath) {
		File parent = new File(destPath).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		return ImageUtils.compress(srcPath, destPath, MAX_SIDE, QUALITY);
	}
}
