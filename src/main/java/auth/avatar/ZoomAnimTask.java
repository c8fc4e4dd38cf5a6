package auth.avatar;

/**
 * Waits out the image view's 300 ms settle animation, then clears it on the view's thread and
 * lets touches in again (before the clear, so a settle that starts another animation keeps its
 * block).
 */
public class ZoomAnimTask implements Runnable {
	public final AvatarImageView imageView;

	public ZoomAnimTask(AvatarImageView imageView) {
		this.imageView = imageView;
	}

	public void run() {
		try {
			// Blocks the calling thread for 300 ms, so this must not run on the UI thread.
			Thread.sleep(300L);
		} catch (InterruptedException e) {
			// The interrupt flag is restored. The settle then ends early but still clears.
			Thread.currentThread().interrupt();
		}
		AvatarImageView.setAnimating(imageView, false);
		imageView.post(new ClearAnimationRunnable(this));
	}
}
