/*
 * Stops the image view's running animation and settles it again, so its bounds are checked once
 * more after the animation.
 */
package auth.avatar;

public class ClearAnimationRunnable implements Runnable {
    public final ZoomAnimTask holder;

    public ClearAnimationRunnable(ZoomAnimTask holder) {
        this.holder = holder;
    }

    public void run() {
        this.holder.imageView.clearAnimation();
        AvatarImageView.settle(this.holder.imageView);
    }
}
