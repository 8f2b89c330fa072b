/*
 * Callback invoked with a Fragment once a comment has been added.
 */
package ws.e2m.main.models;

import androidx.fragment.app.Fragment;

public interface CommentAddedListener {
    void onCommentAdded(Fragment fragment);
}
