/*
 * Builds a one-section settings list backed by the "usersetting" preferences. The list has a
 * switch for high-precision recognition and two rows showing the default languages for photo
 * translation and face-to-face translation. Each preference is stored as a string, parsed to an
 * int and used either as a flag (accurateIndex equal to 1) or as a position in translateLangs or
 * faceLangs. Changes go to AccurateIndexListener and SettingItemClickListener, which receive this
 * activity; getPref and setPref expose the preferences object to code holding it.
 */
package com.lorritor.phototranslatejun;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.ocr.AccurateIndexListener;
import app.ocr.SettingActionClickListener;
import app.ocr.SettingItemClickListener;
import app.ui.SettingsHelper;
import app.ui.ThemeHelper;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class SettingActivity extends AppCompatActivity {

    public int dialogStyle = R.style.QMUI_Dialog;
    public String[] translateLangs;
    public String[] faceLangs;
    public QMUITopBarLayout topBar;
    public QMUIGroupListView groupListView;

    public  SharedPreferences pref ;

    public void goBack() {
        // Calls the base back handling directly, so a listener can close the screen the same way
        // the system back key does.
        super.onBackPressed();
    }

    public SettingActivity() {
        // Filled in the constructor so the arrays exist before onCreate indexes them;
        // translateLangs follows the index order of OcrTranslateActivity's PtDefaultLang switch.
        this.translateLangs = new String[]{"自动","英文","日文"," 韩文","法文","俄文", "葡萄牙文" , "西班牙文"};
        this.faceLangs = new String[]{"中文","英文"};

    }

    public static SharedPreferences getPref(SettingActivity activity) {
        return activity.pref;
    }

    public static SharedPreferences setPref(SettingActivity activity, SharedPreferences pref) {
        activity.pref = pref;
        return pref;
    }

    public static int getDialogStyle(SettingActivity activity) {
        return activity.dialogStyle;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);


        ThemeHelper.apply(this);

        topBar = findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(new SettingActionClickListener(this));
        topBar.setTitle("设置");

        groupListView = findViewById(R.id.groupListView);
        // The same preference file that OcrTranslateActivity reads PtDefaultLang from.
        pref = getSharedPreferences("usersetting" , Activity.MODE_PRIVATE);

        //高精度
        QMUICommonListItemView accurateIndexItem = groupListView.createItemView("开启高精度识别模式");

        //设置开关
        accurateIndexItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        //获取开关状态
        String accurateIndex = pref.getString("accurateIndex","0");
        // A stored "1" turns the switch on; the default "0" or any other number leaves it off.
        if(Integer.parseInt(accurateIndex) == 1 ){
            accurateIndexItem.getSwitch().setChecked(true);
        }
        //对开关进行监听
        accurateIndexItem.getSwitch().setOnCheckedChangeListener(new
                                                                                           AccurateIndexListener(this));


        //图片翻译
        QMUICommonListItemView ptDefaultItem = groupListView.createItemView("图片翻译默认语言");
        //设置箭头
        ptDefaultItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // The default "0" shows 自动; a stored "3" would show 韩文.
        String ptDefaultLang = pref.getString("PtDefaultLang","0");
        int ptlang = Integer.parseInt(ptDefaultLang);
        ptDefaultItem.setDetailText(translateLangs[ptlang]);

        //面对面翻译
        QMUICommonListItemView arDefaultItem = groupListView.createItemView("面对面翻译默认语言");
        //设置箭头
        arDefaultItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        // The default "0" shows 中文; faceLangs has two entries, so only indices 0 and 1 map to a
        // name.
        String arDefaultLang = pref.getString("ArsDefaultLang","0");
        int arlang = Integer.parseInt(arDefaultLang);
        arDefaultItem.setDetailText(faceLangs[arlang]);

        // 将上面的所有都进行列表化
        QMUIGroupListView.Section listSection = QMUIGroupListView.newSection(SettingActivity.this);
        // One listener instance is registered for the two language rows it is given; the switch
        // row has none (it would fall into the face-to-face branch).
        SettingItemClickListener onClickListener = new SettingItemClickListener(this, ptDefaultItem, arDefaultItem);

        SettingsHelper.dpToPx(this, 20);

        listSection.setTitle("翻译设置");

        //将开关线加入组件
        listSection.addItemView(accurateIndexItem, null);

        //将语言列表线加入组件
        listSection.addItemView(ptDefaultItem, onClickListener);

        //将语言列表线加入组件
        listSection.addItemView(arDefaultItem, onClickListener);

        // Rows appear in the order they were added: the switch, the photo language, then the
        // face-to-face language.
        listSection.addTo(groupListView);

    }



}
