/*
 * Returns a new square ARGB_8888 bitmap whose side is the input's shorter side. It holds the
 * centred part of the input painted through a circle, and pixels outside the circle stay
 * transparent. One shared instance is created on first use.
 */
package com.eltevan.aft.ui.components;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Crops a bitmap to the largest centred circle, for round portraits.
 */
public class BitmapToRound_Util {
    private static BitmapToRound_Util instance;

    public static BitmapToRound_Util getInstance() {
        if (instance == null) {
            instance = new BitmapToRound_Util();
        }
        return instance;
    }

    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so its centre meets the square's centre. A 200x100 input gives a size
        // of 100 and an offset of -50 on x and 0 on y, so columns 50 to 149 are shown.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
