package vstc.CSAIR.utils.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as Google Play describes it (its JSON): id, title, description and price, both as
 * shown to the buyer and its currency code.
 */
public class SkuDetails {

    private final String mJson;
    private final String mSku;
    private final String mPrice;
    private final String mPriceCurrencyCode;
    private final String mTitle;
    private final String mDescription;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.optString("productId");
        mPrice = o.optString("price");
        mPriceCurrencyCode = o.optString("price_currency_code");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
    }

    public String getSku() {
        return mSku;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPrice_currency_code() {
        return mPriceCurrencyCode;
    }

    /**
     * The price as shown to the buyer, with its currency (e.g. "$1.99").
     */
    public String getToastPrice() {
        return mPrice;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
