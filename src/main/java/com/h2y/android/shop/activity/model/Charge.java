/*
 * Describes one top-up option with a face amount, an amount to pay, bonus integral and an id.
 * These are plain int and String values, read and written unchanged.
 */
package com.h2y.android.shop.activity.model;

/**
 * 充值
 */

public class Charge {

    /**
     * give_integral : 380
     * face_money : 3800
     * pay_money : 3800
     * id : 555c4989aa59f2af7a8dac08
     */

    private int give_integral;
    /**
     * face_money and pay_money are stored separately, so the paid amount can differ from the face
     * amount. The sample has them equal.
     */
    private int face_money;
    private int pay_money;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPay_money() {
        return pay_money;
    }

    public void setPay_money(int pay_money) {
        this.pay_money = pay_money;
    }

    public int getFace_money() {
        return face_money;
    }

    public void setFace_money(int face_money) {
        this.face_money = face_money;
    }

    public int getGive_integral() {
        return give_integral;
    }

    public void setGive_integral(int give_integral) {
        this.give_integral = give_integral;
    }

    @Override
    public String toString() {
        return "Charge{" +
                "give_integral=" + give_integral +
                ", face_money=" + face_money +
                ", pay_money=" + pay_money +
                ", id='" + id + '\'' +
                '}';
    }
}
