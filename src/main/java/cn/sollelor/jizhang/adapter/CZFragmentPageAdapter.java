/*
 * Supplies a ViewPager2 with a fixed, prebuilt list of fragments: the page count is the list size,
 * and each position returns the fragment at the same index.
 */
package cn.sollelor.jizhang.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 的 Fragment 适配器
 */
public class CZFragmentPageAdapter extends FragmentStateAdapter {
    /**
     * Stored as given, not copied, so the caller and the adapter share one list.
     */
    private List<Fragment> mFragments;

    public CZFragmentPageAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the same prebuilt instance for a position instead of creating a new fragment on
        // each call.
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
