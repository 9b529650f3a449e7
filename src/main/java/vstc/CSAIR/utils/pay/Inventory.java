package vstc.CSAIR.utils.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * What a query of Google Play returned: the products' details and the purchases the user owns,
 * by product id.
 */
public class Inventory {

    public Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    public Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    /**
     * The user's purchase of the product, or null when the user does not own it.
     */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
