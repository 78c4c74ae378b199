/*
 * Activity with no visible content that builds an UpdateManager when created, sets its save path,
 * download URL, package name and version URL, then shows its update dialog.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seltatra.AppUpdate.UpdateManager;

/**
 * 用于检测更新的检测器
 */
public class NoDisplayAppUpdate extends Activity {

    private boolean mustUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If the caller leaves out "mustupdate", the flag defaults to true.
        mustUpdate = intent.getBooleanExtra("mustupdate", true);
        checkUpdate();
    }

    private void checkUpdate() {
        UpdateManager manager = new UpdateManager(this, true);
        // 检查软件更新
        String soft="";
        String path="";
        String downURL="";
        manager.setSavePath(path);
        manager.setDownloadUrl(downURL);
        manager.setPackageName(soft);
        manager.setVersionUrl("");//版本信息
        manager.showUpdateDialog();
    }

}
