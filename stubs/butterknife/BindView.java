// Stand-in for butterknife.BindView (ButterKnife 8; the served ButterKnife 7.0.1 jar has only @Bind):
// a plain annotation naming the view id a field is bound to.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}
