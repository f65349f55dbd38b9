package app.mvp.view;

/**
 * Not an MvpView; the nested helper fills defaults for setFenceStatus.
 */
public interface FenceStatusView {
    void setFenceStatus(boolean z, Integer num);

    abstract class FenceStatusDefaults {
        // Fills in default arguments for the parameters flagged in the mask
        public static void setFenceStatus(FenceStatusView self, boolean valid, Integer status, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setFenceStatus");
            }
            // Only mask bit 2 is read; it nulls status, while valid always passes through as
            // given.
            if ((i & 2) != 0) {
                status = null;
            }
            self.setFenceStatus(valid, status);
        }
    }

}
