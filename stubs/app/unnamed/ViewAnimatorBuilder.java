/*
 * Each Step adds its animators both to its own list, so duration and interpolator touch only that
 * step, and to the builder's shared list, which start plays together; the start and stop listeners
 * belong to the whole builder, so a later call replaces an earlier one.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.util.Property;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the view-animation chain library (not served by a registry), over Android's
 * animators: animate(v).translationY(..).interpolator(..).duration(..).andAnimate(w).rotation(..)
 * .onStart(..).onStop(..).start() plays every step together; duration and interpolator belong
 * to the step they follow.
 */
public class ViewAnimatorBuilder {
    private final List<Animator> animators = new ArrayList<>();
    private Start startListener;
    private Stop stopListener;

    public static Step animate(View... views) {
        return new ViewAnimatorBuilder().new Step(views);
    }

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }

    public class Step {
        private final View[] views;
        private final List<Animator> own = new ArrayList<>();

        Step(View[] views) {
            this.views = views;
        }

        public Step translationY(float... values) {
            return property(View.TRANSLATION_Y, values);
        }

        public Step rotation(float... values) {
            return property(View.ROTATION, values);
        }

        private Step property(Property<View, Float> property, float... values) {
            for (View view : views) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, values);
                own.add(animator);
                animators.add(animator);
            }
            return this;
        }

        public Step duration(long millis) {
            for (Animator animator : own) animator.setDuration(millis);
            return this;
        }

        public Step interpolator(TimeInterpolator interpolator) {
            for (Animator animator : own) animator.setInterpolator(interpolator);
            return this;
        }

        public Step andAnimate(View... views) {
            return new Step(views);
        }

        public Step onStart(Start listener) {
            startListener = listener;
            return this;
        }

        public Step onStop(Stop listener) {
            stopListener = listener;
            return this;
        }

        public void start() {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (startListener != null) startListener.onStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (stopListener != null) stopListener.onStop();
                }
            });
            set.start();
        }
    }
}
