package app.ocr;

import android.widget.TextView;
import android.widget.Toast;

import com.lorritor.phototranslatejun.R;
import com.lorritor.phototranslatejun.UserActivity;
import com.lorritor.phototranslatejun.widget.MyImageView;

/**
 * Runs on the UI thread to bind the user data stored by UserInfoCallback to the views.
 */
public class UpdateUserViewTask implements Runnable {
    public final UserInfoCallback owner;

    public UpdateUserViewTask(UserInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The setter names do not match the views. The prepayId field holds the avatar URL and
        // outTradeNo holds the nickname.
        UserActivity.setImageView(owner.activity, (MyImageView) owner.activity.findViewById(R.id.ivAvatar));
        UserActivity.getImageView(owner.activity).setImageURL(UserActivity.getPrepayId(owner.activity));
        UserActivity.setTitleView(owner.activity, (TextView)owner.activity.findViewById(R.id.tvNickname));
        UserActivity.getTitleView(owner.activity).setText(UserActivity.getOutTradeNo(owner.activity));
        UserActivity.setPhoneView(owner.activity, (TextView) owner.activity.findViewById(R.id.tvUid));
        // The numeric user id is turned into text by concatenating it with an empty string.
        UserActivity.getPhoneView(owner.activity).setText("" + UserActivity.getUserId(owner.activity));
        UserActivity.setBalanceView(owner.activity, (TextView) owner.activity.findViewById(R.id.tvUsername));
        // The balance view is bound to tvUsername, which shows the orderNo field, where the
        // username is stored.
        UserActivity.getBalanceView(owner.activity).setText(UserActivity.getOrderNo(owner.activity));
        UserActivity.setNameView(owner.activity, (TextView) owner.activity.findViewById(R.id.tvUsageNumber));
        // The name view is bound to tvUsageNumber and shows totalFee, where usage_number is
        // stored.
        UserActivity.getNameView(owner.activity).setText("" + UserActivity.getTotalFee(owner.activity));

        UserActivity.setPointsView(owner.activity, (TextView) owner.activity.findViewById(R.id.tvIsvip));
        // isvip is kept in nonceStr. Only the exact string "1" shows "是", and any other value,
        // including empty, shows "否".
        String usageEnabled = "1".equals(UserActivity.getNonceStr(owner.activity)) ? "是" : "否";
        UserActivity.getPointsView(owner.activity).setText(usageEnabled);
        Toast.makeText(owner.activity, "更新会员成功", Toast.LENGTH_SHORT).show();
    }
}
