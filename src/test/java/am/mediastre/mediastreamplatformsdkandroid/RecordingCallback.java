/*
 * Turns each callback into one word appended to heard, so a test can compare the whole event order
 * with a single list equality.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import java.util.ArrayList;
import java.util.List;

/** Records the events a player tells its callbacks, in order. */
class RecordingCallback implements MediastreamPlayerCallback {

    final List<String> heard = new ArrayList<>();

    @Override
    public void onPlay() {
        heard.add("play");
    }

    @Override
    public void onPause() {
        heard.add("pause");
    }

    @Override
    public void onReady() {
        heard.add("ready");
    }

    @Override
    public void onError(String message) {
        // Keeps the message, so a failure reading Decoder lost is heard as error Decoder lost.
        heard.add("error " + message);
    }

    @Override
    public void onEnd() {
        heard.add("end");
    }

    @Override
    public void onNext() {
        heard.add("next");
    }

    @Override
    public void onPrevious() {
        heard.add("previous");
    }
}
