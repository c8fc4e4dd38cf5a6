/*
 * Receives an ID-card recognition result, closes the screen's tip dialog and formats the fields
 * for the side that was read. The front gives name, gender, ethnicity, birthday, number and
 * address; the back gives the issuing authority and the validity range. The text is shown in a
 * message dialog whose copy button copies it, while a failure closes the tip dialog and toasts the
 * SDK message.
 */
package app.ocr;

import android.widget.Toast;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.lorritor.phototranslatejun.IDCardActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

import app.util.text.StringHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class IdCardResultListener implements OnResultListener<IDCardResult> {

    /**
     * Supplies the tip dialog, the dialog context and theme, and the context the copy actions use.
     */
    public final IDCardActivity activity;

    public IdCardResultListener(IDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(IDCardResult result) {
        // A null result skips the dialog entirely.
        if (result != null) {
            // The screen's own tip dialog, shown while the card is recognized.
            activity.tipDialog.dismiss();
            // Each branch sets the text together with its matching cancel and copy actions, so the
            // copy action always holds the text the dialog shows.
            String idcard = "";
            QMUIDialogAction.ActionListener cancelAction;
            QMUIDialogAction.ActionListener copyAction;
            
            // The front side has the personal fields; any other value takes the back branch.
            if ("front".equals(result.getIdCardSide())) {
                // A field that was not recognised appends "null".
                idcard = StringHelper.newBuilder("姓名：").append(result.getName()).append("\n")
                        .append("性别：").append(result.getGender()).append("\n")
                        .append("民族：").append(result.getEthnic()).append("\n")
                        .append("生日：").append(result.getBirthday()).append("\n")
                        .append("身份证号码：").append(result.getIdNumber()).append("\n")
                        .append("地址：").append(result.getAddress()).toString();
                cancelAction = new IdCardFrontCancelAction(this);
                copyAction = new IdCardFrontCopyAction(this, idcard);
            } else {
                // The back side yields two lines, for example "签发机关：X\n有效期：S - E", where S and E
                // are the sign and expiry dates as returned.
                idcard = StringHelper.newBuilder("签发机关：").append(result.getIssueAuthority()).append("\n")
                        .append("有效期：").append(result.getSignDate()).append(" - ").append(result.getExpiryDate()).toString();
                cancelAction = new IdCardBackCancelAction(this);
                copyAction = new IdCardBackCopyAction(this, idcard);
            }

            // 创建对话框
            QMUIDialogBuilder<?> builder = new QMUIDialog.MessageDialogBuilder(activity);
            builder.setTitle("识别结果");

            // 转换为消息对话框构建器以设置消息
            QMUIDialog.MessageDialogBuilder messageBuilder = (QMUIDialog.MessageDialogBuilder) builder;
            messageBuilder.setMessage(idcard);

            // 添加按钮
            messageBuilder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEUTRAL, cancelAction);
            messageBuilder.addAction(0, "复制", QMUIDialogAction.ACTION_PROP_NEGATIVE, copyAction);

            // The theme comes from IDCardActivity.getDialogTheme, not from the OcrActivity style
            // that the string-based handlers use.
            messageBuilder.create(IDCardActivity.getDialogTheme(activity))
                    .show();
        }
    }

    @Override
    public void onError(OCRError error) {
        // The tip dialog is closed and the error shown in a toast.
        activity.tipDialog.dismiss();
        // Unlike the string-based listeners, errors go straight to a toast here rather than
        // through a callback.
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
