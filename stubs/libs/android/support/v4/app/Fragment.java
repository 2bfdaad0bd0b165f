// Stand-in for android.support.v4.app.Fragment (support library), written here from its callers: only Glide names it.
package android.support.v4.app;

/**
 * Empty in this stub; the support Fragment has a full lifecycle and views.
 */
public class Fragment {
}
