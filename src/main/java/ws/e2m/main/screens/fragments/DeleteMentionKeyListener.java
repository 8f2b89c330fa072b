/*
 * Lets one backspace delete a whole mention in etNote. Characters before the cursor are scanned
 * back to an '@'. If that text is a key in the fragment's hm map, the token is removed from the
 * field. Its mapped value goes back into mAttendeeList so it can be picked again.
 */
package ws.e2m.main.screens.fragments;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

class DeleteMentionKeyListener implements View.OnKeyListener {

    final TwilioMessageFragment fragment;

    DeleteMentionKeyListener(TwilioMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DEL) {

            // Only the selection start is used, so a selected range is treated as a plain cursor
            // at its start.
            int selectionStart = fragment.etNote.getSelectionStart();
            // Walk back from the cursor to find the start of an "@mention" token
            for (int i = selectionStart; i >= 0; i--) {

                // Reaching the start of the text with no '@' means normal delete behaviour.
                if (i <= 0) {
                    return false;
                }
                Editable ed = fragment.etNote.getText();
                // The i <= 0 check above keeps prevIndex at zero or more, so charAt never gets a
                // negative index.
                int prevIndex = i - 1;
                String ch = "" + ed.charAt((prevIndex));
                // A space ends the search, so mentions must not contain spaces.
                if (ch.equalsIgnoreCase(" ")) {
                    return false;
                } else if (ch.equalsIgnoreCase("@")) {
                    // The key runs from the '@' up to the cursor, for example "@ann" when the
                    // cursor sits just after the 'n'.
                    String key = fragment.etNote.getText().toString().substring(prevIndex, selectionStart);
                    boolean isRemoved = false;
                    // Example: "hi @ann" with the cursor at 7 walks back to the '@' at 3, giving
                    // "@ann". Text that was not in hm falls through to a normal one-character
                    // delete.
                    if (fragment.hm.get(key.trim()) != null) {
                        isRemoved = true;
                        // The entry is re-added before it is removed from hm, so both collections
                        // are updated together.
                        fragment.mAttendeeList.add(fragment.hm.get(key.trim()));
                        fragment.hm.remove(key.trim());
                        // Deletes the whole range from the '@' to the cursor, "@ann" in the
                        // example.
                        fragment.etNote.getText().delete(prevIndex, selectionStart);
                    }

                    // Returning true uses up the key event only when a mention was actually
                    // removed.
                    return isRemoved;
                }
            }
        }
        return false;
    }
}
