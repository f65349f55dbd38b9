// Stand-in for the camera SDK's OpenGL renderer of panoramic streams (not served here): it takes the surfaces, view
// port and gyroscope turns it is given and draws nothing.
package camera.stream;

import android.view.Surface;

public class GlRenderer {
    public void init(int surfaceCount) {
    }

    public void setSurface(int slot, Surface surface) {
    }

    public void removeSurface(int slot) {
    }

    public void setViewPort(int width, int height) {
    }

    public void glTransformLocate(int displayRotation, float x, float y, float z, long timestamp) {
    }

    public void release() {
    }
}
