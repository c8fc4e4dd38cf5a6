/*
 * Runnable that UserInfoCallback posts to the UI thread after a successful user-info reply. For
 * the avatar, nickname, uid, username, usage and vip views, it looks up each view and stores it on
 * UserActivity through a static setter. It then fills the view from the values the callback stored
 * and ends with a success toast.
 */
package app.ocr;

import android.widget.Toast;

import com.lorritor.phototranslatejun.R;
import com.lorritor.phototranslatejun.UserActivity;

public class UpdateUserViewTask implements Runnable {
    public final UserInfoCallback owner;

    public UpdateUserViewTask(UserInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Each view is stored before it is read back through its getter, so the getter returns the
        // view just found.
        UserActivity.setImageView(owner.activity, owner.activity.findViewById(R.id.ivAvatar));
        UserActivity.getImageView(owner.activity).setImageURL(UserActivity.getAvatarUrl(owner.activity));
        UserActivity.setNicknameView(owner.activity, owner.activity.findViewById(R.id.tvNickname));
        UserActivity.getNicknameView(owner.activity).setText(UserActivity.getNickname(owner.activity));
        UserActivity.setUidView(owner.activity, owner.activity.findViewById(R.id.tvUid));
        // The "" + prefix turns the value into a String before it reaches setText.
        UserActivity.getUidView(owner.activity).setText("" + UserActivity.getUserId(owner.activity));
        UserActivity.setUsernameView(owner.activity, owner.activity.findViewById(R.id.tvUsername));
        UserActivity.getUsernameView(owner.activity).setText(UserActivity.getUsername(owner.activity));
        UserActivity.setUsageView(owner.activity, owner.activity.findViewById(R.id.tvUsageNumber));
        // Usage is shown as stored on the activity, which is the count from the latest successful
        // reply.
        UserActivity.getUsageView(owner.activity).setText("" + UserActivity.getUsageNumber(owner.activity));

        UserActivity.setVipView(owner.activity, owner.activity.findViewById(R.id.tvIsvip));
        // isvip is kept in vipFlag. Only the exact string "1" shows "是", and any other value,
        // including empty, shows "否".
        String vipText = "1".equals(UserActivity.getVipFlag(owner.activity)) ? "是" : "否";
        UserActivity.getVipView(owner.activity).setText(vipText);
        Toast.makeText(owner.activity, "更新会员成功", Toast.LENGTH_SHORT).show();
    }
}
