package ws.e2m.main.transport.adapters;

import android.view.View;
import android.widget.TextView;

import ws.e2m.main.R;
import ws.e2m.main.transport.entities.uber.Price;
import ws.e2m.main.transport.entities.uber.Product;
import ws.e2m.main.transport.entities.uber.Time;
import ws.e2m.main.transport.listeners.UberItemClickListener;

/**
 * Fills one ride-list row with an Uber product, its price and its pickup time; a tap on the row
 * hands the three to the listener.
 */
public class UberServiceAdapter {
    final Product product;
    final Price price;
    final Time time;
    final UberItemClickListener listener;

    public UberServiceAdapter(View row, Product product, Price price, Time time, UberItemClickListener listener) {
        this.product = product;
        this.price = price;
        this.time = time;
        this.listener = listener;
        new UberServiceAdapter_ViewBinding(this, row);
        ((TextView) row.findViewById(R.id.txtName)).setText(product.getDisplayName());
        // Divided by 60 and truncated: 150 shows "2 min".
        if (time != null && time.getEstimate() != null)
            ((TextView) row.findViewById(R.id.txtETA)).setText((time.getEstimate() / 60) + " min");
        // The price text is shown as the service formats it; a null price leaves the fare field
        // unchanged.
        if (price != null)
            ((TextView) row.findViewById(R.id.txtFare)).setText(price.getEstimate());
    }

    /**
     * price and time may be null here when no estimate matched the product.
     */
    void onViewClicked() {
        listener.onUberItemClicked(product, price, time);
    }
}
