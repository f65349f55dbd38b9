package app.mvp.view;

/**
 * Not an MvpView; the nested helper fills defaults for setFenceStatus.
 */
public interface FenceStatusView {
    void setFenceStatus(boolean enabled, Integer radius);

    abstract class FenceStatusDefaults {
        // Fills in default arguments for the parameters flagged in the mask
        public static void setFenceStatus(FenceStatusView self, boolean enabled, Integer radius, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setFenceStatus");
            }
            // Only mask bit 2 is read; it nulls radius, while enabled always passes through as
            // given.
            if ((i & 2) != 0) {
                radius = null;
            }
            self.setFenceStatus(enabled, radius);
        }
    }

}
