/*
 * Checks FaceDetect.detectFace and FaceDetect.FaceMatch on pictures from Host.paint, which draws a
 * skin-toned oval with dark eyes on a blue ground for each face. detectFace gives null for no face
 * and one Rect per face otherwise; FaceMatch returns a string that starts "Match Passed" or "Match
 * Failed", and both values of its boolean flag are tested.
 */
package com.solvevia.FaceMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectTest {
	@Test
	public void findsEachFaceAndNoneOnABareGround() {
		assertNull(FaceDetect.detectFace(Host.paint(320, 240)));

		Rect[] one = FaceDetect.detectFace(Host.paint(320, 240, new RectF(110, 40, 210, 170)));
		assertEquals(1, one.length);
		// The box must cover the painted oval (110 to 210 across, 40 to 170 down) all but a small
		// margin; toShortString is the failure message.
		assertTrue(one[0].toShortString(), one[0].contains(new Rect(112, 42, 208, 166)));

		Rect[] two = FaceDetect.detectFace(Host.paint(320, 240, new RectF(20, 40, 120, 170), new RectF(190, 40, 290, 170)));
		assertEquals(2, two.length);
		// The two boxes must not overlap and must come in left-to-right order.
		assertTrue(two[0].right < two[1].left);
	}

	@Test
	public void clampsABoxAtThePicturesEdge() {
		// The oval runs from 180 to 310 down a 240-high picture, so the box must be clipped at the
		// bottom edge.
		Rect[] faces = FaceDetect.detectFace(Host.paint(320, 240, new RectF(110, 180, 210, 310)));
		assertEquals(1, faces.length);
		assertTrue(faces[0].toShortString(), new Rect(0, 0, 320, 240).contains(faces[0]));
		assertEquals(240, faces[0].bottom);
	}

	@Test
	public void matchPassesForTheSameFaceAndFailsForAnother() {
		Bitmap face = Host.paint(100, 130, new RectF(0, 0, 100, 130));
		Bitmap other = Host.paint(100, 130, new RectF(10, 0, 90, 130));
		assertEquals("Match Passed: 100%", FaceDetect.FaceMatch(face, face, true));
		assertTrue(FaceDetect.FaceMatch(face, other, true).startsWith("Match Failed: "));
		assertEquals("Match Passed: 100%", FaceDetect.FaceMatch(face, face, false));
		assertTrue(FaceDetect.FaceMatch(face, other, false).startsWith("Match Failed: "));
		// A face cropped from a large photo: its sums of squares pass the range of an int.
		Bitmap large = Host.paint(800, 1040, new RectF(100, 100, 700, 940));
		// Matching the picture with itself must still give exactly 100% at this size.
		assertEquals("Match Passed: 100%", FaceDetect.FaceMatch(large, large, true));
	}
}
