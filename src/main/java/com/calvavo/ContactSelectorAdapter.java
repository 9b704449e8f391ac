package com.calvavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;

/**
 * Friends with a check box each. The checked state lives in a map shared by all instances, keyed
 * by row position; a new adapter starts with every row unchecked. The owner toggles the box on
 * item click and records it in the map.
 */
public class ContactSelectorAdapter extends ArrayAdapter<FriendEntry> {
    private static final String Tag = ContactSelectorAdapter.class.getName();

    private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    private final LayoutInflater mInflater;
    private final int avatarSize;

    public ContactSelectorAdapter(Context context, List<FriendEntry> entries) {
        super(context, R.layout.contact_selector_item, entries);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        avatarSize = (int) (40 * context.getResources().getDisplayMetrics().density);
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < entries.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    private static final class ViewHolder {
        ImageView avatar;
        TextView name;
        CheckBox select;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.contact_selector_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.contact_selector_avatar);
            holder.name = (TextView) view.findViewById(R.id.contact_selector_name);
            holder.select = (CheckBox) view.findViewById(R.id.cbUserSelect);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        FriendEntry entry = getItem(position);
        holder.name.setText(Utility.getUserName(entry));
        Boolean checked = isSelected.get(position);
        holder.select.setChecked(checked != null && checked);
        Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(),
                Utility.getUserAvatarUrl(entry.friend.getUserId()), holder.avatar,
                avatarSize, avatarSize, new SimpleImageLoadingListener(),
                new FixedImageViewAware(holder.avatar));
        return view;
    }

    /**
     * Reports the avatar size, so the loader decodes for it before the row is laid out.
     */
    private final class FixedImageViewAware extends ImageViewAware {
        public FixedImageViewAware(ImageView imageView) {
            super(imageView);
        }

        @Override
        public int getWidth() {
            return avatarSize;
        }

        @Override
        public int getHeight() {
            return avatarSize;
        }
    }
}
