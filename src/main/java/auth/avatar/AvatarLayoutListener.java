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
        // Unregisters itself first, so the crop setup runs once, after the first layout pass has
        // measured the views.
        this.activity.q.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ImageActivity.a(this.activity, ImageActivity.a(this.activity).getCropRect());
        ImageActivity.c(this.activity).setClipRect(ImageActivity.b(this.activity));
    }
	
}
