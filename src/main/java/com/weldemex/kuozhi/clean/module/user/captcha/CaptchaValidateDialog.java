/*
 * Shows a slide-to-fit image captcha in a centered dialog and reports the resulting captcha token
 * through a listener. After the views are found, a presenter is built with the type argument and
 * asked for a captcha. The presenter calls onShowCaptcha, which loads the background image,
 * decodes the jigsaw piece and resets the slider. Moving the slider shifts the piece, and lifting
 * the finger sends the captcha token with the piece's pixel offset for validation. On success the
 * listener receives the new token and the dialog closes.
 */
package com.weldemex.kuozhi.clean.module.user.captcha;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.DragCaptcha;
import com.weldemex.kuozhi.clean.module.base.BaseDialogFragment;
import com.weldemex.kuozhi.clean.widget.ValidateImageView;
import com.weldemex.kuozhi.clean.widget.slide.SlideView;

import utils.GlideApp;
import utils.ImageUtils;

public class CaptchaValidateDialog extends BaseDialogFragment<CaptchaValidateContract.Presenter> implements CaptchaValidateContract.View {

    /**
     * Argument key for the captcha type, set by newInstance and read in onViewCreated.
     */
    public static final String TYPE = "type";
    SlideView sbValidate;
    ValidateImageView vivCaptcha;
    View esLoading;

    String mType;
    DismissListener mDismissListener;

    int originalWidth;
    int width;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is sized here: centered, wrapping its content, with a transparent background
        // so only the layout's own shape shows.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.activity_validate, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sbValidate = view.findViewById(R.id.sv_validate);
        vivCaptcha = view.findViewById(R.id.viv_captcha);
        esLoading = view.findViewById(R.id.es_loading);
        // The dialog must be made through newInstance; otherwise there are no arguments to read.
        mType = getArguments().getString(TYPE);
        // A range of 10000 steps lets the slider position map to a fraction with four decimal
        // places.
        sbValidate.setMax(10000);
        sbValidate.setSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts progress to a 0 to 1 fraction of the track; for example, 2500 becomes
                // 0.25.
                vivCaptcha.setMove(progress * 0.0001);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mPresenter = new CaptchaValidatePresenter(this, mType);
        mPresenter.onRequestCaptcha();
    }

    /**
     * Putting the type in the arguments bundle lets the fragment framework restore it when the
     * dialog is recreated.
     */
    public static CaptchaValidateDialog newInstance(String type) {
        Bundle bundle = new Bundle();
        CaptchaValidateDialog captchaValidateDialog = new CaptchaValidateDialog();
        bundle.putString(TYPE, type);
        captchaValidateDialog.setArguments(bundle);
        return captchaValidateDialog;
    }

    public void setDismissListener(DismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    @Override
    public void onShowCaptcha(DragCaptcha dragCaptcha) {
        GlideApp.with(this).asBitmap().load(dragCaptcha.getUrl()).
                into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            // Each new captcha hides the loader, unlocks the slider, and moves the
                            // piece and the slider back to the start.
                            showLoading(false);
                            sbValidate.setEnabled(true);
                            initValidate();
                            originalWidth = resource.getWidth();
                            String bitmap64 = dragCaptcha.getJigsaw();
                            // Keeps only the text after the first comma, dropping any header
                            // before the base64 data. With no comma, indexOf gives -1 and the
                            // whole string is decoded.
                            bitmap64 = bitmap64.substring(bitmap64.indexOf(",") + 1);
                            Bitmap bitmap = ImageUtils.bytes2Bitmap(Base64.decode(bitmap64, Base64.DEFAULT));
                            // The image width is the dialog's width less the margin on both sides;
                            // for example, 1000 − 2 × 40 = 920 pixels.
                            int viewWidth = getDialog().getWindow().getDecorView().getWidth() - (getResources().getDimensionPixelSize(R.dimen.captcha_margin) * 2);
                            vivCaptcha.setResource(resource, bitmap, viewWidth);
                            vivCaptcha.invalidate();
                            sbValidate.setSeekBarTouchListener((v, event) -> {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    // The offset sent is the piece's relative position scaled to
                                    // the source image's own width and truncated. A 300-pixel
                                    // image at 0.4 gives "120".
                                    mPresenter.onValidateCaptcha(dragCaptcha.getToken(), "" + (int) (resource.getWidth() * vivCaptcha.getBitmapDeltaX()));
                                }
                                // Returning false leaves the event unconsumed, so the slider still
                                // handles it.
                                return false;
                            });
                        } catch (Exception e) {
                            Log.e("flag--", "onResourceReady: " + e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onValidateSuccess(String captchaToken) {
        // A listener must be set before validation succeeds, because it is called without a null
        // check.
        mDismissListener.close(captchaToken);
        dismiss();
    }

    @Override
    public void showLoading(boolean show) {
        esLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnableSlideView(boolean enabled) {
        sbValidate.setEnabled(enabled);
    }

    /**
     * Called for each loaded captcha, so a reloaded captcha starts with the piece and the slider
     * back at zero.
     */
    final void initValidate() {
        vivCaptcha.init();
        sbValidate.setProgress(0);
    }

    public interface DismissListener {
        void close(String captchaToken);
    }
}
