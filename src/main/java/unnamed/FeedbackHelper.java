package unnamed;

/**
 * Feedback bookkeeping shared by the feedback dialogs.
 */
public class FeedbackHelper {

    /**
     * The user gave up the feedback: the saved text and the chosen features are dropped, so the
     * next feedback starts empty.
     */
    public static void onFeedbackCancelled() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setFromCancelFeedback(false);
        prefs.setTextFeedback("");
        FeatureRepository.clearSelection();
    }
}
