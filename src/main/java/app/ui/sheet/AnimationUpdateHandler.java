/*
 * Routes each animation frame to one of six UI targets chosen by kind, casting target to the type
 * that branch expects, so a kind paired with the wrong target throws ClassCastException on the
 * first frame. Kinds 0 to 3 need the animator to produce Float values, while kind 4 and the
 * default branch read the animated fraction instead. Kind 4 and the default branch mirror each
 * other: one grows a view in and the other shrinks it out.
 */
package app.ui.sheet;

import animator.ScrollScaleAnimator;
import animator.ScrollScaleShowRunnable;

import panel.FadingPanel;

import recycler.FastScroller;

import shape.ShapedDrawable;
import shape.ShapedDrawableState;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

public final class AnimationUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Any value other than 0 to 4 selects the default branch.
     */
    public final int kind;
    public final Object target;

    public AnimationUpdateHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0: {
                float cornerSize = (float) ((ValueAnimator) animation).getAnimatedValue();
                ShapedDrawable drawable = ((BottomSheetBehavior) target).i;
                if (drawable != null) {
                    ShapedDrawableState shapeAppearanceModel = drawable.drawableState;
                    // Redraws only when the value changed, so a repeated value leaves dirty unset
                    // and skips invalidateSelf; a null drawable skips the frame.
                    if (shapeAppearanceModel.interpolation != cornerSize) {
                        shapeAppearanceModel.interpolation = cornerSize;
                        drawable.dirty = true;
                        drawable.invalidateSelf();
                    }
                }
                break;
            }
            case 1: {
                // Scales a 0 to 1 value to an 8-bit alpha by truncation, so 0.5 gives 127, and
                // applies it to both thumb and track before redrawing the host.
                int alpha = (int) (((float) ((ValueAnimator) animation).getAnimatedValue()) * 255);
                FastScroller scroller = (FastScroller) target;
                scroller.thumbDrawable.setAlpha(alpha);
                scroller.trackDrawable.setAlpha(alpha);
                scroller.hostView.invalidate();
                break;
            }
            case 2: {
                float progress = (float) ((ValueAnimator) animation).getAnimatedValue();
                ((FadingPanel) target).contentView.setAlpha(progress);
                break;
            }
            case 3: {
                ((TextInputLayout) target).J0.i(((Float) ((ValueAnimator) animation).getAnimatedValue()).floatValue());
                break;
            }
            case 4: {
                float progress = ((ValueAnimator) animation).getAnimatedFraction();
                ScrollScaleShowRunnable showRunnable = (ScrollScaleShowRunnable) target;
                showRunnable.animator.targetView.setAlpha(progress);
                // Scroll moves from the saved start offset toward 0 as progress rises, while alpha
                // and scale follow progress itself, so at fraction 1 the view is opaque at scale 1
                // with no scroll offset.
                showRunnable.animator.targetView.scrollTo(
                        showRunnable.animator.intEvaluator.evaluate(progress, showRunnable.animator.startScrollX, 0),
                        showRunnable.animator.intEvaluator.evaluate(progress, showRunnable.animator.startScrollY, 0)
                );
                showRunnable.animator.targetView.setScaleX(progress);
                if (!showRunnable.animator.onlyScaleX) {
                    showRunnable.animator.targetView.setScaleY(progress);
                }
                break;
            }
            default: {
                float progress = ((ValueAnimator) animation).getAnimatedFraction();
                ScrollScaleAnimator scaleAnimator = (ScrollScaleAnimator) target;
                // Reverse of kind 4: alpha and scale fall from 1 to 0 while scroll goes from 0
                // toward the start offset, so at fraction 0.25 alpha and scale are 0.75.
                scaleAnimator.targetView.setAlpha(1 - progress);
                scaleAnimator.targetView.scrollTo(
                        scaleAnimator.intEvaluator.evaluate(progress, 0, scaleAnimator.startScrollX),
                        scaleAnimator.intEvaluator.evaluate(progress, 0, scaleAnimator.startScrollY)
                );
                scaleAnimator.targetView.setScaleX(1 - progress);
                if (!scaleAnimator.onlyScaleX) {
                    scaleAnimator.targetView.setScaleY(1 - progress);
                }
                break;
            }
        }
    }
}
