// Stand-in for xUtils3's org.xutils.x (not served by Maven Central): only view() and image(),
// the two entry points the app calls.
package org.xutils;

public final class x {

    private static final ViewInjector VIEW = new ViewInjector();
    private static final ImageManager IMAGE = new ImageManager();

    private x() {
    }

    public static ViewInjector view() {
        return VIEW;
    }

    public static ImageManager image() {
        return IMAGE;
    }
}
