// Stand-in for the Twilio Chat SDK (com.twilio.chat.Paginator): one page of results (here all of them).
package com.twilio.chat;

import java.util.List;

public class Paginator<T> {
    private final List<T> items;

    Paginator(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }
}
