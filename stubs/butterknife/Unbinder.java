// Stand-in for butterknife.Unbinder (ButterKnife 8; not in the served ButterKnife 7.0.1 jar): undoes a
// view binding.
package butterknife;

public interface Unbinder {
    void unbind();
}
