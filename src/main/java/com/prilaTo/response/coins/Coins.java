/*
 * Gson model for the object under "coin" in CoinResponse: customer id, action, type and walked
 * step count, all kept as Strings. The four-argument constructor fills every field at once. The
 * empty constructor lets Gson create the object and fill the fields by reflection.
 */
package com.prilaTo.response.coins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public  class Coins{
    @SerializedName("id_customer")
    @Expose
    private String idCustomer;
    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Step counts travel as text, so a caller holding an int converts it first; for example, 1234
     * becomes "1234".
     */
    @SerializedName("walk_steps")
    @Expose
    private String walkSteps;

    public String getIdCustomer() {
        return idCustomer;
    }

    public void setIdCustomer(String idCustomer) {
        this.idCustomer = idCustomer;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWalkSteps() {
        return walkSteps;
    }

    public void setWalkSteps(String walkSteps) {
        this.walkSteps = walkSteps;
    }

    public Coins() { }

    public Coins(String idCustomer, String action, String type, String walkSteps) {
        this.idCustomer = idCustomer;
        this.action = action;
        this.type = type;
        this.walkSteps = walkSteps;
    }

    /**
     * Each value is wrapped in single quotes, and a null value prints as 'null'.
     */
    @Override
    public String toString() {
        return "Coins :{" +
                "idCustomer='" + idCustomer + '\'' +
                ", action='" + action + '\'' +
                ", type='" + type + '\'' +
                ", walkSteps='" + walkSteps + '\'' +
                '}';
    }

}
