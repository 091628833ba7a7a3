/*
 * Runs a 60-second resend countdown on a TextView. start disables the button and schedules a timer
 * that posts the remaining seconds to a Handler once a second. The Handler writes that number into
 * the button text. At zero it restores the label chosen by type and cancels the timer. The
 * complete flag blocks a restart while a countdown is running.
 */
package com.privoto.android.seeo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.valsavel.salvage.SalvageApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Title:      验证码发送后60秒读秒处理<br>
 */
public class Countdown {

    private int secondsLeft = 0;//倒计数
    private Timer timer;
    protected TextView button;
    private Context context;
    private int type;

    public Countdown(TextView button) {
        this.button = button;
        context = SalvageApplication.getAppContext();
    }

    /**
     * True when no countdown is running. start checks it, so repeated taps during a countdown do
     * nothing.
     */
    private boolean complete = true;

    private void reloadButton() {
        button.setEnabled(true);
        // Type 0 selects the msg_code_button label; any other value selects call_code_button.
        if (type == 0) {
            button.setText(context.getString(R.string.msg_code_button));
        } else {
            button.setText(context.getString(R.string.call_code_button));
        }
        stop();
    }

    public void start() {
        if (complete) {
            startCountdown();
        }
    }

    private void startCountdown() {
        secondsLeft = 60;
        button.setEnabled(false);
        complete = false;
        // Cancels any previous timer so two timers never decrement the same counter.
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
            }
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The post-decrement sends 60, 59 and so on down to 0. Posting through the Handler
                // moves the button update off the timer thread onto the Handler's thread.
                handler.sendEmptyMessage(secondsLeft--);
            }
        }, 0, 1000);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A value of 0 means time is up: the button is reset and the timer stopped, and
            // complete is set so start works again.
            if (msg.what == 0) {
                reloadButton();
                complete = true;
            } else {
                button.setText("重新获取" + "(" + msg.what + ")");
            }
        }
    };

    public void stop() {
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
        }
    }

    public boolean isComplete() {
        return complete;
    }

    public void setType(int type) {
        this.type = type;
    }

}
