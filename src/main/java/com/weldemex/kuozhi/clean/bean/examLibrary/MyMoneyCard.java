package com.weldemex.kuozhi.clean.bean.examLibrary;

/**
 * A learning card or a coupon of the user (cardType moneyCard or coupon), its status and what it
 * is worth and good for.
 */
public class MyMoneyCard {
    private String cardType;
    private String status;
    private String deadline;
    private Detail detail;

    public String getCardType() {
        return cardType;
    }

    public String getStatus() {
        return status;
    }

    public String getDeadline() {
        return deadline;
    }

    public Detail getDetail() {
        return detail;
    }

    /**
     * A card's value: coin for a learning card; rate and type (discount or minus) for a coupon,
     * and the targetType (all, course, classroom or vip) and targetId (0 for any) it is good for.
     */
    public static class Detail {
        private String coin;
        private String rate;
        private String type;
        private String targetType;
        private int targetId;

        public String getCoin() {
            return coin;
        }

        public String getRate() {
            return rate;
        }

        public String getType() {
            return type;
        }

        public String getTargetType() {
            return targetType;
        }

        public int getTargetId() {
            return targetId;
        }
    }

    /**
     * A card's status, named as the server names it, with the label of its tab.
     */
    public enum MoNeyCard {
        all("全部"), useable("可使用"), used("已使用"), outdate("已过期"), invalid("已失效");

        private final String mLabel;

        MoNeyCard(String label) {
            mLabel = label;
        }

        /**
         * The status of a tab label; all for an unknown one.
         */
        public static MoNeyCard getStatus(String label) {
            for (MoNeyCard status : values()) {
                if (status.mLabel.equals(label)) {
                    return status;
                }
            }
            return all;
        }
    }
}
