package app.core;

/** Names the page a user came from, for reports. */
public class PageReferrer {
    private final String name;

    public PageReferrer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
