/*
 * Builds the about screen: a top bar whose back button gets an AboutActionClickListener, then one
 * list section with three chevron rows, where the version row also shows
 * MyApplication.currentVersion. All three rows share one AboutItemClickListener built with this
 * activity, and getDialogTheme and goBack are the public ways such listeners reach the screen.
 */
package com.lorritor.phototranslatejun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorritor.phototranslatejun.app.MyApplication;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import app.ocr.AboutActionClickListener;
import app.ocr.AboutItemClickListener;
import app.ui.ThemeHelper;

/**
 * About: contact, version (with the upgrade link) and the website, each row opening its dialog.
 */
public class AboutActivity extends AppCompatActivity {

    /**
     * The theme for dialogs opened from this screen, read from outside through the static
     * getDialogTheme.
     */
    public int dialogStyle = R.style.QMUI_Dialog;
    public QMUITopBarLayout topBar;
    public QMUIGroupListView groupListView;

    public static int getDialogTheme(AboutActivity activity) {
        return activity.dialogStyle;
    }

    public void goBack() {
        // Runs AppCompatActivity's own back handling, which finishes the screen when nothing else
        // takes the press.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Applied right after setContentView, where ThemeHelper expects to be called.
        ThemeHelper.apply(this);

        topBar = findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(new AboutActionClickListener(this));
        topBar.setTitle("关于");

        groupListView = findViewById(R.id.groupListView);
        // AboutItemClickListener picks the dialog by these exact texts.
        QMUICommonListItemView contactItem = groupListView.createItemView("联系我们");
        contactItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        QMUICommonListItemView versionItem = groupListView.createItemView("版本信息");
        versionItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // The version row's right-hand detail text is the version string held by MyApplication.
        versionItem.setDetailText(MyApplication.currentVersion);
        QMUICommonListItemView websiteItem = groupListView.createItemView("官网");
        websiteItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        AboutItemClickListener onClickListener = new AboutItemClickListener(this);
        // The rows go into one section in this order, each with the same listener instance, and
        // addTo attaches the section to the list view.
        QMUIGroupListView.newSection(this).addItemView(contactItem, onClickListener).addItemView(versionItem, onClickListener)
                .addItemView(websiteItem, onClickListener).addTo(groupListView);
    }
}
