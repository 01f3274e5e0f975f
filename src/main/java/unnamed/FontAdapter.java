package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A sample text in each font; the items are font paths relative to assets.
 */
public class FontAdapter extends DateAdapter {

    public FontAdapter(Context context, String[] fontPaths) {
        super(context, fontPaths);
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        holder.text.setText("Abc");
        holder.text.setTypeface(Typeface.createFromAsset(context.getAssets(), items[position]));
    }
}
