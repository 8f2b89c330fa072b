package ws.e2m.main.uielements;

/** The soft-keyboard watcher a node-details screen keeps a field for; no member of it is called. */
public class SoftKeyboard {
}
