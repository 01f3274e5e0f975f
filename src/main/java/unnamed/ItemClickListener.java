/*
 * Callbacks for taps on image cells and folder rows; each adapter calls only the one that fits its
 * rows.
 */
package unnamed;

import java.util.ArrayList;

public interface ItemClickListener {
    void onImageClick(ImageHolder holder, int position, ArrayList<ImageItem> images);

    void onFolderClick(String folderPath, String folderName);
}
