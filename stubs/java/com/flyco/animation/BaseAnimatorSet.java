// Stand-in for FlycoAnimation (com.flyco.animation), written for this project; not the real library.
package com.flyco.animation;

/** The dialogs accept these animations but show and dismiss without animating. */
public abstract class BaseAnimatorSet {
}
