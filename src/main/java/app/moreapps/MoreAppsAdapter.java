package app.moreapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellania.mantracollection.R;

import i2.j_2;

import java.util.ArrayList;

import v1.k_2;
import v1.p_2;

/**
 * Each row shows an AppInfo title and an icon loaded from its iconUrl.
 */
public class MoreAppsAdapter extends BaseAdapter {

    public ArrayList<AppInfo> items = new ArrayList<AppInfo>();
    public Context context = null;
    public LayoutInflater inflater = null;

    public MoreAppsAdapter(Context context, ArrayList<AppInfo> moreAppsItems) {
        this.context = context;
        // The caller's list is kept as given, so later changes to it show up here.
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
        // Ids are positions, so they don't stay tied to an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A new row is inflated on every call, and the passed-in convertView is never reused.
        convertView = inflater.inflate(R.layout.moreapps_list, null);
        holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
        holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);

        convertView.setTag(holder);
        holder.title.setText(items.get(position).title);
        // iconUrl must not be null, or this throws.
        String imageUri = items.get(position).iconUrl.toString();

        // build the icon request for the image uri
        i1.g_2 requestManager = i1.b_2.d(this.context);
        i1.f_2 request = new i1.f_2<>(requestManager.d, requestManager, Drawable.class, requestManager.e);
        request.I = imageUri;
        request.K = true;
        k_2 strategy = k_2.c;
        i1.f_2 iconRequest = (i1.f_2) ((i1.f_2) request.p(strategy, new v1.h_2())).h(R.drawable.ic_noappicon);
        ImageView target = holder.icon;
        j_2.a();
        if (target == null) {
            throw new NullPointerException("Argument must not be null");
        }

        // pick the options that match the image view's scale type
        e2.a_2 options = iconRequest;
        // Scale types not listed in the switch, such as CENTER or MATRIX, keep iconRequest's
        // options unchanged.
        if (!e2.a_2.e(iconRequest.d, 2048) && iconRequest.q && target.getScaleType() != null) {
            switch (target.getScaleType()) {
                case CENTER_CROP:
                    options = iconRequest.b_5().f(strategy, new v1.h_2());
                    break;
                case CENTER_INSIDE:
                case FIT_XY:
                    options = iconRequest.b_5().f(k_2.b, new v1.i_2());
                    options.B = true;
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    options = iconRequest.b_5().f(k_2.a, new p_2());
                    options.B = true;
                    break;
            }
        }

        Class<?> transcodeClass = iconRequest.F;
        f2.e_2 viewTarget;
        // A Bitmap class gets one target type and any Drawable subtype gets the other. Any other
        // class throws IllegalArgumentException.
        if (Bitmap.class.equals(transcodeClass)) {
            viewTarget = new f2.b_2(target);
        } else {
            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            viewTarget = new f2.d_2(target);
        }
        iconRequest.t(viewTarget, null, options, i2.e_2.a);

        return convertView;
    }

    public class ViewHolder {
        public TextView title;
        public ImageView icon;
    }
}
