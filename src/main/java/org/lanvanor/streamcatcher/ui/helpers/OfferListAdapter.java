package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;

/**
 * This class provides the adapter to be used with the offers list, in order to render it properly
 */
public class OfferListAdapter extends BaseAdapter {

    private static final Long MILLIS_FACTOR = 1000L;
    @Inject SkinManager mSkinManager;
    private List<CustomButton> mCurrentOfferList;
    private final Context mContext;

    public OfferListAdapter(Context toUse) {
        mContext = toUse;
        AudioEverywhereApplication.getObjectGraph().inject(this);
    }

    @Override
    public int getCount() {
        // setCurrentOfferList must be called before the list is shown, because a null list throws
        // here.
        return mCurrentOfferList.size();
    }

    @Override
    public Object getItem(int i) {
        return mCurrentOfferList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Check if we can recycle the view
        if (view == null) {
            view = generateOffersView(parent);
        }

        CustomButton toUse = mCurrentOfferList.get(position);

        ViewHolder holder = (ViewHolder) view.getTag();

        // A null entry skips filling the fields, but toUse is dereferenced just below, so entries
        // must not be null.
        if (toUse != null) {
            configureOffersFields(toUse, holder);
        }
        int color;
        try {
            // An unparsable or missing colour falls back to the skin's primary colour and is used
            // as a placeholder behind the thumbnail.
            color = Color.parseColor(toUse.getBackgroundColor());
        } catch (Exception ignored) {
            color = mSkinManager.getPrimaryColor();
        }
        holder.offerImage.setBackgroundColor(color);
        // Loads asynchronously into the recycled ImageView. When the load succeeds, the
        // placeholder colour is replaced by white.
        Ion.with(mContext)
           .load(toUse.getThumbnailImageUrl())
           .intoImageView(holder.offerImage)
           .setCallback(new FutureCallback<ImageView>() {
               @Override
               public void onCompleted(Exception e, ImageView result) {
                   if (result != null && e == null) {
                       result.setBackgroundColor(Color.WHITE);
                       Log.i("OFFERS", "image requested");
                   }
               }
           });
        return view;
    }


    /**
     * Call this method every time the offer list gets updated, this will keep a reference to it
     * to render on the UI
     *
     * @param offerList The list of Offers to render
     */
    public void setCurrentOfferList(List<CustomButton> offerList) {

        mCurrentOfferList = offerList;
    }

    /**
     * Generates the view to be used for the list element
     * @param parent The parent where to add the view
     * @return The view to be used
     */
    private View generateOffersView(ViewGroup parent) {
        View convertView;

        LayoutInflater inflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        convertView = inflater.inflate(R.layout.offer_element_layout, parent, false);

        // cache view fields into the holder
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.expirationLabel = (TextView) convertView.findViewById(R.id.OfferExpDate);
        viewHolder.offerTitle = (TextView) convertView.findViewById(R.id.OfferLabel);
        viewHolder.offerImage = (ImageView) convertView.findViewById(R.id.offerImage);
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Load the elements on the view holder with the content provided
     *
     * @param toUse  The content to use
     * @param holder The holder to be filled
     */
    private void configureOffersFields(CustomButton toUse, ViewHolder holder) {
        // Title
        if (!toUse.getTitle().isEmpty()) {
            holder.offerTitle.setText(toUse.getTitle());
            holder.offerTitle.setVisibility(View.VISIBLE);
        } else {
            holder.offerTitle.setVisibility(View.GONE);
        }

        // Expiration date
        if (toUse.getContentSchedule() != null) {
            long today = Calendar.getInstance().getTimeInMillis();
            Locale currentLocale = mContext.getResources().getConfiguration().locale;
            String dateString;
            DateFormat formater = DateFormat.getDateInstance(DateFormat.SHORT, currentLocale);

            // The expiration date is in seconds and is scaled to milliseconds, e.g. 1,000,000 s
            // becomes 1,000,000,000 ms.
            dateString =
                formater.format(toUse.getContentSchedule().getExpirationDate() * MILLIS_FACTOR);

            // Dates are compared as formatted short strings, so any time on the same calendar day
            // counts as today.
            if (dateString.equals(formater.format(today))) {
                dateString = mContext.getString(R.string.todayText);
                holder.expirationLabel.setTextColor(mSkinManager.getSecondaryColor());
            } else if (toUse.getContentSchedule().getExpirationDate() == 0) {
                dateString = mContext.getString(R.string.neverText);
                holder.expirationLabel.setTextColor(
                    mContext.getResources().getColor(R.color.fontColor));
            } else {
                holder.expirationLabel
                    .setTextColor(mContext.getResources().getColor(R.color.fontColor));
            }

            holder.expirationLabel
                .setText(String.format(mContext.getString(R.string.expirationStringFormat),
                    dateString));
            holder.expirationLabel.setVisibility(View.VISIBLE);
        } else {
            holder.expirationLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Serves as a holder for the field items, so that we do not create too many views using
     * findViewById() in order to speed up the render
     */
    static class ViewHolder {
        public ImageView offerImage;
        public TextView offerTitle;
        public TextView expirationLabel;
    }
}
