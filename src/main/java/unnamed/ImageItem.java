package unnamed;

/**
 * One saved image. selected marks the current page in the slider strips.
 */
public class ImageItem {
    public String name;
    public String path;
    public String size;
    public boolean selected;

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
