/*
 * Callback passing the adapter position of a tapped thumbnail.
 */
package unnamed;

public interface OnIndicatorClickListener {
    void onIndicatorClick(int position);
}
