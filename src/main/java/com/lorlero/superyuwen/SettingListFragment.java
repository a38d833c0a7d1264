/*
 * Fragment holding a menu of rows that open my books, feedback, the app market, the about page, a
 * share popup and an update check. The update flow works like SettingActivity's. A record fetched
 * by updateAppVersion is stored in latestUpdate. Tapping the update row compares its version code
 * with the installed app and, after confirmation, starts a download unless one started here is
 * still running. Navigation calls pass getActivity() as the context.
 */
package com.lorlero.superyuwen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.lorlero.yuwen.book.ActivityNavigator;
import com.tormevex.appupdate.AppDData;
import com.tormevex.appupdate.AppDownload;
import com.tormevex.appupdate.AppUpdate;
import com.tormevex.appupdate.AppUpdateDataMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.DialogUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.market.MarketHelper;
import com.tormevex.settings.SettingsNavigator;
import com.tormevex.share.SharePopup;

public class SettingListFragment extends Fragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.wo, container, false);
        rootView.findViewById(R.id.myBookRL).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityNavigator.startMyBookActivity(getActivity());
			}
		});
        rootView.findViewById(R.id.userCallBackRL).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SettingsNavigator.toFeedBack(getActivity());
			}
		});
        rootView.findViewById(R.id.yingyongMarketRL).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MarketHelper.toMarket(getActivity());
			}
		});
        rootView.findViewById(R.id.checkUpdateRL).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// latestUpdate is set only in updateAppVersion's callback; until then this row
				// does nothing.
				if(latestUpdate!=null){
					updateApp(latestUpdate);
		        }
			}
		});
        rootView.findViewById(R.id.aboutRL).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SettingsNavigator.toAbout(getActivity());
			}
		});
        // Declared final so the listener can anchor the popup to this row.
        final View shareRL =  rootView.findViewById(R.id.shareRL);
        shareRL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharePopup shareUtils = new SharePopup(
						getActivity(), "示例应用", "", 
						"http://share.example/app.html");
				shareUtils.show(shareRL, 0, 0, 0);
		
			}
		});
        
        return rootView;
    }
	
	 public void playAnimate() {
    }

	public void toSetting(View view) {
		ForwardHelper.toSettingActivity(getActivity());
	}

	public void toMarket(View view) {
		MarketHelper.toMarket(getActivity());
	}

	public void toFeedBack(View view) {
		SettingsNavigator.toFeedBack(getActivity());
	}
	
	/**
	 * Holds the last record from updateAppVersion; downloadApp reads its URL.
	 */
	AppUpdate latestUpdate;
	private AppDData downloadData;
    public void updateApp(AppUpdate update) {
    	// The version is checked again at tap time; an up-to-date app gets a toast instead of the
    	// dialog.
    	if (AndroidUtils.isUpdate(update.getVerCode(),getActivity())) {
    		showUpdateDialog(update);
        }else{
        	ToastUtils.show(getActivity(),"当前已是最新版本");
        }
    }
    
    private void showUpdateDialog(final AppUpdate update){
    	DialogUtils.showConfirmNormalDia("发现新版本："+update.getTitle()+" "+update.getVerCode(),
    			update.getRemark(),"升级", "取消", getActivity(), new OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadApp(update.getTitle()+" "+update.getVerCode());
			}
		});
    }

    public void downloadApp(String version) {
        // Refuses a second download while the one started from this fragment is still running.
        if (downloadData!=null&&downloadData.isDownloading()){
        	ToastUtils.show(getActivity(),"已在下载了，请稍后!");
        	return;
        }
        // The download URL comes from latestUpdate, the same object the update row passes to
        // updateApp.
        downloadData = new AppDData(
                latestUpdate.getUrl(),
                "示例应用");
        AppDownload handle = new AppDownload(getActivity(), downloadData);
        handle.startDownload();

    }
    
  public void updateAppVersion() {
      AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new HttpModuleHandleListener() {

          @Override
          public void onFail(Object o, String s) {

          }

          @Override
          public void onComplete(Object o, Object result) {
              // Unlike SettingActivity, the reply is only stored here and no label is updated.
              latestUpdate = (AppUpdate) result;
          }
      });
  }

}
