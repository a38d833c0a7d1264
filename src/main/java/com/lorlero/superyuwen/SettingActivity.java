/*
 * Settings screen with buttons to clear the book cache, open feedback, open the app market and
 * check for an update. Each onResume requests the latest update record. When it arrives it is
 * stored in latestUpdate, and the label shows whether its version code is newer than the installed
 * one. Pressing the update button uses that record and asks for confirmation before a download
 * starts. A second download is refused while the first is still running.
 */
package com.lorlero.superyuwen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.tormevex.appupdate.AppDData;
import com.tormevex.appupdate.AppDownload;
import com.tormevex.appupdate.AppUpdate;
import com.tormevex.appupdate.AppUpdateDataMan;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.DialogUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.market.MarketHelper;
import com.tormevex.settings.SettingsNavigator;
import com.tormevex.ytool.book.data.BookDataMan;

public class SettingActivity extends ETActivity {
    private View updateAppButton;
    private View clearCacheButton;
    private TextView updateInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        updateAppButton = findViewById(R.id.updateAppBtn);
        updateInfoView = (TextView) findViewById(R.id.updateInfo);
        clearCacheButton = findViewById(R.id.clearCacheBtn);

        clearCacheButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDataMan.getBookDataMan().deleteCache();
                // The toast is shown as soon as deleteCache returns.
                ToastUtils.show(SettingActivity.this,"已清除");
            }
        });

        updateAppButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first listAppUpdate reply arrives, latestUpdate is null and taps are
                // ignored.
                if (latestUpdate!=null){
                    updateApp(latestUpdate);
                }
            }
        });
        findViewById(R.id.feedbackBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsNavigator.toFeedBack(SettingActivity.this);
            }
        });

        findViewById(R.id.marketBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketHelper.toMarket(SettingActivity.this);
            }
        });

    }

    /**
     * Written only by updateAppVersion's completion callback; read by the update button and by
     * downloadApp.
     */
    AppUpdate latestUpdate;
    /**
     * Kept across calls so downloadApp can tell whether an earlier download is still running.
     */
    private AppDData downloadData;
    public void updateAppVersion() {
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new HttpModuleHandleListener() {

            @Override
            public void onFail(Object o, String s) {

            }

            @Override
            public void onComplete(Object o, Object result) {
                latestUpdate = (AppUpdate) result;
                setUpdateVersionLabel();

            }
        });
    }
    
    public void setUpdateVersionLabel() {
        if (latestUpdate != null) {
        	int verCode = latestUpdate.getVerCode();
            String verName = latestUpdate.getVer();
            // isUpdate compares the server's version code with this app; with no record yet, the
            // label is left unchanged.
            if(AndroidUtils.isUpdate(verCode, this)){
            	updateInfoView.setText("发现新版本"+verName);
            }else{
            	updateInfoView.setText("已是最新版本");
            }
        }
    }
    
    public void updateApp(AppUpdate update) {
    	// The version is checked again at tap time, so an up-to-date app gets a toast instead of
    	// the dialog.
    	if (AndroidUtils.isUpdate(update.getVerCode(),this)) {
    		Log.d("sp","isUpdate:");
    		showUpdateDialog(update);
        }else{
        	ToastUtils.show("当前已是最新版本");
        }
    }
    
    private void showUpdateDialog(final AppUpdate update){
    	DialogUtils.showConfirmNormalDia("发现新版本："+update.getTitle()+" "+update.getVerCode(),
    			update.getRemark(),"升级", "取消", this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadApp(update.getTitle()+" "+update.getVerCode());
			}
		});
    }

    public void downloadApp(String version) {
        if (downloadData!=null&&downloadData.isDownloading()){
        	ToastUtils.show(this,"已在下载了，请稍后!");
        	return;
        }
        // The download URL comes from latestUpdate, not the update argument; in this class the
        // only caller of updateApp passes latestUpdate itself.
        downloadData = new AppDData(
                latestUpdate.getUrl(),
                "示例应用");
        AppDownload handle = new AppDownload(this, downloadData);
        handle.startDownload();

    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	 // The update record is fetched again on every resume, so the label follows the newest
    	 // reply.
    	 updateAppVersion();
    }
}
