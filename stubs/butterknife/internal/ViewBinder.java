// Stand-in for butterknife.internal.ViewBinder (ButterKnife 8; not in the served ButterKnife 7.0.1 jar):
// the generated entry point that binds a target's views found through a Finder, plus ButterKnife 8's
// lookup of a target's generated Target_ViewBinder (7.0.1's ButterKnife.bind looks only for Target$$ViewBinder).
package butterknife.internal;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.Unbinder;

public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);

    /**
     * Binds target with the Name_ViewBinder generated for its class or, as ButterKnife 8 does, for the
     * nearest superclass that has one; views are found in source (an Activity, a View or a Dialog).
     * Returns null when no class up to the framework's has a binder.
     */
    @SuppressWarnings("unchecked")
    static Unbinder bindTarget(Object target, Object source) {
        Finder finder = source instanceof Activity ? Finder.ACTIVITY
                : source instanceof Dialog ? Finder.DIALOG : Finder.VIEW;
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            try {
                Class<?> binder = cls.getClassLoader().loadClass(name + "_ViewBinder");
                return ((ViewBinder<Object>) binder.getDeclaredConstructor().newInstance())
                        .bind(finder, target, source);
            } catch (ClassNotFoundException e) {
                // no binder for this class: try its superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create view binder for " + name, e);
            }
        }
        return null;
    }
}
