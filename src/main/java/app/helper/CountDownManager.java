package app.helper;

import android.os.CountDownTimer;

public class CountDownManager {

    private CountDownTicker timer;
    /**
     * True from start until stop or a natural finish.
     */
    private boolean running = false;
    private static CountDownManager instance;

    private CountDownListener listener;

    private CountDownManager() {

    }

    public static CountDownManager getInstance() {
        if (instance == null) {
            synchronized (CountDownManager.class) {
                if (instance == null) {
                    instance = new CountDownManager();
                }
            }
        }
        return instance;

    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * @param millisInFuture    The number of millis until the countdown is done.
     * @param countDownInterval The interval along the way to receive tick callbacks.
     */
    public void start(long millisInFuture, long countDownInterval) {
        // stop only cancels the timer currently held in this field.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTicker(millisInFuture, countDownInterval);
        timer.start();
        running = true;
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        running = false;
    }

    private class CountDownTicker extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the
         *                          call to {@link #start()} until the countdown is done and
         *                          {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountDownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Callbacks go to whichever listener is set at that moment. With a null listener they
            // are dropped.
            if (listener != null) {
                listener.onTick2(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (listener != null) {
                listener.onFinish2();
            }
            running = false;
        }
    }

    public interface CountDownListener {
        public void onFinish2();

        public void onTick2(long millisUntilFinished);
    }

    /**
     * 拆分毫秒 为 时分秒
     */
    public static String[] splitDuration(long millis) {
        // The sub-second remainder is dropped. Example: 3,725,999 ms is 3725 s, giving
        // {"01","02","05"}. Hours do not wrap at 24, so 100 hours gives "100".
        long second = (millis / 1000)   ;
        int ss = (int) (second % 60);
        int mm = (int) ((second / 60) % 60);
        int hh = (int) ((second / 60) / 60);
        String hour = hh + "";
        String second2 = ss + "";
        // Each part below 10 gets a leading zero to make two digits.
        if (ss < 10) {
            second2 = '0' + second2;
        }
        String minute = mm + "";
        if (mm < 10) {
            minute = '0' + minute;
        }
        if (hh < 10) {
            hour = '0' + hour;
        }
        // The order is hour, minute, second.
        String[] array = new String[3];
        array[0] = hour;
        array[1] = minute;
        array[2] = second2;
        return array;

    }
}
