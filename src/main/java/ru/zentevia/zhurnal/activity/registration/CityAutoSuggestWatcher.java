/*
 * Debounces edits of a text field: each change to the trimmed text restarts a 500 ms timer, and
 * only text that stays unchanged that long is passed to the listener. The listener is called on
 * the thread whose Looper the Handler was bound to at construction. Text that trims to empty is
 * reported as a deletion.
 */
package ru.zentevia.zhurnal.activity.registration;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;
import java.util.TimerTask;

public class CityAutoSuggestWatcher  implements TextWatcher {
    private final int DELAY = 500;

    public interface CityListener  {
        void onTextChanged(String inputSequence);
        void onTextDeleted();
    }



    private final CityListener listener;
    private Timer targetSequenceTimer;
    private String tempInputForCompare = "";
    /**
     * new Handler() binds to the constructing thread's Looper, so the watcher must be created on a
     * thread that has one; Timer tasks run on their own thread and post back through it.
     */
    private Handler handler = new Handler();


    public CityAutoSuggestWatcher(CityListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final String sequence = s.toString().trim();

        // The trimmed text is compared. A change that leaves it the same schedules nothing and
        // keeps the pending task.
        if (!sequence.equals(tempInputForCompare)) {
            // Cancelling the older timer drops its pending task, so typing "Mos" and then "Mosc"
            // within 500 ms delivers only "Mosc".
            if (targetSequenceTimer != null) {
                targetSequenceTimer.cancel();
            }

            final Timer timer = new Timer();
            targetSequenceTimer = timer;
            tempInputForCompare = sequence;
            targetSequenceTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    proceedUserInput(sequence);
                    // Cancelling the timer after its single run lets the timer's thread end.
                    timer.cancel();
                }
            }, DELAY);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void proceedUserInput(final String sequence) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (sequence.length() > 0) {
                    listener.onTextChanged(sequence);
                } else {
                    listener.onTextDeleted();
                }
            }
        });
    }
}
