/*
 * Holds one shop product, read from JSON whose snake_case keys map to the fields through
 * @SerializedName. After construction, only serialNumber and onShelf can change; the other fields
 * have getters only. id starts as an empty string, so a product whose data carries no id reports
 * "" rather than null.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * A product of a live-show room's shop: its name, prices, picture and page, its place in the list
 * and whether it is on the shelf (for sale).
 */
public class LPLiveProductModel {
    private String id = "";
    private String name;
    @SerializedName("serial_number")
    private int serialNumber;
    private double price;
    @SerializedName("discount_price")
    private double discountPrice;
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("buy_url")
    private String buyUrl;
    @SerializedName("on_shelf")
    private boolean onShelf;

    /**
     * Leaves every field at its default until JSON mapping fills it.
     */
    public LPLiveProductModel() {
    }

    /**
     * Builds a product without a place in the list, a picture or a buy link. serialNumber stays 0,
     * and imgUrl and buyUrl stay null.
     */
    public LPLiveProductModel(String id, String name, double price, double discountPrice, boolean onShelf) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.discountPrice = discountPrice;
        this.onShelf = onShelf;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public boolean isOnShelf() {
        return onShelf;
    }

    public void setOnShelf(boolean onShelf) {
        this.onShelf = onShelf;
    }
}
