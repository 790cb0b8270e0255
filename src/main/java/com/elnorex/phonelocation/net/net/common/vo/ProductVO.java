/*
 * Product read from the products reply.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import java.util.List;

/**
 * 会员商品
 */
public class ProductVO {
    private long id;
    private float price;
    private float oldPrice;
    private List<ProductFeatureVO> productFeatures;
    /**
     * transient keeps checked out of Gson's reading and writing, so it is local selection state
     * that is false after each parse.
     */
    private transient boolean checked;

    public long getId() {
        return id;
    }

    public float getPrice() {
        return price;
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public List<ProductFeatureVO> getProductFeatures() {
        return productFeatures;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
