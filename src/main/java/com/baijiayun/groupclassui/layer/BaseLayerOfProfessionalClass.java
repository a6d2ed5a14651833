/*
 * A FrameLayout base for screen layers. Every constructor chains to the four-argument one, which
 * calls init once the frame is built, so subclasses put their setup in init.
 */
package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layer of the classroom screen; init builds its content once it is made.
 */
public class BaseLayerOfProfessionalClass extends FrameLayout {

    public BaseLayerOfProfessionalClass(Context context) {
        this(context, null);
    }

    public BaseLayerOfProfessionalClass(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayerOfProfessionalClass(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseLayerOfProfessionalClass(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // This runs before a subclass's field initialisers, so an init override sees those fields
        // unset.
        init();
    }

    public void init() {
    }
}
