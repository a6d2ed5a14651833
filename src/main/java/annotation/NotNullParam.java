package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The caller never passes null here.
 */
@Retention(RetentionPolicy.CLASS)
public @interface NotNullParam {
}
