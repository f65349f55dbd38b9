package app.mvp.view;

/**
 * Not an MvpView; the nested helper supplies defaults for getMessageList.
 */
public interface MessageQueryView {
    void getMessageList(int length, Long lastItemId, String lastItemDay, boolean showLoading);

    abstract class MessageQueryDefaults {
        // Fills in default arguments for the parameters flagged in the mask
        public static void getMessageList(MessageQueryView self, int length, Long lastItemId, String lastItemDay, boolean showLoading, int i, Object obj) {
            // A non-null last argument is rejected, so only the mask may select defaults.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMessageList");
            }
            // Mask bit 1 is never read, so length always passes through; bits 2, 4 and 8 reset lastItemId,
            // lastItemDay and showLoading. Mask 6 nulls lastItemId and lastItemDay but keeps showLoading.
            if ((i & 2) != 0) {
                lastItemId = null;
            }
            if ((i & 4) != 0) {
                lastItemDay = null;
            }
            if ((i & 8) != 0) {
                showLoading = false;
            }
            self.getMessageList(length, lastItemId, lastItemDay, showLoading);
        }
    }

}
