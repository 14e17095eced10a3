package com.sdk.pluglibrary.plugbean;

/**
 * Order data sent before paying. The amount is kept as text, as the game gave it.
 */
public class PlugCreateOrderBean {
    private String amount;
    private String orderId;
    private String roleName;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRoleName() {
        return roleName;
    }
}
