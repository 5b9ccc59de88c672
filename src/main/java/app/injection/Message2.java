/*
 * Holds a message key plus optional format arguments or literal text; each constructor sets key
 * and at most one of the other two fields, leaving the rest null.
 */
package app.injection;

public final class Message2 {
    public final String key;
    public Object[] args;
    public String text;

    public Message2(String key) {
        this.key = key;
    }

    public Message2(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public Message2(String key, Object... args) {
        this.key = key;
        this.args = args;
    }
}
