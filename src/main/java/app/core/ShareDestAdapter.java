/*
 * List adapter that shows share destinations in rows inflated from share_list_item, reusing
 * recycled rows. Rows for resolved apps show the app's icon and activity label, unpadded on a
 * transparent background. Fixed entries show their resource icon and label, padded on a grey
 * background. Each bound row is tagged with its ShareDest.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ShareDestAdapter extends BaseAdapter {

    private List<ShareDest> items;
    private Context context;

    public ShareDestAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // With no items set, the list is empty.
        return items == null ? 0 : items.size();
    }

    public ShareDest getItemAt(int position) {
        // Needs items to have been set and a position below getCount.
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so each branch below sets the icon, padding, background and label to
        // overwrite the previous row.
        if (convertView == null) {
            convertView = LayoutInflaterUtils.inflate(parent, R.layout.share_list_item);
        }
        ImageView iconView = (ImageView) convertView.findViewById(R.id.share_icon);
        TextView labelView = (TextView) convertView.findViewById(R.id.share_name);
        ShareDest share = getItemAt(position);
        // A null entry leaves the reused row's old content and tag.
        if (share != null) {
            if (share.resolveInfo != null) {
                iconView.setImageDrawable(share.getIcon(this.context));
                iconView.setPadding(0, 0, 0, 0);
                iconView.setBackgroundColor(0x00000000);
                labelView.setText(share.getLabel(context.getPackageManager()));
            } else {
                iconView.setImageResource(share.iconRes);
                // setPadding takes raw pixels, so this padding does not scale with screen density.
                iconView.setPadding(8, 8, 8, 8);
                iconView.setBackgroundColor(context.getResources().getColor(R.color.grey));
                labelView.setText(share.labelRes);
            }
            convertView.setTag(share);
        }

        return convertView;
    }

    public void setItems(List<ShareDest> items) {
        // The list is stored by reference, so later changes to it show only after another setItems
        // or notifyDataSetChanged.
        this.items = items;
        notifyDataSetChanged();
    }
}
