package unnamed;

import java.util.ArrayList;

/** A folder (MediaStore bucket) of images, newest first. */
public class ImageFolder {
    private final String name;
    private final ArrayList<ImageItem> images = new ArrayList<>();

    public ImageFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }
}
