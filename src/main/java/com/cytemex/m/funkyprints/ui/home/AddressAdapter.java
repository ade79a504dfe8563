/*
 * Feeds a RecyclerView with delivery addresses. Each row inflates fragment_address and shows the
 * full name, two address lines, city and postcode. Taps go to an optional AddressClickListener.
 * setItems swaps the whole list and forces a full rebind, and a null list shows zero rows.
 */
package com.cytemex.m.funkyprints.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.home.AddressList.AddressClickListener;
import com.cytemex.m.funkyprints.ui.home.sample.SampleData.SampleItem;

import java.util.List;

/** List adapter for delivery address list. */
public final class AddressAdapter extends RecyclerView.Adapter {

    private final Context context;

    /** The addresses to display. */
    List<SampleItem> addresses;
    /**
     * May be null, and then row taps do nothing.
     */
    final AddressClickListener clickListener;

    public AddressAdapter(List<SampleItem> addresses, AddressClickListener clickListener, Context context) {
        this.addresses = addresses;
        this.clickListener = clickListener;
        this.context = context;
    }

    /** Replaces the addresses shown. */
    public void setItems(List<SampleItem> items) {
        this.addresses = items;
        // Every visible row rebinds, because no finer change information is known.
        notifyDataSetChanged();
    }

    /** ViewHolder to display information about a delivery address. */
    public final class AddressViewHolder extends RecyclerView.ViewHolder {

        public final View root;
        public final TextView nameText;
        public final TextView line1Text;
        public final TextView line2Text;
        public final TextView cityText;
        public final TextView postcodeText;
        /**
         * Reassigned on every bind, so it always holds the item the recycled row currently shows.
         */
        public SampleItem address;

        public AddressViewHolder(View view) {
            super(view);
            root = view;
            nameText = view.findViewById(R.id.address_name);
            line1Text = view.findViewById(R.id.address_line1);
            line2Text = view.findViewById(R.id.address_line2);
            cityText = view.findViewById(R.id.address_city);
            postcodeText = view.findViewById(R.id.address_postcode);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params and leaves
        // attaching to the RecyclerView.
        return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_address, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows, so onBindViewHolder never reads from it.
        if (addresses == null)
            return 0;
        return addresses.size();
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates AddressViewHolder.
        final AddressViewHolder addressHolder = (AddressViewHolder) holder;
        addressHolder.address = addresses.get(position);
        // For example, "Ann" and "Lee" give "Ann Lee".
        addressHolder.nameText.setText(addressHolder.address.firstName + " " + addressHolder.address.lastName);
        addressHolder.line1Text.setText(addressHolder.address.line1);
        addressHolder.line2Text.setText(addressHolder.address.line2);
        addressHolder.cityText.setText(addressHolder.address.city);
        addressHolder.postcodeText.setText(addressHolder.address.postcode);
        // Each bind installs a new listener, which replaces the one a recycled view held before.
        addressHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (null != clickListener) {
                    // Reads holder.address when the tap happens, not at bind time, so a recycled
                    // row reports its current item.
                    clickListener.onAddressClicked(addressHolder.address);
                }
            }
        });
    }

}
