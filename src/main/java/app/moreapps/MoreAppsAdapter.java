/*
 * Feeds a list view with rows built from AppInfo items. Each row shows the app's title and an icon
 * that Glide loads from the item's icon address. The list is held by reference, so changes the
 * caller makes to it show on the next rebuild of rows.
 */
package app.moreapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellania.mantracollection.R;

import java.util.ArrayList;

public class MoreAppsAdapter extends BaseAdapter {

    public ArrayList<AppInfo> items = new ArrayList<AppInfo>();
    public Context context = null;
    public LayoutInflater inflater = null;

    public MoreAppsAdapter(Context context, ArrayList<AppInfo> moreAppsItems) {
        this.context = context;
        this.items = moreAppsItems;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row from moreapps_list instead of reusing convertView; the
        // holder stored as the tag keeps the row's two views.
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.moreapps_list, null);
        holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
        holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);

        convertView.setTag(holder);
        holder.title.setText(items.get(position).title);
        // An item with a null iconUrl throws NullPointerException here.
        String imageUri = items.get(position).iconUrl.toString();

        // load the icon into the row, centre-cropped, with ic_noappicon until it arrives or if it fails
        Glide.with(this.context)
                .load(imageUri)
                .centerCrop()
                .placeholder(R.drawable.ic_noappicon)
                .into(holder.icon);

        return convertView;
    }

    /**
     * Groups a row's title and icon views.
     */
    public class ViewHolder {
        public TextView title;
        public ImageView icon;
    }
}
