package com.lorlero.yuwen.book;

import android.view.animation.Animation;

// When the menus' exit animation ends, the system bars are hidden again
class MenuHideAnimationListener implements Animation.AnimationListener {
    final TxtBookBrowserActivity activity;

    MenuHideAnimationListener(TxtBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs after the animation, so the bars stay hidden-free until the menus have fully slid
        // away.
        activity.hideSystemUi();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
