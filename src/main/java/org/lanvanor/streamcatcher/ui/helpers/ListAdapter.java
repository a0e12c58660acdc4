/*
 * Adapter for a menu list of strings inflated from menu_element, where each row shows its string
 * and an icon chosen only by row position. Rows reuse recycled views through a ViewHolder stored
 * in the view tag, and setList swaps the contents through the ArrayAdapter superclass.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.lanvanor.streamcatcher.R;

public class ListAdapter extends ArrayAdapter<String> {


    private boolean mMustChangeSelectedOption;
    private int currentSelectedIndex;
    private Activity context;
    private List<String> list;

    public ListAdapter(Activity pContext, List<String> pList, boolean mustChangeSelectedOption){
        super(pContext, R.layout.menu_element, pList);
        mMustChangeSelectedOption = mustChangeSelectedOption;
        currentSelectedIndex = 0;
        list = pList;
        context = pContext;
    }

    /**
     * Caches the title and image lookups so a recycled row skips findViewById; it is stored as the
     * row view's tag.
     */
    public class ViewHolder {
        protected TextView name;
        protected ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.menu_element, parent, false);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.boxElementTitle);
            viewHolder.image = (ImageView) view.findViewById(R.id.boxElementImage);
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }
        // The cast relies on convertView having been created by this adapter, which set the tag in
        // the branch above.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.name.setText(list.get(position));
        int imageIdToSet=0;
        // Icons are tied to positions, not to the text: 0 gets audio, 1 settings and 2 about. Any
        // later row keeps 0, so it gets no image resource, and reordering the strings changes
        // which icon each one gets.
        switch (position) {
            case 0:
                imageIdToSet = R.drawable.menu_audio;
                break;
            case 1:
                imageIdToSet = R.drawable.menu_settings;
                break;
            case 2:
                imageIdToSet = R.drawable.menu_about;
                break;
        }
        holder.image.setImageResource(imageIdToSet);
        return view;
    }

    public void setCurrentSelectedIndex(int currentSelectedIndex) {
        this.currentSelectedIndex = currentSelectedIndex;
    }

    public void setList(List<String> list) {
        // Clearing and refilling through the superclass lets ArrayAdapter notify its observers by
        // default; the stored list field is not reassigned here.
        super.clear();
        super.addAll(list);
    }
}
