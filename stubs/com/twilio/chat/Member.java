// Stand-in for the Twilio Chat SDK (com.twilio.chat.Member): a channel member, by identity.
package com.twilio.chat;

public class Member {
    private final String identity;

    Member(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }
}
