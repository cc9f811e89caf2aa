/*
 * Marks a controller class or handler method whose JSON answers JsonpResponseAdvice wraps for
 * JSONP; callback names the request parameter that carries the JavaScript function name.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Jsonp {
  String callback() default "callback";
}
