/*
 * Stand-in for android.support.v4.app.Fragment (Android support library), written here from this
 * project's callers. It is an empty type: only Glide 3.7.0's API names it, and the project never
 * uses it.
 */
package android.support.v4.app;

public class Fragment {
}
