// Stand-in for Adapty's Product (a billing service, not had here).
package com.adapty.api.entity.containers;

import com.android.billingclient.api.SkuDetails;

public final class Product {
    private final String vendorProductId;
    private final String variationId;
    private final SkuDetails skuDetails;
    private final ProductSubscriptionPeriodModel subscriptionPeriod;

    public Product(String variationId, SkuDetails skuDetails, ProductSubscriptionPeriodModel subscriptionPeriod) {
        this.vendorProductId = skuDetails.getSku();
        this.variationId = variationId;
        this.skuDetails = skuDetails;
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public String getVendorProductId() {
        return vendorProductId;
    }

    public String getVariationId() {
        return variationId;
    }

    public String getPrice() {
        return skuDetails.getPrice();
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public ProductSubscriptionPeriodModel getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public enum PeriodUnit {
        D("day"), W("week"), M("month"), Y("year");

        private final String period;

        PeriodUnit(String period) {
            this.period = period;
        }

        public String getPeriod() {
            return period;
        }
    }

    public static final class ProductSubscriptionPeriodModel {
        private final PeriodUnit unit;
        private final int numberOfUnits;

        public ProductSubscriptionPeriodModel(PeriodUnit unit, int numberOfUnits) {
            this.unit = unit;
            this.numberOfUnits = numberOfUnits;
        }

        public PeriodUnit getUnit() {
            return unit;
        }

        public int getNumberOfUnits() {
            return numberOfUnits;
        }
    }
}
