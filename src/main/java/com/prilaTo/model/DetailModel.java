/*
 * Customer record kept as JSON in preferences, holding the customer id, push player id and send
 * status. Gson maps fields by these underscore names, so renaming a field loses that value from
 * saved records.
 */
package com.prilaTo.model;

public class DetailModel {

    private String id_customer;
    private String id_player;
    private String type_success;

    public String getId_customer() {
        return id_customer;
    }

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }

    public String getId_player() {
        return id_player;
    }

    public void setId_player(String id_player) {
        this.id_player = id_player;
    }

    public String getType_success() {
        return type_success;
    }

    public void setType_success(String type_success) {
        this.type_success = type_success;
    }
}
