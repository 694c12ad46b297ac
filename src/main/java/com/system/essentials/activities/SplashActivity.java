/*
 * Runs the launch screen as a four-step sequence held in initStep: privacy consent, coarse
 * location permission, starting the interstitial ad load, then the logo animation. runCurrentStep
 * executes the current step and advanceInitStep moves to the next, optionally running it. onResume
 * reruns the current step, so a step that waits on the user (consent button, permission dialog)
 * picks up again when the screen returns to the foreground. The step name is saved in the instance
 * state and restored, falling back to the first step if that fails. When the animation ends, the
 * ad is shown unless the user is ad-free; onFinished opens MainActivity2 and finishes.
 */
package com.system.essentials.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.system.essentials.R;
import com.system.essentials.activities.new_design.MainActivity2;
import com.system.essentials.billing.AdFreeStore;
import com.system.essentials.util.AnalyticsLogger;
import com.system.essentials.util.CleanerPrefs;
import org.fentavik.ads.FinishListener;
import org.fentavik.ads.services.InterstitialServiceConnection;
import org.fentavik.tracking.EventTracker;

public class SplashActivity extends AppCompatActivity implements FinishListener {

    private static String TAG = "SScanner-Splash";
    /**
     * The view fields are package-visible because SplashActivity_ViewBinding assigns them directly
     * when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.splash_root) View root;
    @BindView(R.id.groupSplash) RelativeLayout groupSplash;
    @BindView(R.id.appIconSplash) ImageView mLogo;
    @BindView(R.id.splash_animation) LottieAnimationView animationView;
    @BindView(R.id.splash_loader) LottieAnimationView splashLoader;
    @BindView(R.id.splash_title) TextView tvTitle;
    @BindView(R.id.groupConsent) RelativeLayout groupConsent;
    @BindView(R.id.consentText) TextView consentText;
    @BindView(R.id.btnAgree) Button btnAgree;
    /**
     * Created in onCreate with this activity and unbound in onDestroy.
     */
    InterstitialServiceConnection interstitialAds;
    Context context;
    private AnimatorSet animatorSet;
    /**
     * Set in onCreate before anything reads it; onPause, onResume and onSaveInstanceState all call
     * name() on it.
     */
    private InitStep initStep;
    private CleanerPrefs settingsStore;
    /**
     * Set after the first call, so later calls do nothing for the life of this instance; a
     * recreated activity starts with it false again.
     */
    private boolean monitoringStarted = false;

    /**
     * Loads interstitial ads only if no load has started yet. It then advances to the splash
     * animation and runs it straight away.
     */
    private void activateMonitoring() {
        if (!monitoringStarted) {
            log("Check active monitoring");
            if (!interstitialAds.isLoadPending()) {
                log("Facebook activate app with app "
                        + (getApplication() != null ? "non-empty" : "<null>"));
                EventTracker.trackEvent(this, "Launch", "action", "normal");
                interstitialAds.loadAds();
            } else {
                log("Interstitial already initialized");
            }

            advanceInitStep(true);
        }

        monitoringStarted = true;
    }

    /**
     * When the set ends, all listeners are removed first so this end handler cannot run a second
     * time. Ad-free users then go straight to onFinished, and everyone else gets the splash
     * interstitial shown instead.
     */
    private void addSplashAnimationListener(final AnimatorSet set) {
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                set.removeAllListeners();
                log("Animation ended, running " + animator.isRunning());
                if (AdFreeStore.isAdFree(SplashActivity.this)) {
                    log("Is ad free");
                    AnalyticsLogger.logEventData("TryShowSplashInterstitial", "pro", "yes");
                    SplashActivity.this.onFinished();
                } else {
                    log("Try show ad");
                    AnalyticsLogger.logEventData("TryShowSplashInterstitial", "pro", "no");
                    interstitialAds.showAd("Splash_Interstitial");
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Before API 23 permissions are granted at install, so this step counts as granted and moves
     * on at once, as it does when access is already held. Otherwise the request with code 100 is
     * answered in onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AnalyticsLogger.logEventData("CheckLocationPermission", "granted", "no");
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
        } else {
            AnalyticsLogger.logEventData("CheckLocationPermission", "granted", "yes");
            advanceInitStep(true);
        }
    }

    private static void log(String msg) {
        Log.d(TAG, msg);
    }
    
    /**
     * Steps follow the fixed enum order, and NormalSplashAnimation is the last one, so advancing
     * from it changes nothing. Passing false only changes the step and leaves running it to the
     * next onResume, which follows once the permission dialog closes.
     */
    private void advanceInitStep(boolean doRun) {
        log("moveToNextInitStep from " + initStep.name() + " run next " + doRun);
        switch (initStep) {
            case PrivacyConsent:
                initStep = InitStep.LocationPermission;
                break;
            case LocationPermission:
                initStep = InitStep.CheckActiveMonitoring;
                break;
            case CheckActiveMonitoring:
                initStep = InitStep.NormalSplashAnimation;
                break;
            case NormalSplashAnimation:
                log("Can not move beyond splash animation state");
                break;
            default:
                log("Unknown state");
                break;
        }

        if (doRun) {
            runCurrentStep();
        }
    }

    /**
     * PrivacyConsent moves straight on when no consent is needed, so after consent has been
     * granted the first step that does anything is the location check.
     */
    private void runCurrentStep() {
        log("run " + initStep.name());
        switch (initStep) {
            case CheckActiveMonitoring:
                activateMonitoring();
                break;
            case NormalSplashAnimation:
                playSplashAnimation();
                break;
            case PrivacyConsent:
                if (settingsStore.needsConsent()) {
                    showPrivacyConsent();
                } else {
                    advanceInitStep(true);
                }
                break;
            case LocationPermission:
                checkLocationPermission();
                break;
            default:
                log("Can not run unknown state");
        }
    }

    /**
     * Hides the splash views and shows the consent group, and LinkMovementMethod makes links in
     * consentText clickable. Agreeing stores the consent, swaps the groups back and runs the next
     * step. Each run of this step sets the click listener again, replacing the previous one.
     */
    private void showPrivacyConsent() {
        AnalyticsLogger.logScreen(this, "Consent", true);
        groupSplash.setVisibility(View.GONE);
        animationView.setVisibility(View.GONE);
        groupConsent.setVisibility(View.VISIBLE);
        consentText.setMovementMethod(LinkMovementMethod.getInstance());
        btnAgree.setOnClickListener(v -> {
            settingsStore.grantConsent();
            groupSplash.setVisibility(View.VISIBLE);
            groupConsent.setVisibility(View.GONE);
            advanceInitStep(true);
        });
    }

    /**
     * The logo scales from 0 to 1.1 over 1000 ms, then the settle animators, delayed 1000 ms,
     * bring it back to 1 over 200 ms, ending at 1200 ms. Alpha fades in over the first 500 ms. The
     * title grows vertically from 800 ms to 1550 ms. All of them run together after the set's 500
     * ms delay, so the end listener fires about 2050 ms after start.
     */
    private void playSplashAnimation() {
        AnalyticsLogger.logScreen(this, "Splash Main Animation", true);
        groupSplash.setVisibility(View.VISIBLE);
        ObjectAnimator xScaleAnimation = ObjectAnimator.ofFloat(mLogo, "scaleX", .0f, 1.1f);
        xScaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        xScaleAnimation.setDuration(1000);
        ObjectAnimator xScaleSettle = ObjectAnimator.ofFloat(mLogo, "scaleX", 1.1f, 1f);
        xScaleSettle.setInterpolator(new LinearInterpolator());
        xScaleSettle.setStartDelay(1000);
        xScaleSettle.setDuration(200);

        ObjectAnimator yScaleAnimation = ObjectAnimator.ofFloat(mLogo, "scaleY", .0f, 1.1f);
        yScaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        yScaleAnimation.setDuration(1000);
        ObjectAnimator yScaleSettle = ObjectAnimator.ofFloat(mLogo, "scaleY", 1.1f, 1f);
        yScaleSettle.setInterpolator(new LinearInterpolator());
        yScaleSettle.setStartDelay(1000);
        yScaleSettle.setDuration(200);

        ObjectAnimator alphaFadeAnimationSet = ObjectAnimator.ofFloat(mLogo, "alpha", .0f, 1f);
        alphaFadeAnimationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaFadeAnimationSet.setDuration(500);

        ObjectAnimator titleShow = ObjectAnimator.ofFloat(tvTitle, "scaleY", .0f, 1f);
        titleShow.setInterpolator(new AccelerateDecelerateInterpolator());
        titleShow.setStartDelay(800);
        titleShow.setDuration(750);
        animatorSet = new AnimatorSet();
        animatorSet.play(xScaleAnimation).with(xScaleSettle).with(yScaleAnimation).with(yScaleSettle)
                .with(alphaFadeAnimationSet).with(titleShow);
        animatorSet.setStartDelay(500);

        addSplashAnimationListener(animatorSet);

        animatorSet.start();
        // The animation view plays alongside the animator set, but only the animator set's
        // listener leads on to the ad or the main screen.
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();

    }

    private void setupFullscreen() {
        // The null check is needed because there is no support action bar when the theme has none.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Hide the status and navigation bars in sticky immersive mode
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * A missing key gives a null name, which makes valueOf throw, and an unknown name throws too;
     * both restart at PrivacyConsent.
     */
    private void restoreInitStep(Bundle savedInstanceState) {
        try {
            initStep = InitStep.valueOf(InitStep.class, savedInstanceState.getString("initStep"));
            log("loaded state " + initStep.name());
        } catch (Exception e) {
            log("Can not restore state, resume from the beginning");
            initStep = InitStep.PrivacyConsent;
        }
    }

    /**
     * Only sets up views and state here, hiding all three groups. The first step runs from
     * onResume, which always follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        ButterKnife.bind(this);

        context = this;
        settingsStore = new CleanerPrefs(this);
        setupFullscreen();

        interstitialAds = new InterstitialServiceConnection(this, false);
        groupSplash.setVisibility(View.GONE);
        animationView.setVisibility(View.GONE);
        groupConsent.setVisibility(View.GONE);

        if (savedInstanceState != null && savedInstanceState.containsKey("initStep")) {
            restoreInitStep(savedInstanceState);
        } else {
            initStep = InitStep.PrivacyConsent;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("onDestroy");
        if (interstitialAds != null) {
            interstitialAds.unbind();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

    }

    /**
     * Listeners are removed before cancel because cancelling reports an end to them, which would
     * otherwise show the ad or open the main screen while paused. On resume, playSplashAnimation
     * builds a fresh set with a new listener.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        if (animationView != null) {
            animationView.pauseAnimation();
        }

        log("onPause with state " + initStep.name());
    }

    /**
     * tryCount is read before the counter is incremented, so the events report how many requests
     * came before this one. Both outcomes advance the same way: a denial does not stop the launch.
     * Running the next step is left to onResume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (grantResults.length == 0) {
            return;
        }

        if (requestCode == 100) {
            int tryCount = settingsStore.getLocPerRequestNo();
            settingsStore.incrementLocPerRequestNo();
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                log("Location access granted");
                AnalyticsLogger.logEventPair("LocationPermissionRequestFinished", "granted", "yes", "tryCount",
                        Integer.toString(tryCount));
                EventTracker.trackEventPairs(context, "LocationPermissionRequestFinished", "granted", Boolean.TRUE,
                        "tryCount", tryCount);
            } else {
                log("Location access denied");
                AnalyticsLogger.logEventPair("LocationPermissionRequestFinished", "granted", "no", "tryCount",
                        Integer.toString(tryCount));
                EventTracker.trackEventPairs(context, "LocationPermissionRequestFinished", "granted", Boolean.FALSE,
                        "tryCount", tryCount);
            }
            advanceInitStep(false);
        }
    }

    /**
     * Runs after onStart and before onResume, so the restored step is in place before
     * runCurrentStep; it repeats the restore done in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreInitStep(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        log("onResume with state " + initStep.name());
        runCurrentStep();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        log("saved state " + initStep.name());
        savedInstanceState.putString("initStep", initStep.name());
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Navigation is skipped once the activity is finishing or destroyed, so the main screen is
     * never started from a dead splash. isDestroyed exists only from API 17, hence the version
     * check.
     */
    @Override
    public void onFinished() {
        log("Finish showing ad");
        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            log("Splash is dead - will not continue to main screen");
        } else {
            log("Starting main activity");
            AnalyticsLogger.logEvent("OpenMainFromSplash");
            startActivity(new Intent(this, MainActivity2.class));
            finish();
        }
    }

    /**
     * The declaration order is the order advanceInitStep follows. Constant names are what gets
     * saved, so renaming one makes an earlier saved state fall back to PrivacyConsent.
     */
    private enum InitStep {
        PrivacyConsent,
        LocationPermission,
        CheckActiveMonitoring,
        NormalSplashAnimation
    }
}
