/*
 * Dialog click handler on the user screen that logs the user out by saving empty user info, then
 * opens the main screen.
 */
package app.ocr;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorritor.phototranslatejun.MainActivity;
import com.lorritor.phototranslatejun.UserActivity;
import com.lorritor.phototranslatejun.app.MyApplication;

public class BackToMainClickListener implements DialogInterface.OnClickListener {
    public final UserActivity activity;

    public BackToMainClickListener(UserActivity owner){
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyApplication myApp = new MyApplication();
        // A null token and id 0 are what OcrTranslateEntryClickListener treats as not logged in.
        myApp.saveUserInfo(this.activity, null, 0, 0);
        // This code does not finish the user activity, so it stays below the main screen on the
        // back stack.
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
    }
}
