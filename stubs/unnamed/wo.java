// Stand-in for AndroidX PagerAdapter (obfuscated wo): the pages a ViewPager shows.
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public abstract class wo {

    public abstract int d();

    public abstract boolean h(View view, Object object);

    public abstract Object g(ViewGroup container, int position);

    public abstract void a(ViewGroup container, int position, Object object);
}
