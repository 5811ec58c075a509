/*
 * Draws a QR code into the Y plane of a 320×240 preview frame and checks that
 * CaptureActivity.decode returns the code's text, and that it returns null for a blank frame.
 */
package com.dortetec.agedhealth.doctor.zxing.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

/** The scanner reads the text of a QR code from a camera preview frame (its Y plane comes first). */
public class CaptureDecodeTest {

    @Test
    public void previewFramesAreDecoded() throws Exception {
        int w = 320, h = 240;
        BitMatrix qr = new QRCodeWriter().encode("139-1234-5678", BarcodeFormat.QR_CODE, 200, 200);
        // w*h*3/2 = 115200 bytes is the size of a 4:2:0 frame; only the first w*h luma bytes are
        // written.
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The 200×200 code sits at x 60–259 and y 20–219, with white pixels (255) around
                // it.
                boolean dark = x >= 60 && x < 260 && y >= 20 && y < 220 && qr.get(x - 60, y - 20);
                frame[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        assertEquals("139-1234-5678", CaptureActivity.decode(frame, w, h));
        assertNull(CaptureActivity.decode(new byte[w * h * 3 / 2], w, h));
    }
}
