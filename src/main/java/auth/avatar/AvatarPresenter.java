package auth.avatar;

import com.tencent.connect.avatar.ImageActivity;

/**
 * Holds the avatar screen for the tasks it posts.
 */
public class AvatarPresenter {
	public final ImageActivity activity;

	public AvatarPresenter(ImageActivity activity) {
		// The screen is fixed for the presenter's whole life.
		this.activity = activity;
	}
}
