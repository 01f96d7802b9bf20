// Stand-in for FlycoAnimation (com.flyco.animation), written for this project; not the real library.
package com.flyco.animation.SlideExit;

import com.flyco.animation.BaseAnimatorSet;

public class SlideBottomExit extends BaseAnimatorSet {
}
