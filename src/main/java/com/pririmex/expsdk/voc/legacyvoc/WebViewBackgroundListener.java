package com.pririmex.expsdk.voc.legacyvoc;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * This listener sets the {@link android.app.Activity} {@link android.view.Window}'s
 * background to white at the end of the animation.
 *
 */
public final class WebViewBackgroundListener implements Animator.AnimatorListener {

    public final PririmexSurveyFragment fragment;

    public WebViewBackgroundListener(final PririmexSurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // The fragment may be detached when the animation ends, so the activity or its window can
        // be null.
        final Activity activity = fragment.getActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Animator follows a cancel with onAnimationEnd, so the white background is still applied.
     */
    @Override
    public void onAnimationCancel(final Animator animation) {
        // do nothing
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {
        // do nothing
    }
}
