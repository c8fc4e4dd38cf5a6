/*
 * Posted by AvatarApiCallback after a successful reply, it passes the returned nickname to
 * ImageActivity.showNickname on the handler's thread.
 */
package auth.avatar;

import com.tencent.connect.avatar.ImageActivity;

public class NicknameRunnable implements Runnable {
    public final AvatarApiCallback listener;
    public final String nickname;

    public NicknameRunnable(AvatarApiCallback listener, String nickname) {
        this.listener = listener;
        this.nickname = nickname;
    }

    public void run() {
    	ImageActivity.showNickname(this.listener.activity, this.nickname);
    }
}
