/*
 * Finishes the presenter's activity with the cropped result through ImageActivity.finishWithCrop.
 */
package auth.avatar;

import com.tencent.connect.avatar.ImageActivity;

public class AvatarUpdateTask implements Runnable {
    public final AvatarPresenter presenter;

    public AvatarUpdateTask(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public void run() {
        ImageActivity.finishWithCrop(this.presenter.activity);
    }
}
