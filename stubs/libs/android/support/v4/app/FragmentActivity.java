// Stand-in for android.support.v4.app.FragmentActivity (support library), written here from its callers: only Glide
// 3.7.0's API names it.
package android.support.v4.app;

import android.app.Activity;

/**
 * No getSupportFragmentManager here, unlike the support FragmentActivity.
 */
public class FragmentActivity extends Activity {
}
