/*
 * Abstract RelativeLayout that swaps its background between a subclass-set enabled color and a
 * fixed disabled color whenever its enabled state changes. It also keeps invalidating itself on
 * every draw for as long as a view animation is running.
 */
package easy.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout that switches its background color when it is enabled or disabled,
 * and keeps redrawing while an animation runs.
 */
public abstract class AnimatedStateLayout extends RelativeLayout {

    final int disabledColor = Color.parseColor("#E2E2E2");

    /**
     * Zero unless a subclass assigns it, so setEnabled(true) paints whatever value is held here.
     */
    int enabledColor;

    public boolean highlighted = false;

    /**
     * Set by the animation start callback and cleared by the end callback; onDraw reads it to
     * decide whether to schedule another frame.
     */
    boolean animating = false;

    public AnimatedStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        animating = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(animating)
            invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(enabled) {
            this.setBackgroundColor(enabledColor);
        } else {
            this.setBackgroundColor(disabledColor);
        }
        this.invalidate();
    }

}
