package com.weldemex.kuozhi.clean.bean.setting;

/**
 * The school's VIP setting: VIP is bought by "month", by "year" or by "year_and_month".
 */
public class VIPSetting {
    private String buyType;

    public String getBuyType() {
        return buyType;
    }
}
