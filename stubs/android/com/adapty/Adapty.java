// Stand-in for Adapty (a billing service, not had here). It offers one weekly subscription and
// answers unpaid: every purchase comes back cancelled, unless a test's own call has set the
// purchase to deliver with setTestPurchase.
package com.adapty;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adapty.api.entity.containers.Product;
import com.adapty.api.responses.ValidateReceiptResponse;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class Adapty {
    private static Purchase testPurchase;

    private Adapty() {}

    /** Only tests call this; the next purchase then delivers the given one instead of a cancel. */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public static void getPaywalls(Function2<? super List<Product>, ? super String, Unit> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<Product> products = new ArrayList<>();
            try {
                SkuDetails details = new SkuDetails("{\"productId\":\"subs_week\",\"type\":\"subs\","
                        + "\"price\":\"$2.99\",\"title\":\"Premium, weekly\",\"freeTrialPeriod\":\"P3D\","
                        + "\"subscriptionPeriod\":\"P1W\"}");
                products.add(new Product("standin_variation", details,
                        new Product.ProductSubscriptionPeriodModel(Product.PeriodUnit.W, 1)));
                callback.invoke(products, null);
            } catch (Exception e) {
                callback.invoke(products, e.getMessage());
            }
        });
    }

    public static void makePurchase(Activity activity, Product product,
                                    Function3<? super Purchase, ? super ValidateReceiptResponse, ? super String, Unit> callback) {
        Purchase purchase = testPurchase;
        testPurchase = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (purchase == null)
                callback.invoke(null, null, "Purchase: USER_CANCELED");
            else
                callback.invoke(purchase, new ValidateReceiptResponse(), null);
        });
    }
}
