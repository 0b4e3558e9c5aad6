/*
 * Full-screen, transparent dialog offering four customer-service channels. onCreateView inflates
 * the layout, and onViewCreated binds the buttons before init attaches their listeners. The V5
 * button opens the V5 library's chat screen, and the QQ, phone and WeChat buttons launch
 * CustomerServiceActivity with the matching type code. onStart stretches the dialog window to fill
 * the screen each time it starts.
 */
package com.weldemex.kuozhi.clean.module.main.customerService;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.widget.NewHomeMenuButton;
import com.v5kf.client.lib.V5ClientAgent;

/**
 * @Desc 客服类型选择
 */
public class CustomerServiceDialog extends DialogFragment {

    private ImageView mIvClose;
    private NewHomeMenuButton mBtnV5;
    private NewHomeMenuButton mBtnQQ;
    private NewHomeMenuButton mBtnPhone;
    private NewHomeMenuButton mBtnWeChat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_customer_service, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvClose = view.findViewById(R.id.iv_close);
        mBtnV5 = view.findViewById(R.id.btn_v5);
        mBtnQQ = view.findViewById(R.id.btn_qq);
        mBtnPhone = view.findViewById(R.id.btn_phone);
        mBtnWeChat = view.findViewById(R.id.btn_wechat);

        init();
    }

    /**
     * getActivity is read at click time, not when listeners are attached. Launching a channel does
     * not dismiss this dialog; only the close icon does.
     */
    void init() {
        mIvClose.setOnClickListener((v -> dismiss()));
        mBtnV5.setOnClickListener((v -> V5ClientAgent.getInstance().startV5ChatActivity(getActivity())));
        mBtnQQ.setOnClickListener((v -> CustomerServiceActivity.launch(getActivity(), CustomerServiceActivity.CUSTOMER_TYPE_QQ)));
        mBtnPhone.setOnClickListener((v -> CustomerServiceActivity.launch(getActivity(), CustomerServiceActivity.CUSTOMER_TYPE_PHONE)));
        mBtnWeChat.setOnClickListener((v -> CustomerServiceActivity.launch(getActivity(), CustomerServiceActivity.CUSTOMER_TYPE_WECHAT)));
    }

    /**
     * Runs once the dialog window exists and sets it to fill the screen at both width and height.
     * The transparent drawable removes the default window background, so only the inflated layout
     * is drawn.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;    //可设置dialog的位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;    //高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Passes args to setArguments unchanged; nothing in this class reads them back.
     */
    public static CustomerServiceDialog newInstance(Bundle args) {
        CustomerServiceDialog dialog = new CustomerServiceDialog();
        dialog.setArguments(args);
        return dialog;
    }
}
