// Stand-in for the support library's Fragment (the library is not served here): the framework Fragment does all the work.
package android.support.v4.app;

/**
 * Unlike the support library's own class, this extends the framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
