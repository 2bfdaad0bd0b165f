/*
 * Stand-in for android.support.v4.app.FragmentActivity (Android support library), written here
 * from this project's callers. It is an empty activity type: only Glide 3.7.0's API names it, and
 * the project never uses it.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
