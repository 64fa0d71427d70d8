/*
 * Stand-in for the support library's FragmentPagerAdapter under the obfuscated name that the shop
 * page uses: a(int) is getItem, b() getCount and c(int) getPageTitle. Each call is handed on to
 * the real FragmentPagerAdapter of com.android.support:support-v4.
 */
package android.support.v4.app;

public abstract class i extends FragmentPagerAdapter {

    public i(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment a(int position);

    public abstract int b();

    public abstract CharSequence c(int position);

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return c(position);
    }
}
