/*
 * Turns one page of channel descriptors into a list of channels sorted by name. Each descriptor
 * fetches its channel through its own callback. The callbacks count arrivals under a lock on the
 * result list, and the one that completes the set sorts and reports it. A shared flag makes the
 * first error the only report; after it, later callbacks do nothing.
 */
package ws.e2m.main.twiliochat.channels;

import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ChannelDescriptor;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Paginator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ws.e2m.main.twiliochat.TaskCompletionListener;

/**
 * Opens the channel of every descriptor of a page and hands them back sorted by name once all
 * have arrived. The first failure is reported once and ends the extraction.
 */
public class ChannelExtractor {

    public void extractAndSortFromChannelDescriptor(Paginator<ChannelDescriptor> paginator,
                                                    final TaskCompletionListener<List<Channel>, String> listener) {
        // A null paginator counts as an empty page.
        final List<ChannelDescriptor> descriptors = paginator != null ? paginator.getItems() : new ArrayList<ChannelDescriptor>();
        final List<Channel> channels = new ArrayList<>();
        // With nothing to fetch, the listener is answered at once with an empty list.
        if (descriptors == null || descriptors.isEmpty()) {
            listener.onSuccess(channels);
            return;
        }
        // A one-element array, so the anonymous callbacks can change the flag.
        final boolean[] failed = {false};
        for (ChannelDescriptor descriptor : descriptors) {
            descriptor.getChannel(new CallbackListener<Channel>() {
                @Override
                public void onSuccess(Channel channel) {
                    synchronized (channels) {
                        if (failed[0])
                            return;
                        channels.add(channel);
                        // Only the arrival that fills the list goes on: with three descriptors,
                        // the first two return here and the third sorts and reports.
                        if (channels.size() < descriptors.size())
                            return;
                    }
                    Collections.sort(channels, new Comparator<Channel>() {
                        @Override
                        public int compare(Channel c1, Channel c2) {
                            // Null names compare as empty, so unnamed channels sort first; case is
                            // ignored.
                            String n1 = c1.getFriendlyName() == null ? "" : c1.getFriendlyName();
                            String n2 = c2.getFriendlyName() == null ? "" : c2.getFriendlyName();
                            return n1.compareToIgnoreCase(n2);
                        }
                    });
                    listener.onSuccess(channels);
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    synchronized (channels) {
                        if (failed[0])
                            return;
                        // Setting the flag under the same lock stops later successes from
                        // reporting a partial list and later errors from reporting again.
                        failed[0] = true;
                    }
                    listener.onError(errorInfo.getMessage());
                }
            });
        }
    }
}
