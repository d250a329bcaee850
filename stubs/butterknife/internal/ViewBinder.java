// Stand-in for butterknife.internal.ViewBinder (ButterKnife 8; not in the served ButterKnife 7.0.1 jar):
// the generated entry point that binds a target's views found through a Finder.
package butterknife.internal;

import butterknife.Unbinder;

public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);
}
