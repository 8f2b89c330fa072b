// Stand-in for daimajia's AndroidSwipeLayout (com.daimajia.swipe.util.Attributes): how many rows may be open.
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode { Single, Multiple }
}
