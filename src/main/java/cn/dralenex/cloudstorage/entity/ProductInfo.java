/*
 * Holds one store product as plain text fields, so a caller that needs arithmetic must parse price
 * itself. Nothing here checks or converts values, and any field may be null until it is set.
 */
package cn.dralenex.cloudstorage.entity;

/**
 * A store product as the recharge page asks for it; price is the store's display price.
 */
public class ProductInfo implements BaseEntity {

    private String productID;
    private String localizedTitle;
    private String localizedDescription;
    private String currencySymbol;
    /**
     * Kept as text, e.g. a formatted amount, and shown together with currencySymbol rather than
     * computed from.
     */
    private String price;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getLocalizedTitle() {
        return localizedTitle;
    }

    public void setLocalizedTitle(String localizedTitle) {
        this.localizedTitle = localizedTitle;
    }

    public String getLocalizedDescription() {
        return localizedDescription;
    }

    public void setLocalizedDescription(String localizedDescription) {
        this.localizedDescription = localizedDescription;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        // localizedDescription is left out of the printed form.
        return "ProductInfo{productID='" + productID + "', localizedTitle='" + localizedTitle + "', price='" + price
                + "', currencySymbol='" + currencySymbol + "'}";
    }
}
