package app.mvp.view;

/**
 * Not an MvpView; the nested helper supplies defaults for getMessageList.
 */
public interface MessageQueryView {
    void getMessageList(int i, Long l, String str, boolean z);

    abstract class MessageQueryDefaults {
        // Fills in default arguments for the parameters flagged in the mask
        public static void getMessageList(MessageQueryView self, int type, Long ts, String pattern, boolean mark, int i, Object obj) {
            // A non-null last argument is rejected, so only the mask may select defaults.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMessageList");
            }
            // Mask bit 1 is never read, so type always passes through; bits 2, 4 and 8 reset ts,
            // pattern and mark. Mask 6 nulls ts and pattern but keeps mark.
            if ((i & 2) != 0) {
                ts = null;
            }
            if ((i & 4) != 0) {
                pattern = null;
            }
            if ((i & 8) != 0) {
                mark = false;
            }
            self.getMessageList(type, ts, pattern, mark);
        }
    }

}
