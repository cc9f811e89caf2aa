/*
 * Runs MockMvc in standalone mode with one controller, JsonpResponseAdvice, and JsonpConverter as
 * the only message converter. It checks that a callback parameter wraps the JSON body in a
 * JavaScript call only when the handler is marked @Jsonp and the callback name is accepted. In
 * every other case the body stays plain JSON.
 */
package unnamed;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

public class JsonpResponseAdviceTest {

  @RestController
  public static class ChannelController {
    /**
     * The marker that the advice is expected to react to; /plain lacks it and must come back as
     * JSON.
     */
    @Jsonp
    @GetMapping("/marked")
    public Map<String, Integer> marked() {
      return Collections.singletonMap("channels", 3);
    }

    @GetMapping("/plain")
    public Map<String, Integer> plain() {
      return Collections.singletonMap("channels", 3);
    }
  }

  /**
   * JsonpConverter is the only converter registered, so it must also write the plain JSON bodies
   * that the refused and unmarked cases expect.
   */
  private final MockMvc mvc = MockMvcBuilders.standaloneSetup(new ChannelController())
      .setControllerAdvice(new JsonpResponseAdvice())
      .setMessageConverters(new JsonpConverter())
      .build();

  @Test
  public void markedHandlerAnswersCallbackAsJavaScript() throws Exception {
    mvc.perform(get("/marked").param("callback", "app.onChannels"))
        .andExpect(content().contentTypeCompatibleWith(JsonpConverter.JAVASCRIPT))
        .andExpect(content().string("app.onChannels({\"channels\":3});"));
  }

  @Test
  public void invalidCallbackNameIsRefused() throws Exception {
    // A name with parentheses and a comment marker is expected to be refused, so the answer falls
    // back to JSON with no wrapping.
    mvc.perform(get("/marked").param("callback", "alert(1)//"))
        .andExpect(content().contentTypeCompatibleWith(MediaType.APPLICATION_JSON))
        .andExpect(content().string("{\"channels\":3}"));
  }

  @Test
  public void unmarkedHandlerIsUntouched() throws Exception {
    mvc.perform(get("/plain").param("callback", "app.onChannels"))
        .andExpect(content().contentTypeCompatibleWith(MediaType.APPLICATION_JSON))
        .andExpect(content().string("{\"channels\":3}"));
  }
}
