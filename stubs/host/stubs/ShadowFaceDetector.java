// Stand-in for Android's face detection engine, a native library that Robolectric does not have.
// This Robolectric shadow of android.media.FaceDetector finds faces by a plain rule: each
// separate region of skin-toned pixels covering at least 1/200 of the picture is one face, its
// eyes' midpoint at the region's centre two fifths down and its eye distance half its width.
package stubs;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {
	@RealObject private FaceDetector realDetector;
	private final List<float[]> faces = new ArrayList<>();

	static boolean isSkin(int c) {
		int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
		int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
		return r > 95 && g > 40 && b > 20 && max - min > 15 && r - g > 15 && r > b;
	}

	@Implementation
	protected int fft_detect(Bitmap bitmap) {
		int maxFaces = ReflectionHelpers.getField(realDetector, "mMaxFaces");
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		boolean[] seen = new boolean[w * h];
		int[] stack = new int[w * h];
		faces.clear();
		for (int start = 0; start < w * h && faces.size() < maxFaces; start++) {
			if (seen[start] || !isSkin(pixels[start]))
				continue;
			// Flood fill of one region, keeping its bounds and pixel count.
			int top = h, bottom = -1, left = w, right = -1, count = 0, n = 0;
			stack[n++] = start;
			seen[start] = true;
			while (n > 0) {
				int p = stack[--n], x = p % w, y = p / w;
				count++;
				left = Math.min(left, x);
				right = Math.max(right, x);
				top = Math.min(top, y);
				bottom = Math.max(bottom, y);
				int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
				for (int q : next) {
					if (q >= 0 && !seen[q] && isSkin(pixels[q])) {
						seen[q] = true;
						stack[n++] = q;
					}
				}
			}
			if (count * 200 >= w * h) {
				float width = right - left + 1, height = bottom - top + 1;
				faces.add(new float[] {left + width / 2, top + height * 2 / 5, width / 2});
			}
		}
		return faces.size();
	}

	@Implementation
	protected void fft_get_face(FaceDetector.Face face, int i) {
		float[] f = faces.get(i);
		ReflectionHelpers.setField(face, "mMidPointX", f[0]);
		ReflectionHelpers.setField(face, "mMidPointY", f[1]);
		ReflectionHelpers.setField(face, "mEyesDist", f[2]);
	}
}
