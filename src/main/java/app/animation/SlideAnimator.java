/*
 * Slides views in and out vertically with TranslateAnimation, sized relative to each view's own
 * height, and toggles their visibility around the motion. One shared instance comes from
 * getInstance, so the animating flag is shared by every view it animates. Show calls make the view
 * visible at once and slide it into place. Hide calls slide it out, mark it GONE only when the
 * animation ends, and are skipped while another hide is still running.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideAnimator {
    
    /**
     * Set when a hide animation starts and cleared when it ends; only the hide methods check it,
     * so while one hide runs, a hide on any view is ignored.
     */
    public boolean animating = false;
    
    public static SlideAnimator instance;
    
    /**
     * Creates the single instance lazily, re-checking under the class lock so that threads which
     * both saw null don't each construct one.
     */
    public static SlideAnimator getInstance() {
        if(instance == null) {
            synchronized (SlideAnimator.class) {
                if (instance == null) {
                    instance = new SlideAnimator();
                }
            }
        }
        return instance;
    }
    public void showFromBottom(final View view, long duration) {
        // Views that are already visible are left alone, so repeated calls don't restart the
        // slide.
        if(view.getVisibility() == View.VISIBLE) return;
        
        view.setVisibility(View.VISIBLE);
        // Y moves from 1.0 to 0.0 of the view's own height: a 200 px tall view starts 200 px below
        // its laid-out place and ends on it, while X stays put.
        TranslateAnimation slide = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(duration);
        view.clearAnimation();
        view.setAnimation(slide);
    }
    
    public void showFromTop(final View view, long duration) {
        if(view.getVisibility() == View.VISIBLE) return;
        
        view.setVisibility(View.VISIBLE);
        // Starts one full height above its place (-1.0) and slides down into it.
        TranslateAnimation slide = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(duration);
        view.clearAnimation();
        view.setAnimation(slide);
    }
    public void hideToBottom(final View view , long duration) {
        if(view.getVisibility() != View.VISIBLE) return;

        if(animating) return;
        
        TranslateAnimation slide = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        slide.setDuration(duration);
        view.clearAnimation();
        view.setAnimation(slide);
        
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // The translation doesn't move the view's layout, so without GONE at the end the
                // view would show again at its original place.
                view.setVisibility(View.GONE);
                animating = false;
            }
        });
    }
    public void hideToTop(final View view , long duration) {
        if(view.getVisibility() != View.VISIBLE) return;
        
        if(animating) return;
        
        TranslateAnimation slide = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        slide.setDuration(duration);
        view.clearAnimation();
        view.setAnimation(slide);
        
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                animating = false;
            }
        });
    }
}
