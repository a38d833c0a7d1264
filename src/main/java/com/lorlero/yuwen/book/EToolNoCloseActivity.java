/*
 * Base activity that reports page start, page end, resume and pause to MobclickAgent under
 * pageName. It keeps at most one loading overlay at a time and plays a close animation when
 * finishing; superFinish closes without that animation.
 */
package com.lorlero.yuwen.book;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

public class EToolNoCloseActivity extends Activity {

    LoadingOverlayView loadingOverlay = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * While an overlay exists, further calls do nothing, and their context and view are ignored
     * until hideLoading.
     */
    public void showLoading(Context context, View view) {
        if (loadingOverlay == null) {
            loadingOverlay = new LoadingOverlayView(context);
            loadingOverlay.attachTo(view);
        }
    }

    /**
     * Calls after the first do nothing. Clearing the field lets the next showLoading create a
     * fresh overlay.
     */
    public void hideLoading() {
        if (loadingOverlay != null) {
            loadingOverlay.detach();
        }
        loadingOverlay = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics errors are swallowed so they cannot interrupt the lifecycle callback.
        try {
            MobclickAgent.onPageStart(pageName());
            MobclickAgent.onResume(this);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPageEnd(pageName());
            MobclickAgent.onPause(this);
        } catch (Exception e) {

        }

    }

    /**
     * Sets or clears only the translucent-status flag and leaves every other window flag as it
     * was.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setStatusBarTranslucent(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish; superFinish skips this animation.
        ActivityNavigator.closeActivityAnim(EToolNoCloseActivity.this);
    }

    public void superFinish() {
        super.finish();
    }

    public void loginBack(View view) {
        this.finish();
    }

    /**
     * Defaults to the runtime class name, so each subclass reports under its own name.
     */
    public String pageName() {
        return this.getClass().getName();
    }
}
