/*
 * Holds one listed app's package, title, icon address and sort order, and compares apps by that
 * order.
 */
package app.moreapps;

public class AppInfo implements Comparable<Object> {
    public String packageName;
    public String title;
    public String iconUrl;
    public int order;

    @Override
    public int compareTo(Object another) {
        AppInfo a = (AppInfo) another;
        // The comparison is reversed, so an app with order 5 sorts before one with order 2, giving
        // descending order.
        if (a.order > this.order) {
            return 1;
        } else if (a.order < this.order) {
            return -1;
        }
        return 0;
    }
}
