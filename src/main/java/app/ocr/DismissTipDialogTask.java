/*
 * Runnable that dismisses the loading dialog held by the activity of the owning
 * GeneralResultHandler.
 */
package app.ocr;

public class DismissTipDialogTask implements Runnable {
    public final GeneralResultHandler owner;

    public DismissTipDialogTask(GeneralResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.loadingDialog.dismiss();
    }
}
