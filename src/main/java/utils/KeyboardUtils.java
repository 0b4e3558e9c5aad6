/*
 * Shows and hides the soft keyboard through the input method service, and watches its visibility
 * by measuring the window. addKeyboardStateListener compares the decor view's height with the
 * visible display frame on each global layout pass. It reports only transitions between shown and
 * hidden.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public interface OnSoftKeyboardChangeLister {
        void onShowKeyboard(int keyboardHeight);

        void onHideKeyboard();
    }

    public static void hideSoftInput(Activity activity) {
        // Hiding needs a window token; when no view has focus, the decor view's token serves
        // instead.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        manager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // Nothing happens without a focused view, since showing the keyboard needs a target view.
        if (view != null) {
            manager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Tells the listener when the visible part of the window shrinks by more than a fifth of the
     * screen (the keyboard shows, with its height) and when it grows back.
     */
    public static void addKeyboardStateListener(Activity activity, OnSoftKeyboardChangeLister listener) {
        View root = activity.getWindow().getDecorView();
        // A one-element array holds the flag because the lambda can only capture effectively final
        // locals; each call gets its own flag.
        boolean[] shown = new boolean[1];
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            // The covered height below the visible frame: a 2000 px root with a visible bottom of
            // 1200 gives 800, above 2000 / 5 = 400, so the keyboard is reported with height 800.
            int height = root.getHeight() - visible.bottom;
            // With the flag, each show or hide is reported once rather than on every layout pass.
            if (height > root.getHeight() / 5 && !shown[0]) {
                shown[0] = true;
                listener.onShowKeyboard(height);
            } else if (height <= root.getHeight() / 5 && shown[0]) {
                shown[0] = false;
                listener.onHideKeyboard();
            }
        });
    }

    private static InputMethodManager manager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
