/*
 * Marker annotation for methods, kept at runtime with no elements, so it only tags methods for
 * lookup by reflection.
 */
package vstc.CSAIR.rx;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
@Documented
public @interface RegisterBus {
}
