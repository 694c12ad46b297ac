/*
 * Full-screen paywall that shows one subscription plan and lets the user buy it or leave. onCreate
 * inflates the layout, gets the shared SubsManager and has it bind the start button and plan
 * layout, which loads the product and fills in the price, title and trial text. The start button
 * logs a continue event and starts the purchase. The cross button and the back key each log a
 * close event, tagged with the paywall source that SubsManager recorded, and finish the activity.
 */
package com.system.essentials.billing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;

import com.system.essentials.R;

import org.fentavik.tracking.EventTracker;

public class PaywallActivity extends AppCompatActivity {
    Context appContext;
    SubsManager subsManager;
    private TextView startButton;
    private AppCompatImageView cancelButton;

    private void hideActionBar(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();
    }

    @Override
    public void onBackPressed() {
        // A back press that arrives while the activity is already finishing returns here, so the
        // close event is not logged twice.
        if (isFinishing()) {
            return;
        }

        cancelButton.setVisibility(View.GONE);
        EventTracker.logEventWithParams(appContext, "SUBS_paywall_close", "source", SubsManager.getPaywallSource(), "button", "back");
        finish();
    }

    @Override
    @SuppressLint("StringFormatMatches")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        appContext = this;
        System.currentTimeMillis();

        setContentView(R.layout.activity_paywall_new);
        startButton = findViewById(R.id.button_start);
        cancelButton = findViewById(R.id.btn_cancel);

        // getInstance has to run before bindViews, because it points the singleton at this
        // activity; the findViewById calls in bindViews then search this layout, and purchases
        // launch from this screen.
        subsManager = SubsManager.getInstance(this);
        subsManager.bindViews(R.id.button_start, R.id.plan_layout);

        hideActionBar();

        // Set listeners for the buttons
        startButton.setOnClickListener((view) -> {
            EventTracker.logEventWithParam(appContext, "SUBS_paywall_continue", "source", SubsManager.getPaywallSource());
            subsManager.startPurchase();
        });
        cancelButton.setOnClickListener((view) -> {
            cancelButton.setVisibility(View.GONE);
            EventTracker.logEventWithParams(appContext, "SUBS_paywall_close", "source", SubsManager.getPaywallSource(), "button", "cross");
            finish();
        });
    }
}
