/*
 * Holds one saved-image folder: its path, name, preview image path and image count, set through
 * setters by the code that scans for images.
 */
package unnamed;

/**
 * One folder of saved images; imagePath is its preview.
 */
public class ImageFolder {
    public String folderPath;
    public String folderName;
    public String imagePath;
    /**
     * Starts at zero and only goes up, one increaseCount call at a time, so it equals the number
     * of images counted for this folder.
     */
    public int count = 0;

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getCount() {
        return count;
    }

    public void increaseCount() {
        count++;
    }
}
