/*
 * Shows one tracking card per MyBookings item and passes a tapped card's item to
 * BookingCardActionListener.onTrackBooking. The holder finds its views once in its constructor,
 * and each bind overwrites every shown field, so a recycled card never keeps text from an earlier
 * item.
 */
package com.evnenix;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evnenix.dataobjects.MyBookings;
import com.evnenix.utilities.GenericUtils;

import java.util.ArrayList;

public class MyBookingsAdapter extends RecyclerView.Adapter<MyBookingsAdapter.ViewHolder> {

    private ArrayList<MyBookings> myBookingsList;
    private BookingCardActionListener mListener;

    public MyBookingsAdapter(ArrayList<MyBookings> bookings,BookingCardActionListener listener){
        myBookingsList = bookings;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_trackservice, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder bookingsViewHolder, final int position) {
        MyBookings myBookings = myBookingsList.get(position);
        bookingsViewHolder.jobCardNo.setText(myBookings.getCardNo());
        String manufacturerName = myBookings.getManufacturerName();
        String modelName = myBookings.getModelName();
        // Manufacturer and model are joined by two tab characters.
        bookingsViewHolder.itemName.setText(manufacturerName + "\t\t" + modelName);
        // The raw creation date is formatted by GenericUtils before display.
        bookingsViewHolder.dateOfBooking.setText(GenericUtils.getFormattedDate(myBookings.getCreatedAt()));
        bookingsViewHolder.bookingStatus.setText(myBookings.getMainStatus());
        // The status colour string must be something Color.parseColor accepts, such as "#RRGGBB";
        // otherwise it throws IllegalArgumentException during bind.
        bookingsViewHolder.bookingStatus.setBackgroundColor(Color.parseColor(myBookings.getStatusColor()));

        bookingsViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at the position captured at bind time rather than reusing
                // myBookings, so the item at that index when tapped is reported.
                mListener.onTrackBooking(myBookingsList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return myBookingsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView jobCardNo;
        TextView itemName;
        TextView dateOfBooking;
        Button bookingStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            // These lookups run once per holder, and binds only reuse the references.
            cardView = (CardView) itemView.findViewById(R.id.cv);
            jobCardNo = (TextView) itemView.findViewById(R.id.text_jobCardNo);
            itemName = (TextView) itemView.findViewById(R.id.text_itemName);
            dateOfBooking = (TextView) itemView.findViewById(R.id.text_date);
            bookingStatus = (Button) itemView.findViewById(R.id.action_service_status);

        }
    }

    public interface BookingCardActionListener {

        public void onTrackBooking(MyBookings myBookings);

    }

}
