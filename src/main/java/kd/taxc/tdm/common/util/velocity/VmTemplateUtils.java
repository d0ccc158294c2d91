package kd.taxc.tdm.common.util.velocity;

import java.io.StringWriter;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/** Renders a Velocity template given as text. */
public final class VmTemplateUtils {

    private static final VelocityEngine ENGINE = new VelocityEngine();

    static {
        ENGINE.init();
    }

    private VmTemplateUtils() {
    }

    /**
     * Evaluates the template text with the entries of the map as its variables; the name tags the
     * template in Velocity's error messages.
     */
    public static StringBuilder generateFromTemplate(String templateText, String templateName, Map<?, ?> context) {
        VelocityContext velocityContext = new VelocityContext();
        if (context != null) {
            for (Map.Entry<?, ?> entry : context.entrySet()) {
                velocityContext.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        StringWriter writer = new StringWriter();
        ENGINE.evaluate(velocityContext, writer, templateName, templateText);
        return new StringBuilder(writer.toString());
    }
}
