/*
 * Process-wide singleton that loads the subscription product through Adapty, fills a paywall
 * layout with its price, title and trial offer, runs the purchase and logs the result. Callers get
 * it through getInstance, which swaps in the caller's activity on every call, and then call
 * bindViews to attach views. bindViews fetches the paywall while no product is held, and updateUi
 * runs both at once and when the fetch returns, skipping until the product and the views are all
 * present. showPaywall stores its source in a static field that PaywallActivity and the purchase
 * events read later, and a completed purchase marks the app ad-free through AdFreeStore.
 */
package com.system.essentials.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.adapty.Adapty;
import com.adapty.api.entity.containers.Product;
import com.adapty.api.responses.ValidateReceiptResponse;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.system.essentials.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.fentavik.tracking.EventTracker;

import kotlin.Unit;

public class SubsManager {

    private static SubsManager instance = null;
    private static String paywallSource = null;
    /**
     * Set by bindViews; while it is null, updateUi skips.
     */
    private ConstraintLayout planLayout = null;
    private Button ctaButton = null;
    /**
     * First product from the paywalls response; it is kept across paywall openings, so loadProduct
     * runs only while it is null.
     */
    private Product product;
    /**
     * The activity from the latest getInstance call; it is used to find views, read strings,
     * launch the paywall and start purchases.
     */
    private Activity activity;
    private Context appContext;

    private SubsManager(Activity activity){
        String trace = currentStackTrace();
        Log.d("SubsManager", "Init from " + trace);

        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }

    /**
     * Double-checked creation. Every path that finds an existing instance replaces its activity,
     * so the manager always refers to the most recent caller.
     */
    public static SubsManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized(SubsManager.class) {
                if (instance == null) {
                    instance = new SubsManager(activity);
                } else {
                    instance.activity = activity;
                }
            }
        } else {
            instance.activity = activity;
        }
        return instance;
    }

    public static String getPaywallSource(){
        return paywallSource;
    }

    /**
     * Used only for the constructor's log line, to show which call path created the singleton.
     */
    private String currentStackTrace(){
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        return Arrays.toString(stackTraceElements);
    }

    /**
     * Adapty calls this after makePurchase. A non-null error logs one of three events and returns
     * early: the exact text "Purchase: USER_CANCELED" counts as a cancel, a message that contains
     * the billing-version text counts as unsupported billing, and anything else counts as a
     * billing issue.
     */
    private Unit onPurchaseResult(Purchase purchase, ValidateReceiptResponse validateReceipt, String error) {

        // Anonymous HashMap subclass with an initializer block. With no product, sku and variation
        // are empty strings; on success, error is null.
        Map<String, Object> purchaseParams = new HashMap<String, Object>() {{
            put("source", getPaywallSource());
            put("sku", product != null ? product.getVendorProductId() : "");
            put("variation", product != null ? product.getVariationId() : "");
            put("error", error);
        }};

        if (error != null) {
            if (error.equals("Purchase: USER_CANCELED")) {
                EventTracker.logEventWithMap(appContext, "SUBS_purchase_cancelled", purchaseParams);
            } else if (error.contains("Google Play In-app Billing API version is less than 3")) {
                EventTracker.logEventWithMap(appContext, "billing_3_not_supported", purchaseParams);
            } else {
                EventTracker.logEventWithMap(appContext, "SUBS_billing_issue_detected", purchaseParams);
            }
            Log.d("SubsManager", "PurchaseListener onError: " + error);
            return Unit.INSTANCE;
        }
        Log.d("SubsManager", "PurchaseListener onSuccess");

        // These are the Play Billing purchase states: unspecified (0), purchased (1) and pending
        // (2).
        switch (purchase.getPurchaseState()) {
            case 0:
                EventTracker.logEventWithMap(appContext, "SUBS_unknown_state", purchaseParams);
                break;
            case 1:
                EventTracker.logEventWithMap(appContext, "SUBS_initial_purchase", purchaseParams);
                break;
            case 2:
                EventTracker.logEventWithMap(appContext, "SUBS_purchase_pending", purchaseParams);
                break;
        }

            // Only a completed purchase (state 1) grants ad-free; pending and unknown purchases
            // return without touching the flag.
            if (purchase.getPurchaseState() != 1) {
                return Unit.INSTANCE;
            }

            AdFreeStore.setAdFree(appContext, true);
            // Makes the held activity rebuild its options menu after the flag changes; any
            // exception is swallowed so the callback still returns.
            try {
                activity.invalidateOptionsMenu();
            } catch (Exception ex) {
            }

            return Unit.INSTANCE;
        }

    private void updateUi(){
        // Runs both right after binding and from the product callback, and whichever comes second
        // finds all three set and fills the views.
        if (product == null || ctaButton == null || planLayout == null) {
            Log.d("SubsManager", "updateUi skip: sku " + (product != null ? "true" : "false") +
                    ", texts " + (ctaButton == null ? "false" : "true"));
            return;
        }
        Log.d("SubsManager", "updateUi started");

        /**
         * Get the current free trial period. If there is a trial period, change the text
         * of the join button to reflect that, and show a message telling users what the
         * trial period is. Otherwise, change the main button text to something appropriate
         */

        Product.ProductSubscriptionPeriodModel subsModel = product.getSubscriptionPeriod();
        if (subsModel == null || subsModel.getUnit()==null) {
            Log.d("SubsManager", "ABORT: subsModel " + (subsModel == null ?  "false" : "true"));
            return;
        }
        subsModel.getUnit().getPeriod();
        SkuDetails skuDetails = product.getSkuDetails();
        if (skuDetails == null) {
            Log.d("SubsManager", "ABORT: skuDetails is null");
            return;
        }
        String freeTrialPeriod = skuDetails.getFreeTrialPeriod();
        // Trial periods are ISO 8601 strings: for "P7D", substring(1, length - 1) drops the first
        // and last characters, leaving "7" for the days_free text.
        if (freeTrialPeriod!=null && freeTrialPeriod.length()!=0) {
            Log.d("SubsManager", "freeTrialPeriod " + freeTrialPeriod
                    + ", product price " + product.getPrice() + " details price " + skuDetails.getPrice());
            String daysPeriod = freeTrialPeriod.substring(1, freeTrialPeriod.length() - 1);
            ctaButton.setText(activity.getString(R.string.subs_start));
            TextView bonus = planLayout.findViewById(R.id.plan_bonus);
            bonus.setVisibility(View.VISIBLE);
            bonus.setText(activity.getString(R.string.days_free, daysPeriod));
        } else {
            // no trial period exist
            Log.d("SubsManager", "no free trial, product price " + product.getPrice() +
                    " details price " + skuDetails.getPrice());
            ctaButton.setText(activity.getString(R.string.start));
            // INVISIBLE rather than GONE keeps the bonus line's space, so the plan layout does not
            // shift.
            planLayout.findViewById(R.id.plan_bonus).setVisibility(View.INVISIBLE);
        }

        ((TextView)planLayout.findViewById(R.id.plan_price)).setText(skuDetails.getPrice());
        ((TextView)planLayout.findViewById(R.id.plan_title)).setText(skuDetails.getTitle());
    }

    /**
     * Does nothing until loadProduct has delivered a product; Adapty hands the result to
     * onPurchaseResult.
     */
    public void startPurchase() {
        if (product == null) return;

        Adapty.makePurchase(activity, product, (purchase, validateReceipt, error) -> onPurchaseResult(purchase, validateReceipt, error));
    }

    /**
     * Loads the subscription offered on the paywall; updateUi shows it once it arrives.
     */
    private void loadProduct() {
        Adapty.getPaywalls((products, error) -> {
            // Only the first product is used. On an error or an empty list, product stays null, so
            // the next bindViews tries again.
            if (error != null || products.isEmpty()) {
                Log.d("SubsManager", "No product: " + error);
            } else {
                product = products.get(0);
                updateUi();
            }
            return Unit.INSTANCE;
        });
    }

    public void bindViews(int ctaViewId, int planLayoutId) {
        ctaButton = activity.findViewById(ctaViewId);
        planLayout = activity.findViewById(planLayoutId);
        // A product kept from an earlier opening is reused, and updateUi fills the new views at
        // once.
        if (product == null)
            loadProduct();
        updateUi();
    }

    /**
     * The source is recorded before the launch so the paywall's events can tag it. A null source
     * logs the show event without a parameter. The paywall starts from the held activity.
     */
    public void showPaywall(String source) {
        if (source != null) {
            EventTracker.logEventWithParam(appContext, "SUBS_paywall_show", "source", source);
        }else{
            EventTracker.logEvent(appContext, "SUBS_paywall_show");
        }

        paywallSource = source;

        Intent paywallIntent = new Intent(activity, PaywallActivity.class);
        activity.startActivity(paywallIntent);
    }
}
