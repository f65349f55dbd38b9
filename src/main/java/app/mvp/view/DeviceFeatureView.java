package app.mvp.view;

/**
 * Not an MvpView; the nested helper supplies defaults for both arguments.
 */
public interface DeviceFeatureView {
    void getDeviceFeature(boolean showLoading, Integer loadingResId);

    abstract class DeviceFeatureDefaults {
        // Fills in default arguments for the parameters flagged in the mask
        public static void getDeviceFeature(DeviceFeatureView self, boolean showLoading, Integer loadingResId, int i, Object obj) {
            // A non-null last argument is rejected, so only the mask may select defaults.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDeviceFeature");
            }
            // Mask bit 1 resets showLoading to false and bit 2 resets loadingResId to null, so mask 3 calls
            // getDeviceFeature(false, null).
            if ((i & 1) != 0) {
                showLoading = false;
            }
            if ((i & 2) != 0) {
                loadingResId = null;
            }
            self.getDeviceFeature(showLoading, loadingResId);
        }
    }

}
