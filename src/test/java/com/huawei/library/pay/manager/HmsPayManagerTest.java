/*
 * Runs a Huawei in-app purchase through HmsPayManager's buy, onActivityResult, queryPurchases and
 * noticeServer. The store's client is swapped for the IapClient built by store() through
 * Iap.setIapClientForTest. The test checks that a failed or unverified purchase is neither stored,
 * delivered nor consumed, that a cancel shows its own message, and that a purchase the server does
 * not confirm stays in the HmsPay table. The singleton HmsPayManager.mHmsPayManager is cleared
 * before and after each test and whenever a new client is installed, so the next getInstance does
 * not reuse a manager built earlier.
 */
package com.huawei.library.pay.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.common.R;
import com.common.app.BaseCApplication;
import com.common.http.LocalBackend;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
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
import com.huawei.library.pay.common.CipherUtil;
import com.huawei.library.pay.common.DeliveryUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/**
 * A Huawei in-app purchase through HmsPayManager: unpaid with the store stand-in, and only a
 * verified, paid purchase is delivered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCApplication.class)
public class HmsPayManagerTest {

    /**
     * The purchase data treated as paid; its purchaseToken "tok" is the token that delivery and
     * consumption are checked by.
     */
    private static final String PAID = "{\"purchaseState\":0,\"purchaseToken\":\"tok\",\"productId\":\"cloud30\",\"orderId\":\"o1\"}";
    private Activity activity;
    /**
     * Records every token passed to consumeOwnedPurchase, so a test can show that nothing was
     * consumed.
     */
    private final List<String> consumed = new ArrayList<>();

    @Before
    public void setUp() {
        // Every test starts on a HUAWEI-branded build; onlyVerifiedPaidPurchasesAreDelivered
        // switches the brand itself.
        ShadowBuild.setBrand("HUAWEI");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HmsPayManager.mHmsPayManager = null;
    }

    @After
    public void tearDown() {
        // Clearing the replaced client keeps it from reaching the next test.
        Iap.setIapClientForTest(null);
        HmsPayManager.mHmsPayManager = null;
    }

    private HmsPayManager manager() {
        HmsPayManager manager = HmsPayManager.getInstance(activity);
        HmsPayManager.setActivity(activity);
        return manager;
    }

    private static String text(int resId) {
        return BaseCApplication.getApp().getString(resId);
    }

    /** A store whose payment screen answers resultCode and which owns the given purchase. */
    private IapClient store(final int resultCode, final String data, final String signature) {
        // Owned purchases and the payment screen's result both return the given data and
        // signature, so the result path and queryPurchases see the same purchase; creating a
        // purchase intent always fails, and consuming records the token and then fails.
        return new IapClient() {
            @Override public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
                return Tasks.fromResult(new OwnedPurchasesResult(Arrays.asList(data), Arrays.asList(signature)));
            }
            @Override public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
                return Tasks.fromResult(new ProductInfoResult(null));
            }
            @Override public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
                return Tasks.fromException(new IllegalStateException());
            }
            @Override public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
                return Tasks.fromException(new IllegalStateException());
            }
            @Override public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
                consumed.add(req.getPurchaseToken());
                return Tasks.fromException(new IllegalStateException());
            }
            @Override public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent intent) {
                return new PurchaseResultInfo(resultCode, data, signature);
            }
        };
    }

    @Test
    public void purchaseOnHuaweiPhoneEndsUnpaid() {
        manager().buy("cloud30");
        // The failure toast is the hw_pay_failed text followed by the failed order status code in
        // parentheses.
        assertEquals(text(R.string.hw_pay_failed) + " (" + OrderStatusCode.ORDER_STATE_FAILED + ")",
                ShadowToast.getTextOfLatestToast());
        // Even with RESULT_OK, nothing reaches the HmsPay table and "tok" is not marked delivered.
        manager().onActivityResult(4002, Activity.RESULT_OK, new Intent());
        assertEquals(0, BaseCApplication.getApp().getDaoSession().getHmsPayDao().count());
        assertFalse(DeliveryUtils.isDelivered(activity, "tok"));
    }

    @Test
    public void onlyVerifiedPaidPurchasesAreDelivered() {
        ShadowBuild.setBrand("samsung");
        manager().buy("cloud30");
        // On a non-HUAWEI brand, buy is expected to show no toast.
        assertNull(ShadowToast.getLatestToast());

        // paid, but the signature does not verify: not delivered, not consumed
        HmsPayManager.mHmsPayManager = null;
        // The data is paid, but the signature given with it does not pass the check.
        Iap.setIapClientForTest(store(OrderStatusCode.ORDER_STATE_SUCCESS, PAID, "c2ln"));
        manager().onActivityResult(4001, Activity.RESULT_OK, new Intent());
        assertEquals(text(R.string.hw_attestation_of_failure), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        manager().queryPurchases();
        // queryPurchases is expected to reject the owned purchase with the same
        // attestation-failure toast as the payment result.
        assertEquals(text(R.string.hw_attestation_of_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(DeliveryUtils.isDelivered(activity, "tok"));
        // A purchase that fails verification must not be consumed, so the record stays empty.
        assertTrue(consumed.isEmpty());

        HmsPayManager.mHmsPayManager = null;
        // A canceled payment carries no data or signature, and the cancel message is expected
        // instead of a verification error.
        Iap.setIapClientForTest(store(OrderStatusCode.ORDER_STATE_CANCEL, null, null));
        manager().onActivityResult(4002, Activity.RESULT_CANCELED, new Intent());
        assertEquals(text(R.string.hw_order_has_been_canceled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unconfirmedPurchaseStaysStoredForResending() {
        LocalBackend.on();
        // The server notice goes to the closed local port, so it can only fail.
        manager().noticeServer("o1", "cloud30", "tok");
        LocalBackend.off();   // waits for the call to end
        // The failure is posted to the main looper, so it must be idled before the table is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The unconfirmed purchase is expected to stay as one stored row, ready to be sent again.
        assertEquals(1, BaseCApplication.getApp().getDaoSession().getHmsPayDao().count());
    }

    @Test
    public void signatureCheckAcceptsOnlyTheKeysOwnSignature() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A fresh 2048-bit RSA key pair, so the signature below is made by a key the app does not
        // hold.
        KeyPair keys = generator.generateKeyPair();
        Signature signer = Signature.getInstance("SHA256WithRSA");
        signer.initSign(keys.getPrivate());
        signer.update(PAID.getBytes(StandardCharsets.UTF_8));
        // Signed as SHA256WithRSA over the UTF-8 bytes and Base64-encoded without line breaks, the
        // form CipherUtil.doCheck is expected to accept.
        String sign = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);

        assertTrue(CipherUtil.doCheck(PAID, sign, key));
        // Changing the product id in the data breaks the signature.
        assertFalse(CipherUtil.doCheck(PAID.replace("cloud30", "cloud90"), sign, key));
        // The app's own public key rejects a signature made by another key.
        assertFalse(CipherUtil.doCheck(PAID, sign, CipherUtil.getPublicKey()));
        // An empty signature is expected to fail the check.
        assertFalse(CipherUtil.doCheck(PAID, "", key));
    }
}
