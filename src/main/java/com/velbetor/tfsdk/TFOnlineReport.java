/*
 * Sends an online event through TFSdkInner every TIME_DELAY ms while the app stays in the
 * foreground, using one shared instance. onResume and onStop ask ActivityManager whether the app's
 * process is foreground, set isAppForeground, then start one 10-second countdown and cancel the
 * other. When a countdown ends it starts or stops the repeating task only if isAppForeground still
 * matches, so a switch shorter than COUNT_DOWN does not toggle reporting. The Timer is kept
 * between starts while its task is cancelled and rebuilt. onDestroy cancels both and clears the
 * instance.
 */
package com.velbetor.tfsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TFOnlineReport {

    /**
     * Used both as the first delay and as the period (300000 ms), read each time a task is
     * scheduled, so a change applies from the next startTimer.
     */
    public static int TIME_DELAY = 5 * 60 * 1000;
    /**
     * Read only in the constructor, so changing it after the first getInstance has no effect until
     * onDestroy lets a new instance be built.
     */
    public static int COUNT_DOWN = 10 * 1000;

    private Timer mTimer  ;
    private TimerTask	mTimerTask;
    private static TFOnlineReport instance;

    private TFOnlineReport() {
        onResumeCountDown = new CountDownTimer(COUNT_DOWN, COUNT_DOWN) {
            @Override
            public void onTick(long millisUntilFinished) {
                log("onResumeCountDown=" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                log("进入前台10秒倒计时结束");
                // Rechecked because the app may have gone to the background during the countdown.
                if (isAppForeground) {
                    startTimer();
                }
            }
        };
        onPauseCountDown = new CountDownTimer(COUNT_DOWN, COUNT_DOWN) {
            @Override
            public void onTick(long millisUntilFinished) {
                log("onPauseCountDown=" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                log("进入后台10秒倒计时结束");
                if (!isAppForeground) {
                    stopTimer();
                }
            }
        };
    }

    private CountDownTimer onResumeCountDown;
    private CountDownTimer onPauseCountDown;
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Starts false, so the first onResume that finds the process in the foreground counts as
     * entering the foreground.
     */
    private boolean isAppForeground;//true 进入前台

    /**
     * The instance is built on the first call and again after onDestroy has cleared it.
     */
    public static TFOnlineReport getInstance() {
        if (instance == null) {
            instance = new TFOnlineReport();
        }
        return instance;
    }


    private void startTimer() {
        if (mTimer==null){
            mTimer=new Timer();
        }
        // A TimerTask can be scheduled only once, so a cancelled task is set to null and a new one
        // is built here; a task still running is kept.
        if (mTimerTask==null){
            mTimerTask=new TimerTask() {
                @Override
                public void run() {
                    log("run--++" + getFormatDate());
                    TFSdkInner.getInstance().event(TFSdkEventType.ONLINE, "5");
                }
            };
            // The first event comes a full period after scheduling: foreground at 0 s, countdown
            // ends at 10 s, first event at 310 s.
            mTimer.schedule(mTimerTask, TIME_DELAY, TIME_DELAY);
        }
        log("startTimer");
    }

    /**
     * Only the task is cancelled; the Timer and its thread stay for the next startTimer.
     */
    private void stopTimer() {
        log("stopTimer");
        if(mTimerTask!=null){
            mTimerTask.cancel();
            mTimerTask=null;
        }
    }

    public void onStop(Context context) {
        log("onStop");
        // Stopping one activity while another of the app is still in the foreground leaves the
        // state unchanged.
        if (!isAppOnForeground( context)) {
            log("app进入后台");
            isAppForeground = false;
            onPauseCountDown.start();
            onResumeCountDown.cancel();
        }
    }

    public void onResume(Context context) {
        log("onResume");
        if (isAppOnForeground( context)) {
            // Further onResume calls while already in the foreground do nothing, so switching
            // activities does not restart the countdown.
            if (!isAppForeground) {
                log("app进入前台");
                isAppForeground = true;
                onResumeCountDown.start();
                onPauseCountDown.cancel();
            }
        }
    }

    public void onDestroy(){
        if(mTimerTask!=null){
            mTimerTask.cancel();
            mTimerTask=null;
        }
        if(mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }
        // Clearing the instance makes the next getInstance build new countdowns with the current
        // COUNT_DOWN.
        instance=null;
    }

    /**
     * Only the process whose name equals the package name counts, and only at
     * IMPORTANCE_FOREGROUND; a null process list gives false.
     */
    public synchronized boolean isAppOnForeground(Context context ) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
    private void log(String logMsg){
        Log.i("poolsdk.TFSdk", logMsg);
    }
    private String getFormatDate() {
        return simpleDateFormat.format(new Date());
    }

}
