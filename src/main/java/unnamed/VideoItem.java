/*
 * Holds a name, a URI string, a boxed duration and a path as public mutable fields; getPath
 * returns the path field.
 */
package unnamed;

public class VideoItem {
    public String name;
    public String uri;
    public Long duration;
    public String path;

    public VideoItem(String name, String uri, Long duration, String path) {
        this.name = name;
        this.uri = uri;
        this.duration = duration;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
