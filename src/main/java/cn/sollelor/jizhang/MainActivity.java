/*
 * Splash and navigation screen. It shows the splash layout, gates on privacy consent stored in
 * UserPrefsHelper, and sends users who are not logged in to LoginMobileActivity. Otherwise it
 * starts the account book, category and detail syncs on a worker thread and waits for them. Only
 * then does it swap in the bottom-navigation layout on the UI thread. The four tab fragments are
 * created once in loadNav. mCurrentFragment tracks the visible one, so each tab click can hide it
 * before showing or adding the chosen tab.
 */
package cn.sollelor.jizhang;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.sync.SyncAccountBook;
import cn.sollelor.jizhang.sync.SyncCategory;
import cn.sollelor.jizhang.sync.SyncDetail;
import cn.sollelor.jizhang.sync.SyncState;
import cn.sollelor.jizhang.ui.assets.AssetsFragment;
import cn.sollelor.jizhang.ui.home.HomeFragment;
import cn.sollelor.jizhang.ui.me.MeFragment;
import cn.sollelor.jizhang.ui.record.RecordActivity;
import cn.sollelor.jizhang.ui.shop.ShopFragment;
import cn.sollelor.jizhang.ui.user.LoginMobileActivity;
import cn.sollelor.jizhang.util.StatusBarHelper;
import cn.sollelor.jizhang.util.Utils;

/**
 * 启动页：隐私协议、登录检查、同步，然后是底部导航
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Source of the consent and login flags; created in onCreate before either is read.
     */
    private UserPrefsHelper mUserPrefsHelper;
    /**
     * Fragment now shown in main_nav_fragment; null until the first tab click, which loadNav
     * performs itself.
     */
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.translucent(this);
        setContentView(R.layout.activity_splash);

        mUserPrefsHelper = new UserPrefsHelper(this);
        // Consent is persisted, so the dialog appears on each launch only until the user agrees
        // once.
        if (mUserPrefsHelper.getAgreeProtocol()) {
            start();
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_privacy);
        // Not cancelable, so back presses and outside taps cannot close it; the user must pick
        // agree or cancel.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.dialog_privacy_agree).setOnClickListener(v -> {
            // Saved before start() runs, so later launches skip the dialog even if the login check
            // below leaves this screen.
            mUserPrefsHelper.putAgreeProtocol(true);
            dialog.dismiss();
            start();
        });
        dialog.findViewById(R.id.dialog_privacy_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            // Declining stores nothing and closes the activity, so the dialog returns on the next
            // launch.
            finish();
        });
        dialog.show();
    }

    private void start() {
        // Without a login the login screen replaces this one and no sync runs; finish() keeps back
        // from login from returning to the splash.
        if (!mUserPrefsHelper.getUserIsLogin()) {
            startActivity(new Intent(this, LoginMobileActivity.class));
            finish();
            return;
        }

        // 同步账本、分类和明细，等待同步结束
        new Thread(() -> {
            // One time string is handed to all three syncs, so they all work with the same sync
            // time.
            String syncTime = Utils.dateFormat();
            SyncAccountBook syncAccountBook = new SyncAccountBook();
            syncAccountBook.sync(this, syncTime);
            SyncCategory syncCategory = new SyncCategory();
            syncCategory.sync(this, syncTime);
            // SyncDetail takes the context and time in its constructor, while the other two take
            // them in sync(); all three are started before the wait below.
            SyncDetail syncDetail = new SyncDetail(this, syncTime);
            syncDetail.sync();
            // Polls every 100 ms until none of the three reports SYNCING; any other state, success
            // or not, ends the wait. The navigation is then built through runOnUiThread because
            // this loop runs on the worker thread.
            while (syncAccountBook.getSyncState() == SyncState.SYNCING
                    || syncCategory.getSyncState() == SyncState.SYNCING
                    || syncDetail.getSyncState() == SyncState.SYNCING) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            runOnUiThread(this::loadNav);
        }).start();
    }

    private void loadNav() {
        // Replaces the splash layout; every nav view looked up below exists only in activity_main.
        setContentView(R.layout.activity_main);
        Fragment home = new HomeFragment();
        Fragment assets = new AssetsFragment();
        Fragment shop = new ShopFragment();
        Fragment me = new MeFragment();
        setNavItem(R.id.nav_item_home, R.id.nav_home_ic, R.id.nav_home_title, home);
        setNavItem(R.id.nav_item_note, R.id.nav_note_ic, R.id.nav_note_title, assets);
        setNavItem(R.id.nav_item_shop, R.id.nav_shop_ic, R.id.nav_shop_title, shop);
        setNavItem(R.id.nav_item_me, R.id.nav_me_ic, R.id.nav_me_title, me);
        // The record button is not a tab: it opens RecordActivity and leaves the current fragment
        // and the tab colours unchanged.
        findViewById(R.id.nav_item_record).setOnClickListener(v ->
                startActivity(new Intent(this, RecordActivity.class)));
        // The simulated click adds HomeFragment and marks the home icon and title as selected,
        // just as a user tap would.
        findViewById(R.id.nav_item_home).performClick();
    }

    /**
     * Wires one tab. A click hides the current fragment, shows the target if it is already added
     * or adds it on first use, and commits. It then recolours all four icons and titles, so only
     * iconId and titleId get nav_select. Fragments stay added and are only hidden, so each tab
     * keeps its state across switches.
     */
    private void setNavItem(int itemId, int iconId, int titleId, Fragment fragment) {
        findViewById(itemId).setOnClickListener(v -> {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.main_nav_fragment, fragment);
            }
            transaction.commit();
            mCurrentFragment = fragment;

            for (int id : new int[]{R.id.nav_home_ic, R.id.nav_note_ic, R.id.nav_shop_ic, R.id.nav_me_ic}) {
                ((ImageView) findViewById(id)).setColorFilter(getColor(id == iconId ? R.color.nav_select : R.color.nav_default));
            }
            for (int id : new int[]{R.id.nav_home_title, R.id.nav_note_title, R.id.nav_shop_title, R.id.nav_me_title}) {
                ((TextView) findViewById(id)).setTextColor(getColor(id == titleId ? R.color.nav_select : R.color.nav_default));
            }
        });
    }
}
