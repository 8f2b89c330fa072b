/*
 * Callback contract for a clicked Uber list item, passing the product along with its price and
 * time estimates.
 */
package ws.e2m.main.transport.listeners;

import ws.e2m.main.transport.entities.uber.Price;
import ws.e2m.main.transport.entities.uber.Product;
import ws.e2m.main.transport.entities.uber.Time;

public interface UberItemClickListener {
    void onUberItemClicked(Product product, Price price, Time time);
}
