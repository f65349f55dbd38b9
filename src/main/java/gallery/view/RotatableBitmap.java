/*
 * Pairs a bitmap with a rotation in degrees, and reports the swapped size and the matrix needed to
 * draw it turned.
 */
package gallery.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatableBitmap {
    public Bitmap bitmap;
    public int rotation;

    public RotatableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getRotatedWidth() {
        return this.isSideways() ? this.bitmap.getHeight() : this.bitmap.getWidth();
    }

    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (this.rotation != 0) {
            // Moves the bitmap centre to the origin, rotates there, then shifts it to the centre
            // of the rotated bounds, so a 200×100 bitmap at 90 fills 0..100 × 0..200.
            matrix.preTranslate(-(this.bitmap.getWidth() / 2), -(this.bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
        }
        return matrix;
    }

    public int getRotation() {
        return this.rotation;
    }

    public int getRotatedHeight() {
        return this.isSideways() ? this.bitmap.getWidth() : this.bitmap.getHeight();
    }

    public boolean isSideways() {
        // Odd multiples of 90 count as sideways: 90 and 270 do, 180 does not, and 135 truncates to
        // 1 and counts too.
        return this.rotation / 90 % 2 != 0;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
