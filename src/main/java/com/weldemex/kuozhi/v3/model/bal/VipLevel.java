package com.weldemex.kuozhi.v3.model.bal;

import java.io.Serializable;
import java.util.List;

/**
 * A VIP level with its prices per month and per year, and the course sets its members learn free.
 */
public class VipLevel implements Serializable {
    public int id;
    public List<Integer> courseSetIds;
    private String name;
    private String icon;
    private Price monthPrice;
    private Price yearPrice;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public Price getMonthPrice() {
        return monthPrice;
    }

    public Price getYearPrice() {
        return yearPrice;
    }

    public static class Price implements Serializable {
        private double amount;
        private String unit;

        public String getPriceWithUnit() {
            return getPriceWithUnit(1);
        }

        /**
         * The price of that many terms, e.g. 3 months at 30.00 give "90.00元".
         */
        public String getPriceWithUnit(int num) {
            return String.format("%.2f%s", amount * num, unit);
        }
    }
}
