/*
 * Pads the view's bottom by the system window bottom inset and sets its other padding to zero,
 * then returns the insets unchanged.
 */
package app.listeners;

import android.view.View;
import android.view.WindowInsets;

import intrinsics.KotlinIntrinsics;

public final class BottomInsetsListener implements View.OnApplyWindowInsetsListener {

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        KotlinIntrinsics.checkNotNullParameter(view, "v");
        KotlinIntrinsics.checkNotNullParameter(windowInsets, "insets");
        view.setPadding(0, 0, 0, windowInsets.getSystemWindowInsetBottom());
        return windowInsets;
    }
}
