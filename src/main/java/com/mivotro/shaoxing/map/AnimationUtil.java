/*
 * Static factories for view animations: a centred rotation, a shrink, an expand-and-fade, and
 * staggered fan-in and fan-out of the ImageButtons in a container. The fan animations slide each
 * button between its laid-out position and a point derived from its margins and the shared
 * offsetX/offsetY. initOffsets rescales those offsets by screen density, so it has to run first if
 * density-based values are wanted. All animations keep their end state through fillAfter.
 */
package com.mivotro.shaoxing.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.mivotro.shaoxing.ui.ShaoXingApp;

public class AnimationUtil {

    /**
     * Pixel offsets shared by both fan animations. These defaults apply until initOffsets replaces
     * them. Example: at density 2.0 they become 21 and 25 (10.667 × 2 = 21.33 and 12.667 × 2 =
     * 25.33, truncated).
     */
    private static int offsetX = 15;
    private static int offsetY = -13;

    public static void initOffsets(Context context) {
        offsetX = (int) (10.667 * ShaoXingApp.screenDensity);
        offsetY = (int) (12.667 * ShaoXingApp.screenDensity);
    }
    /**
     * 绕中心旋转
     */
    public static Animation createRotation(float from, float to, int duration) {
        // Pivot at 0.5 of the view's own size, which is its centre. fillAfter keeps the final
        // angle after the animation ends.
        final RotateAnimation rotationAnimation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotationAnimation.setDuration(duration);
        rotationAnimation.setFillAfter(true);

        return rotationAnimation;

    }
    /**
     * 缩小中心点逐渐消失
     */
    public static Animation createShrink(int duration) {
        // Scales both axes from full size to zero around the centre.
        final Animation shrinkAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
                0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnimation.setDuration(duration);
        shrinkAnimation.setFillAfter(true);

        return shrinkAnimation;
    }
    /**
     * 从中心点放大并逐渐消失
     * @param duration 毫秒
     */
    public static Animation createExpandFade(int duration) {
    	// true makes the children share the set's interpolator. The set's duration applies to both
    	// the 4x scale and the fade to transparent.
    	final AnimationSet expandFadeAnimation = new AnimationSet(true);
    	final ScaleAnimation scale = new ScaleAnimation(1.0f, 4.0f, 1.0f,
                4.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
        
        expandFadeAnimation.addAnimation(scale);
        expandFadeAnimation.addAnimation(fade);
        expandFadeAnimation.setDuration(duration);
        
        expandFadeAnimation.setFillAfter(true);
        
        return expandFadeAnimation;
    }
    
    /**
     * 视图渐变显示
     * @param duration 毫秒
     */
    public static void animateButtonsIn(ViewGroup container, int duration) {
    	// Each child is cast to ImageButton and its layout params to MarginLayoutParams, so the
    	// container must hold only such children.
    	final int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            final ImageButton button = (ImageButton) container.getChildAt(i);
            final AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeAnimation.setDuration(duration);
            button.setVisibility(View.VISIBLE);
            button.setClickable(true);
            button.setFocusable(true);
            
            
    		final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();

            final AnimationSet animationSet = new AnimationSet(true);
            
    		// Starts at the offset point and ends at 0, the laid-out position. Example: with
    		// leftMargin 100 and offsetX 21, the button starts 79 px to the left of its final
    		// spot.
    		final TranslateAnimation slide = new TranslateAnimation(
                    offsetX - params.leftMargin, 0.0f,
                    params.bottomMargin - offsetY, 0.0f);
    		
			animationSet.addAnimation(fadeAnimation);
			animationSet.addAnimation(slide);
			animationSet.setFillAfter(true);
			animationSet.setDuration(duration);
			// Staggers the starts from 0 to 100 ms. With 3 buttons the offsets are 0, 50 and 100
			// ms.
			animationSet.setStartOffset((i * 100) / (count - 1));
			// Overshoot with tension 2 makes each button pass its spot slightly and then settle
			// back.
			animationSet.setInterpolator(new OvershootInterpolator(2F));
			
			button.startAnimation(animationSet);
        }
    }
    /**
     * 视图逐渐隐藏
     */
    public static void animateButtonsOut(ViewGroup container, int duration) {
    	final int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
        	final ImageButton button = (ImageButton) container.getChildAt(i);
        	
    		final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
    		
        	final AnimationSet animationSet = new AnimationSet(true);
        	
            // The fan-in path reversed: from the laid-out position out to the offset point.
            final TranslateAnimation slide = new TranslateAnimation(0.0f,
                    offsetX - params.leftMargin,
                    0.0f,
                    params.bottomMargin - offsetY);
            
            final AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
			fadeAnimation.setDuration(duration);
			
			animationSet.addAnimation(fadeAnimation);
			animationSet.addAnimation(slide);
			animationSet.setFillAfter(true);
			animationSet.setDuration(duration);
			// The stagger is reversed, so later children leave first. With 3 buttons the offsets
			// are 150, 100 and 50 ms.
			animationSet.setStartOffset((count - i) * 100 / (count - 1));
			animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Buttons are hidden and disabled only when their own animation ends, so they
                    // stay visible while fading.
                    button.setVisibility(View.GONE);
                    button.setClickable(false);
                    button.setFocusable(false);
                }
            });
			
			button.startAnimation(animationSet);
        }
    }
}
