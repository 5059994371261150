/*
 * An ArrayAdapter of Sponsor items that shows each item's bitmap in an ImageView of the given row
 * layout. getView inflates a row only when no recycled view is passed in. It caches that row's
 * ImageView in a ViewHolder stored as the view's tag.
 */
package org.demo.imotocross;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

public class PersonAdapter extends ArrayAdapter<Sponsor>
{

    private LayoutInflater inflater;
    private int resource;

    public PersonAdapter(Context context, int resource, List<Sponsor> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Sponsor person = getItem(position);

        ViewHolder holder;

        // Recycled rows skip inflation and the findViewById lookup; their holder comes back from
        // the tag, and only the bitmap is set again.
        if (convertView == null) {
            //we get the view from its layout
            convertView = inflater.inflate(resource, parent, false);

            //Creating a ViewHolder
            holder = new ViewHolder();
            holder.personImageView = (ImageView) convertView.findViewById(R.id.imgsq_casa);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.personImageView.setImageBitmap(person.getBitmap());

        return convertView;
    }

    private static class ViewHolder {
        ImageView personImageView;
    }
}
