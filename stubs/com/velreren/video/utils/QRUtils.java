// Stand-in for the host app's QR utility (com.velreren.video.utils): encodes text as a QR code bitmap (ZXing).
package com.velreren.video.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class QRUtils {
    private static final String TAG = "QRUtils";
    /** Pixels per QR module. */
    private static final int MODULE_SIZE = 8;

    /** Returns the QR code of the text, black on white, or null for empty text or an encoding failure. */
    public static Bitmap createQRImage(String content) {
        if (content == null || content.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // A size of 0 gives one matrix cell per module; scaling is done below.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, hints);
        } catch (WriterException e) {
            LogUtils.e(TAG, "createQRImage: cannot encode " + content, e);
            return null;
        }
        int width = matrix.getWidth() * MODULE_SIZE;
        int height = matrix.getHeight() * MODULE_SIZE;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = matrix.get(x / MODULE_SIZE, y / MODULE_SIZE);
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
