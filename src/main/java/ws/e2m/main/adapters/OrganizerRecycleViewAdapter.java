/*
 * RecyclerView adapter that lists AsmeOrganizer entries, one row_organizer row each, and passes
 * row clicks to the supplied listener with the view, position and organizer. Binding builds the
 * name, company and location text from the organizer's optional fields. The name is coloured with
 * the branding font colour from the UtilClass instance. The adapter works on the list given to the
 * constructor, so resetData changes that caller's list in place.
 */
package ws.e2m.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.AsmeOrganizer;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.util.UtilClass;

public class OrganizerRecycleViewAdapter extends RecyclerView.Adapter {
    ArrayList<AsmeOrganizer> organizerList;
    UtilClass utilClass;
    RecycleViewAdapterItemClickListener clickListener;

    public OrganizerRecycleViewAdapter(UtilClass _organizerActivity, ArrayList<AsmeOrganizer> objects, RecycleViewAdapterItemClickListener itemClickListener) {
        organizerList = objects;
        utilClass = _organizerActivity;
        clickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflate = LayoutInflater.from(parent.getContext());
        View view = inflate.inflate(R.layout.row_organizer, parent, false);
        RecyclerView.ViewHolder viewHolder = new OrganizerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof OrganizerRecycleViewAdapter.OrganizerViewHolder) {
            configureOrganizerViewHolder((OrganizerRecycleViewAdapter.OrganizerViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {

        return organizerList != null ? organizerList.size() : 0;
    }


    /**
     * Empties the held list and copies objects into it in order. It announces the removed range
     * and the inserted range, then a full refresh. The held list is cleared before copying, so
     * objects must be a different list; passing the same instance would leave it empty.
     */
    public void resetData(ArrayList<AsmeOrganizer> objects) {

        if (organizerList != null) {
            int size = organizerList.size();
            if (size > 0) {
                organizerList.clear();
                notifyItemRangeRemoved(0, size);
            }
        }

        if (objects != null) {
            int size = objects.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    AsmeOrganizer item = objects.get(i);
                    organizerList.add(i, item);
                }
                notifyItemRangeInserted(0, size);
            }
        }
        notifyDataSetChanged();
    }


    private void configureOrganizerViewHolder(OrganizerRecycleViewAdapter.OrganizerViewHolder holder, int position) {
        Object object = organizerList.get(position);
        if (object instanceof AsmeOrganizer) {
            AsmeOrganizer organizer = (AsmeOrganizer) object;
            holder.organizerName.setTextColor(utilClass.currentevents.Branding.getFont());
            // The name line becomes "Type: Salutation First Last", leaving out the type prefix or
            // the salutation when empty. For example, type Chair, salutation Dr. and names A and B
            // give "Chair: Dr. A B".
            String organizerType = "";
            if (organizer.OrganizerTypeName != null && !organizer.OrganizerTypeName.isEmpty())
                organizerType += organizer.OrganizerTypeName + ": ";

            String lName = "";
            if (organizer.Salutation != null && !organizer.Salutation.isEmpty())
                lName += organizer.Salutation + " ";

            lName += organizer.FirstName + " " + organizer.LastName;

            organizerType += lName;

            holder.organizerName.setText(organizerType);

            // Visibility is set in both branches because a recycled holder may still show an
            // earlier organizer's company.
            if (organizer.Company != null && !organizer.Company.isEmpty()) {
                holder.organizerCompany.setVisibility(View.VISIBLE);
                holder.organizerCompany.setText(organizer.Company);

            } else
                holder.organizerCompany.setVisibility(View.GONE);


            // Location joins the non-empty City, State and Country with ", ". No city, state S and
            // country C give "S, C". With all three empty the view is hidden.
            String address = "";
            if (organizer.City != null && !organizer.City.isEmpty())
                address += organizer.City;

            if (organizer.State != null && !organizer.State.isEmpty()) {
                if (address.length() > 0)
                    address += ", ";
                address += organizer.State;
            }
            if (organizer.Country != null && !organizer.Country.isEmpty()) {
                if (address.length() > 0)
                    address += ", ";
                address += organizer.Country;
            }

            if (address.length() > 0) {
                holder.organizerCountry.setVisibility(View.VISIBLE);
                holder.organizerCountry.setText(address);
            } else
                holder.organizerCountry.setVisibility(View.GONE);

        }
    }

    class OrganizerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView organizerName;
        TextView organizerCompany;
        TextView organizerCountry;

        public OrganizerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            organizerName = ((TextView) itemView.findViewById(R.id.tv_organizerName));
            organizerCompany = ((TextView) itemView.findViewById(R.id.tv_organizerCompany));
            organizerCountry = ((TextView) itemView.findViewById(R.id.tv_organizerCountry));

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while a layout change is pending; such a
            // click is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The organizer is looked up by the current adapter position, so it reflects the list
            // after any resetData.
            AsmeOrganizer organizer = organizerList.get(position);

            clickListener.onItemClick(v, position, organizer);

        }
    }
}
