/*
 * One-shot layout listener. Once the activity's layout is done, it takes the crop rectangle from
 * the measured overlay, stores it on the activity and hands it to the image view, which fits the
 * bitmap to it.
 */
package auth.avatar;

import android.view.ViewTreeObserver;

import com.tencent.connect.avatar.ImageActivity;

public class AvatarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ImageActivity activity;

    public AvatarLayoutListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layout passes do not reset the matrix the user has
        // positioned.
        this.activity.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ImageActivity.setCropRect(this.activity, ImageActivity.getOverlay(this.activity).getCropRect());
        ImageActivity.getImageView(this.activity).setClipRect(ImageActivity.getCropRect(this.activity));
    }
	
}
