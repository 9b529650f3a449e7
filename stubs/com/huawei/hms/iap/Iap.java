package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for the Huawei HMS in-app purchase SDK (com.huawei.hms.iap), which no registry serves and cannot be had here.
 * Its client answers unpaid: no purchase is owned, product info is empty, and every purchase or
 * consume attempt fails with ORDER_STATE_FAILED. Only a test may put another client in place,
 * through setIapClientForTest.
 */
public final class Iap {

    private static volatile IapClient sTestClient;

    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return sTestClient != null ? sTestClient : new UnpaidIapClient();
    }

    public static IapClient getIapClient(Context context) {
        return sTestClient != null ? sTestClient : new UnpaidIapClient();
    }

    /**
     * Test hook: the client getIapClient returns from now on; null restores the unpaid one.
     */
    public static void setIapClientForTest(IapClient client) {
        sTestClient = client;
    }

    private static final class UnpaidIapClient implements IapClient {

        private static <T> Task<T> failed() {
            return Tasks.fromException(new IapApiException(
                    new Status(OrderStatusCode.ORDER_STATE_FAILED, "in-app purchase is not available")));
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
            return Tasks.fromResult(new OwnedPurchasesResult(null, null));
        }

        @Override
        public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
            return Tasks.fromResult(new ProductInfoResult(null));
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
            return failed();
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
            return failed();
        }

        @Override
        public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
            return failed();
        }

        @Override
        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_FAILED, null, null);
        }
    }
}
