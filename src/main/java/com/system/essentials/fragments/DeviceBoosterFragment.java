package com.system.essentials.fragments;

import android.animation.Animator;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.system.essentials.R;
import com.system.essentials.receivers.AlarmBoosterReceiver;
import com.system.essentials.util.CleanerPrefs;
import com.system.essentials.util.ToastHelper;

import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.fentavik.ads.FinishListener;
import org.fentavik.ads.services.InterstitialServiceConnection;
import org.fentavik.tracking.EventTracker;

public class DeviceBoosterFragment extends BaseCleanerFragment implements FinishListener {
    private CleanerPrefs cleanerPrefs;
    private InterstitialServiceConnection adManager;
    private boolean boosting = false;
    private int freedEstimate;
    private int memPercent = 0;
    private int processCount;
    private int processDelta = 0;
    private int boostPercent = 0;
    private TimerTask refreshTask = null;
    private Timer refreshTimer = null;

    @BindView(R.id.optimization_size)
    TextView optimizationSize;
    @BindView(R.id.status)
    TextView status;

    @BindView(R.id.action_bg)
    View actionBackground;

    @BindView(R.id.animated_comets)
    ImageView animatedComets;
    @BindView(R.id.animated_wave)
    ImageView animatedWave;
    @BindView(R.id.boost_button)
    ImageView boostButton;

    @BindView(R.id.anim_boost_status)
    LottieAnimationView lottieBoostStatus;
    @BindView(R.id.anim_rocket)
    LottieAnimationView lottieRocket;
    @BindView(R.id.final_checkmark)
    LottieAnimationView lottieCheckmark;

    @BindView(R.id.mem_cpu_details)
    LinearLayout memCpuDetails;

    @BindView(R.id.processes)
    TextView processes;

    @BindView(R.id.appsused)
    TextView appused;

    @BindView(R.id.appsfreed)
    TextView appsfreed;

    @BindView(R.id.ramperct)
    TextView ramperct;

    @BindView(R.id.usedram)
    TextView usedram;

    @BindView(R.id.totalram)
    TextView totalram;

    protected int getPageIndex() {
        return -1;
    }

    protected boolean hasProblems() {
        return this.cleanerPrefs != null && cleanerPrefs.isBoosterEnabled();
    }

    @OnClick
    public void onBoostClicked() {
        if (cleanerPrefs.isBoosterEnabled()) {
            adManager.loadAds();
            startBoost();
            PendingIntent pendingIntent;
            Context context = getContext().getApplicationContext();
            AlarmManager alarmManager;
            Intent reminderIntent = new Intent(context, AlarmBoosterReceiver.class);
            pendingIntent = PendingIntent.getBroadcast(context, 0, reminderIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 100000L, pendingIntent);
        } else {
            ToastHelper.showToastRes(getActivity(), R.string.phone_is_already_optimized, Toast.LENGTH_LONG);
        }
    }

    private void startBoost() {
        EventTracker.trackEvent(getContext(), "Boost");
        boosting = true;
        optimizationSize.setText("");
        animatedComets.clearAnimation();
        animatedWave.clearAnimation();
        animatedComets.setVisibility(View.INVISIBLE);
        actionBackground.setVisibility(View.INVISIBLE);
        animatedWave.setVisibility(View.GONE);
        boostButton.setVisibility(View.GONE);
        memCpuDetails.setVisibility(View.INVISIBLE);
        status.setText(getString(R.string.optimiing));
        lottieRocket.setVisibility(View.VISIBLE);
        lottieRocket.setProgress(0);
        lottieRocket.setSpeed(lottieRocket.getDuration() / 5000.0F);
        lottieRocket.playAnimation();

        long animDur = lottieBoostStatus.getDuration();
        final long boostAnimCutoffDuration = (boostPercent * animDur / 100);
        lottieBoostStatus.setSpeed((Math.max(boostAnimCutoffDuration, 1)) / 5000.0F);
        Log.d("VHunter-Boost", "Boost speed " + (Math.max(boostAnimCutoffDuration, 1)) / 5000.0F
                + ", norm duration " + boostAnimCutoffDuration);
        lottieBoostStatus.removeAllAnimatorListeners();
        lottieBoostStatus.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("VHunter-Boost", "Boost animation ended, comets " + (animatedComets.getVisibility() == View.VISIBLE));
                actionBackground.setVisibility(View.INVISIBLE);
                lottieRocket.setVisibility(View.GONE);
                lottieBoostStatus.pauseAnimation();
                lottieBoostStatus.setVisibility(View.GONE);
                status.setText(R.string.optimized);
                lottieCheckmark.setVisibility(View.VISIBLE);
                lottieCheckmark.setFrame((int) lottieCheckmark.getMinFrame());
                lottieCheckmark.removeAllAnimatorListeners();
                lottieCheckmark.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        Log.d("VHunter-Boost", "Starting checkmark animation, comets " + (animatedComets.getVisibility() == View.VISIBLE));
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        adManager.showAd("Boost_Interstitial");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                lottieCheckmark.playAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lottieBoostStatus.playAnimation();
        lottieBoostStatus.setProgress((100 - boostPercent) / 100.0f);
    }

    private void stopRefreshTimer() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }

    private String readTotalMemory() {
        String totalMemory = "";
        Pattern pattern = Pattern.compile("(\\d+)");
        Matcher m;
        RandomAccessFile reader = null;
        DecimalFormat twoDecimalForm = new DecimalFormat("#.##");
        try {
            String line = null;
            try {
                reader = new RandomAccessFile("/proc/meminfo", "r");
                line = reader.readLine();
            } catch (Exception ignored) {
            }
            m = pattern.matcher(line);
            String number = "";
            while (m.find()) {
                number = m.group(1);
            }
            try {
                reader.close();
            } catch (Exception ignored) {
            }
            // /proc/meminfo reports kilobytes
            double total = Double.parseDouble(number);
            double mb, gb, tb;
            mb = total / 1024;
            gb = total / (1024D * 1024);
            tb = total / (1024D * 1024 * 1024);
            if (tb > 1)
                totalMemory = (twoDecimalForm.format(tb) + " TB");
            else if (gb > 1)
                totalMemory = (twoDecimalForm.format(gb) + " GB");
            else if (mb > 1)
                totalMemory = (twoDecimalForm.format(mb) + " MB");
            else
                totalMemory = (twoDecimalForm.format(total) + " KB");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return totalMemory;
    }

    private long getAvailableMemoryMb() {
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.availMem / 1048576L;
        } catch (Exception ex) {
            Log.d("VHunter-Boost", "Can not determine used memory " + ex.getMessage());
        }
        return 200;
    }

    private void randomizeStats() {
        long availableMb = getAvailableMemoryMb();
        Random randomGenerator = new Random();
        freedEstimate = randomGenerator.nextInt(100) + 30;
        boostPercent = (int) (freedEstimate * 100 / availableMb) + 5;
        boostPercent = Math.min(boostPercent, 70);
        boostPercent = Math.max(boostPercent, 10);
        memPercent = new Random().nextInt(60) + 40;
        processCount = new Random().nextInt(50) + 15;
        processDelta = new Random().nextInt(10) + 5;
        Log.d("VHunter-Boost", "Boost % " + boostPercent + " ums " + availableMb + " pr " + processCount + " p2k " + processDelta);
    }

    @Override
    void onPageSelected(int index) {
        super.onPageSelected(index);
        if (getActivity() != null) {
            if (getSelectedIndex() == index && animatedComets != null && !boosting) {
                boolean hasProblems = hasProblems();
                Log.d("VHunter-Boost", "RefreshProblemsState, hasProblems " + hasProblems);
                long availableMb = getAvailableMemoryMb();
                String totalMemory = readTotalMemory();
                lottieBoostStatus.setVisibility(View.VISIBLE);
                if (hasProblems) {
                    if (animatedComets.getVisibility() != View.VISIBLE)
                        animatedComets.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scan_start_animation));
                    if (animatedWave.getVisibility() != View.VISIBLE)
                        animatedWave.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bg_animation_scan));
                    optimizationSize.setText(availableMb + " MB");
                    Log.d("VHunter-Boost", "Set boost PR progress " + (int) (lottieBoostStatus.getMaxFrame() * (100 - boostPercent) / 100.0f));
                    lottieBoostStatus.setProgress((100 - boostPercent) / 100.0f);
                }
                else {
                    animatedComets.clearAnimation();
                    animatedWave.clearAnimation();
                    optimizationSize.setText((Math.abs(availableMb - freedEstimate)) + " MB");
                    Log.d("VHunter-Boost", "Set boost NP progress " + (int) lottieBoostStatus.getMaxFrame());
                    lottieBoostStatus.setProgress(1.0f);
                }
                animatedComets.setVisibility(hasProblems ? View.VISIBLE : View.INVISIBLE);
                actionBackground.setVisibility(hasProblems ? View.VISIBLE : View.INVISIBLE);
                animatedWave.setVisibility(hasProblems ? View.VISIBLE : View.GONE);
                boostButton.setVisibility(hasProblems ? View.VISIBLE : View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setText(hasProblems ? R.string.optimization_required : R.string.optimized);
                memCpuDetails.setVisibility(View.VISIBLE);
                processes.setText((hasProblems ? processCount : (processCount - processDelta)) + "");
                appsfreed.setText(totalMemory);
                appused.setText(Math.abs((hasProblems ? availableMb : (availableMb - freedEstimate)) - new Random().nextInt(30) - 10) + " MB");
                ramperct.setText(memPercent + "%");
                totalram.setText(totalMemory);
                usedram.setText((hasProblems ? availableMb : (Math.abs(availableMb - freedEstimate))) + " MB");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_booster, container, false);
        ButterKnife.bind(this, view);
        ToastHelper.disableClipping(animatedWave);
        cleanerPrefs = new CleanerPrefs(getActivity());
        this.adManager = new InterstitialServiceConnection(getActivity(), false, this);
        randomizeStats();
        this.onPageSelected(getPageIndex());
        stopRefreshTimer();
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       if (getActivity() == null) {
                           stopRefreshTimer();
                           return;
                       }
                       if (!boosting && isResumed() && isUserVisible()) {
                           Log.d("VHunter-Boost", "Timer ivu " + isUserVisible() + " v " + isVisible() + " resumed " + isResumed());
                           onPageSelected(getPageIndex());
                       }
                    }
                });
            }
        };
        refreshTimer.schedule(refreshTask, 5000, 5000);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshTimer();
        adManager.unbind();
    }

    @Override
    public void onFinished() {
        cleanerPrefs.disableBooster();
        boosting = false;
        if (getActivity() == null)
            return;
        lottieCheckmark.setVisibility(View.GONE);
        lottieBoostStatus.setVisibility(View.VISIBLE);
        randomizeStats();
        onPageSelected(getPageIndex());
    }
}
