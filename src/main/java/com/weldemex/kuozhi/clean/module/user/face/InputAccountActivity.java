/*
 * Collects the account name for face login or registration, and a password when one is needed, and
 * hands them to the presenter. While the password row is invisible, Next asks the presenter
 * whether the typed user already has a face registered. Only an answer other than 1 reveals the
 * row, and after that Next calls registerFace instead. Any edit to the username hides the row
 * again, so every change forces a fresh check. The scan host and face token from the launching
 * intent go to the presenter and are passed on to the face-detect and result screens.
 */
package com.weldemex.kuozhi.clean.module.user.face;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.bean.Session;
import com.weldemex.kuozhi.clean.data.UserData;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.util.AppUtil;
import com.weldemex.kuozhi.v3.model.bal.User;
import com.weldemex.kuozhi.v3.model.result.UserResult;
import com.weldemex.kuozhi.v3.view.dialog.LoadDialog;

import org.greenrobot.eventbus.EventBus;


public class InputAccountActivity extends ToolbarBaseActivity<InputAccountContract.Presenter> implements InputAccountContract.View{

    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.iv_user_drop)
    ImageView ivUserDrop;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;
    @BindView(R.id.v_username_underline)
    View vUsernameUnderline;

    private PopupWindow mPopupWindow;

    /**
     * Both extras may be absent; they are handed as read to the presenter and to the screens
     * launched from here.
     */
    private String mFaceLoginToken;
    private String mScanHost;
    /**
     * Tracks whether the dropdown is open. The popup's dismiss listener keeps it in step, because
     * outside touches close the popup without going through onDropListClick.
     */
    private boolean isDropListShow;
    /**
     * Set from the presenter's answer and cleared by every username edit.
     */
    private boolean isFaceRegister;

    private LoadDialog loadDialog;

    private UserResult mUserResult;

    private static final String SCAN_HOST = "scan_host";
    private static final String FACE_LOGIN_TOKEN = "face_login_token";

    /**
     * init reads the extras back under the same keys; a null host or token is allowed and simply
     * stays null.
     */
    public static void launch(Context context, String host, String faceToken) {
        Intent intent = new Intent(context, InputAccountActivity.class);
        intent.putExtra(SCAN_HOST, host);
        intent.putExtra(FACE_LOGIN_TOKEN, faceToken);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_face_account_activity);
        setDividingLineVisible(View.GONE);
        ButterKnife.bind(this);
        // init must run after ButterKnife.bind, because it works on the bound views.
        init();
    }

    private void init() {
        mFaceLoginToken = getIntent().getStringExtra(FACE_LOGIN_TOKEN);
        mScanHost = getIntent().getStringExtra(SCAN_HOST);
        UserData userData = new UserData(this, WeldemexApp.app.domain);
        // mPresenter comes from the base activity and is built here from the intent extras and the
        // saved user data.
        mPresenter = new InputAccountPresenter(this, userData, mFaceLoginToken, mScanHost);
        mPopupWindow = createPopWindow(mPresenter.getUsernameLists());
        // The watchers are attached before the username is prefilled, so the setText below runs
        // the username watcher and enables Next for a non-empty nickname.
        etUsername.addTextChangedListener(mUserTextWatcher);
        etPassword.addTextChangedListener(mPasswordWatcher);
        loadDialog = LoadDialog.create(this);
        loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the loading dialog drops the presenter's in-flight requests.
                mPresenter.unsubscribe();
            }
        });

        User displayUser = userData.getFirstUser();
        if(displayUser == null) {
            // With no saved user, the drop arrow is hidden.
            ivUserDrop.setVisibility(View.GONE);
        } else {
            etUsername.setText(displayUser.nickname);
        }

        // Covers the cases the watcher never saw or left enabled wrongly: with no saved user or a
        // blank nickname, Next starts disabled.
        if(TextUtils.isEmpty(etUsername.getText().toString().trim())) {
            setLoginButtonEnabled(false);
        }
    }

    @OnClick(R.id.iv_user_drop)
    public void onDropListClick(View view) {
        // Toggles the arrow icon and the popup, which is anchored under the username underline.
        if(isDropListShow) {
            ivUserDrop.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_18));
            isDropListShow = false;
            mPopupWindow.dismiss();
        } else {
            ivUserDrop.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_18));
            isDropListShow = true;
            mPopupWindow.showAsDropDown(vUsernameUnderline);
        }
    }

    @OnClick(R.id.btn_login)
    public void onNextClick(View view) {
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // The row's visibility marks the step: invisible means the face check is still due, and
        // visible means a password is taken and the face is registered.
        if(rlPassword.getVisibility() == View.INVISIBLE) {
            mPresenter.checkUserFaceRegistered(username);
        } else {
            mPresenter.registerFace(username, password);
        }
    }

    @Override
    public void setFaceRegistered(int hasFaceRegistered) {
        // Only the value 1 counts as registered. A registered user keeps the password row hidden;
        // anyone else gets an empty password field and a disabled button.
        isFaceRegister = hasFaceRegistered == 1;
        showPasswordLayout(isFaceRegister);
    }

    @Override
    public void showFaceDetectActivity(Session session) {
        ESFaceDetectActivity.launch(this, session, mScanHost, mFaceLoginToken);
    }

    @Override
    public void saveUser(UserResult result) {
        mUserResult = result;
        // Posted sticky with code 27, so a subscriber that registers later still receives the last
        // result.
        EventBus.getDefault().postSticky(new MessageEvent<UserResult>(result, 27));
    }

    @Override
    public void showLoadingDialog(@StringRes int message) {
        if(loadDialog != null) {
            loadDialog.setMessage(getString(message));
            loadDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if(loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onQrcodeExpired() {
        // Opens the result screen with a null session, passing the host and token on.
        DetectResultActivity.launch(this, null, mScanHost, mFaceLoginToken);
    }

    private TextWatcher mUserTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any username edit, including setText from init or the dropdown, hides the password
            // row and clears the registered flag, so Next goes back to the face check. A name of
            // only spaces keeps Next disabled.
            rlPassword.setVisibility(View.INVISIBLE);
            isFaceRegister = false;
            if (etUsername.getText().toString().trim().length() > 0) {
                setLoginButtonEnabled(true);
            } else {
                setLoginButtonEnabled(false);
            }
        }
    };

    private TextWatcher mPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Acts only while the password row is shown. The length is taken untrimmed, so a
            // password of two spaces enables Next even though onNextClick trims it to empty.
            if(rlPassword.getVisibility() == View.VISIBLE) {
                if (etPassword.getText().toString().length() > 0) {
                    setLoginButtonEnabled(true);
                } else {
                    setLoginButtonEnabled(false);
                }
            }
        }
    };

    /**
     * Besides toggling enabled, the button is dimmed to 60 percent opacity while disabled.
     */
    private void setLoginButtonEnabled(boolean isEnabled) {
        if(isEnabled) {
            btnLogin.setAlpha(1F);
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setAlpha(0.6F);
            btnLogin.setEnabled(false);
        }
    }

    private void showPasswordLayout(boolean isFaceRegister) {
        rlPassword.setVisibility(isFaceRegister ? View.INVISIBLE : View.VISIBLE);
        // Showing the row always starts from an empty password with Next disabled. Clearing the
        // field also runs the password watcher, which reaches the same state.
        if(rlPassword.getVisibility() == View.VISIBLE) {
            etPassword.setText("");
            setLoginButtonEnabled(false);
        }
    }

    private PopupWindow createPopWindow(String[] userList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, R.layout.item_autocomplete_drop_list, userList);
        // mContext comes from the base activity.
        ListView listView = new ListView(mContext);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ivUserDrop.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_18));
                isDropListShow = false;
                // The row is hidden and Next enabled before setText, and the username watcher run
                // by setText repeats both for a non-empty name. Clearing the password then leaves
                // the button alone, because the row is invisible.
                rlPassword.setVisibility(View.INVISIBLE);
                setLoginButtonEnabled(true);
                etUsername.setText(adapter.getItem(position));
                etPassword.setText("");
                mPopupWindow.dismiss();
            }
        });
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width is the screen width less twice AppUtil.dp2px(this, 15). For a 1080-pixel screen
        // where that call returns 45, the popup is 990 pixels wide.
        PopupWindow popupWindow = new PopupWindow(listView,
                metrics.widthPixels - 2 * AppUtil.dp2px(this, 15), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the popup is focusable and outside-touchable, a tap elsewhere dismisses it, and
        // the dismiss listener resets the arrow and the flag.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_item_bg));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivUserDrop.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_18));
                isDropListShow = false;
            }
        });
        return popupWindow;
    }
}
