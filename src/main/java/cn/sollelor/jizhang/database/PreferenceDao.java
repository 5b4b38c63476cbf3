/*
 * Persists one boolean flag under "is_annual" through AccountDBHelper's preference storage for the
 * current user's uid, reading false when it was never set.
 */
package cn.sollelor.jizhang.database;

import android.content.Context;

import cn.sollelor.jizhang.prefs.UserPrefsHelper;

public class PreferenceDao {
    /**
     * The setter and getter share this key, so values stored under any earlier key would no longer
     * be read.
     */
    final static String PREFERENCE_IS_ANNUAL = "is_annual";

    private AccountDBHelper mAccountDBHelper;
    private Context mContext;

    public PreferenceDao(Context context) {
        mContext = context;
        UserPrefsHelper userPrefsHelper = new UserPrefsHelper(mContext);
        mAccountDBHelper = new AccountDBHelper(mContext, userPrefsHelper.getUserUid());
    }

    public void setIsAnnual(boolean isAnnual) {
        mAccountDBHelper.setPreference(PREFERENCE_IS_ANNUAL, isAnnual);
    }

    public boolean getIsAnnual() {
        return mAccountDBHelper.getPreferenceBoolean(PREFERENCE_IS_ANNUAL, false);
    }
}
