/* Stand-in for the host platform: a business event; its source is the text the sender published. */
package kd.bos.bec.model;

public class KDBizEvent {

    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
