/*
 * Stand-in for Google Play Billing (BillingFlowParams), which no registry here serves. It answers
 * unpaid: a purchase flow ends as cancelled by the user unless a test calls
 * BillingClient.completeNextPurchase(), and the store holds only the products that a test or a run
 * puts in with BillingClient.putProduct. Callbacks arrive on the main looper, as the library's do.
 */
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    final ProductDetails productDetails;

    private BillingFlowParams(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> list;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.list = list;
            return this;
        }

        public BillingFlowParams build() {
            // Keeps only the first entry; an empty list fails here with IndexOutOfBoundsException,
            // where the library's build() throws IllegalArgumentException.
            return new BillingFlowParams(list.get(0).productDetails);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
