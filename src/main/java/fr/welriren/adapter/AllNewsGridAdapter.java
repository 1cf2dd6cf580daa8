/*
 * Feeds a grid of news articles: each cell shows an article's title, its date formatted with the
 * month names from the month_list string array, and its picture fetched by Picasso from the
 * article's picture link. The grid hands back cells for reuse. For a non-null item, the title,
 * date and picture are all rewritten, so no text from a recycled article stays behind.
 */
package fr.welriren.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.welriren.R;
import fr.welriren.items.ArticleItem;
import fr.welriren.utils.DateAndHoursUtils;

import java.util.ArrayList;
import java.util.List;

public class AllNewsGridAdapter extends ArrayAdapter<ArticleItem> {
    /**
     * Field initializers run after the super constructor has stored the context, so getContext()
     * is already set here.
     */
    private String[] months = getContext().getResources().getStringArray(R.array.month_list);

    public AllNewsGridAdapter(List<ArticleItem> articleItems, Context context) {
        // A null list is replaced by an empty one, which gives a grid with no cells.
        super(context, 0, articleItems == null ? new ArrayList() : articleItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            v = inflater.inflate(getContext().getResources().getLayout(R.layout.grid_view_actualite_item), null);
        }

        ArticleItem item = getItem(position);
        if (item != null) {
            TextView articleName = (TextView) v.findViewById(R.id.article_name);
            articleName.setText(item.getTitle());

            // An item without a date clears the date a recycled cell showed.
            if (item.getDate() != null) {
                TextView articleDate = (TextView) v.findViewById(R.id.date_article_item);
                articleDate.setText(DateAndHoursUtils.convertStringToDate(item.getDate(), months));
            } else {
                ((TextView) v.findViewById(R.id.date_article_item)).setText("");
            }

            ImageView articleImage = (ImageView) v.findViewById(R.id.image_article);
            Picasso.with(getContext()).load(item.getPictureLink()).into(articleImage);
        }

        return v;
    }
}
