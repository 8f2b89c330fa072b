/*
 * Bare holder pairing a child name with its count, both strings left null until assigned.
 */
package ws.e2m.main.models;

public class LeaderChild {
    public String childName,childCount;
}
