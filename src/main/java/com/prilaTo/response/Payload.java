/*
 * Gson data model holding one record of fourteen values. Each value is mapped from a snake_case
 * JSON key to a camelCase String field by @SerializedName, and each has a plain getter and setter.
 * Every value is kept as raw text, including the ones that read like flags or numbers, so parsing
 * or comparing them is up to callers. The @Expose marks only matter when the Gson instance is
 * built to drop unmarked fields. Every field here carries one, so both modes read and write the
 * same keys.
 */
package com.prilaTo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payload {
    /**
     * The JSON key differs from the field name. Renaming the field is harmless, but changing this
     * annotation changes the keys that are read and written.
     */
    @SerializedName("id_subscriber")
    @Expose
    private String idSubscriber;
    @SerializedName("player_id")
    @Expose
    private String playerId;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("id_customer")
    @Expose
    private String idCustomer;
    @SerializedName("id_lang")
    @Expose
    private String idLang;
    @SerializedName("id_guest")
    @Expose
    private String idGuest;
    @SerializedName("id_employee")
    @Expose
    private String idEmployee;
    /**
     * These values are Strings even where a boolean or count might be expected. A key missing from
     * the JSON leaves the field null, not false or zero.
     */
    @SerializedName("new_order")
    @Expose
    private String newOrder;
    @SerializedName("new_message")
    @Expose
    private String newMessage;
    @SerializedName("new_customer")
    @Expose
    private String newCustomer;
    @SerializedName("order_state")
    @Expose
    private String orderState;
    @SerializedName("subscribed")
    @Expose
    private String subscribed;
    @SerializedName("browser")
    @Expose
    private String browser;
    /**
     * Stored exactly as received; nothing in this class checks its format.
     */
    @SerializedName("ip")
    @Expose
    private String ip;

    /**
     * Getters return the stored value unchanged and setters do no validation, so a null or empty
     * value passes straight through.
     */
    public String getIdSubscriber() {
        return idSubscriber;
    }

    public void setIdSubscriber(String idSubscriber) {
        this.idSubscriber = idSubscriber;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIdCustomer() {
        return idCustomer;
    }

    public void setIdCustomer(String idCustomer) {
        this.idCustomer = idCustomer;
    }

    public String getIdLang() {
        return idLang;
    }

    public void setIdLang(String idLang) {
        this.idLang = idLang;
    }

    public String getIdGuest() {
        return idGuest;
    }

    public void setIdGuest(String idGuest) {
        this.idGuest = idGuest;
    }

    public String getIdEmployee() {
        return idEmployee;
    }

    public void setIdEmployee(String idEmployee) {
        this.idEmployee = idEmployee;
    }

    public String getNewOrder() {
        return newOrder;
    }

    public void setNewOrder(String newOrder) {
        this.newOrder = newOrder;
    }

    public String getNewMessage() {
        return newMessage;
    }

    public void setNewMessage(String newMessage) {
        this.newMessage = newMessage;
    }

    public String getNewCustomer() {
        return newCustomer;
    }

    public void setNewCustomer(String newCustomer) {
        this.newCustomer = newCustomer;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Builds a debug string of all fourteen fields in declaration order, each in single quotes. A
     * null field prints as 'null', so keys absent from the JSON stay visible in logs.
     */
    @Override
    public String toString() {
        return "Payload{" +
                "idSubscriber='" + idSubscriber + '\'' +
                ", playerId='" + playerId + '\'' +
                ", role='" + role + '\'' +
                ", idCustomer='" + idCustomer + '\'' +
                ", idLang='" + idLang + '\'' +
                ", idGuest='" + idGuest + '\'' +
                ", idEmployee='" + idEmployee + '\'' +
                ", newOrder='" + newOrder + '\'' +
                ", newMessage='" + newMessage + '\'' +
                ", newCustomer='" + newCustomer + '\'' +
                ", orderState='" + orderState + '\'' +
                ", subscribed='" + subscribed + '\'' +
                ", browser='" + browser + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
