package unnamed;

/** One image of the picker: its file path, whether it is picked, or the camera tile (no path). */
public class ImageItem {
    private String path;
    private boolean camera;
    private boolean selected;

    /** The camera tile when {@code camera} is true. */
    public ImageItem(boolean camera) {
        this.camera = camera;
    }

    public ImageItem(String path, boolean camera) {
        this.path = path;
        this.camera = camera;
    }

    public String getPath() {
        return path;
    }

    public boolean isCamera() {
        return camera;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIsSelected(boolean selected) {
        setSelected(selected);
    }
}
