package com.weldemex.kuozhi.clean.module.main.mine.moneyCard;

import com.weldemex.kuozhi.clean.bean.examLibrary.DataResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyMoneyCard;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;

/**
 * MVP contract between the card list screen and its loader.
 */
public interface MyMoneyCardContract {
     interface View extends BaseView<Presenter> {
        void showProcessDialog(boolean isShow);
        /**
         * This is called for every page of a user who has cards. A user with none gets showEmpty
         * instead.
         */
        void showMoneyCardList(DataResult<MyMoneyCard> result);
        void showEmpty(boolean isShow);
    }

    interface Presenter extends BasePresenter{
        /**
         * cardType picks which endpoint to call, either money cards or coupons; offset is the
         * number of cards already shown.
         */
        void getCards(String cardType, int offset);
    }

}
