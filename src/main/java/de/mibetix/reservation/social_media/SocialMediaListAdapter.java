/*
 * Binds a list of links to rows that show only each link's logo, which Picasso loads from the
 * link's imageUrl. The list is used as given, with positions serving as item ids, and
 * SocialMediaFragment calls getItem to find the URL to open.
 */
package de.mibetix.reservation.social_media;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.Link;

import java.util.List;

public class SocialMediaListAdapter extends BaseAdapter {

   private List<Link> links;
   private Picasso picasso;

   public SocialMediaListAdapter(List<Link> links, Picasso picasso) {
      this.links = links;
      this.picasso = picasso;
   }

   @Override
   public int getCount() {
      return links.size();
   }

   @Override
   public Link getItem(int position) {
      return links.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = LayoutInflater.from(parent.getContext())
                 .inflate(R.layout.list_item_socialmedia, parent, false);
      }

      ImageView logo = (ImageView) convertView.findViewById(R.id.logo);
      // Loading into the same ImageView of a recycled row replaces any earlier request for that
      // view, so a reused row does not keep the previous link's logo.
      picasso.load(Uri.parse(getItem(position).imageUrl)).into(logo);

      return convertView;
   }
}
