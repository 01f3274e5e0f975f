package unnamed;

/**
 * Saved images go to DCIM/<folderName>/<video folder>/, and the saved-folders screen finds them
 * by this grandparent name.
 */
public class AppFolder {
    public static String folderName = "Video To Photo Converter";
}
