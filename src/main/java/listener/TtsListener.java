package listener;

import com.tormedex.reader.model.TtsSection;

/**
 * Read-aloud events; subclasses override what they need.
 */
public class TtsListener {

    /**
     * The speech engine is ready (true) or could not start (false).
     */
    public void onInit(boolean success) {
    }

    /**
     * A section was read to its end.
     */
    public void onSectionDone(TtsSection section) {
    }

    public void onError() {
    }
}
