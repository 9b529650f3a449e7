/*
 * Wraps the PayPal Android SDK for a one-item sale in USD. The caller starts the SDK service with
 * the shared configuration, launches the payment screen with doPayPalPay, and then passes the
 * activity's result to confirmPayResult, which reports the outcome through a DoResult callback.
 * The service and every payment intent get the same static sandbox configuration. The request
 * codes link a result to the screen that produced it: this class sends only the payment code, but
 * it also handles and logs results for the other two. stopPayPalService ends the service once
 * payments are finished.
 */
package vstc.CSAIR.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pay.library.bean.JsPayParams;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalFuturePaymentActivity;
import com.paypal.android.sdk.payments.PayPalItem;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalPaymentDetails;
import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.utils.LogTools;

public class PayPalHelper {

    /**
     * confirmPayResult branches on these values, so they must not clash with any other request
     * code the host activity passes to startActivityForResult.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;
    private static final int REQUEST_CODE_PROFILE_SHARING = 3;
    private static final String CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_SANDBOX;
    private static final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";

    /**
     * Built once per process and shared by the service intent and every payment intent.
     */
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment(CONFIG_ENVIRONMENT).clientId(CONFIG_CLIENT_ID);

    private static PayPalHelper payPalHelper;

    private PayPalHelper() {

    }

    public static PayPalHelper getInstance() {
        if (payPalHelper == null) {
            synchronized ((PayPalHelper.class)) {
                payPalHelper = new PayPalHelper();
            }
        }
        return payPalHelper;
    }

    /**
     * Call this before doPayPalPay so the SDK service is running with the same configuration the
     * payment screen receives.
     */
    public void startPayPalService(Context context) {
        Intent intent = new Intent(context, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        context.startService(intent);
    }

    public void stopPayPalService(Context context) {
        Intent intent = new Intent(context, PayPalService.class);
        context.stopService(intent);
    }

    /**
     * The context is cast to Activity, so it must be one. The result comes back to that activity's
     * onActivityResult with REQUEST_CODE_PAYMENT and should then be handed to confirmPayResult.
     */
    public void doPayPalPay(Context context, JsPayParams payParams) {
        PayPalPayment thingToBuy = getStuffToBuy(PayPalPayment.PAYMENT_INTENT_SALE, payParams);
        Intent intent = new Intent(context, com.paypal.android.sdk.payments.PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        intent.putExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT, thingToBuy);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * Builds a single item with quantity 1 at the price from payParams. For example, a price of
     * 9.99 gives a subtotal of 9.99, zero shipping and zero tax, so the payment amount is 9.99
     * USD.
     */
    private PayPalPayment getStuffToBuy(String paymentIntent,JsPayParams payParams) {
        // PayPalItem(name, quantity, price, currency, sku)
        PayPalItem[] items =
                {
                        new PayPalItem(payParams.getTitle(), 1, new BigDecimal(payParams.getPrice()), "USD",
                                payParams.getProductId()),
                };

        BigDecimal subtotal = PayPalItem.getItemTotal(items);
        BigDecimal shipping = new BigDecimal("0");
        BigDecimal tax = new BigDecimal("0");
        PayPalPaymentDetails paymentDetails = new PayPalPaymentDetails(shipping, subtotal, tax);
        // The amount is summed from the same three parts given to PayPalPaymentDetails, so the
        // total always matches the breakdown.
        BigDecimal amount = subtotal.add(shipping).add(tax);
        PayPalPayment payment = new PayPalPayment(amount, "USD", payParams.getTitle(),
                paymentIntent);
        payment.items(items).paymentDetails(paymentDetails);

        return payment;
    }

        /**
         * Dispatches first on requestCode and then on resultCode. For a payment, a success
         * callback fires only when the confirmation's JSON has a "response" object. The id is read
         * with optString, so a missing id arrives as an empty string. If the confirmation,
         * response or "response" object is null, or the result code matches none of the branches,
         * no callback is made.
         */
        public void confirmPayResult(Context context, int requestCode, int resultCode, Intent data, DoResult result) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data.getParcelableExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    // The toString(4) calls used for logging can throw JSONException. That
                    // exception is reported as confirmNetWorkError, so a formatting failure
                    // reaches the caller as a network error.
                    try {
                        LogTools.print(confirm.toJSONObject().toString(4));
                        LogTools.print(confirm.getPayment().toJSONObject().toString(4));

                        JSONObject response = confirm.toJSONObject();
                        if (response != null) {
                            JSONObject resJson = response.optJSONObject("response");
                            if (resJson != null) {
                                String id = resJson.optString("id");
                                result.confirmSuccess(id);
                            }
                        }

                    } catch (JSONException e) {
                        LogTools.print("an extremely unlikely failure occurred: " + e);
                        result.confirmNetWorkError();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogTools.print("The user canceled.");
                result.customerCanceled();
            } else if (resultCode == com.paypal.android.sdk.payments.PaymentActivity.RESULT_EXTRAS_INVALID) {
                result.invalidPaymentConfiguration();
                LogTools.print("An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        } else if (requestCode == REQUEST_CODE_FUTURE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth = data
                        .getParcelableExtra(PayPalProfileSharingActivity.EXTRA_RESULT_AUTHORIZATION);
                if (auth != null) {
                    try {
                        // confirmFuturePayment runs before the logging step. If the logging then
                        // throws, confirmNetWorkError also fires, and the caller receives both
                        // callbacks.
                        result.confirmFuturePayment();
                        LogTools.print("FuturePaymentExample" + auth.toJSONObject()
                                .toString(4));

                    } catch (JSONException e) {
                        result.confirmNetWorkError();
                        LogTools.print("FuturePaymentExample an extremely unlikely failure occurred: " + e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogTools.print("FuturePaymentExample The user canceled.");
                result.customerCanceled();
            } else if (resultCode == PayPalFuturePaymentActivity.RESULT_EXTRAS_INVALID) {
                result.invalidPaymentConfiguration();
                LogTools.print("FuturePaymentExample Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        } else if (requestCode == REQUEST_CODE_PROFILE_SHARING) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth = data
                        .getParcelableExtra(PayPalProfileSharingActivity.EXTRA_RESULT_AUTHORIZATION);
                if (auth != null) {
                    try {
                        LogTools.i("ProfileSharingExample", auth.toJSONObject()
                                .toString(4));

                    } catch (JSONException e) {
                        LogTools.print("ProfileSharingExample an extremely unlikely failure occurred: " + e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogTools.print("ProfileSharingExample The user canceled.");
            } else if (resultCode == PayPalProfileSharingActivity.RESULT_EXTRAS_INVALID) {
                LogTools.print("ProfileSharingExample Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        }
    }

    /**
     * Receives outcomes from confirmPayResult, one method per outcome of a payment or
     * future-payment request.
     */
    public interface DoResult{
        void confirmNetWorkError();
        void confirmSuccess(String id);
        void customerCanceled();
        void invalidPaymentConfiguration();


        void confirmFuturePayment();
    }
}
