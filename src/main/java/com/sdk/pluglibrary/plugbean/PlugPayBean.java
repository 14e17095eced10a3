package com.sdk.pluglibrary.plugbean;

/**
 * Payment data. The amount is kept as text; each SDK parses and scales it as it expects.
 */
public class PlugPayBean {
    private String amount;
    private String productName;
    private String productId;
    private String currency;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }
}
