/*
 * Binds an array of strings to text rows, one row per entry, with a holder that looks up its text
 * view once. The fields are public and the bind method can be overridden, which lets FontAdapter
 * reuse the same rows with a different bind. Clicks are not handled here.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synorel.videotophoto.converter.R;

/**
 * The date-format choices, one text each; FontAdapter reuses it for the fonts. Taps go through
 * ItemClickHelper.
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.TextHolder> {
    public Context context;
    public String[] items;

    public DateAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        // Sets only the text; a subclass that changes more, such as the typeface, must set it on
        // every bind, because holders are recycled.
        holder.text.setText(items[position]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public static class TextHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public TextHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder rather than on every bind.
            text = itemView.findViewById(R.id.text);
        }
    }
}
