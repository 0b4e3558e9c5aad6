/*
 * Shows a borderless, transparent dialog that loops a Lottie gesture animation and closes on a
 * touch outside it. onCreateView configures the dialog window before inflating the layout, and
 * onViewCreated loads the animation from assets and starts it.
 */
package com.weldemex.kuozhi.clean.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;
import com.weldemex.kuozhi.R;

public class WantedThreadFirstLaunchDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which
        // happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        return inflater.inflate(R.layout.widget_wanted_thread_first_launch, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LottieAnimationView gestureLottie = view.findViewById(R.id.iv_gesture);
        // Images referenced by the animation JSON are loaded from this assets folder, so it must
        // be set before setAnimation.
        gestureLottie.setImageAssetsFolder("lottie_images/");
        gestureLottie.setAnimation("wanted_thread_first_launch.json");
        gestureLottie.loop(true);
        gestureLottie.playAnimation();
    }
}
