/*
 * Shows one row per entry of an ArrayMap of PartsApproval, with the part list upper-cased, the
 * total cost and a checkbox. Rows are read by index through valueAt and keyAt, so position N is
 * the map's Nth entry in its own index order. Approved entries stay ticked and locked. For the
 * others, the tick is kept in tickedRows by position, and each change is sent to
 * PartsClaimListener with the entry's key.
 */
package com.evnenix;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rey.material.widget.CheckBox;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.PartsApproval;
import com.evnenix.models.LocalModel;

public class PartsApprovalAdapter extends RecyclerView.Adapter<PartsApprovalAdapter.MyPartsAdapterViewHolder> {

    /**
     * The empty map created here is replaced by the constructor argument, which is kept as passed,
     * not copied.
     */
    private ArrayMap<String, PartsApproval> complainArrayMap = new ArrayMap<>();
    private PartsClaimListener partsClaimListener;
    private SparseBooleanArray tickedRows = new SparseBooleanArray();
    public LocalModel localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();

    public PartsApprovalAdapter(ArrayMap<String, PartsApproval> items,PartsClaimListener listener){

        complainArrayMap = items;
        partsClaimListener = listener;
    }

    @Override
    public MyPartsAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.parts_list_to_be_approve, viewGroup, false);
        return new MyPartsAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyPartsAdapterViewHolder bookingsViewHolder, final int position) {

        // The row text is whatever the part list's toString yields, and it is upper-cased when set
        // below.
        String name = complainArrayMap.valueAt(position).getTotalpartlist().toString();
        // Must not be null, since toString is called on it without a check.
        Integer cost = complainArrayMap.valueAt(position).getTotalcost();


        bookingsViewHolder.partsNames.setText(name.toUpperCase());

        bookingsViewHolder.totalcost.setText(cost.toString());


        // This is a case-sensitive match. Approved entries are shown checked and locked, and a
        // disabled row does not run its click listener. A reused holder may have shown another
        // row, so its listener is dropped first and a pending entry gets its own tick back.
        bookingsViewHolder.partcheck.setOnCheckedChangeListener(null);
        if(complainArrayMap.valueAt(position).getApprovalStatus().equals("APPROVED") ){

            bookingsViewHolder.partcheck.setChecked(true);
            bookingsViewHolder.partcheck.setEnabled(false);
            bookingsViewHolder.linearLayout.setEnabled(false);
        } else {
            // A pending row gets back the tick stored for its position, or false if none was
            // stored. It is re-enabled because a reused holder may have been locked for an
            // approved row.
            bookingsViewHolder.partcheck.setChecked(tickedRows.get(position));
            bookingsViewHolder.partcheck.setEnabled(true);
            bookingsViewHolder.linearLayout.setEnabled(true);
        }

        bookingsViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This only flips the checkbox; the change listener below stores and reports the
                // change.
                if(bookingsViewHolder.partcheck.isChecked()){

                    bookingsViewHolder.partcheck.setChecked(false);

                }else {

                    bookingsViewHolder.partcheck.setChecked(true);
                }


            }
        });

        bookingsViewHolder.partcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                tickedRows.put(position, isChecked);
                // Reports the map key at this position rather than the shown text, e.g. the second
                // row reports keyAt(1).
                partsClaimListener.onPartApproved(complainArrayMap.keyAt(position),position,isChecked);

            }
        });

    }

    @Override
    public int getItemCount() {

        return complainArrayMap.size();
    }

    public class MyPartsAdapterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(v) has set itemView, so these lookups find the
         * inflated row's views.
         */
        TextView partsNames = (TextView) itemView.findViewById(R.id.approval_parts);
        CheckBox partcheck = (CheckBox) itemView.findViewById(R.id.part_checked);
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.checkbox_text);
        TextView totalcost = (TextView) itemView.findViewById(R.id.total_cost);

        public MyPartsAdapterViewHolder(View v) {
            super(v);
        }
    }

    public interface PartsClaimListener{
        public void onPartApproved(String partId, int position, boolean isAddpart);
    }

}
