/*
 * Gson model for a coin balance change: customer id, balance before and after, amount added and
 * type. All of them are Strings mapped from snake_case keys. Nothing here links the values, so
 * coins_new is taken as sent rather than computed from coins_old plus coins_added.
 */
package com.prilaTo.response.coins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoinsPayload {

    @SerializedName("id_customer")
    @Expose
    private String idCustomer;
    @SerializedName("coins_old")
    @Expose
    private String coinsOld;
    @SerializedName("coins_new")
    @Expose
    private String coinsNew;
    @SerializedName("coins_added")
    @Expose
    private String coinsAdded;
    @SerializedName("type")
    @Expose
    private String type;

    public String getIdCustomer() {
        return idCustomer;
    }

    public void setIdCustomer(String idCustomer) {
        this.idCustomer = idCustomer;
    }

    public String getCoinsOld() {
        return coinsOld;
    }

    public void setCoinsOld(String coinsOld) {
        this.coinsOld = coinsOld;
    }

    public String getCoinsNew() {
        return coinsNew;
    }

    public void setCoinsNew(String coinsNew) {
        this.coinsNew = coinsNew;
    }

    /**
     * Returned as sent; a caller that needs a number must parse it and handle null when the key
     * was absent.
     */
    public String getCoinsAdded() {
        return coinsAdded;
    }

    public void setCoinsAdded(String coinsAdded) {
        this.coinsAdded = coinsAdded;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
