/*
 * Carries an error message and code so another thread can pass them to ImageActivity.showError
 * when the runnable is executed.
 */
package auth.avatar;

import com.tencent.connect.avatar.ImageActivity;

public class ErrorRunnable implements Runnable {
    public final ImageActivity activity;
    public final String message;
    public final int code;

    public ErrorRunnable(ImageActivity activity, String msg, int code) {
        this.activity = activity;
        this.message = msg;
        this.code = code;
    }

    public void run() {
    	ImageActivity.showError(activity, message, code);
    }
}
