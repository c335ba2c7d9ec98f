/*
 * Backs a list of city rows. The constructor sorts the given list in place by each item's index
 * key, then builds a LetterSectionIndexer over that sorted order, so the indexer's section
 * positions match adapter positions. getView reuses or inflates a row, shows a letter header only
 * on the first row of a section, and fills in the name, the Chinese text and an SVG flag loaded
 * through Glide. The indexer has to be set before any row is drawn, because the header lookup
 * reads it.
 */
package app.city.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.camera.universal.R;
import com.rs.camera.universal.bean.CityItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.city.loader.SvgSoftwareLayerSetter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;

public class CityAdapter extends ArrayAdapter<CityItem> {

    /**
     * Must be built from the same order as the adapter's list, or headers land on the wrong rows.
     */
    public LetterSectionIndexer indexer = null;
    public int resource;

    public CityAdapter(Context context, int resource, List<CityItem> list) {
        super(context, resource, list);
        this.resource = resource;
        // Sorting changes the caller's list, which is also the adapter's backing list, so getItem
        // positions follow the sorted order.
        Collections.sort(list, new CityItemComparator());
        Log.e("Comparator", list.toString());
        setIndexer(new LetterSectionIndexer(list));
    }

    public LetterSectionIndexer getIndexer() {
        return indexer;
    }

    public TextView getSectionTextView(View view) {
        return view.findViewById(R.id.textview_section);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LinearLayout rowView;

        CityItem rowData = getItem(i);
        if (null == view) {
            rowView = new LinearLayout(getContext());
            LayoutInflater li;
            li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is true, so the inflated layout becomes a child of the new LinearLayout
            // wrapper rather than the row itself.
            li.inflate(resource, rowView, true);
        } else {
            // A recycled view is assumed to be one of the LinearLayout wrappers created above.
            rowView = (LinearLayout) view;
        }

        showSectionViewIfFirstItem(rowView, rowData, i);
        populateDataForRow(rowView, rowData, i);

        return rowView;
    }

    public void populateDataForRow(View parentView, CityItem rowItem, int position) {

        TextView itemEntry;

        itemEntry = parentView.findViewById(R.id.textview_nick_name);
        // The prefix "a" drops two characters and "#" drops one, so "a Paris" shows "Paris" and
        // "#Rome" shows "Rome"; such rows also never show a section header.
        if (rowItem.getNickName().startsWith("a")) {
            itemEntry.setText(rowItem.getNickName().substring(2));
        } else if (rowItem.getNickName().startsWith("#")) {
            itemEntry.setText(rowItem.getNickName().substring(1));
        } else {
            itemEntry.setText(rowItem.getNickName());
        }

        itemEntry = parentView.findViewById(R.id.textview_chinese);
        if (TextUtils.isEmpty(rowItem.getChinese())) {
            itemEntry.setVisibility(View.GONE);
        } else {
            itemEntry.setVisibility(View.VISIBLE);
            itemEntry.setText(rowItem.getChinese());
        }

        ImageView imageView = parentView.findViewById(R.id.imageview_flag);
        if (TextUtils.isEmpty(rowItem.getImageUrl())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            // The context is cast to Activity, so an adapter that shows flag rows has to be
            // constructed with an Activity.
            Activity activity = (Activity) getContext();
            Uri imageUrl = Uri.parse(rowItem.getImageUrl());
            RequestManager requests = Glide.with(activity);
            // The image is requested as a PictureDrawable
            RequestBuilder<PictureDrawable> imageRequestBuilder = requests.as(PictureDrawable.class);
            SvgSoftwareLayerSetter listener = new SvgSoftwareLayerSetter();
            // Replace any earlier listeners, then bind the URI and load it into the view
            imageRequestBuilder.listener(listener).load(imageUrl).into(imageView);
        }

    }

    public void setIndexer(LetterSectionIndexer indexer) {
        this.indexer = indexer;
    }

    public void showSectionViewIfFirstItem(View rowView, CityItem rowItem, int position) {

        TextView sectionTextView = getSectionTextView(rowView);

        // binarySearch needs sectionPositions sorted ascending; a match returns a non-negative
        // index, which marks this position as the first row of its section.
        boolean isSectionHeader = (Arrays.binarySearch(indexer.sectionPositions, position) > -1);
        if (isSectionHeader) {
            int sectionIndex = indexer.getSectionIndex(rowItem.getItemForIndex());
            sectionTextView.setText(LetterSectionIndexer.sectionNames[sectionIndex]);

            // Rows with the "a" or "#" prefix keep their header hidden even when they start a
            // section.
            if (rowItem.getNickName().startsWith("a") || rowItem.getNickName().startsWith("#")) {
                sectionTextView.setVisibility(View.GONE);
            } else {
                sectionTextView.setVisibility(View.VISIBLE);
            }
        } else {
            // A recycled row may still have a visible header, so it is hidden explicitly for every
            // row that does not start a section.
            sectionTextView.setVisibility(View.GONE);
        }
    }
}
