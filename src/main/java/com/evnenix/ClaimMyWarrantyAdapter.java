/*
 * Turns a list of MyWarranty items into claim cards and reports a tapped card to
 * OnCardInteractionListener. onCreateViewHolder inflates the card, the holder finds its views when
 * constructed, and onBindViewHolder fills them from the item at that position. The list is stored
 * as passed, not copied, so edits to it show once the adapter is notified.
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

import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.MyWarranty;
import com.evnenix.dataobjects.NewBooking;
import com.evnenix.models.LocalModel;
import com.evnenix.utilities.GenericUtils;

import java.util.ArrayList;

public class ClaimMyWarrantyAdapter extends RecyclerView.Adapter<ClaimMyWarrantyAdapter.ClaimMyWarrantyViewHolder> {

    private ArrayList<MyWarranty> myWarrantiesList;
    private OnCardInteractionListener cardlistener;
    private LocalModel localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
    private NewBooking newBooking = NewBooking.getInstance();

    public ClaimMyWarrantyAdapter(ArrayList<MyWarranty> bookings, OnCardInteractionListener listener){
        myWarrantiesList = bookings;
        cardlistener = listener;
    }

    @Override
    public ClaimMyWarrantyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_warranty_claim, viewGroup, false);
        return new ClaimMyWarrantyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ClaimMyWarrantyViewHolder bookingsViewHolder, final int position) {
        // The holder keeps the bound warranty, but the card click below still reads from the list
        // by position.
        bookingsViewHolder.myWarranty = myWarrantiesList.get(position);
        bookingsViewHolder.jobCardNo.setText(bookingsViewHolder.myWarranty.getJobCardNo());
        String manufacturerName = myWarrantiesList.get(position).getManufacturerName();
        String modelName = myWarrantiesList.get(position).getModelName();
        // Manufacturer and model are joined by two tab characters.
        bookingsViewHolder.itemName.setText(manufacturerName + "\t\t" + modelName);
        bookingsViewHolder.dateOfBooking.setText(GenericUtils.getFormattedDate(bookingsViewHolder.myWarranty.getDateCreated()));
        // Shows how many parts the warranty lists, e.g. a parts list of three entries shows "3".
        bookingsViewHolder.partReplaced.setText(Integer.toString(bookingsViewHolder.myWarranty.getPartsArrayList().size()));
        bookingsViewHolder.bookingStatus.setText(myWarrantiesList.get(position).getMainStatus());
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // a string it does not recognise, so the status colour must be in a parseable form.
        bookingsViewHolder.bookingStatus.setBackgroundColor(Color.parseColor(myWarrantiesList.get(position).getStatusColor()));

        bookingsViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the value captured at bind time, so the tap reports whatever item
                // sits at that index in the list when the card is tapped.
                cardlistener.OnWarranty(myWarrantiesList.get(position));

            }
        });
    }

    @Override
    public int getItemCount() {
        return myWarrantiesList.size();
    }

    public class ClaimMyWarrantyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(v) has set itemView, so these lookups see the
         * inflated card.
         */
        CardView cardView = (CardView) itemView.findViewById(R.id.cv_claim);
        TextView jobCardNo = (TextView) itemView.findViewById(R.id.claim_jobCardNo);
        TextView itemName = (TextView) itemView.findViewById(R.id.make_model_name);
        TextView dateOfBooking = (TextView) itemView.findViewById(R.id.booking_date);
        TextView partReplaced = (TextView) itemView.findViewById(R.id.part_replaced);
        Button bookingStatus = (Button) itemView.findViewById(R.id.warranty_service_status);
        private MyWarranty myWarranty;

        public ClaimMyWarrantyViewHolder(View v) {
            super(v);
        }
    }

    public interface OnCardInteractionListener {

        public void OnWarranty(MyWarranty myWarranty);

    }

}
