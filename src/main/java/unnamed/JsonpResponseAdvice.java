/*
 * Wraps controller return values in a JsonpBody that carries a callback name taken from the
 * request. It applies only to responses written by JsonpConverter for handlers marked with Jsonp.
 * Spring first asks supports; beforeBodyWrite then reads and validates the callback parameter
 * named by the annotation, calls the overridable writeBody hook and hands the wrapper to the
 * converter. The highest-precedence order makes this advice run before other body advice.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodParameter;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

@Order(value = Ordered.HIGHEST_PRECEDENCE)
@ControllerAdvice
public class JsonpResponseAdvice implements ResponseBodyAdvice<Object> {

  public final Logger log = LoggerFactory.getLogger(getClass());

  @Override
  public boolean supports(final MethodParameter returnType,
      final Class<? extends HttpMessageConverter<?>> converterType) {
    // Only applies to the jsonp converter on classes or methods annotated with @Jsonp.
    return JsonpConverter.class.isAssignableFrom(converterType)
        && (returnType.getContainingClass().isAnnotationPresent(Jsonp.class)
        || returnType.hasMethodAnnotation(Jsonp.class));
  }

  @Override
  public Object beforeBodyWrite(final Object body,
      final MethodParameter returnType, final MediaType selectedContentType,
      final Class<? extends HttpMessageConverter<?>> selectedConverterType,
      final ServerHttpRequest request, final ServerHttpResponse response) {
    // supports admitted this call only if the method or its class carries Jsonp, so anno is not
    // null after the class fallback. The method-level annotation wins when both exist.
    Jsonp anno = returnType.getMethodAnnotation(Jsonp.class);
    // Also uses the annotation on the class when necessary
    if (anno == null) anno = returnType.getContainingClass()
        .getAnnotation(Jsonp.class);
    // The cast assumes a servlet request. A missing parameter yields null.
    String callback = ((ServletServerHttpRequest) request)
        .getServletRequest().getParameter(anno.callback());
    // A value rejected by Callbacks.isValidCallback is never written out; the body is built with a
    // null callback instead.
    if (!Callbacks.isValidCallback(callback)) {
      if (log.isDebugEnabled()) {
        log.debug("Invalid jsonp parameter value:" + callback);
      }
      callback = null;
    }
    final JsonpBody rs = new JsonpBody(callback);
    rs.setPayload(body);
    writeBody(rs, selectedContentType, returnType, request, response);
    return rs;

  }

  /**
   * Ignores its arguments and always answers the JavaScript media type declared by JsonpConverter.
   */
  public MediaType selectContentType(MediaType selectedContentType,
      final ServerHttpRequest request, final ServerHttpResponse response) {
    return JsonpConverter.JAVASCRIPT;
  }

  /**
   * Hook invoked after the jsonp callback and payload of the
   * {@link JsonpBody} have been set, before it is returned.
   * Does nothing by default.
   */
  public void writeBody(final JsonpBody rs,
      final MediaType selectedContentType, final MethodParameter returnType,
      final ServerHttpRequest request, final ServerHttpResponse response) {
  }

}
