/*
 * Decodes a binary GPS record into a GpsPoint and tests the leading bytes of a buffer against
 * fixed byte signatures. parseHeader skips a four-byte 'ISPG' tag when hasHeaderMagic finds one,
 * then reads four ints. looksLikeMedia returns true on the first prefix that matches. Both
 * sniffers read indexes 0–3 unchecked, so arrays need at least four bytes.
 */
package com.media.tool;

import java.nio.ByteBuffer;

public abstract class FrameHeaders {

	public static GpsPoint parseHeader(byte[] copyOf) {
		int pos = 0;
		if (FrameHeaders.hasHeaderMagic(copyOf)) {
			pos = 4;
		}
		// At least 16 bytes must follow the offset, or getInt throws BufferUnderflowException.
		ByteBuffer headBuf = ByteBuffer.wrap(copyOf, pos, copyOf.length - pos);
		headBuf.order(null);
		GpsPoint point = new GpsPoint();
		point.timestamp = headBuf.getInt();
		// Coordinates are stored as integers scaled by 1,000,000.
		point.latitude = (double) headBuf.getInt() / 1000000;
		point.longitude = (double) headBuf.getInt() / 1000000;
		int val32 = headBuf.getInt();
		// When both top bits are set, a different layout applies. Example 0x00051234:
		// satelliteCount 0, altitude 5, angle 36, speed 52.
		if ((val32 & 0xC0000000) == 0xC0000000) {
			point.satelliteCount = GpsPoint.sampleCount;
			point.altitude = val32 >> 16;
		} else {
			point.satelliteCount = val32 >>> 30;
			// Takes bits 16–29 as a signed 14-bit value. The left shift drops the two count bits,
			// and the arithmetic right shift keeps the sign.
			point.altitude = ((val32 << 2) & 0xFFFFFFFF) >> 18;
		}
		point.angle = (val32 & 0xFFFF) >>> 7;
		point.speed = val32 & 0x7F;
		return point;
	}

	// Helper methods.

	// -------------------------------------------------------------
	// Frame Type sniffing and header parsing
	// -------------------------------------------------------------

	public static boolean hasHeaderMagic(byte[] data) {
		return (data[0] == 'I' && data[1] == 'S' && data[2] == 'P' && data[3] == 'G');
	}

	public static boolean looksLikeMedia(byte[] data) {
		if (data[0] == 0x00 && data[1] == 0x00 && data[2] == 0x00 && data[3] == 0x01) {
			return true;
		}
		if (data[0] == 0x00 && data[1] == 0x00 && data[2] == 0x01 && ((data[3] & 0xFF) == 0xB0 || (data[3] & 0xFF) == 0xB6)) {
			return true;
		}
		if (((data[0] & 0xFF) == 0xFF) && ((data[1] & 0xFF) == 0xD8)) {
			return true;
		}
		if ((data[0] & 0xFF) == 0x47) {
			return true;
		}
		if (((data[0] & 0xFF) == 0xD1) && (data[1] == (byte) 0x1D)) {
			return true;
		}
		return false;
	}

}
