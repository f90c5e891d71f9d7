/*
 * A runtime-visible annotation carrying two strings, withPrefix and buildMethod, which default to
 * "with" and "build".
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BuilderConfig {
    String withPrefix() default "with";
    String buildMethod() default "build";
}
