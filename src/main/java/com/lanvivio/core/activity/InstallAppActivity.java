/*
 * Hands the APK whose path arrives in the KEY_NEW_APP_FILE_PATH extra to the system installer,
 * then closes itself. onCreate builds an ACTION_VIEW intent with the package-archive MIME type and
 * starts it for a result. onActivityResult shows a success toast only on RESULT_OK and finishes in
 * every case. A missing file or any exception shows the failure toast and finishes at once.
 */
package com.lanvivio.core.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.toast.ToastHelper;

import com.ishugui.R;

import java.io.File;

public class InstallAppActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_app);
        String newApkFilePath = getIntent().getStringExtra("KEY_NEW_APP_FILE_PATH");
        try {
            // A null extra makes this constructor throw, which lands in the catch below.
            File file = new File(newApkFilePath);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri data;
                // 判断版本大于等于7.0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    data = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    data = Uri.fromFile(file);
                }
                intent.setDataAndType(data,
                        "application/vnd.android.package-archive");
                startActivityForResult(intent, 231421);
            } else {
                ToastHelper.showToast("安装失败");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast("安装失败");
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This must match the request code passed in onCreate.
        if (requestCode == 231421) {
            if (resultCode == RESULT_OK) {
                ToastHelper.showToast("安装成功");
            }
        }
        finish();
    }
}
